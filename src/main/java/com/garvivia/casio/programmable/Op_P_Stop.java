/*
 * Handles both the stop token and the P0-style program-call tokens. Display builds their text, and
 * Execute ends a called program by popping the return address from the program stack. With no
 * caller, execution stops entirely.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_P_Stop extends Programmable_Operation {
    private static final String TAG = Op_P_Stop.class.getName();
    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);

    Op_P_Stop(final Calculator owner) {
        super(owner);
    }

    @Override
    public void Clear(final boolean Executing) {
        // Do Nothing
    }

    @Override
    public short[] Display(final short opcode) {
        // The program digit is the opcode offset from P0 plus 112, so P0 gives 112 and an opcode
        // three above P0 gives 115; in the P1_ plane the code 113 is inserted before the digit.
        final short[] text = (opcode == Token.Stop.Opcode) ? new short[]{
                239,
        } : (Owner.Token_Plane() == Calculator.Token_Plane_Type.P1_)
                ? new short[]{
                63, 113, (short) (opcode - Token.P0.Opcode + 112),
        }
                : new short[]{
                63, (short) (opcode - Token.P0.Opcode + 112),
        };

        µReset();
        return text;
    }

    @Override
    public void Execute(final short opcode) {

        // An empty stack, or a counter already in the internal step range, means there is nowhere
        // to return to, so execution stops and forced IO is switched off.
        if (Owner.Is_Program_Stack_Empty() || Owner.Program_Counter() >= Calculator.Internal_Steps_Low) {
            Owner.Stop_Execution();
            Owner.Force_IO(false);
            return;
        }

        final Calculator.Execution_Type mode = Owner.Execution_Mode();
        // While halted or paused the stack is left untouched, so the return happens once execution
        // resumes.
        if ((mode == Calculator.Execution_Type.Halt) || (mode == Calculator.Execution_Type.Pause)) {
            return;
        }

        final int returnAddress = Owner.Pop_Program_Stack();

        Owner.Program_Counter(returnAddress);

        // Called after the counter moves so the current program matches the return address.
        Owner.Set_Current_Program();
    }
} /*~ Op_P_Stop ~*/
