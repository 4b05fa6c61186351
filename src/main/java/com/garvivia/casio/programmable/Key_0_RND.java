/*
 * Handles a key that enters the digit 0, or after Shift starts a two-step RND entry. Status drives
 * a small state machine. From None, Shift or Shift_Hyp registers this handler with Merge_Key,
 * shows Rnd_Text and moves to Rnd. In Rnd a digit writes RND0 plus the digit, while key 16 shows
 * Fix_Text and moves to Fix, where a digit writes the M20 prefix and then the same RND token.
 * Clear returns Status to None and restores Normal keyboard mode and the text row.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * Handles the 0 / RND key.
 */

final class Key_0_RND extends Keyboard {

    /**
     * Alpha character display sequence.
     */

    private static final short[] Fix_Text =
            {127, 127,
                    127, 127, 127,
                    127, 127, 127,
                    53, 56, 71,
                    236, 127,
                    127, 127,
                    127,} ;

    /**
     * Alpha character display sequence.
     */

    private static final short[] Rnd_Text =
            {127, 127,
                    127, 127, 127,
                    127, 127, 127,
                    65, 61, 51, 236,
                    127, 127, 127,
                    127,};

    private static final String TAG = Key_0_RND.class.getName();

    private static final Logger logger = Logger.getLogger(Key_0_RND.TAG);

    /**
     * None means the next press is handled by keyboard mode; Rnd and Fix mean an RND digit is
     * awaited.
     */
    enum Status_Type {
        Fix, None, Rnd
    }

    private Status_Type Status;

    Key_0_RND(final Calculator Owner)

    {

        super(Owner);

        Status = Status_Type.None;
    }

    /**
     * (non-Javadoc)
     * @see Keyboard#Clear(boolean)
     */

    @Override
    public void Clear(final boolean All) {

        // Resets the merged key, the keyboard mode, the active text row and Status, so the next
        // press is handled as a fresh 0 key.
        Owner.Merge_Key(null);

        Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);

        Owner.A_Active(Calculator.Row_Type.Text, Calculator.A_Type.Text);

        Status = Status_Type.None;

    }

    /**
     * (non-Javadoc)
     * @see Keyboard#Execute(short)
     */

    @Override
    public void Execute(final short Key) throws Error

    {
        switch (Status) {

        case None:

            switch (Owner.Keyboard_Mode()) {

            case Normal:

                // Normal, Hyp and SecondF_Hyp all write the plain digit 0.
                Owner.Store_Operation(Token.Num_0.Opcode);
                break;

            case Shift:

                Owner.Merge_Key(this);
                Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
                Owner.Display_Key(Rnd_Text);
                Status = Status_Type.Rnd;
                break;

            case Hyp:
            case SecondF_Hyp:

                Owner.Store_Operation(Token.Num_0.Opcode);
                break;

            case Alpha:

                Owner.Store_Operation((short) 112);
                break;

            case Shift_Alpha:

                // After the Shift_Alpha character the keyboard drops back to plain Alpha, so Shift
                // applies to one character only.
                Owner.Store_Operation((short) 80);
                Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Alpha);
                break;
            case Shift_Hyp:
                Owner.Merge_Key(this);
                Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
                Owner.Display_Key(Rnd_Text);
                Status = Status_Type.Rnd;
                break;

            case SecondF:
            case Caps_Alpha:
            case Shift_Caps_Alpha:
            default:

                break;

            }

            break;

        case Rnd:
            // RND0.Opcode + Key gives the token for a digit key, so Key 3 gives RND0.Opcode + 3.
            // Keys that are neither a digit nor 16 leave the state waiting.
            if (Key <= 9) {

                Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
                Owner.Store_Operation((short) (Token.RND0.Opcode + Key));

                Clear(false);
            } else if (Key == 16) {
                Owner.Display_Key(Fix_Text);
                Status = Status_Type.Fix;
            }
            break;

        case Fix:

            if (Key <= 9) {

                Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
                // Fix writes the M20 plane prefix before the same RND0-based token, so only the
                // prefix tells it apart from the Rnd result.
                Owner.Store_Operation((short) Calculator.Token_Plane_Type.M20.Opcode);
                Owner.Store_Operation((short) (Token.RND0.Opcode + Key));

                Clear(false);
            }
            break;

        default:

            break;
        }
    }

}
