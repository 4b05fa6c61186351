package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDFloat;
import com.garvivia.casio.math.BCDInteger;
import com.garvivia.casio.math.Number;

/**
 * A number split into its significant digits and a power of ten, the form the display formats,
 * the entry cells and the tape records use. The first digit of Mantissa stands before the point:
 * mantissa 12 with exponent 3 is 1.2e3 = 1200, with negative exponent 3 it is 0.0012. Zero has
 * Mantissa 0, Mantissa_Digits 1 and Exponent 0.
 * <p>&nbsp;</p>
 * A tape record is 8 values of 0 to 255: bytes 0 to 5 hold 12 mantissa digits as BCD, first digit
 * in the high nibble of byte 0, padded with zeros; byte 6 holds the exponent magnitude as two BCD
 * digits; byte 7 has bit 0 set for a negative mantissa and bit 1 for a negative exponent.
 */
public final class Decomposed {
    /** Mantissa digits in a tape record. */
    private static final int BCD_Digits = 12;

    /** The significant digits, without trailing zeros. */
    public long Mantissa;
    /** The number of digits in Mantissa. */
    public int Mantissa_Digits;
    public boolean Mantissa_Negative;
    /** The magnitude of the power of ten that the first digit stands for. */
    public int Exponent;
    public boolean Exponent_Negative;

    /**
     * Rounds <em>value</em> half up to <em>digits</em> significant digits. A carry out of the
     * last digit raises the exponent: 9.9999999996 to 10 digits gives mantissa 1, exponent 1.
     */
    public Decomposed(final Number value, final int digits) {
        final BCDFloat number = new BCDFloat(value.As_BCDFloat());
        number.Normalize();
        final BCDInteger coefficient = number.Coefficient();
        // Digits holds the lowest digit at index 0.
        final byte[] coefficient_digits = coefficient.Digits();
        final int count = coefficient.Num_Digits();
        final int kept = Math.min(count, digits);
        long mantissa = 0L;

        for (int i = count - 1; i >= count - kept; i--) {
            mantissa = mantissa * 10 + coefficient_digits[i];
        }
        if (count > kept && coefficient_digits[count - kept - 1] >= 5) {
            mantissa++;
        }
        Set(mantissa, number.Get_1_Normalized_Exponent() - kept + 1, number.Is_Negative());
    }

    /**
     * Reads the 16 entry cells of an A register: digits 0x70 to 0x79, the point 0x7a and the
     * minus 0x4d in the mantissa, exponent digits 0x180 to 0x189 and the exponent minus 0x18a.
     * Every other cell, such as the blank 127, is skipped.
     */
    public Decomposed(final short[] cells) {
        long mantissa = 0L;
        int fraction_digits = 0;
        boolean point = false;
        boolean negative = false;
        int exponent = 0;
        boolean exponent_negative = false;

        for (final short cell : cells) {
            if (cell >= 0x70 && cell <= 0x79) {
                mantissa = mantissa * 10 + (cell - 0x70);
                if (point) {
                    fraction_digits++;
                }
            } else if (cell == 0x7a) {
                point = true;
            } else if (cell == 0x4d) {
                negative = true;
            } else if (cell >= 0x180 && cell <= 0x189) {
                exponent = exponent * 10 + (cell - 0x180);
            } else if (cell == 0x18a) {
                exponent_negative = true;
            }
        }
        Set(mantissa, (exponent_negative ? -exponent : exponent) - fraction_digits, negative);
    }

    /**
     * Reads a tape record of 8 values, as {@link #Compose_BCD()} writes it.
     */
    public Decomposed(final int[] record) {
        long mantissa = 0L;

        for (int i = 0; i < BCD_Digits / 2; i++) {
            mantissa = mantissa * 100 + (record[i] >> 4) * 10 + (record[i] & 0x0f);
        }
        final int exponent = (record[6] >> 4) * 10 + (record[6] & 0x0f);
        final boolean exponent_negative = (record[7] & 2) != 0;

        Set(mantissa, (exponent_negative ? -exponent : exponent) - BCD_Digits + 1, (record[7] & 1) != 0);
    }

    /**
     * @return The value as a BCDFloat.
     */
    public Number Compose() {
        final int exponent = Exponent_Negative ? -Exponent : Exponent;

        return new BCDFloat(Mantissa_Negative ? -Mantissa : Mantissa, exponent - Mantissa_Digits + 1);
    }

    /**
     * @return The tape record of 8 values from 0 to 255; digits past the twelfth are dropped.
     */
    public int[] Compose_BCD() {
        final int[] record = new int[8];
        final String digits = Long.toString(Mantissa);

        for (int i = 0; i < BCD_Digits; i++) {
            final int digit = i < digits.length() ? digits.charAt(i) - '0' : 0;
            record[i / 2] |= i % 2 == 0 ? digit << 4 : digit;
        }
        record[6] = (Exponent / 10) << 4 | Exponent % 10;
        record[7] = (Mantissa_Negative ? 1 : 0) | (Exponent_Negative ? 2 : 0);
        return record;
    }

    /**
     * Strips the trailing zeros of <em>mantissa</em> and sets the fields.
     *
     * @param exponent The power of ten of the last digit of mantissa.
     */
    private void Set(long mantissa, int exponent, final boolean negative) {
        if (mantissa == 0L) {
            Mantissa_Digits = 1;
            return;
        }
        while (mantissa % 10 == 0) {
            mantissa /= 10;
            exponent++;
        }
        Mantissa = mantissa;
        Mantissa_Digits = Long.toString(mantissa).length();
        exponent += Mantissa_Digits - 1;
        Mantissa_Negative = negative;
        Exponent_Negative = exponent < 0;
        Exponent = Math.abs(exponent);
    }
}
