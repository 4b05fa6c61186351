/*
 * Implements the HLT step, which stops a running program by setting the Halt execution mode; a
 * later GOTO turns Halt back into Running.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * Implementation of the HLT operation for Programmable
 */
final class Op_HLT extends Programmable_Operation {
    private static final Logger logger = Logger.getLogger(Op_HLT.class.getName());
    private static final String TAG = Op_HLT.class.getName();

    private final static short[] Display_Text = {0xef, 0x37, 0x3b, 0x43, 0xef};

    public Op_HLT(Calculator c) {
        super(c);
    }

    @Override
    public void Clear(boolean Post_Run) {
    }

    @Override
    public short[] Display(short opcode) throws Op_Error {
        return Display_Text;
    }


    @Override
    public void Execute(short opcode) throws Op_Error {
        // Drops a pending Ind so that it does not apply to a step run after the halt.
        Owner.Indirect = false;
        Owner.Execution_Mode(Calculator.Execution_Type.Halt);
        µReset();
    }
}
