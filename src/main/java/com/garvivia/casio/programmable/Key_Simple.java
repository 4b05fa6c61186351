/*
 * Maps one key to up to four operation tokens and stores the one that fits the current keyboard
 * mode. Shift and Shift_Alpha last for one press: after their token is stored, the mode returns to
 * Normal or Alpha. Subclasses add tokens for 2ndF, hyp and Base-N and fall back to this method.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.calculator.Error;
import java.util.logging.Logger;

class Key_Simple extends Keyboard {
    private static final String TAG = Key_Simple.class.getName();
    private static final Logger logger = Logger.getLogger(TAG);

    /**
     * Tokens for unshifted, shifted, alpha and shifted-alpha presses, fixed at construction.
     */
    protected final short Normal;
    protected final short Inv_Normal;
    protected final short Normal_Alpha;
    protected final short Inv_Alpha;

    Key_Simple(Calculator owner, short normal, short inv_normal, short normal_alpha, short inv_alpha) {
        super(owner);

        this.Normal = normal;
        this.Inv_Normal = inv_normal;
        this.Normal_Alpha = normal_alpha;
        this.Inv_Alpha = inv_alpha;
    }

    @Override
    public void Execute(short key) throws Error {
        Calculator.Keyboard_Mode mode = Owner.Keyboard_Mode();

        // SecondF stores nothing and leaves the mode set; Hyp and SecondF_Hyp store the plain
        // token without clearing their state.
        switch (mode) {
            case Normal:
            case Hyp:
            case SecondF_Hyp:
                Owner.Store_Operation(this.Normal);
                break;
            case Shift:
            case Shift_Hyp:
                Owner.Store_Operation(this.Inv_Normal);

                Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
                break;
            case SecondF:
                break;
            case Alpha:
                Owner.Store_Operation(this.Normal_Alpha);
                break;
            case Shift_Alpha:
                Owner.Store_Operation(this.Inv_Alpha);

                Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Alpha);
                break;
            // Caps lock swaps the alpha sets for letter keys only. Key 0x14 stores Inv_Alpha,
            // labelled A, while digit key 0x05 still stores Normal_Alpha. Shift under caps swaps
            // them back for one press.
            case Caps_Alpha:
                if (Is_Char(key))
                    Owner.Store_Operation(this.Inv_Alpha);
                else
                    Owner.Store_Operation(this.Normal_Alpha);
                break;
            case Shift_Caps_Alpha:
                if (Is_Char(key))
                    Owner.Store_Operation(this.Normal_Alpha);
                else
                    Owner.Store_Operation(this.Inv_Alpha);

                Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Caps_Alpha);
                break;
            default:
                break;
        }
    }
}
