/*
 * Checks the decimal rules of the BCD types: sums exact in decimal, rounding to 12 digits, square
 * root and sine, fraction arithmetic and display, base-N bitwise operations and integer division,
 * and a refused comparison with NaN.
 */
package com.garvivia.casio.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BCDRulesTest {
    private static BCDFloat f(String s) {
        return new BCDFloat(s);
    }

    /**
     * Rounds to 12 significant digits before printing, so results longer than the display can be
     * compared as text.
     */
    private static String r12(Number n) {
        return n.Round(12, 1000).toString();
    }

    @Test
    public void arithmeticRoundsTo12Digits() throws BCDError {
        // Decimal digits hold 0.1 and 0.2 exactly, so the sum prints as 0.3.
        assertEquals("0.3", f("0.1").$plus(f("0.2")).toString());
        assertEquals("-2.5", f("7").$minus(f("9.5")).toString());
        assertEquals("-6", f("1.5").$times(f("-4")).toString());
        // 2/3 is 0.6666…, and its thirteenth digit, 6, rounds the twelfth digit up to 7.
        assertEquals("0.666666666667", r12(f("2").$div(f("3"))));
        // Thirteen digits, ending in .5, round half up to the twelve digits 123456789013.
        assertEquals("123456789013", r12(f("123456789012.5")));
        // The two values differ only in the fourteenth digit, and Compare reports them equal.
        assertEquals(0, f("1").Compare(f("1.0000000000001")));
    }

    @Test
    public void functions() {
        assertEquals("1.41421356237", r12(f("2").square_root()));
        assertEquals("0.5", r12(f("30").sin(BCDFloat.Num_180)));
    }

    @Test
    public void fractions() {
        assertEquals("5/6", new BCDFraction("1/2").$plus(new BCDFraction("1/3")).toString());
        assertEquals("2/3", new BCDFraction("1/2").$div(new BCDFraction("3/4")).toString());
        // An improper fraction prints as a whole part and a proper remainder: -7/2 gives -3 1/2.
        assertEquals("-3 1/2", new BCDFraction("-7/2").toString());
    }

    @Test
    public void baseNIntegers() {
        BCDInteger x = new BCDInteger(12L), y = new BCDInteger(10L);
        // 12 is 1100 and 10 is 1010, so AND gives 1000 (8), OR gives 1110 (14) and XOR gives 0110
        // (6).
        assertEquals("8", x.and(y).toString());
        assertEquals("14", x.or(y).toString());
        assertEquals("6", x.xor(y).toString());
        BCDInteger a = new BCDInteger(1234L);
        // 56 × 22 = 1232, so 1234 / 56 gives 22, and Last_Remainder gives 1234 − 1232 = 2.
        assertEquals("22", a.$div(new BCDInteger(56L)).toString());
        assertEquals("2", a.Last_Remainder().toString());
    }

    @Test(expected = BCDError.class)
    public void comparisonRefusesNaN() throws BCDError {
        f("1").Compare(BCDFloat.NaN);
    }
}
