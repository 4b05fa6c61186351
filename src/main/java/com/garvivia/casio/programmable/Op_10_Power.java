/*
 * Replaces the X register with ten raised to its value and refreshes the numeric display; X = 2
 * gives 100. Math errors raised as BCDError are rethrown as the calculator's Error with the same
 * message and cause.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDError;

import java.util.logging.Logger;

final class Op_10_Power extends Programmable_Operation {
    private static final String TAG = Op_10_Power.class.getName();
    private static final Logger logger = Logger.getLogger(TAG);

    private static final short[] Display_Text = new short[]{
            0xEF,    // function
            0x0B, 0xED,   // 10^x
            0xEF,    // function
    };


    Op_10_Power(Calculator owner) {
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
        try {
            com.garvivia.casio.math.Number x;
            x = Owner.L(Calculator.L_X).Value();
            Owner.L(Calculator.L_X).Value(x.exp_10());
            Owner.Display_L();
        } catch (BCDError error) {
            // On an error X keeps its old value, because it is written only after exp_10 succeeds,
            // and µReset below is skipped.
            throw new Error(error.getMessage(), error);
        }
        µReset();
    }

    @Override
    public String Token(short token) throws Op_Error {
        return Token.Ten_Power.Text;
    }
}
