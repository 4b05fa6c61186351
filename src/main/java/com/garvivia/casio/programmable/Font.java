package com.garvivia.casio.programmable;

/**
 * The LCD glyphs. Alpha codes are the codes held in display cells, alpha text and steps; font
 * codes 0 to 255 pick one glyph bitmap. An alpha code below 256 shows the glyph of the same
 * number. Codes from 256 on exist only in display cells and show an existing glyph: step counter
 * digits 0x100 to 0x109, the AR prompt 0x160 and 0x161, exponent digits 0x180 to 0x189, the
 * exponent minus 0x18a, the fraction separator 0x18b and the hexadecimal digits 0x190 to 0x19f.
 */
public abstract class Font {

    /**
     * The text of each glyph, indexed by font code; null where no glyph is known.
     */
    public static final String[] Font_To_Display = {
            // 0x00: 0x0a 0x0c of x D and x DEL, 0x0b of 10^x, 0x0d of Min, 0x0f the empty step cell
            null, null, null, null, null, null, null, null,
            null, null, "D", "10", "L", "in", null, " ",
            // 0x10
            null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null,
            // 0x20
            null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null,
            // 0x30: A to Z
            "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P",
            // 0x40
            "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z", "\u00D7", "\u00F7", "+", "-", "=", null,
            // 0x50: the shifted alpha keys; 0x5c is the EXP key
            ":", "\u2588", "?", "!", "\u00B5", "<", ">", "\u03A3",
            "(", ")", ",", "\u03C0", "\uD835\uDC04", ";", "#", null,
            // 0x60
            null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null,
            // 0x70: 0 to 9, point, seconds, minutes, degrees, blank
            "0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", ".", "\u201D", "\u2019", "\u00B0", null, " ",
            // 0x80
            null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null,
            // 0x90: a to z
            "a", "b", "c", "d", "e", "f", "g", "h",
            "i", "j", "k", "l", "m", "n", "o", "p",
            // 0xa0
            "q", "r", "s", "t", "u", "v", "w", "x",
            "y", "z", "*", "/", "\u2192", "\u2190", "%", "\u2194",
            // 0xb0
            null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null,
            // 0xc0
            null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null,
            // 0xd0
            null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null,
            // 0xe0: AR of an AR step, function signs, 0xeb the closing quote, 0xec an empty
            // digit place, 0xef the step separator
            "A", "R", "\u221A", "\u00B1", "\u2265", "\u03C3", "x\u0305", "\u00B2",
            "\u207B\u00B9", "-\u2081", "\u02B8", "\u201C", "_", "\u02E3", null, " ",
            // 0xf0
            null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null,
    };

    /**
     * @param alpha An alpha code.
     * @return The font code of its glyph.
     */
    public static short Alpha_To_Font(final short alpha) {
        final short font;

        if (alpha >= 0x100 && alpha <= 0x109) {
            font = (short) (alpha - 0x100 + 0x70);
        } else if (alpha == 0x160 || alpha == 0x161) {
            font = (short) (alpha - 0x160 + 0xe0);
        } else if (alpha >= 0x180 && alpha <= 0x189) {
            font = (short) (alpha - 0x180 + 0x70);
        } else if (alpha == 0x18a) {
            font = 0x4d;
        } else if (alpha == 0x18b) {
            font = 0xab;
        } else if (alpha >= 0x190 && alpha <= 0x199) {
            font = (short) (alpha - 0x190 + 0x70);
        } else if (alpha >= 0x19a && alpha <= 0x19f) {
            font = (short) (alpha - 0x19a + 0x30);
        } else {
            font = alpha;
        }
        return font;
    }

    /**
     * @param font A font code.
     * @return The alpha code that shows this glyph, which is the same number.
     */
    public static short Font_To_Alpha(final short font) {
        return font;
    }
}
