/*
 * Handles the GOTO key as a two-press entry. In Normal, Hyp and SecondF_Hyp the first press merges
 * this key into the Calculator and shows a prompt. The next digit key stores GOTO0 plus that digit
 * and clears the prompt. In other modes the press goes to Key_Simple_2nd, which is built with the
 * GOTO0, SAVE and POKE opcodes and two display codes.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.calculator.Error;

import java.util.logging.Logger;

final class Key_GOTO_SAVE_POKE extends Key_Simple_2nd
    {
    // common objects

    private static final String TAG = Key_GOTO_SAVE_POKE.class.getName();
    private static final Logger logger = Logger.getLogger(TAG);

    // private data

    private static final short[] Goto_Text =
        {
            127, 127, 127, 127, 127, 127,
            54, 62, 67, 62, 236, 127,
            127, 127, 127, 127
        };

    // state variables

    private int Status = 0;

    // constructor

    Key_GOTO_SAVE_POKE(final Calculator owner)
        {
        super(owner,
                Token.GOTO0.Opcode,
                Token.SAVE.Opcode,
                Token.POKE.Opcode,
                (short) 152,
                (short) 56);
        }

    // implementation

    @Override public void Clear(final boolean clear_all)
        {
        // Besides the base reset, this detaches the merged key, resets keyboard and text-row
        // state, and sets Status back to 0 so the next press starts a fresh entry.
        super.Clear(clear_all);
        this.Owner.Merge_Key(null);
        this.Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
        this.Owner.A_Active(Calculator.Row_Type.Text, Calculator.A_Type.Text);
        this.Status = 0;
        }

    @Override public void Execute(final short key) throws Error
        {
        switch (this.Owner.Keyboard_Mode())
            {
            case Normal:
            case Hyp:
            case SecondF_Hyp:
                // Status is 0 when no prompt is open and 1 while a digit is awaited.
                switch (this.Status)
                    {
                    case 0:
                        this.Owner.Merge_Key(this);
                        this.Owner.Display_Key(Goto_Text);
                        this.Status = 1;
                        break;

                    case 1:
                        // Keys outside 0 to 9 are ignored and Status stays 1, so the prompt keeps
                        // waiting. Example: key 3 stores Normal + 3.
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
