/*
 * Turns a press of this key into one stored operation chosen by the keyboard mode: the Dot token
 * in the plain and second-function modes, RAN in the shifted modes, and one of two raw codes in
 * the alpha modes.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Key_Dot_RAN extends Keyboard
    {
    // common objects

    private static final Logger logger = Logger.getLogger(Key_Dot_RAN.class.getName());
    private static final String TAG = Key_Dot_RAN.class.getName();

    // constructor

    Key_Dot_RAN(final Calculator owner)
        {
        super(owner);
        }

    // implementation

    @Override public void Execute(final short key) throws M_Error
        {
        switch (this.Owner.Keyboard_Mode())
            {
            case Normal:
            case Hyp:
            case SecondF:
            case SecondF_Hyp:
                this.Owner.Store_Operation(Token.Dot.Opcode);
                break;

            // Shift covers this one press only, so the mode drops back to Normal once RAN is
            // stored.
            case Shift:
            case Shift_Hyp:
                this.Owner.Store_Operation(Token.RAN.Opcode);
                this.Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
                break;

            case Caps_Alpha:
            case Alpha:
                this.Owner.Store_Operation((short) 122);
                break;

            // A shifted alpha press stores the other raw code and falls back to plain Alpha, so
            // alpha entry stays active.
            case Shift_Caps_Alpha:
            case Shift_Alpha:
                this.Owner.Store_Operation((short) 90);
                this.Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Alpha);
                break;
            }
        }
    }

// End Of File
