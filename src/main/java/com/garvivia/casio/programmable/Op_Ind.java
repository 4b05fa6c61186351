/*
 * Implements the Ind prefix, which sets the calculator's Indirect flag so that a following GOTO or
 * ISZ takes its label or register index from an M register.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * Implementation of the Ind operation in Programmable
 */
final class Op_Ind extends Programmable_Operation {
    private final static Logger logger = Logger.getLogger(Op_Ind.class.getName());
    private final static String TAG = Op_Ind.class.getName();

    private final static short[] Display_Text = {0xef, 0x38, 0x3d, 0x33, 0xef};

    public Op_Ind(Calculator c) {
        super(c);
    }

    @Override
    public void Clear(boolean Post_Run) {
    }

    @Override
    public short[] Display(short opcode) {
        return Display_Text;
    }

    @Override
    public void Execute(short opcode) throws Error {
        µReset();
        // The flag is set after µReset, and Status_Changed marks the calculator status as changed.
        Owner.Indirect = true;
        Owner.Status_Changed = true;
    }
}
