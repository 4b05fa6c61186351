/*
 * Gives the password command its display text, while Execute only resets the micro-step state and
 * changes nothing else.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_Password extends Programmable_Operation {
    static private final short[] Display_Text = new short[]{
            239, 159, 144, 162, 162, 239,
    };
    private static final Logger logger = Logger.getLogger(
            Op_Password.class.getName());
    private static final String TAG = Op_Password.class.getName();

    public Op_Password(final Calculator owner) {
        super(owner);
    }

    @Override
    public void Clear(final boolean Executing) {
    }

    @Override
    public short[] Display(final short opcode) throws Op_Error {
        return Display_Text;
    }

    @Override
    public void Execute(final short opcode) {
        µReset();
    }
} /*~ class Op_Password ~*/
