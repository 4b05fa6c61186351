/*
 * Replaces X with its absolute value, so -3 becomes 3, and refreshes the numeric display. Before
 * that it clears Owner.Indirect, so any pending indirect addressing is dropped when this operation
 * runs.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_ABS extends Programmable_Operation {
    private static final Logger logger = Logger.getLogger(Op_ABS.class.getName());
    private static final String TAG = Op_ABS.class.getName();

    private final static short[] Display_Text = new short[]{
            0xEF,
        0x90, 0x91, 0xA2,
            0xEF,
        };

    public Op_ABS(Calculator owner) {
        super(owner);
    }

    @Override
    public short[] Display(short token) {
        // The static array itself is returned, not a copy, so callers must not change it.
        return Display_Text;
    }

    @Override
    public void Clear(boolean deep) {
    }

    @Override
    public void Execute(short token) throws Error {
        Owner.Indirect = false;
        com.garvivia.casio.math.Number x;
        x = Owner.L(Calculator.L_X).Value();
        Owner.L(Calculator.L_X).Value(x.abs());
        Owner.Display_L();
        µReset();
    }
}
