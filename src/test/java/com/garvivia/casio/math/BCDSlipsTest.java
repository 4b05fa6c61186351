/*
 * Each test pins one edge case of the BCD types: sign handling in Compare, a fraction equal to
 * one, Fix rounding to zero, the full range of long, integer powers, a quotient below one, hashing
 * of equal sums, a sign after blanks, and the indirect value of zero.
 */
package com.garvivia.casio.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BCDSlipsTest {
    private static int compare(String a, String b) throws BCDError {
        return new BCDFloat(a).Compare(new BCDFloat(b));
    }

    @Test
    public void compareLooksAtSignsBeforeMagnitude() throws BCDError {
        // Signs decide first; between two negatives the larger magnitude is the smaller value, so
        // -50 < -3.
        assertEquals(-1, compare("-50", "3"));
        assertEquals(-1, compare("-50", "-3"));
        assertEquals(1, compare("-3", "-50"));
        // Zero is below any positive value and above any negative one.
        assertEquals(-1, compare("0", "0.05"));
        assertEquals(1, compare("0", "-5"));
    }

    @Test
    public void fractionEqualToOneHasWholePartOne() {
        // A fraction equal to one, whether built from 1 or from 2/3 + 1/3, has the whole part 1
        // and prints as 1.
        assertEquals(1, new BCDFraction(1).To_Long());
        assertEquals("1", new BCDFraction("2/3").$plus(new BCDFraction("1/3")).toString());
    }

    @Test
    public void fixRoundsSmallValuesDownToZero() {
        // 0.3 fixed to zero decimals, and 0.03 fixed to one decimal, both round down and print as
        // 0.
        assertEquals("0", new BCDFloat("0.3").Fix(0, 1000).toString());
        assertEquals("0", new BCDFloat("0.03").Fix(1, 1000).toString());
    }

    @Test
    public void integerFromLongKeeps19Digits() {
        assertEquals("9223372036854775807", new BCDInteger(Long.MAX_VALUE).toString());
        // The magnitude of Long.MIN_VALUE, 9223372036854775808, is one more than Long.MAX_VALUE,
        // so this value cannot be negated within a long; all 19 digits must still appear.
        assertEquals("-9223372036854775808", new BCDInteger(Long.MIN_VALUE).toString());
    }

    @Test
    public void powerTakesAnIntegerExponent() throws BCDError {
        // 2 to the power 3 gives 8, and any base to the power 0 gives 1.
        assertEquals("8", new BCDFloat(2L).$times$times(new BCDInteger(3L)).toString());
        assertEquals("1", new BCDInteger(5L).$times$times(new BCDInteger(0L)).toString());
    }

    @Test
    public void integerDividedByLongerDivisorIsZero() {
        // A divisor with more digits than the dividend gives the quotient 0, as 7 / 123 does.
        assertEquals("0", new BCDInteger(7L).$div(new BCDInteger(123L)).toString());
    }

    @Test
    public void equalIntegersHashAlike() {
        // 95 + (−90) = 5 must equal a directly built 5 and give the same hash code.
        final Number Sum = new BCDInteger(95L).$plus(new BCDInteger(-90L));
        assertEquals(Sum, new BCDInteger(5L));
        assertEquals(new BCDInteger(5L).hashCode(), Sum.hashCode());
    }

    @Test
    public void signAfterLeadingBlanksIsRead() {
        assertEquals("-5", new BCDInteger("  -5").toString());
    }

    @Test
    public void indirectValueOfZeroIsRegisterZero() {
        // Zero gives register 0, for the float and the integer type alike.
        assertEquals(0, new BCDFloat(0L).Indirect_Value(2));
        assertEquals(0, new BCDInteger(0L).Indirect_Value(2));
    }
}
