/*
 * Toggles the shift state. Execute ignores the key code and moves the keyboard mode to its shifted
 * or unshifted partner. Normal and Shift, Hyp and Shift_Hyp, and Alpha and Shift_Alpha swap back
 * and forth. SecondF and SecondF_Hyp are replaced by the shifted mode, which drops 2ndF.
 * Caps_Alpha becomes Shift_Caps_Alpha, but Shift_Caps_Alpha, like any unlisted mode, is left as it
 * is.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Key_Shift extends Keyboard {
    private static final Logger logger = Logger.getLogger(Key_Shift.class.getName());
    private static final String TAG = Key_Shift.class.getName();

    Key_Shift(Calculator owner) {
        super(owner);
    }

    @Override
    public void Execute(short key) {
        Calculator.Keyboard_Mode mode = Owner.Keyboard_Mode();

        switch (mode) {
            case Normal:
                Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Shift);
                break;
            case Shift:
                Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
                break;
            case SecondF:
                Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Shift);
                break;
            case Caps_Alpha:
                Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Shift_Caps_Alpha);
                break;
            case Hyp:
            case SecondF_Hyp:
                Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Shift_Hyp);
                break;
            case Shift_Hyp:
                Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Hyp);
                break;
            case Alpha:
                Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Shift_Alpha);
                break;
            case Shift_Alpha:
                Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Alpha);
                break;
            default:
                break;
        }
    }
}
