/*
 * Handles the GSB key as a multi-press entry tracked by Status_Type. In Normal or Hyp the first
 * press merges this key, shows a prompt and enters Pn. The next key picks the target: key 0 stores
 * the indirect form and keys 20 to 24 store a GSBP opcode directly. Key 25 moves to P1_ for one
 * more digit, and key 50 toggles Shift for the 20-to-24 keys. Each completed entry ends with
 * Clear, which detaches the key and returns Status to None.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.calculator.Error;

import java.util.logging.Logger;

final class Key_GSB_LOAD_PEEK extends Key_Simple_2nd
    {
    // common objects

    private static final String TAG = Key_GSB_LOAD_PEEK.class.getName();
    private static final Logger logger = Logger.getLogger(TAG);

    // private data

    private static final short[] Gsb_Text =
            {
                    54, 66, 49, 236, 236, 127,
                    127, 127, 127, 127, 127, 127,
                    127, 127, 127, 127
            };

    private static final short[] GsbP1_Text =
            {
                    54, 66, 49, 63, 113, 236,
                    127, 127, 127, 127, 127, 127,
                    127, 127, 127, 127
            };

    enum Status_Type
        {
        None,
        P1_,    // we've seen gsb p 1
        /**
         * Prompt shown; a target key is awaited.
         */
        Pn
        }

    // state variables

    private Status_Type Status = Status_Type.None;

    // constructor

    Key_GSB_LOAD_PEEK(final Calculator owner)
        {
        super(owner,
                Token.GSB0.Opcode,
                Token.LOAD.Opcode,
                Token.PEEK.Opcode,
                (short) 153,
                (short) 57);
        }

    @Override public void Clear(final boolean clear_all)
        {
        this.Owner.Merge_Key(null);
        this.Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
        this.Owner.A_Active(Calculator.Row_Type.Text, Calculator.A_Type.Text);
        this.Status = Status_Type.None;
        }

    // implementation

    @Override public void Execute(final short key) throws Error
        {
        final Calculator.Keyboard_Mode keyboard_mode = this.Owner.Keyboard_Mode();
        if ((this.Status == Status_Type.None) &&
                ((keyboard_mode == Calculator.Keyboard_Mode.Normal) ||
                        (keyboard_mode == Calculator.Keyboard_Mode.Hyp)))
            {
            this.Owner.Merge_Key(this);
            // clone gives Display_Key its own array, so the static prompt arrays are never passed
            // directly.
            this.Owner.Display_Key(Gsb_Text.clone());
            this.Status = Status_Type.Pn;
            }
        else if ((this.Status == Status_Type.P1_) &&
                Is_Num(key))
            {
            Execute_Digit(key);
            }
        else if (this.Status == Status_Type.Pn)
            {
            if (key == 50)
                {
                // Key 50 pressed twice returns to Normal, so Shift is a toggle that applies to the
                // next key from 20 to 24.
                if (keyboard_mode == Calculator.Keyboard_Mode.Shift)
                    {
                    this.Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
                    }
                else
                    {
                    this.Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Shift);
                    }
                }
            else if (key == 25)
                {
                // Key 25 replaces the prompt with the P1_ one, and the next Is_Num key completes
                // the entry.
                this.Owner.Display_Key(GsbP1_Text.clone());
                this.Status = Status_Type.P1_;
                }
            else if (key == 0)
                {
                Execute_Indirect();
                }
            else if ((key >= 20) && (key <= 24))
                {
                Execute_Pn(key);
                }
            else
                {
                // Any other key during the prompt goes to Key_Simple_2nd while Status stays Pn.
                super.Execute(key);
                }
            }
        else
            {
            // Reached by a first press outside Normal and Hyp, and by a non-number key while in
            // P1_; Status is not changed here.
            super.Execute(key);
            }
        }

    public void Execute_Digit(final short digit) throws Error
        {
        // The plane token is stored before the opcode, so a P1_ target takes two stored
        // operations. Example: digit 4 stores P1_ and then GSBP0 + 4.
        this.Owner.Store_Operation((short) Calculator.Token_Plane_Type.P1_.Opcode);
        this.Owner.Store_Operation((short)(digit + Token.GSBP0.Opcode));
        Clear(false);
        }

    private void Execute_Indirect() throws M_Error
        {
        // The indirect form stores Normal itself, with no digit added.
        this.Owner.Store_Operation(this.Normal);
        Clear(false);
        }

    private void Execute_Pn(short key) throws M_Error
        {
        // Keys 20 to 24 map to offsets 0 to 4. Example: key 22 under Shift gives GSBP5 + 2, and
        // otherwise GSBP0 + 2.
        key -= 20;
        final short opcode;
        if (this.Owner.Keyboard_Mode() == Calculator.Keyboard_Mode.Shift)
            {
            opcode = (short)(key + Token.GSBP5.Opcode);
            }
        else
            {
            opcode = (short)(key + Token.GSBP0.Opcode);
            }
        this.Owner.Store_Operation(opcode);
        Clear(false);
        }
    }

// End Of File
