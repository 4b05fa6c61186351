/*
 * Converts between readable text and arrays of calculator alpha codes. Convert_To_Alpha first
 * turns bracketed tokens such as [MUL] into display characters. It then scans code points, mapping
 * the opening-quote character, '#', answer-register tokens like [AR05] and font characters to
 * codes. Convert_To_Java goes the other way through Font's display table, and Convert_To_Token
 * also swaps special characters back into bracket tokens. Instances only carry an Enable flag,
 * which starts false.
 */
package com.garvivia.casio.programmable;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class Interface {

    /**
     * Must match Special_Character_Token in length and order, because index i of one array
     * replaces index i of the other in both directions. Some entries lie outside the Basic
     * Multilingual Plane and take two chars.
     */
    static final String[] Special_Character = { "\u00D7", "\u00F7",
            "\uD835\uDC04", "\u03A3", "\u00B5", "\u2588", "\u2192", "\u2190",
            "\u03C0" };

    static final String[] Special_Character_Token = { "[MUL]", "[DIV]",
            "[EXP]", "[SGM]", "[MIC]", "[BLK]", "[RTA]", "[LTA]", "[PI ]" };

    private static final String TAG = Interface.class.getName();

    private static final Logger logger = Logger.getLogger(TAG);

    public static short[] Convert_To_Alpha(final String s)
            throws IllegalArgumentException, NumberFormatException,
            StringIndexOutOfBoundsException

    {
        String l;

        l = s;

        // Tokens are replaced before the scan so that, for example, [MUL] is not read as an
        // answer-register token, which would throw because it lacks the AR prefix.
        for (int i = 0; i < Special_Character.length; i++) {
            l = l.replace(Special_Character_Token[i], Special_Character[i]);
        }

        // Sized to the char count, which bounds the output: each branch consumes at least as many
        // chars as it writes codes. A bracket token has at least five chars and writes at most two
        // codes. The array is trimmed on return.
        final short[] r = new short[l.length()];

        int l_p = 0;

        int r_p = 0;

        while (l_p < l.length()) {

            final int h = l.codePointAt(l_p);
            // Stepping by charCount keeps characters outside the Basic Multilingual Plane whole.
            final int s_cc = Character.charCount(h);

            if (h == Token.Alpha.Text.codePointAt(0)) {
                r[r_p] = Token.Alpha.Opcode;
                l_p += s_cc;
                r_p++;
            } else if (h == '#') {
                r[r_p] = 94;
                l_p += s_cc;
                r_p++;
            } else if (h == '[') {
                // Answer register token, e.g. [AR05] or [ARF]
                final int close_p = l.indexOf(']', l_p + 1);
                final String t = l.substring(l_p + 1, close_p);
                if (!t.startsWith("AR")) {
                    final IllegalArgumentException e = new IllegalArgumentException(
                            "Could not parse Token [" + t + "]");
                    logger.log(Level.SEVERE, "LOG02280:Throw:", e);
                    throw e;
                }

                // A trailing F selects the single-digit form, and [ARF] writes 241 alone.
                // Otherwise the digit picks an optional plane prefix for 8, 6, 4 or 2, and the
                // remainder of 0 or 1 picks 241 or 246. Example: [AR5F] gives the M40 prefix with
                // remainder 1, so 246.
                if (t.endsWith("F")) {
                    if (t.length() == 3) {
                        // [ARF]
                        r[r_p] = 241;
                        r_p++;
                    } else {
                        int t_r = Integer.parseInt(t.substring(2, 3));
                        if (t_r >= 8) {
                            r[r_p] = (short) Calculator.Token_Plane_Type.M80.Opcode;
                            r_p++;
                            t_r -= 8;
                        } else if (t_r >= 6) {
                            r[r_p] = (short) Calculator.Token_Plane_Type.M60.Opcode;
                            r_p++;
                            t_r -= 6;
                        } else if (t_r >= 4) {
                            r[r_p] = (short) Calculator.Token_Plane_Type.M40.Opcode;
                            r_p++;
                            t_r -= 4;
                        } else if (t_r >= 2) {
                            r[r_p] = (short) Calculator.Token_Plane_Type.M20.Opcode;
                            r_p++;
                            t_r -= 2;
                        }
                        if (t_r == 1) {
                            // [ARF1]
                            r[r_p] = 246;
                            r_p++;
                        } else {
                            r[r_p] = 241;
                            r_p++;
                        }
                    }
                } else {
                    // Two digits are required, and non-digits raise NumberFormatException. Tens of
                    // 20 or more add a plane prefix and leave 0 to 19, which is offset by 96, with
                    // 10 to 19 moved up a further 70. Example: [AR47] gives M40 then 7+96=103, and
                    // [AR35] gives M20 then 15+96+70=181.
                    int t_r = Integer.parseInt(t.substring(2, 4));
                    if (t_r >= 80) {
                        r[r_p] = (short) Calculator.Token_Plane_Type.M80.Opcode;
                        r_p++;
                        t_r -= 80;
                    } else if (t_r >= 60) {
                        r[r_p] = (short) Calculator.Token_Plane_Type.M60.Opcode;
                        r_p++;
                        t_r -= 60;
                    } else if (t_r >= 40) {
                        r[r_p] = (short) Calculator.Token_Plane_Type.M40.Opcode;
                        r_p++;
                        t_r -= 40;
                    } else if (t_r >= 20) {
                        r[r_p] = (short) Calculator.Token_Plane_Type.M20.Opcode;
                        r_p++;
                        t_r -= 20;
                    }
                    short r_c = (short) (t_r + 96);
                    if (t_r >= 10) {
                        r_c += 80;
                        r_c -= 10;
                    }
                    r[r_p] = r_c;
                    r_p++;
                }
                // Scanning resumes just after the closing bracket.
                l_p = close_p + 1;
            } else {

                // TODO Ignores duplicates

                for (short i = 16; i < Font.Font_To_Display.length; i++) {

                    final String i_d = Font.Font_To_Display[i];
                    // The length check rejects multi-char display entries whose first code point
                    // happens to equal h. A code point with no match writes nothing and is
                    // skipped.
                    if (i_d != null && i_d.length() == s_cc
                            && h == i_d.codePointAt(0)) {

                        r[r_p] = Font.Font_To_Alpha(i);
                        r_p++;
                        break;
                    }
                }

                l_p += s_cc;
            }
        }

        return Arrays.copyOf(r, r_p);
    }

    /**
     * Looks the alpha code up through Font.Alpha_To_Font. When font index n has no display string
     * the result is {n}, so unknown codes still show.
     */
    public static String Convert_To_Java(final short s) {
        final StringBuilder b = new StringBuilder(3);
        final short a_n = Font.Alpha_To_Font(s);
        final String a_d = Font.Font_To_Display[a_n];
        if (a_d == null) {
            b.append("{");
            b.append(a_n);
            b.append("}");
        } else {
            b.append(a_d);
        }
        return b.toString();
    }

    public static String Convert_To_Java(final short[] s) {

        final StringBuilder b = new StringBuilder(s.length * 2);

        for (int i = 0; i < s.length; i++) {
            // The Alpha opcode is rendered as a left double quotation mark instead of going
            // through the font table.
            b.append(s[i] == Token.Alpha.Opcode ? "\u201C"
                    : Interface.Convert_To_Java(s[i]));
        }

        return b.toString();
    }

    /**
     * Renders like the single-code Convert_To_Java, then turns special characters into bracket
     * tokens, so a multiplication sign becomes [MUL]. This reverses the first step of
     * Convert_To_Alpha.
     */
    public static String Convert_To_Token(final short s) {
        String l;

        l = Interface.Convert_To_Java(s);

        for (int i = 0; i < Special_Character.length; i++) {
            l = l.replace(Special_Character[i], Special_Character_Token[i]);
        }

        return l;
    }

    private boolean Enable;

    /**
     * Every instance begins with Enable false.
     */
    protected Interface() {
        Enable = false;
    }

    public final boolean Is_Enabled() {
        return Enable;
    }

    @Override
    public String toString() {
        return TAG + "{"
                + "\nsuper=" + super.toString() + "," + "\nEnable=" + Enable
                + "}";
    }

}
