/*
 * Base for the key handlers: each subclass supplies Execute, Clear does nothing by default, and
 * the static tables give each key's label for each keyboard state. All tables are indexed by the
 * same key code, so index 25 is P1_ in Normal_Text and index 53 is MODE in every table, and
 * Mode_Text holds the codes Key_MODE switches on. Get_Text picks a table from the state flags, and
 * Is_Char and Is_Num sort key codes into letter and digit keys.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.calculator.IClear;
import com.garvivia.casio.calculator.IOperation;

public abstract class Keyboard extends Owned_Operation implements IClear, IOperation {
    private static final String No_Text = "";
    /**
     * Unshifted labels. The order fixes the key codes, so inserting an entry moves every later
     * code, and all tables must keep the same order.
     */
    public static final String[] Normal_Text =
            {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "C", "AC", "\u00d7", "\u00f7", "+",
                    "-", ".", "EXP", "=", "EXE", "P0", "P1", "P2", "P3", "P4", "P1_", "HLT", "LBL", "GOTO", "GSB", "BST",
                    "FST", "\u00b1", "a b/c", "eng", "\u00b0\u2019\u201d", "log", "ln", "(", ")", "hyp", "sin", "cos",
                    "tan", "Xd", "X\u2194M", "Min", "MR", "M-", "M+", "SHIFT", "2ndF", "ALPHA", "MODE"};
    /**
     * Labels while MODE is pending; blank entries are codes with no mode action.
     */
    public static final String[] Mode_Text =
            {No_Text, "RUN", "WRT", "PCL", "DEG", "RAD", "GRA", No_Text, No_Text, No_Text, "C",
                    "AC", "I/O", No_Text, "COMP", "Base-N", No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text,
                    No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text,
                    No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text,
                    No_Text, No_Text, No_Text, No_Text, No_Text, "SHIFT", "2ndF", "ALPHA", "MODE"};
    public static final String[] Shift_Text =
            {"RND", "DSZ", "X=0", "x=f", "ISZ", "x\u22650", "x\u2265f", "x\u0305", "\u03c3n",
                    "\u03c3n-\u2081", "C", "SAC", "y\u02e3", "\u02b8\u221ax", "R\u2192P", "P\u2192R", "RAN#", "\u03c0", "%",
                    "SEXE", "P5", "P6", "P7", "P8", "P9", "P1_", "PAUSE", "IND", "SAVE", "LOAD", "RSSAVE", "RSLOAD", "abs",
                    "d/c", "eng\u2190", "\u00b0\u2019\u201d\u2190", "10\u02e3", "e\u02e3", "int", "frac", "hyp",
                    "sin\u207b\u00b9", "cos\u207b\u00b9", "tan\u207b\u00b9", "del", "X\u2194Y", "\u221a", "X\u00b2", "1/x",
                    "X!", "SHIFT", "2ndF", "ALPHA", "MODE"};
    public static final String[] SecondF_Text =
            {No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text,
                    No_Text, No_Text, "MAC", No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, "FEXE", No_Text,
                    No_Text, No_Text, No_Text, No_Text, No_Text, "VER", "PRT", "POKE", "PEEK", No_Text, "NOP", No_Text,
                    No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text,
                    No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, "SHIFT", "2ndF", "ALPHA", "MODE"};
    /**
     * Letters sit at 0x14 to 0x1d and 0x20 to 0x2f, the ranges Is_Char accepts; BST and FST at
     * 0x1e and 0x1f break the run.
     */
    public static final String[] Alpha_Text =
            {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "C", "AC", "\u00d7", "\u00f7", "+",
                    "-", ".", "EXP", "=", "EXE", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "BST", "FST", "k", "l",
                    "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", ";", "AR", "SHIFT", "CAPS",
                    "ALPHA", "MODE"};
    public static final String[] Shift_Alpha_Text =
            {":", "\u2588", "?", "!", "\u00b5", "<", ">", "\u03a3", "(", ")", "C", "AC", "*",
                    "/", "\u2192", "\u2190", ",", "\u03c0", "#", "SPACE", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
                    "BST", "FST", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", ";", "AR",
                    "SHIFT", "2ndF", "ALPHA", "MODE"};
    public static final String[] Base_N_Text =
            {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "C", "AC", "\u00d7", "\u00f7", "+",
                    "-", ".", "EXP", "=", "EXE", "P0", "P1", "P2", "P3", "P4", "P1_", "HLT", "LBL", "GOTO", "GSB", "BST",
                    "FST", "NEG", "AND", "OR", "XOR", "DEC", "HEX", "\uD835\uDD38", "\uD835\uDD39", "\u2102",
                    "\uD835\uDD3B", "\uD835\uDD3C", "\uD835\uDD3D", "NOT", "X\u2194M", "Min", "MR", "M-", "M+", "SHIFT",
                    "2ndF", "ALPHA", "MODE"};
    public static final String[] Shift_Base_N_Text =
            {"RND", "DSZ", "X=0", "x=f", "ISZ", "x\u22650", "x\u2265f", No_Text, No_Text,
                    No_Text, "C", "AC", No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, No_Text, "SEXE", "P5", "P6",
                    "P7", "P8", "P9", "P1_", "PAUSE", "IND", "SAVE", "LOAD", "RSAVE", "RLOAD", No_Text, No_Text, No_Text,
                    No_Text, "BIN", "OCT", "(", ")", No_Text, No_Text, No_Text, No_Text, No_Text, "X\u2194Y", No_Text,
                    No_Text, No_Text, No_Text, "SHIFT", "2ndF", "ALPHA", "MODE"};

    /**
     * The flags are checked in the order mode, alpha, Base-N, then the normal keyboard. In alpha,
     * shift or caps on a letter key gives the capital set, so caps with key 0x14 gives A but key 0
     * still gives 0, and second_f is ignored. Elsewhere shift beats second_f, and Base-N and
     * normal both use SecondF_Text. A key outside the table range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String Get_Text(short key, boolean shift, boolean second_f, boolean alpha, boolean caps, boolean base_n, boolean mode) {
        String result;

        if (mode) {
            result = Mode_Text[key];
        }
        else if (alpha) {
            if (shift || (caps && Is_Char(key)))
                result = Shift_Alpha_Text[key];
            else
                result = Alpha_Text[key];
        }
        else if (base_n) {
            if (shift)
                result = Shift_Base_N_Text[key];
            else if (second_f)
                result = SecondF_Text[key];
            else
                result = Base_N_Text[key];
        }
        else {
            if (shift)
                result = Shift_Text[key];
            else if (second_f)
                result = SecondF_Text[key];
            else
                result = Normal_Text[key];
        }

        return result;
    }

    /**
     * True for the keys labelled with letters in Alpha_Text: a to j at 0x14 to 0x1d and k to z at
     * 0x20 to 0x2f.
     */
    static boolean Is_Char(short key) {
        return (key >= 0x14 && key <= 0x1d) || (key >= 0x20 && key <= 0x2f);
    }

    /**
     * True for the ten digit keys, codes 0 to 9, which also index the digit labels in Normal_Text.
     */
    static boolean Is_Num(short key) {
        return key >= 0x00 && key <= 0x09;
    }

    Keyboard(Calculator owner) {
        super(owner);
    }

    /**
     * No state to reset at this level; Key_MODE and Key_P override this.
     */
    @Override
    public void Clear(boolean all) {
    }
}
