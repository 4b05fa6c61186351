/*
 * Replaces X with its inverse cosine, passing Owner.Half_Circle() to arc_cos as the angle scale,
 * then refreshes the numeric display and resets the operation. Token reports the Arc_Cos text, and
 * Display hands out a copy of the display codes.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_Arc_Cos extends Programmable_Operation {
    private static final String TAG = Op_Arc_Cos.class.getName();
    private static final Logger logger = Logger.getLogger(TAG);

    private final static short[] Display_Text = new short[]{
            0xEF,    // function
            0x92, 0x9E, 0xA2, 0xE8,     // Cos^-1(
            0xEF,    // function
    };

    Op_Arc_Cos(Calculator owner) {
        super(owner);
    }

    @Override
    public short[] Display(short token) {
        return Display_Text.clone();
    }

    @Override
    public void Clear(boolean deep) {
    }

    @Override
    public void Execute(short token) throws Error {
        com.garvivia.casio.math.Number x;
        x = Owner.L(Calculator.L_X).Value();
        // The new value is fully computed before it is written, so if arc_cos throws, X keeps its
        // old value and µReset is skipped.
        Owner.L(Calculator.L_X).Value(x.arc_cos(Owner.Half_Circle()));
        Owner.Display_L();
        µReset();
    }

    @Override
    public String Token(short token) throws Op_Error {
        return Token.Arc_Cos.Text;
    }
}
