/*
 * Implements INT: replaces the value in L_X with the integer part of that value after Round(12,
 * 99), then redraws the display from L_X.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * Implementation of the INT operation for Programmable
 */
final class Op_Int extends Programmable_Operation {
    private final static String TAG = Op_Int.class.getName();
    private final static Logger Logger = java.util.logging.Logger.getLogger(TAG);

    private final static short[] Display_Text = {0xef, 0x38, 0x3d, 0x43, 0xef};

    Op_Int(Calculator c) {
        super(c);
    }

    @Override
    public void Clear(boolean Post_Run) {
    }


    @Override
    public short[] Display(short opcode) throws Op_Error {
        // A copy is returned so that a caller cannot change the shared static text.
        return Display_Text.clone();
    }


    @Override
    public void Execute(short opcode) throws Error {
        L_Register l = Owner.L(Calculator.L_X);
        l.Value(l.Value().Round(12, 99).Integer());
        Owner.Display_L();
        µReset();
    }
}
