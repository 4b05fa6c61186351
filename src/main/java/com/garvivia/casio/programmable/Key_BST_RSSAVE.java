/*
 * Handles the back-step key in program Write mode and otherwise passes presses to Key_Simple, with
 * Stop and RSSAVE as its tokens. Back-stepping from a program header moves the store forward to
 * the last step before that program ends. Anywhere else it moves back one step, one more over a
 * plane-switch prefix, and clears the write alpha flag.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Key_BST_RSSAVE extends Key_Simple {

    private final static Logger logger = Logger.getLogger(Key_BST_RSSAVE.class
            .getName());

    private static final String TAG = Key_BST_RSSAVE.class.getName();

    Key_BST_RSSAVE(final Calculator Owner)

    {

        super(Owner, Token.Stop.Opcode, Token.RSSAVE.Opcode, (short) 0xFF,
              (short) 0xFF);
    }

    @Override
    public void Execute(final short Key) throws com.garvivia.casio.calculator.Error {

        if (Owner.Execution_Mode() == Calculator.Execution_Type.Write
                && !Owner.Is_Shift_Mode()) {

            Execute_Write();

        }
        else {

            super.Execute(Key);

        }
    }

    private void Execute_Write() {

        int s;
        short t;

        s = Owner.Program_Store();

        // Below User_Steps_Low nothing moves.
        if (s >= Calculator.User_Steps_Low) {

            t = Owner.Steps(s);

            if (Token.Is_Program(Owner.Token_Plane(), t)) {

                // s is kept one past the store, so the loop stops with the store on the step just
                // before the program end.
                s++;

                while (!Owner.Is_End_Program(s)) {

                    Owner.Increment_Program_Store();

                    s = Owner.Program_Store();

                    s++;

                }

                return;
            }

            Owner.Decrement_Program_Store();

            t = Owner.Steps(s - 1);
            if (Token.Is_Plane_Switch(t)) {

                Owner.Decrement_Program_Store();
            }

            Owner.Wrt_Is_Alpha(false);

            return;
        }
    }

}
