/*
 * Toggles 2ndF, or Caps while in an alpha keyboard mode, by mapping each keyboard mode to its
 * partner. Normal or Shift go to SecondF, and SecondF goes back to Normal. Hyp or Shift_Hyp go to
 * SecondF_Hyp, which goes back to Hyp. Alpha pairs with Caps_Alpha and Shift_Alpha with
 * Shift_Caps_Alpha, each reversing on a second press. The key code is not used.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Key_2ndF_Caps extends Keyboard {

    private static final String TAG = Key_2ndF_Caps.class.getName();

    private static final Logger logger = Logger.getLogger(TAG);

    Key_2ndF_Caps(final Calculator Owner)

    {

        super(Owner);

    }

    /**
     * (non-Javadoc)
     * @see Keyboard#Execute(short)
     */

    @Override
    public void Execute(final short Key)

    {

        switch (Owner.Keyboard_Mode()) {

        case Normal:
        // Shift is dropped here rather than combined, so a second press returns to Normal, not to
        // Shift.
        case Shift:

            Owner.Keyboard_Mode(Calculator.Keyboard_Mode.SecondF);

            break;

        case SecondF:

            Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);

            break;

        case Hyp:
        case Shift_Hyp:

            Owner.Keyboard_Mode(Calculator.Keyboard_Mode.SecondF_Hyp);

            break;

        case SecondF_Hyp:

            Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Hyp);

            break;

        case Alpha:

            Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Caps_Alpha);

            break;

        case Caps_Alpha:

            Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Alpha);

            break;

        case Shift_Alpha:

            Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Shift_Caps_Alpha);

            break;

        case Shift_Caps_Alpha:

            Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Shift_Alpha);

            break;

        }
    }

}
