/*
 * Keeps the A register's 16-cell display buffer and edits it as keys arrive. Digits, sign,
 * exponent, fraction separators and alpha characters go into fixed cell ranges chosen by the
 * current Mode_Type, and the owner's base-N flags pick base-N, fraction or decimal-float handling.
 * Get_Numeric_Value and its static helpers parse the cells back into a Number. Insert appends
 * characters and can mirror them into a 40-cell printer buffer made by Create_Print_Value. Mode,
 * Char_Count, Start_Char and arX_Count are shared state: Mode(Mode_Type) resets Start_Char,
 * Start_Alpha sets it through Limit_Alpha, and Execute flushes pending extended AR requests
 * through Insert_X before inserting.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.Asserted;
import com.garvivia.casio.Required;
import com.garvivia.casio.calculator.Alpha;
import com.garvivia.casio.calculator.IClear;
import com.garvivia.casio.calculator.IOperation;
import com.garvivia.casio.math.BCDError;
import com.garvivia.casio.math.BCDFloat;
import com.garvivia.casio.math.BCDFraction;
import com.garvivia.casio.math.BCDInteger;
import com.garvivia.casio.math.Number;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Emulates the A Register
 *
 */
public final class A_Register extends Op_M implements IClear, IOperation {

    private static final String TAG = A_Register.class.getName();
    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);

    /**
     * Index of the last of the 16 display cells; alpha text uses cells 0 to 15.
     */
    static final int Alpha_End = 15;
    static final int Numeric_Start = 2;
    /**
     * With the static check below holding, this resolves to 12, so the mantissa spans cells 2 to
     * 12 and the exponent cells 13 to 15.
     */
    static final int Numeric_End = Numeric_Start + L_Register.Display_Precision;
    static final int Exponent_Start = Numeric_End + 1;
    static final int Exponent_End = Exponent_Start + 2;
    /**
     * Wrong A register mode.
     */
    static final String Mode_Error = "Wrong A register mode!";
    /**
     * Float zero
     */
    public static final short[] Float_0_Text = {127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 112, 122, 127, 127, 127};
    /**
     * Binary zero
     */
    public static final short[] Bin_0_Text = {112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112};
    /**
     * Octal zero
     */
    public static final short[] Oct_0_Text = {127, 127, 127, 127, 127, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112};
    /**
     * Decimal zero
     */
    public static final short[] Dec_0_Text = {127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 112};
    /**
     * Hexadecimal zero
     */
    public static final short[] Hex_0_Text = {127, 127, 127, 127, 127, 127, 127, 127, 400, 400, 400, 400, 400, 400, 400, 400};
    /**
     * Null value
     */
    public static final short[] Null_Text = {127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127};

    static {
        // Checks at class load that the exponent range ends on the last display cell, which ties
        // L_Register.Display_Precision to the fixed 16-cell layout.
        Asserted.equal(Exponent_End, 15L, "Exponent_End and Display_Size");
    }

    /**
     * The current mode for the A register
     */
    private Mode_Type Mode = Mode_Type.Normal;
    /**
     * The display value
     */
    private final short[] Display_Value = Calculator.Null_Text.clone();
    /**
     * The printer value
     */
    private short[] Printer_Value = null;

    /**
     * The number of extended AR displays
     */
    private int arX_Count = 0;
    /**
     * The type of extended AR register
     */
    private Calculator.Display_Type arX_Mode = Calculator.Display_Type.Alpha;

    /**
     * The number of characters in a line
     */
    private int Char_Count = 0;
    /**
     * The first display character shifted when inserting
     */
    private int Start_Char = 0;

    /**
     * Scans all 16 cells from left to right. A 0x4d anywhere makes the result negative, 127 cells
     * are skipped, and every other cell adds one digit worth its value minus sub. In base 2 with
     * sub 112, cells 113, 112, 113 give ((1*2)+0)*2+1 = 5.
     */
    static Number Get_Numeric_Value_BaseN(short[] data, int base, short sub) throws Error {
        long result = 0L;
        boolean minus = false;

        for (int i = 0; i <= Alpha_End; i++) {
            if (data[i] == 0x4d) {
                minus = true;
            } else if (data[i] != 127) {
                result = (result * base) + (data[i] - sub);
            }
        }
        if (minus) {
            result = -result;
        }
        return new BCDInteger(result);
    }

    /**
     * Builds the value from the cells through Decomposed, then derives the exponent of the leading
     * digit. For Exponent -2 and five digits that is -2+5-1 = 2.
     */
    static Number Get_Numeric_Value_Float(short[] data) throws Error {
        try {
            Number value = new Decomposed(data).Compose();
            final int exponent = value.Exponent() + value.Num_Digits() - 1;

            // Leading-digit exponents at or below -Max_Exponent are flushed to zero. Those at or
            // above Max_Exponent raise an Error, as does a BCDError while composing.
            if (exponent <= -L_Register.Max_Exponent) {
                value = BCDFloat.Num_0;
            } else if (exponent >= L_Register.Max_Exponent) {
                Logger.log(Level.SEVERE, "LOG01551: max. 9.999999999e99 allowed.");
                throw new Error("max. 9.999999999e99 allowed.");
            }
            return value;
        } catch (BCDError ex) {
            Logger.log(Level.SEVERE, "LOG01550:", ex);
            throw new Error("max. 9.999999999e99 allowed.", ex);
        }
    }

    /**
     * Reads cells 0 to 11, building digits into den. The first 0x18b moves den into num, and if
     * whole is still 0 a later 0x18b moves num into whole. For 1, sep, 2, sep, 3 this gives whole
     * 1, num 2, den 3. For 2, sep, 3 it gives whole 0, num 2, den 3.
     */
    static Number Get_Numeric_Value_Fraction(short[] data) throws Error {
        boolean minus = false;
        long den = 0;
        long num = 0;
        long whole = 0L;

        for (int i = 0; i < Numeric_End; i++) {
            final int d = data[i];

            if (d == 0x4d) {
                minus = true;
            } else if (d == 0x18b && whole == 0) {
                whole = num;
                num = den;
                den = 0L;
            } else if (d != 127) {
                den = (den * 10L) + (d - 0x70);
            }
        }
        if (den == 0) {
            /*
            OL: Can this happen at all with a calculator button driven input?
             */
            Logger.log(Level.SEVERE, "LOG01930:Denominator must not me 0");
            throw new Error("Denominator must not me 0");
        }
        // A minus sign is applied by negating the built fraction and converting back to a
        // BCDFraction.
        return minus ? new BCDFraction(whole, num, den).neg().As_BCDFraction() : new BCDFraction(whole, num, den);
    }

    /**
     * Returns the index of the first cell that is not 0x7f. The array must hold at least one such
     * cell, or the loop runs past the end and throws ArrayIndexOutOfBoundsException.
     */
    private static int Start_Of_String(short[] data) {
        int pos;

        for (pos = 0; data[pos] == 0x7f; pos++) {
        }
        return pos;
    }

    public A_Register(Calculator owner) {
        super(owner);
    }

    /**
     * Every branch delegates to Add_Negative_Float, so base-N and fraction modes share the float
     * sign handling.
     */
    public final void Add_Negative() {
        if (Owner.Is_BaseN_H()) {
            Add_Negative_Float();
        } else if (Owner.Is_BaseN_D()) {
            Add_Negative_Float();
        } else if (Owner.Is_BaseN_O()) {
            Add_Negative_Float();
        } else if (Owner.Is_BaseN_B()) {
            Add_Negative_Float();
        } else if (Mode == Mode_Type.Numerator || Mode == Mode_Type.Denominator) {
            Add_Negative_Float();
        } else {
            Add_Negative_Float();
        }
    }

    /**
     * Toggles the sign of whatever field Mode is editing. The mantissa and exponent fields keep
     * separate sign cells.
     */
    public final void Add_Negative_Float() {
        int pos;

        switch (Mode) {
            case Decimal_Fraction:
            case Denominator:
            case Numerator:
            case Normal:
                // Within cells 1 to 11 an existing minus is removed; otherwise a minus goes into
                // the cell just before the first non-127 cell. A field of only 127 cells is left
                // unchanged.
                for (pos = Numeric_Start - 1; pos < Numeric_End; pos++) {
                    if (Display_Value[pos] == 0x4d) {
                        Display_Value[pos] = 127;
                        break;
                    }
                    if (Display_Value[pos] != 127) {
                        // On Float_0_Text the first non-127 cell is 11, so the minus lands in cell
                        // 10. A minus found at cell 1 would be written to cell 0.
                        Display_Value[pos - 1] = 0x4d;
                        break;
                    }
                }
                break;

            case Exponent:
                // The exponent sign lives only in cell 13, so pressing the sign key twice restores
                // the original state.
                if (Display_Value[Exponent_Start] == 0x18a) {
                    Display_Value[Exponent_Start] = 127;
                } else {
                    Display_Value[Exponent_Start] = 0x18a;
                }
                break;

            case Message:
                // Clear_Numeric sets Mode to Normal, so the recursive call takes the mantissa
                // branch and does not loop.
                Clear_Numeric(true);
                Add_Negative();
                break;

            case Alpha:
            case Begin_Alpha:
            default:
                break;
        }
    }

    /**
     * Picks the digit base, the code offset of the zero digit and the first cell that scrolls,
     * from the owner's base-N flags. Fraction entry is chosen only when no base-N flag is set.
     */
    public final void Add_Numeric(short key) throws Op_Error {
        if (Owner.Is_BaseN_H()) {
            Add_Numeric_BaseN(key, 16, (short) 400, 8);
        } else if (Owner.Is_BaseN_D()) {
            Add_Numeric_BaseN(key, 10, (short) 112, 6);
        } else if (Owner.Is_BaseN_O()) {
            Add_Numeric_BaseN(key, 8, (short) 112, 5);
        } else if (Owner.Is_BaseN_B()) {
            Add_Numeric_BaseN(key, 2, (short) 112, 0);
        } else if ((Mode == Mode_Type.Numerator) || (Mode == Mode_Type.Denominator)) {
            Add_Numeric_Fraction(key);
        } else {
            Add_Numeric_Float(key);
        }
    }

    /**
     *
     * @param base Number base
     * @param zero Value of zero character
     * @param shift_start Shift start
     */
    public final void Add_Numeric_BaseN(short key, int base, short zero, int shift_start) throws Op_Error {
        // Keys at or above base are dropped silently. Digits enter at cell 15 and older digits
        // scroll left, but cells before shift_start never move.
        switch (Mode) {
            case Normal:
                if (key < base) {
                    // A lone 0x70 in cell 15 with 127 before it, as in Dec_0_Text, is cleared
                    // first. Key 5 then leaves 127 in cell 14 and 117 in cell 15, instead of
                    // keeping the old zero in cell 14.
                    if ((Display_Value[A_Register.Alpha_End - 1] == 127)
                            && (Display_Value[A_Register.Alpha_End] == 0x70)) {
                        Display_Value[A_Register.Alpha_End] = 127;
                    }
                    // Moves cells shift_start+1..15 down by one, dropping cell shift_start. For
                    // hex, shift_start 8 moves cells 9..15 to 8..14.
                    System.arraycopy(
                            Display_Value, shift_start + 1,
                            Display_Value, shift_start,
                            16 - shift_start - 1);
                    Display_Value[A_Register.Alpha_End] = (short) (key + zero);
                }
                break;

            case Message:
                // Clearing sets Mode to Normal, so the re-dispatched key is accepted as the first
                // digit.
                Clear_Numeric(true);
                Add_Numeric(key);
                break;

            case Alpha:
            case Begin_Alpha:
            default:
                break;
        }
    }

    /**
     * Cell 2 is the leftmost mantissa cell. A digit is accepted only while that cell holds 127 or
     * 0x4d, so once a digit reaches cell 2 further digits are ignored.
     */
    public final void Add_Numeric_Float(short key) throws Op_Error {
        int pos;
        short x = Display_Value[Numeric_Start];

        switch (Mode) {
            case Decimal_Fraction:
                if ((x == 127) || (x == 0x4d)) {
                    // Decimal_Fraction shifts cells 2..12 one step left into 1..11 and writes the
                    // new digit at cell 12.
                    System.arraycopy(
                            Display_Value, Numeric_Start,
                            Display_Value, Numeric_Start - 1,
                            Numeric_End - Numeric_Start + 1);
                    Display_Value[Numeric_End] = (short) (key + 0x70);
                }
                break;

            case Normal:
                if ((x == 127) || (x == 0x4d)) {
                    // Normal digits end at cell 11, and cell 12 is never touched here. A cell pair
                    // of 127 followed by 0x70 is not copied, so a lone leading zero is replaced
                    // rather than scrolled. On Float_0_Text, key 5 leaves cell 10 at 127 and puts
                    // 117 in cell 11.
                    for (pos = Numeric_Start - 1; pos < Numeric_End - 1; pos++) {
                        if ((Display_Value[pos] != 127)
                                || (Display_Value[pos + 1] != 0x70)) {
                            Display_Value[pos] = Display_Value[pos + 1];
                        }
                    }
                    Display_Value[Numeric_End - 1] = (short) (key + 0x70);
                }
                break;

            case Exponent:
                // The exponent holds two digits that roll: from 0x180, 0x180, key 3 gives 0x180,
                // 0x183, and then key 7 gives 0x183, 0x187.
                Display_Value[Exponent_End - 1] = Display_Value[Exponent_End];
                Display_Value[Exponent_End] = (short) (key + 0x180);
                break;

            case Denominator:
            case Numerator:
            case Alpha:
            case Begin_Alpha:
                Logger.log(Level.WARNING, "LOG01950:Invalid mode for Add_Numeric_Float");
                break;

            case Message:
                Clear_Numeric(true);
                Add_Numeric(key);
                break;

            default:
                break;
        }
    }

    /**
     * Uses the same scrolling as Normal float entry. Start_Denominator has already put a 0x18b
     * separator among the digits, so it scrolls left along with them.
     */
    public final void Add_Numeric_Fraction(short key) throws Op_Error {
        short x = Display_Value[Numeric_Start];

        switch (Mode) {
            case Denominator:
            case Numerator:
                if ((x == 127) || (x == 0x4d)) {
                    for (int pos = Numeric_Start - 1; pos < Numeric_End - 1; pos++) {
                        if ((Display_Value[pos] != 127)
                                || (Display_Value[pos + 1] != 0x70)) {
                            Display_Value[pos] = Display_Value[pos + 1];
                        }
                    }
                    Display_Value[Numeric_End - 1] = (short) (key + 0x70);
                }
                break;

            case Alpha:
            case Begin_Alpha:
            case Decimal_Fraction:
            case Exponent:
            case Normal:
                Logger.log(Level.WARNING, "LOG01940:Invalid mode form Add_Numeric_Fraction");
                break;

            case Message:
                Clear_Numeric(true);
                Add_Numeric(key);
                break;

            default:
                break;
        }
    }

    @Override
    public final void Clear(boolean all) {
        if ((Mode != Mode_Type.Alpha && Mode != Mode_Type.Begin_Alpha) || all) {
            Value(Null_Text);
            Mode(Mode_Type.Normal);
        } else {
            Clear_Display_Value(0, Alpha_End);
            Value(Null_Text);
            Mode(Mode_Type.Alpha);
        }
        arX_Count = 0;
    }

    /**
     * Starts a new alpha line: clears the display and the printer cells and restarts the character
     * count used by Insert.
     */
    public void Clear_Append_Backup() {
        Clear(false);
        Clear_Print_Value();
        Char_Count = 0;
    }

    /**
     * Both bounds are inclusive, so to must not exceed 15.
     */
    public final void Clear_Display_Value(int from, int to) {
        for (int pos = from; pos <= to; pos++) {
            Display_Value[pos] = 127;
        }
    }

    /**
     * Numerator and Denominator use the same Float_0_Text zero as decimal entry.
     */
    public final void Clear_Numeric(boolean all) {
        if (Owner.Is_BaseN_H()) {
            Clear_Numeric(all, Hex_0_Text);
        } else if (Owner.Is_BaseN_D()) {
            Clear_Numeric(all, Dec_0_Text);
        } else if (Owner.Is_BaseN_O()) {
            Clear_Numeric(all, Oct_0_Text);
        } else if (Owner.Is_BaseN_B()) {
            Clear_Numeric(all, Bin_0_Text);
        } else if ((Mode == Mode_Type.Numerator) || (Mode == Mode_Type.Denominator)) {
            Clear_Numeric(all, Float_0_Text);
        } else {
            Clear_Numeric(all, Float_0_Text);
        }
    }

    /**
     * Besides setting the zero text, this restarts the printer line and the character count and
     * discards pending extended AR requests.
     */
    private void Clear_Numeric(boolean all, final short[] zero_string) {
        if ((Mode != Mode_Type.Alpha && Mode != Mode_Type.Begin_Alpha)
                || all) {
            Value(zero_string);
            Mode(Mode_Type.Normal);
        } else {
            Clear_Display_Value(0, Alpha_End);
            Value(zero_string);
            Mode(Mode_Type.Alpha);
        }
        Clear_Print_Value();
        arX_Count = 0;
        Char_Count = 0;
    }

    /**
     * Only the cell contents are reset; Char_Count is left for the caller to reset.
     */
    public final void Clear_Print_Value() {
        if (Printer_Value != null) {
            Arrays.fill(Printer_Value, (short) 127);
        }
    }

    public final void Create_Print_Value() {
        // Forty cells match the cap on Char_Count in Insert. Java zero-fills new arrays, so cells
        // hold 0 rather than 127 until Clear_Print_Value runs.
        Printer_Value = new short[40];
    }

    @Override
    public final short[] Display(short key) throws Op_Error {
        final short[] result;

        if (Alpha.Is_AR(key)) {
            int reg = Get_M(key);

            if (Is_M(key)) {
                result = new short[]{0xef, 0xe0, 0xe1,
                    (short) (reg / 10 + 0x70), (short) (reg % 10 + 0x70), 0xef};
            } else {
                result = new short[6];
                result[0] = 0xef;
                result[1] = 0xe0;
                result[2] = 0xe1;
                reg += 0x70;
                result[3] = (short) reg;
                result[4] = 0x35;
                result[5] = 0xef;
            }
        } else if (Token.Is_Plane_Switch(key)) {
            try {
                // Plane switch keys are executed for their effect only and show nothing.
                Owner.Merged_Operations[key].Execute(key);
            } catch (com.garvivia.casio.calculator.Error ex) {
                Logger.log(Level.SEVERE, "LOG00010:Error executing op code.", ex);
                throw new Op_Error("Error executing op code.", ex);
            }
            result = IProgrammable_Operation.No_Display;
        } else {
            result = new short[]{key};
        }
        return result;
    }

    /**
     * Message mode sets Start_Char to 0. The next digit, sign, exponent or alpha key resets the
     * register before acting.
     */
    public final void Display_Message(short[] data) {
        Mode(Mode_Type.Message);
        Char_Count = 0;
        Value(data);
    }

    @Override
    public final void Execute(short key) throws Error {
        if (key == Token.Alpha.Opcode) {
            Insert_X();
        } else if (key == 0x5e) { // extended AR display
            if (Mode == Mode_Type.Begin_Alpha) {
                Clear_Append_Backup();
            }
            arX_Count++;
        } else {
            if (Mode == Mode_Type.Begin_Alpha) {
                // In Begin_Alpha, 0x5d continues the existing line and any other key starts a new
                // one. Continuing reloads the display from the last 16 printer cells; for
                // Char_Count 25 that is cells 9 to 24.
                if (key != 0x5d) {
                    Clear_Append_Backup();
                } else if (Printer_Value != null) {
                    int from = (Char_Count > 16
                            ? Char_Count - 16
                            : 0);
                    System.arraycopy(Printer_Value, from,
                            Display_Value, 0,
                            16);
                }
            }
            Insert_X();
            if (Alpha.Is_AR(key)) {
                // The inherited Register and Is_M_Register fields are set and validated before the
                // formatted register value is appended.
                Register = Get_M(key);
                Is_M_Register = Is_M(key);
                Check_M(Register, Is_M_Register);
                Insert(L_Register.Format_Float(Is_M_Register ? Owner.M(Register) : Owner.MF(Register)));
            } else {
                if (key != 0x5d) {
                    Insert(key);
                }
            }
            Mode(Mode_Type.Alpha);
            µReset();
        }
    }

    /**
     * The three parts are laid out end to end from cell 0. Their lengths must sum to at most 16,
     * or arraycopy throws.
     */
    public final void File_Type(short[] first, short[] second, short[] third) {
        System.arraycopy(first, 0, Display_Value, 0, first.length);
        System.arraycopy(second, 0, Display_Value, first.length, second.length);
        System.arraycopy(third, 0, Display_Value, first.length + second.length, third.length);
        Owner.L_Changed = true;
    }

    /**
     * Supplies the source text for an extended AR display: the active numeric A row, the numeric A
     * row, or the formatted L_X register. Any other type throws IllegalArgumentException.
     */
    final short[] Get_Display(Calculator.Display_Type mode) throws Error, IllegalArgumentException {
        final short[] result;
        switch (mode) {
            case Formatted:
                result = Owner.A(Owner.A_Active(Calculator.Row_Type.Numeric)).Value();
                break;

            case Alpha:
                result = Owner.A(Calculator.A_Type.Numeric).Value();
                break;

            case L:
                result = Owner.L(Calculator.L_X).Format();
                break;

            default:
                throw new IllegalArgumentException(Calculator.Display_Error);
        }
        return result;
    }

    /**
     * Copies only the first six cells.
     */
    public final short[] Get_Filename_Value() {
        short[] result = new short[6];

        System.arraycopy(Display_Value, 0, result, 0, result.length);
        return result;
    }

    /**
     * Uses the same dispatch order and digit offsets that Add_Numeric used for entry, so parsing
     * matches how the cells were written.
     */
    public final Number Get_Numeric_Value() throws Error {
        return Owner.Is_BaseN_H() ? Get_Numeric_Value_BaseN(Value(), 16, (short) 400)
                : Owner.Is_BaseN_D() ? Get_Numeric_Value_BaseN(Value(), 10, (short) 112)
                : Owner.Is_BaseN_O() ? Get_Numeric_Value_BaseN(Value(), 8, (short) 112)
                : Owner.Is_BaseN_B() ? Get_Numeric_Value_BaseN(Value(), 2, (short) 112)
                : ((Mode == Mode_Type.Numerator) || (Mode == Mode_Type.Denominator))
                ? Get_Numeric_Value_Fraction(Value())
                : Get_Numeric_Value_Float(Value());
    }

    public void Insert(short key) throws Error {
        /*
         * Once the line holds more than 16 characters, pause the display
         * before inserting; at exactly 16 characters pause four times
         * while toggling the alpha mode.
         */

        int limit;

        if (Char_Count > 16) {
            // Get the current execution state
            Calculator.Execution_Type s = Owner.Execution_Mode();

            Owner.Execution_Mode(Calculator.Execution_Type.Alpha_Pause);
            Owner.Handle_IO();
            Owner.Execution_Mode(s);
        } else if (Char_Count == 16) {
            Calculator.Execution_Type s = Owner.Execution_Mode();

            Owner.Execution_Mode(Calculator.Execution_Type.Alpha_Pause);
            for (int i = 1; i <= 4; i++) {
                Owner.Handle_IO();
                // Toggle alpha display type
                Owner.Alpha_Mode(!Owner.Is_Alpha_Mode());
            }
            Owner.Execution_Mode(s);
        }

        // In alpha modes the first 16 characters go straight to cell Char_Count. After that, cells
        // from Start_Char on scroll left and each new character lands in cell 15.
        if ((Mode == Mode_Type.Alpha) || (Mode == Mode_Type.Begin_Alpha)) {
            if (Char_Count > Alpha_End) {
                limit = Alpha_End;
                System.arraycopy(
                        Display_Value, Start_Char + 1,
                        Display_Value, Start_Char,
                        limit - Start_Char);
            } else {
                limit = Char_Count;
            }
        } else {
            // Numeric modes always scroll. Normal writes at cell 12, so with Start_Char 2 cells
            // 3..12 move to 2..11; other modes write at cell 15.
            if (Mode == Mode_Type.Normal) {
                limit = Numeric_End;
            } else {
                limit = Alpha_End;
            }
            System.arraycopy(
                    Display_Value, Start_Char + 1,
                    Display_Value, Start_Char,
                    limit - Start_Char);
        }
        // Char_Count stops at 40, so characters after the 40th still reach the display but are no
        // longer recorded in the printer buffer.
        if (Char_Count < 40) {
            if (Printer_Value != null) {
                Printer_Value[Char_Count] = key;
            }
            Char_Count++;
        }
        Display_Value[limit] = key;
        Owner.L_Changed = true;
    }

    /**
     *
     * @param number The formatted number to insert
     */
    final int Insert(short[] number) throws Error {
        // Process the characters directly
        boolean exponent = false;
        int count;
        int length;
        int last;
        int i = Start_Of_String(number);

        if (number[Numeric_End + 1] == 0x7b) {
            last = Numeric_End + 1;
            length = last - i + 1;
        } else if (number[Exponent_End] != 127) {
            last = Exponent_End;
            // The extra 1 counts the 92 inserted before the exponent. Starting at cell 3 gives 13
            // cells plus one, so length is 14.
            length = last - i + 2;
            exponent = true;
        } else if (number[Numeric_End] == 0x7a) {
            last = Numeric_End - 1;
            length = last - i + 1;
        } else {
            last = Numeric_End;
            length = last - i + 1;
        }
        // Pads on the left with 127 up to arX_Count cells. With arX_Count 12 and length 5, seven
        // pad cells come first.
        for (count = 1; count <= (arX_Count - length); count++) {
            Insert((short) 127);
        }
        for (; i <= last; i++) {
            int x = number[i];

            if ((i == Exponent_Start) && exponent) {
                Insert((short) 92);
            }
            // Mantissa cells pass through unchanged, while exponent codes are converted: 0x18a
            // becomes 77 and 0x180..0x189 become 0x70..0x79.
            if (x == 0x18a) {
                Insert((short) 77);
            } else if ((x >= 0x180) && (x <= 0x189)) {
                x -= 0x180;
                Insert((short) (x + 0x70));
            } else {
                Insert((short) x);
            }
        }
        return length;
    }

    /**
     * arX_Count is still in use while Insert(short[]) pads, so it is reset only afterwards.
     */
    private void Insert_X() throws Error {
        if (arX_Count > 0) {
            Insert(Get_Display(arX_Mode));
            arX_Count = 0; // Reset ar-X
            Mode(Mode_Type.Alpha);
        }
    }

    /**
     * Sets the first cell that scrolls once a line is full. Count 16 gives Start_Char 0, and count
     * 4 gives 12, so only cells 12..15 scroll.
     */
    public final void Limit_Alpha(int count) {
        Start_Char = Alpha_End + 1 - count;
    }

    final Mode_Type Mode() {
        return Mode;
    }

    /**
     * Only Normal (cell 2) and Message (cell 0) reset Start_Char; every other mode keeps the
     * current value.
     */
    final void Mode(Mode_Type mode) {
        Mode = mode;
        switch (Mode) {
            case Normal:
                Start_Char = Numeric_Start;
                break;

            case Message:
                Start_Char = 0;
                break;

            case Numerator:
            case Denominator:

            case Decimal_Fraction:
            case Exponent:

            case Alpha:

            case Begin_Alpha:
            default:
                break;
        }
    }

    /**
     * Without a printer buffer this returns the live display array, not a copy. Otherwise it
     * returns the first Char_Count recorded cells, or, past 40, the 40 cells followed by five 165
     * fill cells.
     */
    public final short[] Print_Value() {
        short[] print_buffer;

        if (Printer_Value == null) {
            print_buffer = Display_Value;
        } else if (Char_Count <= 40) {
            print_buffer = new short[Char_Count];
            System.arraycopy(Printer_Value, 0, print_buffer, 0, print_buffer.length);
        } else {
            // Mark the overflow with fill characters
            final int limit = 45;

            print_buffer = new short[limit];
            System.arraycopy(Printer_Value, 0, print_buffer, 0, 40);
            for (int i = 40; i < limit; i++) {
                print_buffer[i] = 165;
            }
        }
        return print_buffer;
    }

    /**
     * Sets the print and display values from a print buffer.
     *
     * @param data The print buffer contents. May be longer than the printer buffer.
     * @param count The number of characters to display
     */
    public final void Print_Value(short[] data, int count) {
        // data must hold at least count cells.
        Required.greaterEqual(data.length, count);
        if (Printer_Value != null) {
            // Ensure printer display values are not too big.
            if (Printer_Value.length > data.length) {
                // A shorter data array fills the rest of the printer buffer with 127, while a
                // longer one is cut to the buffer length.
                System.arraycopy(data, 0, Printer_Value, 0, data.length);
                Arrays.fill(Printer_Value, data.length,
                        Printer_Value.length, (short) 127);
            } else {
                System.arraycopy(data, 0, Printer_Value, 0, Printer_Value.length);
            }
        }
        Arrays.fill(Display_Value, (short) 127);
        // With count 16 or more the display shows the last 16 cells of data, otherwise the first
        // count cells.
        if (count >= Display_Value.length) {
            // For data of length 30 with count 20, cells 14 to 29 appear on the display.
            System.arraycopy(data, data.length - Display_Value.length,
                    Display_Value, 0, Display_Value.length);
        } else if (Display_Value.length > count) {
            System.arraycopy(data, 0, Display_Value, 0, count);
            Arrays.fill(Display_Value, count, Display_Value.length - 1, (short) 127);
        } else {
            System.arraycopy(data, data.length - count - 1, Display_Value, 0, count);
        }
    }

    /**
     * The listed modes enter Begin_Alpha, drop pending extended AR requests, record the owner's
     * current display mode as their source, and let all 16 cells scroll. Fraction modes fall to
     * default and are ignored.
     */
    public final void Start_Alpha() {
        switch (Mode) {
            case Normal:
            case Alpha:

            case Begin_Alpha:
            case Exponent:
            case Decimal_Fraction:
                Mode(Mode_Type.Begin_Alpha);
                arX_Count = 0;
                arX_Mode = Owner.Display_Mode();
                Limit_Alpha(16);
                break;

            case Message:
                Clear(true);
                Start_Alpha();
                Owner.L_Changed = true;
                break;
            default:
                break;
        }
    }

    /**
     * From Message, the register is reset to Float_0_Text in Normal mode, and the recursive call
     * then enters Decimal_Fraction.
     */
    public final void Start_Decimal_Fraction() {
        switch (Mode) {
            case Normal:
            case Exponent:
            case Decimal_Fraction:
                Mode(Mode_Type.Decimal_Fraction);
                break;

            case Alpha:
            case Begin_Alpha:

            case Denominator:
            case Numerator:
                break;

            case Message:
                Mode(Mode_Type.Normal);
                Value(Float_0_Text);
                Start_Decimal_Fraction();
                break;
            default:
                break;
        }
    }

    /**
     * The first press turns Normal into Numerator and the second turns Numerator into Denominator;
     * a third press is ignored. Each press shifts cells 2..12 left and puts the 0x18b separator in
     * cell 11, where Get_Numeric_Value_Fraction splits the parts.
     */
    public final void Start_Denominator() throws Error {
        switch (Mode) {
            case Normal:
                Mode(Mode_Type.Numerator);
                System.arraycopy(
                        Display_Value, Numeric_Start,
                        Display_Value, Numeric_Start - 1,
                        Numeric_End - Numeric_Start + 1);
                Display_Value[Numeric_End - 1] = 0x18b;
                break;

            case Numerator:
                Mode(Mode_Type.Denominator);
                System.arraycopy(
                        Display_Value, Numeric_Start,
                        Display_Value, Numeric_Start - 1,
                        Numeric_End - Numeric_Start + 1);
                Display_Value[Numeric_End - 1] = 0x18b;
                break;

            case Message:
                Clear(true);
                Start_Denominator();
                break;

            case Alpha:
            case Begin_Alpha:

            case Decimal_Fraction:

            case Denominator:
            default:
                break;
        }
    }

    /**
     * Opens an empty message line.
     */
    public final void Start_DMS() {
        Mode(Mode_Type.Message);
        Char_Count = 0;
        Start_Char = 0;
        Value(Null_Text);
    }

    /**
     * Seeds cells 14 and 15 with 0x180 only when no exponent is present yet, so a second press
     * keeps the digits already entered. Fraction and alpha modes ignore the key.
     */
    public final void Start_Exponent() {
        switch (Mode) {
            case Normal:
            case Decimal_Fraction:

            case Exponent:
                if (Display_Value[Exponent_End] == 127) {
                    Display_Value[Exponent_End - 1] = 0x180;
                    Display_Value[Exponent_End] = 0x180;
                }
                Mode(Mode_Type.Exponent);
                break;

            case Message:
                Clear(true);
                Start_Exponent();
                break;

            case Alpha:
            case Begin_Alpha:

            case Denominator:
            case Numerator:
            default:
                break;
        }
    }

    @Override
    public String Token(short key) throws Op_Error {
        StringBuilder result = new StringBuilder(16);

        if (Alpha.Is_AR(key)) {
            int reg = Get_M(key);

            result.append("[AR");
            if (Is_M(key)) {
                result.append(reg / 10);
                result.append(reg % 10);
            } else {
                result.append(reg);
                result.append('F');
            }
            result.append(']');
        } else if (Token.Is_Plane_Switch(key)) {
            try {
                Owner.Merged_Operations[key].Execute(key);
            } catch (com.garvivia.casio.calculator.Error ex) {
                Logger.log(Level.SEVERE, "LOG00010:Error executing op code.", ex);
                throw new Op_Error("Error executing op code.", ex);
            }
        } else {
            result.append(Interface.Convert_To_Token(key));
        }
        return result.toString();
    }

    @Override
    public String toString() {
        return Interface.Convert_To_Java(Display_Value);
    }

    /**
     * Returns the live buffer, so the caller sees later edits and can change it directly.
     */
    public final short[] Value() {
        return Display_Value;
    }

    public final void Value(int[] value) {
        // Requires exactly 16 values. Each is narrowed to short, and the owner is told the display
        // changed.
        Required.equal(value.length, 16L, "Value.length");
        for (int i = 0; i < value.length; i++) {
            Display_Value[i] = (short) value[i];
        }
        Owner.L_Changed = true;
    }

    public final void Value(short[] value) {
        Required.equal(value.length, 16L, "Value.length");
        System.arraycopy(value, 0, Display_Value, 0, value.length);
        Owner.L_Changed = true;
    }

    /**
     * The A register's mode type.
     *
     */
    public enum Mode_Type {

        Alpha,
        Begin_Alpha,
        Decimal_Fraction,
        Denominator,
        Exponent,
        /**
         * Every entry method resets the register before acting on its key when in this mode.
         */
        Message,
        Normal,
        Numerator
    }

}
