/*
 * Implements the GRA step, which shows a fixed text and sets the angle unit so that a half circle
 * counts 200, which is gradians.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDFloat;

import java.util.logging.Logger;

/**
 * Implementation of the GRA Operation for programmable
 */
final class Op_Gra extends Programmable_Operation {
    private static final Logger logger = Logger.getLogger(Op_Gra.class.getName());
    private static final String TAG = Op_Gra.class.getName();

    private final static short[] Display_Text = {0xef, 0x36, 0x41, 0x30, 0xef};

    public Op_Gra(Calculator c) {
        super(c);
    }

    @Override
    public void Clear(boolean Post_Run) {
    }

    @Override
    public short[] Display(short opcode) {
        // The shared static array itself is returned here, not a copy as Op_Int returns.
        return Display_Text;
    }


    @Override
    public void Execute(short opcode) {
        Owner.Half_Circle(BCDFloat.Num_200);
        µReset();
    }
}
