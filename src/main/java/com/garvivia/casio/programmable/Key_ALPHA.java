/*
 * Toggles alpha text entry, a quoted run whose boundaries are Alpha opcode steps. Execute picks
 * the direction from the keyboard mode: a non-alpha mode turns alpha on and an alpha mode turns it
 * off. In Write mode the key edits program steps, writing two Alpha steps and stepping the store
 * back one, or stepping over an existing closing step. In other execution modes it stores a single
 * Alpha step and sets the keyboard mode.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Key_ALPHA extends Keyboard {

    private static final String TAG = Key_ALPHA.class.getName();

    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);

    Key_ALPHA(final Calculator Owner)

    {

        super(Owner);

    }

    /**
     * (non-Javadoc)
     * @see Keyboard#Clear(boolean)
     */

    @Override
    public void Clear(final boolean All)

    {

        Owner.Merge_Key(null);

        Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);

        Owner.A_Active(Calculator.Row_Type.Text, Calculator.A_Type.Text);

    }

    /**
     * (non-Javadoc)
     * @see Keyboard#Execute(short)
     */

    @Override
    public void Execute(final short Key) throws Op_Error, M_Error

    {

        switch (Owner.Keyboard_Mode()) {

        case Normal:
        case Shift:
        case Hyp:
        case SecondF_Hyp:
        case SecondF:

            Execute_Alpha_On();

            break;

        case Caps_Alpha:
        case Shift_Caps_Alpha:
        case Alpha:
        case Shift_Alpha:

            Execute_Alpha_Off();

            break;

        }

    }

    private void Execute_Alpha_Off() throws M_Error

    {

        switch (Owner.Execution_Mode()) {

        case Write:

            int position = Owner.Program_Store();

            // This bound keeps position+1 at most User_Steps_High.
            if (position < Calculator.User_Steps_High) {

                // When an Alpha step already follows, the store moves past it instead of writing
                // another.
                if (Owner.Steps(position + 1) == Token.Alpha.Opcode) {

                    Owner.Increment_Program_Store();
                }
                else {

                    Owner.Store_Operation(Token.Alpha.Opcode);

                    Owner.Decrement_Program_Store();

                    Owner.Store_Operation(Token.Alpha.Opcode);
                }
            }

            break;

        case Clear:
        case Halt:
        case IO:
        case Interactive:
        case One_Step:
        case Pause:
        case Running:

            Owner.Store_Operation(Token.Alpha.Opcode);

            break;
        }

        // Every path ends in Normal keyboard mode, including Write positions at User_Steps_High,
        // where nothing is written.
        Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);

    }

    private void Execute_Alpha_On() throws M_Error

    {

        Owner.Store_Operation(Token.Alpha.Opcode);

        switch (Owner.Execution_Mode()) {

        case Write:

            Owner.Store_Operation(Token.Alpha.Opcode);

            Owner.Decrement_Program_Store();

            // In Write mode the keyboard stays Normal; only outside Write does it switch to Alpha.
            Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);

            break;

        case Clear:
        case Halt:
        case IO:
        case Interactive:
        case One_Step:
        case Pause:
        case Running:

            Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Alpha);

            break;
        }

    }

}
