/*
 * Does nothing when executed beyond µReset, and shows a fixed text.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * NOP
 *
 */

final class Op_NOP extends Programmable_Operation {

    private final static String TAG = Op_NOP.class.getName();
    private final static Logger logger = Logger.getLogger(TAG);

    private final static short[] Display_Text = new short[] {
            (short)0xEF,
            61,
            62,
            63,
            (short)0xEF,
    };

    Op_NOP(Calculator Owner) {
        super(Owner);
    }

    @Override
    public void Clear(boolean Executing) {}


    @Override
    public short[] Display(short Op_Code) {

        // A clone is returned so callers cannot change the shared display text.
        return Display_Text.clone();
    }

    @Override
    public void Execute(short Op_Code) throws Error {

        µReset();

    }
}
