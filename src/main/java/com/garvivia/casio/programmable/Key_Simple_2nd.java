/*
 * Adds a second-function token to a simple key. In SecondF or SecondF_Hyp it stores Second and
 * resets the keyboard to Normal, which also drops hyp. The other listed modes are handled by
 * Key_Simple.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.calculator.Error;
import java.util.logging.Logger;

class Key_Simple_2nd extends Key_Simple {
    private static final Logger logger = Logger.getLogger(Key_Simple_2nd.class.getName());
    private static final String TAG = Key_Simple_2nd.class.getName();

    private final short Second;

    Key_Simple_2nd(Calculator owner, short normal, short inv_normal, short second, short normal_alpha, short inv_alpha) {
        super(owner, normal, inv_normal, normal_alpha, inv_alpha);

        this.Second = second;
    }

    @Override
    public void Execute(short key) throws Error {
        Calculator.Keyboard_Mode mode = Owner.Keyboard_Mode();

        switch (mode) {
            case Normal:
            case Shift:
            case Hyp:
            case Shift_Hyp:
            case Alpha:
            case Shift_Alpha:
            case Caps_Alpha:
            case Shift_Caps_Alpha:
                super.Execute(key);
                break;
            // Normal is set after storing, so 2ndF applies to this one key only.
            case SecondF:
            case SecondF_Hyp:
                Owner.Store_Operation(this.Second);

                Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
                break;
            default:
                break;
        }
    }
}
