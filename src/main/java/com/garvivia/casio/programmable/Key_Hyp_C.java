/*
 * In BaseN mode this key passes the press to Key_Simple_BaseN, which holds Num_C in its third
 * opcode slot and -1 in the other opcode slots. Outside BaseN it toggles the Hyp part of the
 * keyboard mode and stores nothing.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.calculator.Error;

import java.util.logging.Logger;

final class Key_Hyp_C extends Key_Simple_BaseN
    {
    // common objects

    private static final Logger logger = Logger.getLogger(Key_Hyp_C.class.getName());
    private static final String TAG = Key_Hyp_C.class.getName();

    // constructor

    Key_Hyp_C(final Calculator owner)
        {
        super(owner,
                (short) -1,
                (short) -1,
                Token.Num_C.Opcode,
                (short) -1,
                (short) 162,
                (short) 66);
        }

    // implementation

    @Override public void Execute(final short key) throws Error
        {
        if (this.Owner.Is_BaseN())
            {
            super.Execute(key);
            }
        else
            {
            switch (this.Owner.Keyboard_Mode())
                {
                // SecondF is dropped when Hyp is turned on, so SecondF followed by this key ends
                // as plain Hyp.
                case SecondF:
                case Normal:
                    this.Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Hyp);
                    break;

                case Shift:
                    this.Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Shift_Hyp);
                    break;

                // Pressing again turns Hyp off; SecondF_Hyp also loses SecondF and lands on
                // Normal.
                case SecondF_Hyp:
                case Hyp:
                    this.Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
                    break;

                case Shift_Hyp:
                    this.Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Shift);
                    break;

                // The alpha modes leave the keyboard mode unchanged here and pass the press to
                // Key_Simple_BaseN.
                case Shift_Alpha:
                case Shift_Caps_Alpha:
                case Alpha:
                case Caps_Alpha:
                    super.Execute(key);
                    break;
                }
            }
        }
    }

// End Of File
