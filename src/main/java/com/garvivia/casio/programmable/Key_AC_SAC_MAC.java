/*
 * Handles the AC key and its Shift and 2ndF variants. With Shift or 2ndF active the press goes to
 * Key_Simple_2nd; otherwise only key code 11 acts, and the execution mode decides the effect. In
 * Write mode the key is passed on only outside alpha entry and with a program selected. Clear mode
 * deletes the current program's steps, interactive modes clear the calculator, and running modes
 * stop execution first.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * Handles the AC / SAC / MAC key.
 */

final class Key_AC_SAC_MAC extends Key_Simple_2nd {

    private static final String TAG = Key_AC_SAC_MAC.class.getName();

    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);

    Key_AC_SAC_MAC(final Calculator Owner)

    {

        super(Owner, Token.AC.Opcode, Token.SAC.Opcode, Token.MAC.Opcode,
              Token.AC.Opcode, Token.AC.Opcode);
    }

    @Override
    public void Execute(final short Key) throws com.garvivia.casio.calculator.Error

    {

        if (Owner.SHIFT()) {

            super.Execute(Key);

        }
        else if (Owner.SecondF()) {

            super.Execute(Key);

        }
        else {

            // IO mode is not listed in the switch, so key 11 does nothing there.
            if (Key == 11) {

                Owner.Merge_Key(null);

                switch (Owner.Execution_Mode()) {

                case Write:

                    Execute_Write(Key);

                    break;

                case Clear:

                    Execute_Clear(Key);

                    break;

                case Interactive:
                case One_Step:

                    Owner.Clear(true);

                    break;

                case Running:
                case Halt:
                case Pause:

                    Owner.Stop_Execution();

                    Owner.Clear(true);

                    break;
                }
            }
        }

    }

    private void Execute_Clear(final short Key) throws com.garvivia.casio.calculator.Error {

        if (!Owner.Current_Program().equals(Calculator.Null_Program)) {
            int r, s, u;

            // s starts at the program header and moves back one when a P1_ prefix precedes it, so
            // a two-step header is removed together with its program.
            s = Owner.Program_Position(Owner.Current_Program());
            r = s + 1;
            // Check for Prog 0 loc.
            if (s > 0 && Owner.Steps(s - 1) == Calculator.Token_Plane_Type.P1_.Opcode) {
                s--;
            }
            // r ends at the first end-of-program position. Example: a header at 100 and an end at
            // 105 give u = 5 steps to remove.
            while (!Owner.Is_End_Program(r)) {
                r++;
            }
            // Set Delta.
            u = r - s;
            // Free End.
            while (Owner.Steps(r) != Token.Stop.Opcode) {
                r++;
            }
            // Move.
            Owner.Steps_Delete(s, r, u);
            // Fill Gap.
            final int e = r + u;
            while (r < e) {
                Owner.Steps(r, Token.Stop.Opcode);
                r++;
            }
            Owner.Current_Program(Calculator.Null_Program);
        }
        else {
            // With no current program the key falls back to the inherited AC handling.
            super.Execute(Key);
        }

    }

    private void Execute_Write(final short Key) throws com.garvivia.casio.calculator.Error {

        if (!Owner.Is_Alpha_Mode()) {

            if (!Owner.Current_Program().equals(Calculator.Null_Program)) {

                super.Execute(Key);

            }

        }
    }

}
