/*
 * Handles the LBL key as a two-press entry. In Normal or Hyp the first press merges this key and
 * shows a label prompt. The next key from 0 to 9 stores Normal plus that digit, and Clear then
 * ends the entry. Status (0 idle, 1 awaiting a digit) carries the state between presses. Every
 * other keyboard mode sends the press to Key_Simple_2nd with the LBL0, IND and PRT opcodes.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.calculator.Error;

import java.util.logging.Logger;

final class Key_LBL_IND_PRT extends Key_Simple_2nd
    {
    // common objects

    private static final Logger logger = Logger.getLogger(Key_LBL_IND_PRT.class.getName());
    private static final String TAG = Key_LBL_IND_PRT.class.getName();

    // private data

    private final short[] Lbl_Text =
            {
                127, 127, 127, 127, 127, 127,
                127, 59, 49, 59, 236, 127,
                127, 127, 127, 127
            };

    // state variables

    private int Status = 0;

    // constructor

    Key_LBL_IND_PRT(final Calculator owner)
        {
        super(owner,
                Token.LBL0.Opcode,
                Token.IND.Opcode,
                Token.PRT.Opcode,
                (short) 151,
                (short) 55);
        }

    @Override public void Clear(final boolean clear_all)
        {
        this.Owner.Merge_Key(null);
        this.Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
        this.Owner.A_Active(Calculator.Row_Type.Text, Calculator.A_Type.Text);
        // Resetting Status to 0 is what closes the prompt, so the next Normal press opens a new
        // one.
        this.Status = 0;
        }

    // implementation

    @Override public void Execute(final short key) throws Error
        {
        switch (this.Owner.Keyboard_Mode())
            {
            case Normal:
            case Hyp:
                switch (this.Status)
                    {
                    case 0:
                        this.Owner.Merge_Key(this);
                        this.Owner.Display_Key(Lbl_Text);
                        this.Status = 1;
                        break;

                        case 1:
                        // Non-digit keys are ignored and the prompt stays open. Example: key 7
                        // stores Normal + 7 and clears.
                        if ((key >= 0) && (key <= 9))
                            {
                            this.Owner.Store_Operation((short) (this.Normal + key));
                            Clear(false);
                            }
                        break;
                    }
                break;

            case Alpha:
            case Caps_Alpha:
            case SecondF:
            case SecondF_Hyp:
            case Shift:
            case Shift_Alpha:
            case Shift_Caps_Alpha:
            case Shift_Hyp:
                super.Execute(key);
                break;
            }
        }
    }

// End Of File
