/*
 * Supplies the display text for the poke command. Execute performs no work.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_Poke extends Op_M {
    private static final String TAG = Op_Poke.class.getName();
    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);

    public static final short[] Display_Text = new short[]{
            239, 63, 62, 58, 52, 239,
    };

    Op_Poke(final Calculator owner) {
        super(owner);
    }

    @Override
    public short[] Display(final short opcode) throws Op_Error {
        µReset();
        // A copy is returned because the array is public and static, so callers cannot change the
        // shared text.
        return Display_Text.clone();
    }

    @Override
    public void Execute(final short opcode) throws Error {
    }
} /*~ class Op_Poke ~*/
