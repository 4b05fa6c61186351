/*
 * Handles the FST key. In the plain and alpha modes it steps forward: in Write mode it moves the
 * program-store pointer, and otherwise it releases a halted or paused program. Shift stores RSLOAD
 * and the second-function modes store NOP, and both then return the keyboard to Normal. Execute
 * chooses a path by keyboard mode, Execute_Normal by execution mode, and Execute_Write moves the
 * pointer over the Calculator's steps.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Key_FST_RSLOAD_NOP extends Keyboard
    {
    // common objects

    private static final Logger logger = Logger.getLogger(Key_FST_RSLOAD_NOP.class.getName());
    private static final String TAG = Key_FST_RSLOAD_NOP.class.getName();

    // constructor

    Key_FST_RSLOAD_NOP(final Calculator owner)
        {
        super(owner);
        }

    @Override public void Clear(final boolean clear_all)
        {
        this.Owner.Merge_Key(null);
        this.Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
        this.Owner.A_Active(Calculator.Row_Type.Text, Calculator.A_Type.Text);
        }

    @Override public void Execute(final short key) throws M_Error, Op_Error
        {
        switch (this.Owner.Keyboard_Mode())
            {
            case Normal:
            case Alpha:
            case Shift_Caps_Alpha:
            case Hyp:
            case Caps_Alpha:
            case Shift_Alpha:
                Execute_Normal();
                break;

            case Shift:
            case Shift_Hyp:
                this.Owner.Store_Operation(Token.RSLOAD.Opcode);
                this.Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
                break;

            case SecondF_Hyp:
            case SecondF:
                this.Owner.Store_Operation(Token.NOP.Opcode);
                this.Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
                break;
            }
        }

    private void Execute_Normal()
        {
        // Only Write, Halt and Pause act here; in the other execution modes a plain press does
        // nothing.
        switch (this.Owner.Execution_Mode())
            {
            case Write:
                Execute_Write();
                break;

            case Halt:
            case Pause:
                // Example, stopped at step 10: a HLT there moves the halt position past it, a
                // PAUSE becomes a Halt at step 11, and any other step switches to One_Step.
                final int x = this.Owner.Hlt_Position();
                if (this.Owner.Steps(x) == Token.HLT.Opcode)
                    {
                    this.Owner.Increment_Hlt_Position();
                    }
                else if (this.Owner.Steps(x) == Token.PAUSE.Opcode)
                    {
                    this.Owner.Execution_Mode(Calculator.Execution_Type.Halt);
                    this.Owner.Hlt_Position(x + 1);
                    }
                else
                    {
                    this.Owner.Execution_Mode(Calculator.Execution_Type.One_Step);
                    }
                break;
            }
        }

    private void Execute_Write()
        {
        // If we're on the last step before an END, then don't go past
        // the END.

        int x = this.Owner.Program_Store();
        // From User_Steps_High onward there is no next step, so the pointer stays where it is.
        if (x < Calculator.User_Steps_High)
            {
            if (this.Owner.Is_End_Program(x + 1))
                {
                // we're on the last step before an END, so go to END and then back up
                this.Owner.Increment_Program_Store();
                // Trace from x where x + 1 is an end: the increment reaches x + 1 and the first
                // pass returns to x. If Is_End_Program(x) is false, the loop keeps stepping back
                // one position at a time until it holds.
                do
                    {
                    this.Owner.Decrement_Program_Store();
                    x = this.Owner.Program_Store();
                    }
                while (!this.Owner.Is_End_Program(x));
                }
            else
                {
                // we're not on the last step before an END, so advance

                this.Owner.Increment_Program_Store();

                // if we land on a plane switch, step over it

                x = this.Owner.Program_Store();
                // Only one plane-switch step is skipped; the new position is not checked again.
                if (Token.Is_Plane_Switch(this.Owner.Steps(x)))
                    {
                    this.Owner.Increment_Program_Store();
                    }

                this.Owner.Wrt_Is_Alpha(false);
                }
            }
        }
    }

// End Of File
