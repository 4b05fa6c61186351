package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDFloat;
import com.garvivia.casio.math.BCDFraction;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class DecomposedTest {

    @Test
    public void Rounds_To_The_Digit_Count() {
        // The eleventh digit carries through all ten nines into a new leading digit.
        Decomposed carried = new Decomposed(new BCDFloat("9.9999999996"), 10);
        assertEquals(1L, carried.Mantissa);
        assertEquals(1, carried.Mantissa_Digits);
        assertEquals(1, carried.Exponent);
        assertFalse(carried.Exponent_Negative);

        // Ten nines fit in ten digits and stay as they are.
        assertEquals(9999999999L, new Decomposed(new BCDFloat("9.999999999"), 10).Mantissa);

        Decomposed zero = new Decomposed(BCDFloat.Num_0, 10);
        assertEquals(0L, zero.Mantissa);
        assertEquals(1, zero.Mantissa_Digits);
        assertEquals(0, zero.Exponent);
    }

    @Test
    public void Reads_The_Entry_Cells() {
        // -12.5 E-03 as typed: minus, digits, point, then exponent minus and exponent digits.
        short[] cells = {127, 127, 127, 127, 127, 127, 127, 0x4d, 0x71, 0x72, 0x7a, 0x75, 127, 0x18a, 0x180, 0x183};

        assertEquals(0, new Decomposed(cells).Compose().compareTo(new BCDFloat("-0.0125")));
    }

    @Test
    public void Tape_Record_Round_Trips() {
        // -1.23456789E-05
        int[] record = {0x12, 0x34, 0x56, 0x78, 0x90, 0x00, 0x05, 0x03};
        Decomposed read = new Decomposed(record);

        assertEquals(0, read.Compose().compareTo(new BCDFloat("-0.0000123456789")));
        assertArrayEquals(record, read.Compose_BCD());

        BCDFloat value = new BCDFloat("6.02214076E23");
        assertEquals(0, new Decomposed(new Decomposed(value, 10).Compose_BCD()).Compose().compareTo(value));
    }

    @Test
    public void Entry_Range_Is_Judged_By_The_Leading_Digit() throws Exception {
        // 1.5E-99 as typed: its coefficient 15 has the exponent -100, its leading digit -99.
        short[] cells = {127, 127, 127, 127, 127, 127, 127, 127, 127, 0x71, 0x7a, 0x75, 127, 0x18a, 0x189, 0x189};

        assertEquals(0, A_Register.Get_Numeric_Value_Float(cells).compareTo(new BCDFloat("1.5E-99")));
    }

    @Test
    public void Whole_Fraction_Shows_No_Separator() {
        short[] two = {127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 114, 122, 127, 127, 127};

        assertArrayEquals(two, L_Register.Format_Fraction_ABC(BCDFraction.Num_2));
    }
}
