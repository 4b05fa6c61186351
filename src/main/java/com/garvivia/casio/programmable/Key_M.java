/*
 * Handles a memory key that prompts for a register number of one or two digits and stores the
 * matching memory opcode. Execute_None opens the prompt and saves the text-row and display state.
 * Execute_Digit_1 and Execute_Digit_2 take the digits. Store_Operation then encodes the register,
 * preceded by an M20 to M80 plane token for larger numbers, before Clear restores the saved state.
 * Status carries the step between presses.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.calculator.Error;

import java.util.logging.Logger;

final class Key_M extends Key_Simple
    {
    // common objects

    private static final String TAG = Key_M.class.getName();
    private static final Logger logger = Logger.getLogger(TAG);

    // private data

    enum Status_Type
        {
        /**
         * Digit_1 means the prompt is open and the first digit is awaited; Digit_2 means one digit
         * is in and a second digit or key 17 is awaited.
         */
        Digit_1,
        Digit_2,
        None
        }

    /**
     * Prompt used in alpha mode; positions 2 and 3 are the digit places and are overwritten on
     * each entry.
     */
    private final short[] AR_Text;
    /**
     * Prompt used otherwise. The digit places are positions 2 and 3, or 3 and 4 when Text is 0xaf,
     * because that layout has an extra leading element.
     */
    private final short[] Memory_Text;
    /**
     * Code placed in the prompt, also used by toString to pick a suffix.
     */
    private final short Text;

    // state variables

    private Status_Type Status = Status_Type.None;
    /**
     * Saved by Execute_None and put back by Clear(false), so Clear(false) relies on Execute_None
     * having run first.
     */
    private Calculator.Display_Type Backup_Display_Mode;
    private Calculator.A_Type Backup_A_Active;
    /**
     * Register number built from the digit keys; Store_Operation reduces it as it emits plane
     * tokens.
     */
    private int Memory_Register = 0;

    // constructor

    Key_M(final Calculator owner, final short normal, final short text, final short shift, final short alpha, final short shift_alpha)
        {
        super(owner, normal, shift, alpha, shift_alpha);
        this.Text = text;
        this.Status = Status_Type.None;
        this.Memory_Register = 0;

        // Set up memory strings.
        this.AR_Text = new short[]{352, 353, 236, 236, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127};
        if (this.Text != 0xaf)
            {
            this.Memory_Text = new short[]{60, this.Text, 236, 236, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127};
            }
        else
            {
            this.Memory_Text = new short[]{71, this.Text, 60, 236, 236, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127};
            }
        }

    // implementation

    @Override public void Clear(final boolean clear_all)
        {
        this.Owner.Merge_Key(null);
        this.Memory_Register = 0;
        this.Status = Status_Type.None;
        // With clear_all the full reset is left to the Calculator, and the saved text-row and
        // display state are not restored.
        if (clear_all)
            {
            this.Owner.Clear(true);
            }
        else
            {
            this.Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);

            this.Owner.A_Active(Calculator.Row_Type.Text, this.Backup_A_Active);

            this.Owner.Display_Mode(this.Backup_Display_Mode);
            }
        }

    @Override public void Execute(final short key) throws Error
        {
        // If not normal or 2nd-f, do regular processing and leave.

        final Calculator.Keyboard_Mode keyboard_mode = this.Owner.Keyboard_Mode();
        // The digit state machine runs in Normal, Hyp and SecondF_Hyp. It also runs in the alpha
        // and SecondF modes when Normal_Alpha is 0x60. Otherwise the press goes to Key_Simple for
        // the modes listed below and is ignored for any other mode.
        if (!((keyboard_mode == Calculator.Keyboard_Mode.Normal)
                || (keyboard_mode == Calculator.Keyboard_Mode.Hyp)
                || (keyboard_mode == Calculator.Keyboard_Mode.SecondF_Hyp)
                || ((this.Normal_Alpha == 0x60)
                && ((keyboard_mode == Calculator.Keyboard_Mode.Alpha)
                || (keyboard_mode == Calculator.Keyboard_Mode.Caps_Alpha)
                || (keyboard_mode == Calculator.Keyboard_Mode.SecondF)
                || (keyboard_mode == Calculator.Keyboard_Mode.Shift_Alpha)
                || (keyboard_mode == Calculator.Keyboard_Mode.Shift_Caps_Alpha)))))
            {
            if ((keyboard_mode == Calculator.Keyboard_Mode.Alpha) ||
                    (keyboard_mode == Calculator.Keyboard_Mode.Caps_Alpha) ||
                    (keyboard_mode == Calculator.Keyboard_Mode.SecondF) ||
                    (keyboard_mode == Calculator.Keyboard_Mode.Shift) ||
                    (keyboard_mode == Calculator.Keyboard_Mode.Shift_Alpha) ||
                    (keyboard_mode == Calculator.Keyboard_Mode.Shift_Caps_Alpha) ||
                    (keyboard_mode == Calculator.Keyboard_Mode.Shift_Hyp))
                {
                super.Execute(key);
                }
            return;
            }

        switch (this.Status)
            {
            case None:
                Execute_None();
                break;

            case Digit_1:
                Execute_Digit_1(key);
                break;

            case Digit_2:
                Execute_Digit_2(key);
                break;
            }
        }

    private void Execute_Digit_1(final short key) throws M_Error
        {
        // If its 0-9 set the memory register and display the value.

        if (key <= 9)
            {
            this.Memory_Register = key;
            // Each digit place shows key + 112; example: key 5 shows 117.
            final short digit = (short) (key + 112);
            // Only the first digit place is written; the second keeps the value set by
            // Execute_None.
            if (this.Owner.Is_Alpha_Mode())
                {
                this.AR_Text[2] = digit;
                this.Owner.Display_Key(this.AR_Text);
                }
            else
                {
                if (this.Text != 0xaf)
                    {
                    this.Memory_Text[2] = digit;
                    this.Owner.Display_Key(this.Memory_Text);
                    }
                else
                    {
                    this.Memory_Text[3] = digit;
                    this.Owner.Display_Key(this.Memory_Text);
                    }
                }

            this.Status = Status_Type.Digit_2;
            }

        // Key 17 with no digit entered stores register 0.

        else if (key == 17)
            {
            // Key 17 at the first digit stores register 0 in the short form.
            this.Memory_Register = 0;
            Store_Operation(true);
            Clear(false);
            }
        }

    private void Execute_Digit_2(final short key) throws M_Error
        {
        if (key <= 9)
            {
            // Example: first digit 4, then 7, gives 4 * 10 + 7 = 47, stored in the long form.
            this.Memory_Register = (this.Memory_Register * 10) + key;
            Store_Operation(false);
            Clear(false);
            }

        // Key 17 stores the single digit entered so far.

        else if (key == 17)
            {
            // A single digit is stored in the short form.
            Store_Operation(true);
            Clear(false);
            }
        }

    private void Execute_None()
        {
        // merge the current key
        this.Owner.Merge_Key(this);

        // Saved before the prompt changes the display, so Clear(false) can put them back.
        this.Backup_A_Active = this.Owner.A_Active(Calculator.Row_Type.Text);
        this.Backup_Display_Mode = this.Owner.Display_Mode();

        // display the prompt with empty digit places
        if (this.Owner.Is_Alpha_Mode())
            {
            this.AR_Text[2] = 236;
            this.AR_Text[3] = 236;
            this.Owner.Display_Key(this.AR_Text);
            }
        else
            {
            if (this.Text != 0xaf)
                {
                this.Memory_Text[2] = 236;
                this.Memory_Text[3] = 236;
                this.Owner.Display_Key(this.Memory_Text);
                }
            else
                {
                this.Memory_Text[3] = 236;
                this.Memory_Text[4] = 236;
                this.Owner.Display_Key(this.Memory_Text);
                }
            }

        this.Status = Status_Type.Digit_1;
        }

    private void Store_Operation(final boolean short_form) throws M_Error
        {
        final boolean alpha_mode = this.Owner.Is_Alpha_Mode();
        short opcode;
        if (short_form)
            {
            // Short form, one digit from 0 to 9. Example, non-alpha register 7: since 7 >= 6, the
            // M60 plane token is stored and 1 is left. The opcode starts at (Normal - 80) / 16,
            // gains 4 because the register is at least 1, then adds 1 plus X_MF. Register 0 gets
            // no plane token and stores (Normal - 80) / 16 + X_MF.
            if (this.Memory_Register >= 8)
                {
                this.Owner.Store_Operation((short) Calculator.Token_Plane_Type.M80.Opcode);
                this.Memory_Register -= 8;
                }
            else if (this.Memory_Register >= 6)
                {
                this.Owner.Store_Operation((short) Calculator.Token_Plane_Type.M60.Opcode);
                this.Memory_Register -= 6;
                }
            else if (this.Memory_Register >= 4)
                {
                this.Owner.Store_Operation((short) Calculator.Token_Plane_Type.M40.Opcode);
                this.Memory_Register -= 4;
                }
            else if (this.Memory_Register >= 2)
                {
                this.Owner.Store_Operation((short) Calculator.Token_Plane_Type.M20.Opcode);
                this.Memory_Register -= 2;
                }

            if (alpha_mode)
                {
                // Alpha mode uses 0xf1 plus the reduced register; example: register 1 gives 0xf1 +
                // 1 + 4.
                opcode = (short) (this.Memory_Register + 0xf1);
                }
            else
                {
                opcode = (short) ((this.Normal - 80) / 16);
                }

            if (this.Memory_Register >= 1)
                {
                opcode = (short) ((opcode + 5) - 1);
                }

            if (!alpha_mode)
                {
                opcode = (short) (opcode + this.Memory_Register + Token.X_MF.Opcode);
                }

            this.Owner.Store_Operation(opcode);
            }

        // Otherwise use normal numeric entry.

        else
            {
            // based on logic above, only 2 digits need to be covered here

            if (this.Memory_Register >= 80)
                {
                this.Owner.Store_Operation((short) Calculator.Token_Plane_Type.M80.Opcode);
                this.Memory_Register -= 80;
                }
            else if (this.Memory_Register >= 60)
                {
                this.Owner.Store_Operation((short) Calculator.Token_Plane_Type.M60.Opcode);
                this.Memory_Register -= 60;
                }
            else if (this.Memory_Register >= 40)
                {
                this.Owner.Store_Operation((short) Calculator.Token_Plane_Type.M40.Opcode);
                this.Memory_Register -= 40;
                }
            else if (this.Memory_Register >= 20)
                {
                this.Owner.Store_Operation((short) Calculator.Token_Plane_Type.M20.Opcode);
                this.Memory_Register -= 20;
                }

            if (alpha_mode)
                {
                // Alpha mode uses 0x60 as the base instead of Normal.
                opcode = (short) (this.Memory_Register + 0x60);
                }
            else
                {
                opcode = (short) (this.Normal + this.Memory_Register);
                }

            if (this.Memory_Register >= 10)
                {
                opcode = (short) ((opcode + 80) - 10);
                }

            this.Owner.Store_Operation(opcode);
            }
        }

    @Override public String toString()
        {
        String result = super.toString();
        // Appends a suffix chosen by Text; codes not listed add nothing.
        switch (this.Text)
            {
            case 65:
                result += "R";
                break;
            case 76:
                result += "+";
                break;
            case 77:
                result += "-";
                break;
            case 0x0d:
                result += "in";
                break;
            case 0xaf:
                result += "M";
                break;
            }

        return result;
        }
    }

// End Of File
