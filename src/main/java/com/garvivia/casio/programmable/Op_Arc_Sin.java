/*
 * Replaces X with its inverse sine, passing Owner.Half_Circle() to arc_sin as the angle scale,
 * then refreshes the numeric display and resets the operation. Token reports the Arc_Sin text, and
 * Display hands out a copy of the display codes.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_Arc_Sin extends Programmable_Operation {
    private static final String TAG = Op_Arc_Sin.class.getName();
    private static final Logger logger = Logger.getLogger(TAG);

    private final static short[] Display_Text = new short[]{
            0xEF,    // function
            0xA2, 0x98, 0x9D, 0xE8,     // Sin^-1(
            0xEF,    // function
        };

    Op_Arc_Sin(Calculator owner) {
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
        // The result is computed before the write, so if arc_sin throws, X keeps its previous
        // value and µReset is not reached.
        Owner.L(Calculator.L_X).Value(x.arc_sin(Owner.Half_Circle()));
        Owner.Display_L();
        µReset();
    }

    @Override
    public String Token(short token) throws Op_Error {
        return Token.Arc_Sin.Text;
    }
}
