/*
 * Gives a key its own tokens while the calculator is in Base-N. A plain or hyp press stores BaseN
 * and a shifted press stores Shift_BaseN, and each then resets the keyboard to Normal. Outside
 * Base-N, and for alpha modes inside it, the key behaves as a Key_Simple key.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.calculator.Error;
import java.util.logging.Logger;

class Key_Simple_BaseN extends Key_Simple {
    private static final Logger logger = Logger.getLogger(Key_Simple_BaseN.class.getName());
    private static final String TAG = Key_Simple_BaseN.class.getName();

    private final short BaseN;
    private final short Shift_BaseN;

    Key_Simple_BaseN(Calculator owner, short normal, short inv_normal, short base_n, short shift_base_n, short normal_alpha, short inv_alpha) {
        super(owner, normal, inv_normal, normal_alpha, inv_alpha);

        this.BaseN = base_n;
        this.Shift_BaseN = shift_base_n;
    }

    @Override
    public void Execute(short key) throws Error {
        Calculator.Keyboard_Mode mode = Owner.Keyboard_Mode();

        if (Owner.Is_BaseN()) {
            switch (mode) {
                case Normal:
                case Hyp:
                    Owner.Store_Operation(this.BaseN);

                    Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
                    break;
                case Shift:
                case Shift_Hyp:
                    Owner.Store_Operation(this.Shift_BaseN);

                    Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
                    break;
                // Key_Simple stores nothing for SecondF and stores Normal for SecondF_Hyp; forcing
                // Normal afterwards clears 2ndF and hyp in both cases.
                case SecondF:
                case SecondF_Hyp:
                    super.Execute(key);

                    Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
                    break;
                case Alpha:
                case Caps_Alpha:
                case Shift_Alpha:
                case Shift_Caps_Alpha:
                    super.Execute(key);
                    break;
                default:
                    break;
            }
        }
        else {
            super.Execute(key);
        }
    }
}
