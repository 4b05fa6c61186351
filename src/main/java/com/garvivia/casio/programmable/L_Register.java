package com.garvivia.casio.programmable;

import com.garvivia.casio.Assumed;
import com.garvivia.casio.calculator.IClear;
import com.garvivia.casio.math.BCDFloat;
import com.garvivia.casio.math.BCDFraction;
import com.garvivia.casio.math.BCDInteger;

import java.util.logging.Logger;

public final class L_Register implements IClear {
    private static final String TAG = L_Register.class.getName();

    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);
    /**
     * Indexed by an offset of 1..3 in the engineering format; entry 0 is never used as a factor
     * there.
     */
    private static int[] Ten_Power = {0, 10, 100, 1000};
    /**
     * Limit for negative exponents shown without scientific notation.
     * <p>&nbsp;</p>
     * Smaller negative exponents are shown with extra precision, larger ones in scientific notation.
     */
    static final int Small_Display_Precision = 3;
    /**
     * Precision for internal calculations
     */
    static final int Internal_Precision = 12;
    /** Number of digits to display */
    static final int Display_Precision = 10;
    /** Exponent limit; smaller magnitudes become zero, larger ones are rejected with an error. */
    static final int Max_Exponent = 100;
    private final Calculator Owner;
    /** The pending operation. */
    private Operation_Type Operation = Operation_Type.Nop;
    /** Number of open parentheses. */
    private int Parenthesis;
    /** The value held by this register. */
    private com.garvivia.casio.math.Number Value;

    /**
     * Format <em>Numeric</em> for binary base-N-mode display.
     *
     * @param n The value to format.
     * @return An array of 16 display codes, filled with &quot;<code>0</code>&quot; on the left.
     * @throws Error if the value is outside the 16 bit range
     */
    public static short[] Format_Binary(final com.garvivia.casio.math.Number n) throws Error {
        long value = Get_16bit(n);
        int position = A_Register.Alpha_End;
        // A 16-bit value fills all sixteen cells, so every cell starts as a zero digit.
        short[] display = {112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112};

        // Writes bits right to left: 5 gives 1, 0, 1 at Alpha_End, Alpha_End-1, Alpha_End-2.
        while (value != 0 && position >= 0) {
            display[position] = (short) (112L + value % 2);
            value = value / 2;
            position--;
        }

        return display;
    }

    /**
     * Format <em>Numeric</em> for decimal base-N-mode display.
     *
     * @param n The value to display.
     * @return An array of&nbsp;16 display codes, right-aligned, with a leading minus sign for negative values.
     */
    public static short[] Format_Decimal(final com.garvivia.casio.math.Number n) {
        short[] display = {127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127};

        // Zero is handled here because the digit helper writes nothing for 0.
        if (n.Is_Zero()) {
            display[A_Register.Alpha_End] = 112;
        } else {
            int position = Format_Decimal(display, n.abs().To_Long(), A_Register.Alpha_End);
            if (n.Is_Negative()) {
                display[position] = 77;
            }
        }
        return display;
    }

    /**
     * Format the non-negative, integral <i>value</i> as decimal digits, right to left.
     *
     * @param display  The resulting <em>seven-segment</em> display.
     * @param value    The value to format.
     * @param position The display position of the last digit.
     * @return The position left of the last digit written.
     */

    private static int Format_Decimal(final short[] display, long value, int position) {
        // A zero value writes no digit and returns position unchanged; callers rely on this to
        // skip empty parts.
        while (value != 0 && position >= 0) {
            display[position] = (short) (112L + value % 10);
            value = value / 10;
            position--;
        }
        return position;
    }

    /**
     * Formats <em>operand</em> in engineering notation.
     *
     * @param operand  The value to format.
     * @param shifts   The number of exponent shifts by three: positive values lower the exponent, negative values raise it, zero aligns it.
     * @return An array of&nbsp;16 display codes.
     */
    public static short[] Format_Engineering(final com.garvivia.casio.math.Number operand, final int shifts) {

        short[] output = {127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127};

        if (operand.Is_Zero()) {
            output[A_Register.Numeric_End - 1] = 112;
            output[A_Register.Numeric_End + 0] = 122;
            output[A_Register.Exponent_Start - 1] = 92;
            output[A_Register.Exponent_Start + 1] = 384;
            output[A_Register.Exponent_Start + 2] = 384;
        } else {
            Decomposed result = new Decomposed(operand, L_Register.Display_Precision);

            // Decomposed keeps the exponent as a magnitude with a separate sign flag; it is made
            // signed here so the three-step arithmetic works across zero.
            int exponent = result.Exponent;
            int position = A_Register.Numeric_End - result.Mantissa_Digits + 1;
            long mantissa = result.Mantissa;
            int digits = result.Mantissa_Digits;

            if (result.Exponent_Negative) {
                exponent = -exponent;
            }
            if (shifts > 0) {
                for (int index = 0; index < shifts; ++index) {
                    int offset;
                    if (exponent < 0) {
                        // Lowering to the next multiple of three: exponent -4 gives offset 3 - 1 =
                        // 2, so -6; exponent 5 gives offset 2, so 3. An exponent already divisible
                        // by three moves a full step of 3.
                        offset = 3 - -exponent % 3;
                    } else {
                        offset = exponent % 3;
                    }
                    if (offset == 0) {
                        offset = 3;
                    }
                    exponent -= offset;
                    // The point moves right while there is room left of Numeric_End; otherwise the
                    // mantissa grows by 10^offset and gains digits. Offset is 1..3 here, which
                    // matches the Ten_Power table.
                    if (position <= A_Register.Numeric_End - offset) {
                        position += offset;
                    } else {
                        mantissa *= L_Register.Ten_Power[offset];
                        digits += offset;
                    }
                }
            } else if (shifts < 0) {
                int margin = A_Register.Numeric_Start;
                for (int index = 0; index > shifts; --index) {
                    int offset;
                    if (exponent < 0) {
                        // Raising to the next multiple of three: exponent 5 gives offset 3 - 2 =
                        // 1, so 6; exponent -4 gives offset 1, so -3. An aligned exponent moves a
                        // full step of 3.
                        offset = -exponent % 3;
                    } else {
                        offset = 3 - exponent % 3;
                    }
                    if (offset == 0)
                        offset = 3;

                    exponent += offset;
                    // Raising the exponent shifts the point left; if the space up to Numeric_Start
                    // runs out, the mantissa loses digits instead. Shift is always smaller than
                    // offset here, so the Ten_Power index stays in 1..2 and never picks the 0
                    // entry.
                    if (position - offset >= margin + 1) {
                        position -= offset;
                        digits += offset;
                    } else if (position > margin + 1) {
                        int shift = position - (margin + 1);
                        position -= shift;
                        digits += shift;
                        mantissa /= L_Register.Ten_Power[offset - shift];
                    } else {
                        mantissa /= L_Register.Ten_Power[offset];
                    }
                }
            } else {
                Assumed.isTrue(exponent % 3 == 0, "Offset 0 is only valid for Exponent dividable by 3");
                // Under the assumption above, offset always ends as 0, so exponent and position
                // stay unchanged.
                int offset;
                if (exponent < 0) {
                    offset = 3 - -exponent % 3;
                } else {
                    offset = exponent % 3;
                }
                if (offset == 3) {
                    offset = 0;
                }
                exponent -= offset;
                if (position <= A_Register.Numeric_End - offset) {
                    position += offset;
                } else {
                    mantissa *= L_Register.Ten_Power[offset];
                    digits += offset;
                }
            }
            if (exponent < 0) {
                output[A_Register.Exponent_Start + 0] = 394;
                exponent = -exponent;
            }

            output[A_Register.Exponent_Start + 1] = (short) ((exponent / 10) + 384);
            output[A_Register.Exponent_Start + 2] = (short) ((exponent % 10) + 384);

            // Trailing zeros of the mantissa are dropped while the point is still left of the last
            // cell; digits shrinks with them so the write loop stops at the right cell.
            while (mantissa % 10 == 0 && position < A_Register.Numeric_End) {
                mantissa = mantissa / 10;
                position += 1;
                digits -= 1;
            }
            int index = A_Register.Numeric_End;
            while (index >= A_Register.Numeric_End - digits) {
                if (index != position) {
                    output[index] = (short) (112L + mantissa % 10);
                    mantissa = mantissa / 10;
                } else {
                    output[index] = 122;
                }
                index--;
            }
            if (result.Mantissa_Negative) {
                output[A_Register.Numeric_End - digits - 1] = 77;
            }
        }
        return output;
    }

    /**
     * Format in <em>fixed point</em> notation.&nbsp;If the exponent reaches {@link #Display_Precision}, <em>floating point number</em> format is applied.
     *
     * @param value    The value to display.
     * @param decimals The number of digits after the decimal point.
     * @return An array of&nbsp;16 display codes.
     */

    public static short[] Format_Fixed(final BCDFloat value, final int decimals) {

        short[] Output;

        // Values with an exponent of Display_Precision or more cannot be shown in fixed point and
        // fall back to Format_Float.
        if (value.Get_1_Normalized_Exponent() >= L_Register.Display_Precision) {
            Output = Format_Float(value);
        } else {
            Output = new short[]{127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127};

            Decomposed result = new Decomposed(value, L_Register.Display_Precision);

            int digits = result.Mantissa_Digits;
            long mantissa = result.Mantissa;
            int index;

            if (result.Exponent_Negative) {
                digits += result.Exponent;
                index = digits - 1;
            } else {
                while (result.Exponent >= digits) {
                    mantissa *= 10;
                    digits++;
                }
                index = digits - result.Exponent - 1;
            }
            int finish = A_Register.Numeric_End;
            int position;
            // Fewer fraction digits than requested: finish marks the last real digit, and cells
            // right of it get the zero code 112.
            if (index < decimals) {

                index = decimals - index;
                finish = A_Register.Numeric_End - index;
                position = A_Register.Numeric_End - decimals;
                digits += index;
            } else {
                position = A_Register.Numeric_End - index;
            }
            // At most Display_Precision cells are written; the surplus is taken off the right by
            // moving position and finish.
            if (digits > L_Register.Display_Precision) {
                index = digits - L_Register.Display_Precision;
                digits -= index;
                position += index;
                finish += index;
            }

            index = A_Register.Numeric_End;
            while (index >= A_Register.Numeric_End - digits) {

                if (index == position) {
                    Output[index] = 122;
                } else if (index > finish) {
                    Output[index] = 112;
                } else {
                    Output[index] = (short) (112L + mantissa % 10);
                    mantissa = mantissa / 10;
                }
                index--;
            }
            if (result.Mantissa_Negative) {
                // This is the same cell as Numeric_End - digits - 1, just left of the leading
                // digit.
                Output[A_Register.Numeric_End + 1 - digits - 2] = 77;
            }
        }
        return Output;
    }

    /**
     * Format <em>operand</em> in <em>floating point</em> <em>decimal</em> notation.<br>If the number is too large or too small, <em>scientific</em> notation is used.
     *
     * @param operand The value to format.
     * @return An array of&nbsp;16 display codes.
     */

    public static short[] Format_Float(final com.garvivia.casio.math.Number operand) {

        short[] output = {127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127};

        if (operand.Is_Zero()) {
            output[A_Register.Numeric_End - 1] = 112;
            output[A_Register.Numeric_End + 0] = 122;
        } else {
            Decomposed result = new Decomposed(operand, L_Register.Display_Precision);

            // For small negative exponents the leading zeros take display cells, so the value is
            // decomposed again with that many extra digits: exponent -2 asks for 12 digits.
            if (result.Exponent_Negative && (result.Exponent < L_Register.Small_Display_Precision)) {

                result = new Decomposed(operand, L_Register.Display_Precision - result.Exponent);
            }
            int digits = result.Mantissa_Digits;
            int position;
            long mantissa = result.Mantissa;
            // The && binds tighter than ||: scientific notation is used for negative exponents of
            // Small_Display_Precision or more, or for exponents of Display_Precision or more.
            if (result.Exponent_Negative && result.Exponent >= L_Register.Small_Display_Precision || result.Exponent >= L_Register.Display_Precision) {
                // scientific notation.
                // digits are right-aligned, decimal point follows the first digit.
                output[A_Register.Exponent_Start + 1] = (short) ((result.Exponent / 10) + 384);
                output[A_Register.Exponent_Start + 2] = (short) ((result.Exponent % 10) + 384);

                if (result.Exponent_Negative) {
                    output[A_Register.Exponent_Start + 0] = 394;
                }
                position = A_Register.Numeric_End - result.Mantissa_Digits + 1;

            } else if (result.Exponent_Negative) {
                digits += result.Exponent;
                position = A_Register.Numeric_End - digits + 1;

            } else {
                // Non-negative exponent at or beyond the digit count: the mantissa is padded with
                // zeros so the point falls inside the digits, e.g. mantissa 12 with exponent 3
                // becomes 1200.
                while (result.Exponent >= digits) {
                    mantissa *= 10;
                    digits++;
                }
                position = A_Register.Numeric_End + 1 - (digits - result.Exponent);
            }
            int index = A_Register.Numeric_End;
            while (index >= A_Register.Numeric_End - digits) {

                if (index != position) {
                    output[index] = (short) (112L + mantissa % 10);
                    mantissa = mantissa / 10;
                } else {
                    output[index] = 122;
                }
                index--;
            }
            if (result.Mantissa_Negative) {
                output[A_Register.Numeric_End - digits - 1] = 77;
            }
        }
        return output;
    }

    /**
     * Format a <em>fraction</em> as integral part, numerator and denominator.
     *
     * @param n The datum to display.
     * @return An array of&nbsp;16 display codes, right-aligned.
     */
    public static short[] Format_Fraction_ABC(final com.garvivia.casio.math.Number n) {
        short[] display = {127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 122, 127, 127, 127};

        if (n.Is_Zero()) {
            display[A_Register.Numeric_End - 1] = 112;
        } else {
            BCDFraction fraction = n.As_BCDFraction();

            long a = fraction.Whole_Part().To_Long(); /* intpart    */
            long b = fraction.Remainder().To_Long(); /* numerator  */
            long c = fraction.Abs_Denominator().To_Long(); /* denominator */

            int position = A_Register.Numeric_End - 1;

            // Written right to left: denominator, separator, numerator, separator, integer part. A
            // denominator of 1 is omitted, and so is the separator before a numerator of 0.
            if (c != 1) {
                position = Format_Decimal(display, c, position);
                display[position] = 395;
                position--;
            }
            position = Format_Decimal(display, b, position);
            if (a != 0) {
                if (b != 0) {
                    display[position] = 395;
                    position--;
                }
                position = Format_Decimal(display, a, position);
            }
            if (n.Is_Negative()) {
                display[position] = 77;
            }
        }
        return display;
    }

    /**
     * Format a <em>fraction</em> as improper fraction d/c.
     *
     * @param n The datum to display.
     * @return An array of&nbsp;16 display codes, right-aligned.
     */

    public static short[] Format_Fraction_DC(final com.garvivia.casio.math.Number n) {
        short[] display = {127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 122, 127, 127, 127};

        if (n.Is_Zero()) {
            display[A_Register.Numeric_End - 1] = 112;
        } else {
            BCDFraction fraction = n.As_BCDFraction();

            long d = fraction.Abs_Numerator().To_Long(); /* numerator  */
            long c = fraction.Abs_Denominator().To_Long(); /* denominator */

            int position = A_Register.Numeric_End - 1;

            // A denominator of 1 is omitted, so whole numbers show only d.
            if (c != 1) {
                position = Format_Decimal(display, c, position);
                display[position] = 395;
                position--;
            }
            position = Format_Decimal(display, d, position);
            if (n.Is_Negative()) {
                display[position] = 77;
            }
        }
        return display;
    }

    /**
     * Format <em>Numeric</em> for <em>hexadecimal</em> base-N-mode display.
     *
     * @param n The value to format.
     * @return An array of 16 display codes, with the last eight positions filled with &quot;<code>0</code>&quot;.
     * @throws Error if the value is outside the 32 bit range
     */
    public static short[] Format_Hexadecimal(final com.garvivia.casio.math.Number n) throws Error {
        long value = Get_32bit(n);
        int position = A_Register.Alpha_End;
        // 32 bits need at most eight hexadecimal digits, so only the last eight cells are
        // pre-filled with the zero digit.
        short[] display = {127, 127, 127, 127, 127, 127, 127, 127, 400, 400, 400, 400, 400, 400, 400, 400};

        while (value != 0 && position >= 0) {
            display[position] = (short) (400L + (value % 16));
            value = value / 16;
            position--;
        }
        return display;
    }

    /**
     * Format <em>Numeric</em> for octal base-N-mode display.
     *
     * @param n The value to format.
     * @return An array of&nbsp;16 display codes, with the last eleven positions filled with &quot;<code>0</code>&quot;.
     * @throws Error if the value is outside the 32 bit range
     */
    public static short[] Format_Octal(final com.garvivia.casio.math.Number n) throws Error {
        long value = Get_32bit(n);
        int position = A_Register.Alpha_End;
        // 32 bits need at most eleven octal digits, since 8^11 = 2^33, so eleven cells are
        // pre-filled.
        short[] display = {127, 127, 127, 127, 127, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112};

        while (value != 0 && position >= 0) {
            display[position] = (short) (112L + value % 8);
            value = value / 8;
            position--;
        }
        return display;
    }

    /**
     * Format <em>Numeric</em> for printing.
     *
     * @param n The value to format.
     * @return 16 display codes, as <em>floating point</em> number or as fraction.
     */

    public static short[] Format_Print(final com.garvivia.casio.math.Number n) {
        short[] output;
        if (n.Is_Zero()) {
            output = A_Register.Float_0_Text;
        } else if (n instanceof BCDFraction) {
            output = Format_Fraction_ABC(n);
        } else {
            output = new short[]{127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127};

            Decomposed result = new Decomposed(n, L_Register.Display_Precision);

            // Same precision widening as Format_Float, so display and print agree on the digits
            // shown.
            if (result.Exponent_Negative && (result.Exponent < L_Register.Small_Display_Precision)) {

                result = new Decomposed(n, L_Register.Display_Precision - result.Exponent);
            }

            int digits = result.Mantissa_Digits;
            int position;
            long mantissa = result.Mantissa;
            // Same thresholds as Format_Float, but the exponent is written with the 112-based
            // digit codes and 77 as its sign.
            if (result.Exponent_Negative && result.Exponent >= L_Register.Small_Display_Precision || result.Exponent >= L_Register.Display_Precision) {
                // scientific notation.
                // digits are right-aligned, decimal point follows the first digit.
                output[A_Register.Exponent_Start - 1] = 52;
                if (result.Exponent_Negative) {
                    output[A_Register.Exponent_Start + 0] = 77;
                }

                output[A_Register.Exponent_Start + 1] = (short) ((result.Exponent / 10) + 112);
                output[A_Register.Exponent_Start + 2] = (short) ((result.Exponent % 10) + 112);

                position = A_Register.Numeric_End - result.Mantissa_Digits + 1;
            } else if (result.Exponent_Negative) {
                digits += result.Exponent;
                position = A_Register.Numeric_End - digits + 1;

            } else {
                while (result.Exponent >= digits) {
                    mantissa *= 10;
                    digits++;
                }
                position = A_Register.Numeric_End + 1 - (digits - result.Exponent);
            }
            int index = A_Register.Numeric_End;
            while (index >= A_Register.Numeric_End - digits) {

                if (index != position) {

                    output[index] = (short) (112L + mantissa % 10);
                    mantissa = mantissa / 10;
                } else {
                    output[index] = 122;
                }
                index--;
            }
            if (result.Mantissa_Negative) {
                output[A_Register.Numeric_End - digits - 1] = 77;
            }
        }
        return output;
    }

    /**
     * Formats the <em>digits</em> most significant digits of <em>operand</em>, with its exponent.
     *
     * @param operand The value to display.
     * @param digits  The number of digits required; zero means {@link #Display_Precision}.
     * @return 16 display codes.
     */

    public static short[] Format_Round(final com.garvivia.casio.math.Number operand, int digits) {

        // Zero means full display precision, 10 digits.
        if (digits == 0) {
            digits = L_Register.Display_Precision;
        }
        Decomposed result = new Decomposed(operand, digits);

        short[] output = {127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127};
        output[A_Register.Exponent_Start + 1] = (short) ((result.Exponent / 10) + 384);
        output[A_Register.Exponent_Start + 2] = (short) ((result.Exponent % 10) + 384);

        if (result.Exponent_Negative) {
            output[A_Register.Exponent_Start] = 394;
        }
        output[A_Register.Exponent_Start - 1] = 92;

        // The loop runs down to position - 1, so one digit sits left of the point: with 4 digits,
        // cells Numeric_End..Numeric_End-2, the point, then the leading digit.
        int position = A_Register.Numeric_End - digits + 1;
        int adjust;
        // positions right of this one are padded with zeros
        if (result.Mantissa_Digits < digits) {
            // Mantissa shorter than requested: cells right of adjust are zero-filled, e.g.
            // mantissa 12 with 4 digits ends in two zeros.
            adjust = A_Register.Numeric_End - (digits - result.Mantissa_Digits);
        } else {
            adjust = A_Register.Numeric_End;
        }

        long mantissa = result.Mantissa;

        for (int index = A_Register.Numeric_End; index >= position - 1; --index) {
            if (index == position) {
                output[index] = 122;
            } else if (index > adjust) {
                output[index] = 112;
            } else {
                output[index] = (short) (112L + mantissa % 10);
                mantissa = mantissa / 10;
            }
        }
        if (result.Mantissa_Negative) {
            output[position - 2] = 77;
        }
        return output;
    }

    /**
     * Format <em>number</em> for <em>serial</em> output.
     *
     * @param n The datum to format.
     * @return The number as text, fractions with &quot;<code>/</code>&quot; separators.
     */

    public static String Format_Serial(final com.garvivia.casio.math.Number n) {
        // Fractions go to the fraction format; every other Number is formatted as a BCDFloat.
        return n instanceof BCDFraction ? Format_Serial_Fraction(n.As_BCDFraction()) : Format_Serial_Float(n.As_BCDFloat());
    }

    /**
     * This is an internal method to format a float
     */
    private static String Format_Serial_Float(BCDFloat n) {
        StringBuilder text = new StringBuilder(16);

        n.Normalize();

        if (!n.Is_Finite()) {
            text.append(n.toString());
        } else if (n.Is_Zero()) {
            text.append(" 0.");
        } else {
            /*
             * use exponential notation
             */
            BCDInteger mantissa = n.Coefficient();
            String mantissa_digits = mantissa.toString();

            // The sign is taken off the coefficient text and written separately; positive values
            // get a space so the columns line up.
            if (mantissa.Is_Negative()) {
                mantissa_digits = mantissa_digits.substring(1);
                text.append('-');
            } else {
                text.append(' ');
            }
            int exponent = n.Get_1_Normalized_Exponent();

            // The point follows the first digit: coefficient 12345 gives 1.2345.
            if (mantissa_digits.length() > 1) {
                text.append(mantissa_digits.substring(0, 1)).append(".").append(mantissa_digits.substring(1));
            } else {
                text.append(mantissa_digits).append(".");
            }
            if (exponent != 0) {
                text.append("E");
                if (exponent < 0) {
                    text.append('-');
                    exponent = -exponent;
                } else {
                    text.append(' ');
                }
                // Exponents are padded to two digits: 5 gives E 05, -5 gives E-05.
                if (exponent < 10) {
                    text.append('0');
                }
                text.append(exponent);
            }
        }
        return text.toString();
    }

    /**
     * Format a fraction for <em>serial</em> output.
     *
     * @param p the fraction to format.
     * @return The fraction as sign, integral part, numerator and denominator separated by &quot;<code>/</code>&quot;.
     */

    private static String Format_Serial_Fraction(BCDFraction p) {
        StringBuilder text = new StringBuilder(16);

        if (p.Is_Negative()) {
            text.append('-');
        } else {
            text.append(' ');
        }
        // Zero gives " 0"; 1 2/3 gives " 1/2/3"; a whole number gives only its integer part.
        if (p.Is_Zero()) {
            text.append('0');
        } else {
            BCDInteger whole = p.Whole_Part();
            BCDInteger numerator = p.Remainder();
            BCDInteger denominator = p.Abs_Denominator();

            if (!whole.Is_Zero()) {
                text.append(whole);
                if (!numerator.Is_Zero()) {
                    text.append('/');
                }
            }
            if (!numerator.Is_Zero()) {
                // The numerator is written as a magnitude because the sign is already in front.
                text.append(numerator.abs());
                text.append('/');
                text.append(denominator);
            }
        }
        return text.toString();
    }

    /**
     * Extract a 16 bit value for binary base-N mode.
     *
     * @param n The datum to extract the bits from.
     * @return The value, or <code>0x10000 - |value|</code> when it is negative.
     * @throws Error If the magnitude exceeds 2<sup>15</sup>-1.
     */
    private static long Get_16bit(final com.garvivia.casio.math.Number n) throws Error {
        // Negative values are stored as 16-bit two's complement: -5 becomes 65536 - 5 = 65531,
        // shown as 1111111111111011.
        long value = n.abs().To_Long();

        if (value > 32767) {
            throw new Error("Base-N BIN operations are only defined to ±2¹⁵");
        }
        // Result is formatted unsigned.
        return n.Is_Negative() ? 65536L - value : value;
    }

    /**
     * Extract a 32 bit value for base-N mode.
     *
     * @param n The datum to extract the bits from.
     * @return The value, or <code>0x100000000 - |value|</code> when it is negative.
     * @throws Error If the magnitude exceeds 2<sup>31</sup>-1.
     */
    private static long Get_32bit(final com.garvivia.casio.math.Number n) throws Error {
        // Negative values become 32-bit two's complement: -1 becomes 4294967295, shown as FFFFFFFF
        // in hexadecimal.
        long value = n.abs().To_Long();

        if (value > 2147483647L) {
            throw new Error("Base-N operations are only defined to ±2³¹");
        }
        // Result is formatted unsigned.
        return n.Is_Negative() ? 4294967296L - value : value;
    }

    /**
     * Parse <em>serial</em> input.
     *
     * @param text The text to parse.
     * @return A fraction if the text contains &quot;<code>/</code>&quot;, otherwise a float.
     */

    public static com.garvivia.casio.math.Number Parse_Serial(String text) {
        com.garvivia.casio.math.Number result;
        // Any "/" selects fraction parsing; all other text is parsed as a float.
        if (text.contains("/")) {
            result = new BCDFraction(text);
        } else {
            result = new BCDFloat(text);
        }
        return result;
    }

    /**
     * Construct a new, <em>empty</em> register.<br>
     * Operation&nbsp;=&nbsp;{@link Operation_Type#Nop Nop}, {@link #Parenthesis Parenthesis}&nbsp;= <font color="red">0</font>, {@link #Value Value}&nbsp;=&nbsp;<font
     * color="red">0</font><br>
     *
     * @param owner The calculator this register belongs to.
     */
    public L_Register(final Calculator owner) {
        this.Owner = owner;
        this.Operation = Operation_Type.Nop;
        this.Parenthesis = 0;
        Value = BCDFloat.Num_0;
    }

    /**
     * Copies the data of another <b>L</b>&nbsp;register.
     *
     * @param other The object to duplicate.
     */
    public void Assign(L_Register other) {
        this.Operation = other.Operation;
        this.Parenthesis = other.Parenthesis;
        // The value is taken through Clone instead of assigning the other register's reference.
        this.Value = other.Value.Clone();
    }

    @Override
    public void Clear(final boolean program) {
        // Base-N mode resets to an integer zero so later formatting stays integral.
        if (Owner.Is_BaseN()) {
            Value = BCDInteger.Num_0;
        } else {
            if (Value() instanceof BCDFraction) {
                Value = BCDFloat.Num_0;
            } else {
                Value = BCDFloat.Num_0;
            }
        }
        Parenthesis = 0;
        Operation = Operation_Type.Nop;
    }

    /**
     * Close one parenthesis level.
     */
    public void Dec_Parenthesis() {
        this.Parenthesis--;
    }

    /**
     * Format <em>value</em> for <em>calculator</em> display.
     *
     * @return An array of&nbsp;16 display codes.
     * @throws Error If the value cannot be shown in the current base-N mode.
     */

    public final short[] Format() throws Error {
        // Base-N modes are checked in the order H, D, O, B before the fraction and float formats;
        // the base-N formatters throw Error for values outside their bit range.
        return Owner.Is_BaseN_H() ? Format_Hexadecimal(Value) : Owner.Is_BaseN_D() ? Format_Decimal(Value) : Owner.Is_BaseN_O() ? Format_Octal(Value) : Owner.Is_BaseN_B() ? Format_Binary(Value)
                : Value() instanceof BCDFraction ? Format_Fraction_ABC(Value) : Format_Float(Value);
    }

    /**
     * Format <em>value</em> for printing.
     *
     * @return An array of&nbsp;16 display codes, in the current base-N mode or as <em>floating point</em> or <em>fraction</em> number.
     * @throws Error If the value cannot be shown in the current base-N mode.
     */

    public final short[] Format_Print() throws Error {
        return Owner.Is_BaseN_H() ? Format_Hexadecimal(Value) : Owner.Is_BaseN_D() ? Format_Decimal(Value) : Owner.Is_BaseN_O() ? Format_Octal(Value) : Owner.Is_BaseN_B() ? Format_Binary(Value)
                : Value() instanceof BCDFraction ? Format_Print(Value) : Format_Print(Value);
    }

    /**
     * Open one parenthesis level.
     */
    public void Inc_Parenthesis() {
        this.Parenthesis++;
    }

    /**
     * Check if the value is finite.
     *
     * @return <code>false</code> for infinity or NaN.
     */
    public boolean Is_Finite() {
        return Value.Is_Finite();
    }

    /**
     * The current {@link Operation_Type} held by this register.
     *
     * @return The {@link Operation_Type operation} deposited last.
     */

    public Operation_Type Operation() {
        return Operation;
    }

    /**
     * Store <em>operation</em> into the {@link L_Register}.
     *
     * @param operation The pending operation.
     */
    public void Operation(final Operation_Type operation) {
        this.Operation = operation;
    }

    /**
     * The number of open parentheses.
     *
     * @return An <code>int</code> value.
     */

    public int Parenthesis() {
        return Parenthesis;
    }

    /**
     * Set the number of open parentheses.
     *
     * @param value The new nesting level.
     */

    public void Parenthesis(int value) {
        this.Parenthesis = value;
    }

    /** Deposit a NaN value. This does <em>not</em> trigger any exceptions. */

    public void Set_NaN() {
        this.Value = BCDFloat.NaN;
    }

    @Override
    public String toString() {
        return TAG + "[\nValue=" + Value + "\nOperation=" + Operation + "\nParenthesis=" + Parenthesis + "»" + "]";
    }

    /** The numeric <em>value</em> stored in this register. */
    public final com.garvivia.casio.math.Number Value() {
        // In base-N mode callers always get an integer view; the stored field keeps its own type.
        return Owner.Is_BaseN() ? Value.As_BCDInteger() : Value;
    }

    /** Enforces sane result sizes. <br>Exceptions for Inf and NaN are raised here. */
    public void Value(final com.garvivia.casio.math.Number value) throws Error {
        // Only BCDFloat values are range-checked; fractions and integers are stored as given.
        if (value instanceof BCDFloat) {
            BCDFloat number = value.As_BCDFloat();
            int exponent = number.Get_1_Normalized_Exponent();
            // Exponents of -100 or less flush to zero; -99..99 must be finite and are rounded to
            // Internal_Precision digits; 100 and above raise an Error.
            if (exponent <= -L_Register.Max_Exponent) {
                Value = BCDFloat.Num_0;
            } else if (exponent < L_Register.Max_Exponent) {
                if (!value.Is_Finite()) {
                    throw new Error("Infinity and NaN not allowed.");
                }
                Value = number.Round(L_Register.Internal_Precision, L_Register.Max_Exponent);
            } else {
                throw new Error("max. 9.999999999e99 allowed.");
            }
        } else {
            Value = value;
        }
    }

    /**
     * The operations a register can hold, with their precedence level and token.
     */

    enum Operation_Type {
        /**
         * Levels run from 0 for P_Open to 9 for Nop.
         */
        AND(5, "AND"), Constant(8, "K"), Division(3, "/"), Equal(7, "="), Minus(4, "-"), Multiplication(3, "*"), Nop(9, ""), OR(6, "OR"), P_Close(7, ")"), P_Open(0, "("), P_To_R(2, "P>R"),
        Percent(8, "%"), Plus(4, "+"), Power(2, "X^Y"), R_To_P(2, "R>P"), Root(2, "X^(1/Y)"), XOR(6, "XOR");
        public final int level;
        public final String Token;

        /**
         * @param precedence The operator's level of precedence.
         * @param token      The literal string to represent the token to the user.
         */

        Operation_Type(final int precedence, final String token) {
            this.level = precedence;
            this.Token = token;
        }

        /** Shows the precedence level with the name. */

        @Override
        public String toString() {
            // Multiplication prints as "3: Multiplication".
            return String.valueOf(this.level) + ": " + super.toString();
        }

    }
}
