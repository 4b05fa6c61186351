/*
 * Adds hyperbolic tokens on top of the Base-N handling. In Base-N every press goes to
 * Key_Simple_BaseN unchanged, so hyp has no meaning of its own there. Otherwise Hyp and
 * SecondF_Hyp store Hyp_Normal and Shift_Hyp stores Inv_Hyp_Normal, each then resetting the
 * keyboard to Normal. The other modes reach Key_Simple through the parent, which also delegates
 * when Base-N is off.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.calculator.Error;
import java.util.logging.Logger;

final class Key_Simple_Hyp extends Key_Simple_BaseN {
    private static final Logger logger = Logger.getLogger(Key_Simple_Hyp.class.getName());
    private static final String TAG = Key_Simple_Hyp.class.getName();

    private final short Hyp_Normal;
    private final short Inv_Hyp_Normal;

    Key_Simple_Hyp(Calculator owner, short normal, short inv_normal, short hyp_normal, short inv_hyp_normal, short base_n, short normal_alpha, short inv_alpha) {
        super(owner, normal, inv_normal, base_n, (short) -1, normal_alpha, inv_alpha);

        this.Hyp_Normal = hyp_normal;
        this.Inv_Hyp_Normal = inv_hyp_normal;
    }

    @Override
    public void Execute(short key) throws Error {
        if (Owner.Is_BaseN()) {
            super.Execute(key);
        }
        else
        {
            Calculator.Keyboard_Mode mode = Owner.Keyboard_Mode();

            // Unlike Key_Simple, the hyp modes here consume the hyp state after storing.
            switch (mode) {
                case Normal:
                case SecondF:
                case Alpha:
                case Shift:
                case Shift_Alpha:
                case Caps_Alpha:
                case Shift_Caps_Alpha:
                    super.Execute(key);
                    break;
                case Hyp:
                case SecondF_Hyp:
                    Owner.Store_Operation(this.Hyp_Normal);

                    Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
                    break;
                case Shift_Hyp:
                    Owner.Store_Operation(this.Inv_Hyp_Normal);

                    Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
                    break;
                default:
                    break;
            }
        }
    }
}
