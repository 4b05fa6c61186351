/*
 * Replaces X with its inverse hyperbolic cosine and refreshes the numeric display. Unlike the
 * circular inverse functions, no Half_Circle() argument is passed, since hyperbolic functions work
 * on plain numbers rather than angles.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_Arc_CosH extends Programmable_Operation {
    private static final String TAG = Op_Arc_CosH.class.getName();
    private static final Logger logger = Logger.getLogger(TAG);

    private static final short[] Display_Text = new short[]{
            0xEF,    // function
            0x92, 0x9E, 0xA2, 0x97, 0xE8,     // Cos^-1h(
            0xEF,    // function
        };

    Op_Arc_CosH(Calculator owner) {
        super(owner);
    }

    @Override
    public short[] Display(short token) {
        // The static array itself is returned, not a copy, so callers must leave it unchanged.
        return Display_Text;
    }

    @Override
    public void Clear(boolean deep) {
    }

    @Override
    public void Execute(short token) throws Error {
        com.garvivia.casio.math.Number x;
        x = Owner.L(Calculator.L_X).Value();
        Owner.L(Calculator.L_X).Value(x.arc_cos_hyp());
        Owner.Display_L();
        µReset();
    }

    @Override
    public String Token(short token) throws Op_Error {
        return Token.Arc_CosH.Text;
    }
}
