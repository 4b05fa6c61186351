/*
 * Replaces X with its reciprocal, computed as the constant one divided by X, so X = 4 becomes
 * 0.25. The numeric display is then refreshed and the operation reset, and Token reports the
 * One_Div text.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDFloat;

import java.util.logging.Logger;

final class Op_1_Div extends Programmable_Operation {
    private static final String TAG = Op_1_Div.class.getName();
    private static final Logger logger = Logger.getLogger(TAG);

    private static final short[] Display_Text = new short[]{
            0xEF,    // function
        0x71, 0xAB, 0xA7,   // 1/x
            0xEF,    // function
        };


    Op_1_Div(Calculator owner) {
        super(owner);
    }

    @Override
    public short[] Display(short token) {
        return Display_Text;
    }

    @Override
    public void Clear(boolean deep) {
    }

    @Override
    public void Execute(short token) throws Error {
        com.garvivia.casio.math.Number x;
        x = Owner.L(Calculator.L_X).Value();
        // The division is done as 1 $div x, with the constant as dividend and X as divisor;
        // anything $div throws, for example for X = 0, propagates unchanged.
        Owner.L(Calculator.L_X).Value(BCDFloat.Num_1.$div(x));
        Owner.Display_L();
        µReset();
    }

    @Override
    public String Token(short token) throws Op_Error {
        return Token.One_Div.Text;
    }
}
