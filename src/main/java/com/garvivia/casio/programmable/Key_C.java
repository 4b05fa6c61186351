/*
 * Handles the C key. In Write mode it works on program steps through a three-state Status. From
 * None it deletes the step at the store, or on a program header shows P_Text and waits for a new
 * program number. Prog_0 picks a P0-based token, or a P5-based one after Shift (set by Key 50),
 * and Prog_10 picks one for the P10 form. Rename_Program rewrites the header only when the target
 * program is empty. In interactive, halt, pause, clear and IO modes it clears the active text row
 * in alpha mode and otherwise the calculator.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * Handles the C key.
 */

final class Key_C extends Keyboard {

    private static final String TAG = Key_C.class.getName();

    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);

    /**
     * P_Text is the prompt shown while a program number is awaited; P1_Text replaces it once
     * Prog_10 is entered.
     */
    private static final short[] P_Text =
            {63, 236,
                    127, 127, 127,
                    127, 127, 127,
                    127, 127, 127,
                    127, 127, 127,
                    127, 127,};

    private static final short[] P1_Text =
            {63, 113, 236,
                    127, 127, 127,
                    127, 127, 127,
                    127, 127, 127,
                    127, 127, 127,
                    127,};

    /**
     * Program rename states.
     */

    private enum Status_Type {
        None, Prog_0, Prog_10
    }

    /**
     * Program rename status.
     */

    private Status_Type Status;

    Key_C(final Calculator Owner)

    {

        super(Owner);

        Status = Status_Type.None;

    }

    /**
     * (non-Javadoc)
     * @see Keyboard#Clear(boolean)
     */

    @Override
    public void Clear(final boolean All)

    {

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

        int c_k_loc;

        switch (Owner.Execution_Mode()) {

        case Write:

            c_k_loc = Owner.Program_Store();

            // Status persists between presses, so a rename spans several Execute calls and ends in
            // Clear, which resets it to None.
            switch (Status) {

            case None:

                Execute_None(c_k_loc);

                break;

            case Prog_0:

                Execute_Prog_0(Key, c_k_loc);

                break;

            case Prog_10:

                Execute_Prog_10(Key, c_k_loc);

                break;

            }

            break;

        case Interactive:
        case Halt:
        case Pause:
        case Clear:
        case IO:

            if (Owner.Is_Alpha_Mode()) {
                Owner.A(Owner.A_Active(Calculator.Row_Type.Text)).Clear(false);

            }
            else {
                Owner.Clear(false);
            }

            break;

        case One_Step:

            break;

        case Running:

            break;

        }

    }

    private void Execute_None(final int k_s_p) {

        short c_k;
        int c_k_loc;

        c_k_loc = k_s_p;
        c_k = Owner.Steps(c_k_loc);

        // On a program header the key starts a rename instead of deleting.
        if (Token.Is_Program(Owner.Token_Plane(), c_k)) {

            Owner.Merge_Key(this);

            Owner.Free_Steps();

            Owner.Display_Key(P_Text);

            Status = Status_Type.Prog_0;
        }
        else {

            // The comparison is strict, so C never deletes the first user step.
            if (c_k_loc > Calculator.User_Steps_Low) {

                // A lone Alpha step is left alone. Only an Alpha directly followed by another
                // Alpha is removed, by shifting later steps down two places.
                if (Owner.Steps(c_k_loc) != Token.Alpha.Opcode) {
                    Delete_Step(c_k_loc);
                }
                else if (Owner.Steps(c_k_loc + 1) == Token.Alpha.Opcode) {
                    // Remove an empty alpha pair
                    for (; Owner
                            .Steps(c_k_loc) != Token.Stop.Opcode; c_k_loc++) {
                        Owner.Steps(c_k_loc, Owner.Steps(c_k_loc + 2));
                    }
                }

                // After a deletion the store moves back one. If that lands on a plane-switch step,
                // the step is deleted too and the store moves back again.
                Owner.Decrement_Program_Store();

                final int s = Owner.Program_Store();

                final short r = Owner.Steps(s);

                if (Token.Is_Plane_Switch(r)) {
                    Delete_Step(s);

                    Owner.Decrement_Program_Store();
                }

                Owner.Alpha_Mode(Owner.Is_Alpha(s));
            }
        }
    }

    private void Execute_Prog_0(final short Key, final int s_p) throws M_Error {

        // Key 50 only sets Shift mode; the next number key reads it.
        if (Key == 50) {

            Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Shift);

        }
        else if (Key >= 25) {
            Status = Status_Type.Prog_10;
            Owner.Display_Key(P1_Text);

        }
        else if (Key >= 20 && Key <= 24) {

            short offset;

            // Example: Key 22 gives offset 2, so P0.Opcode + 2, or P5.Opcode + 2 when Shift is
            // set.
            offset = (short) (Key - 20);

            Rename_Program(
                    s_p,
                    Owner.Keyboard_Mode() == Calculator.Keyboard_Mode.Shift ? (short) (offset + Token.P5.Opcode)
                            : (short) (offset + Token.P0.Opcode), false);
        }
    }

    private void Execute_Prog_10(final short Key, final int s_p) throws M_Error {

        if (Key == 50) {

            Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Shift);

        }
        else if (Key >= 25) {
            // Keys 25 and above switch back to Prog_0 without showing P_Text again; other keys
            // that fail Is_Num are ignored.
            Status = Status_Type.Prog_0;

        }
        else if (Keyboard.Is_Num(Key)) {
            // The key value is added to P0.Opcode and to_p10 asks for the P10 form, so Key 3 gives
            // P0.Opcode + 3 behind a P1_ prefix.
            Rename_Program(s_p,
                           (short) (Key + Token.P0.Opcode),
                           true);
        }
    }

    /**
     * Shifts all steps from the given location up to the stop step one place back.
     */

    private void Delete_Step(int s) {

        // Relies on a Stop step at or after s. Example: A, B, Stop with s at A becomes B, Stop,
        // Stop.
        while (Owner.Steps(s) != Token.Stop.Opcode) {
            Owner.Steps(s, Owner.Steps(s + 1));
            s++;
        }

    }

    private void Rename_Program(final int s_p, final short token, final boolean to_p10) throws M_Error

    {

        short program_address;
        short program_step;
        boolean program_exists;

        Calculator.Program_Type program = new Calculator.Program_Type(token, to_p10);

        // Program_Position gives where the target program would start; a Stop step there means the
        // number is unused.
        program_address = Owner.Program_Position(program);
        program_step = Owner.Steps(program_address);

        program_exists = program_step != Token.Stop.Opcode;

        // If the target already exists nothing changes and Status stays as it was, so another
        // number can be tried.
        if (!program_exists) {
            // A P10-P19 header is the P1_ prefix step (0xEA) followed by its Pn token.
            final boolean p10 = s_p > Calculator.User_Steps_Low && Owner.Steps(s_p - 1) == Calculator.Token_Plane_Type.P1_.Opcode;

            if (to_p10 && !p10) {
                // Inserted after the header, moving the following steps up; the store moves onto it.
                Owner.Store_Operation(token);
                Owner.Steps(s_p, (short) Calculator.Token_Plane_Type.P1_.Opcode);
            }
            else if (!to_p10 && p10) {
                // Going from the P10 form to plain removes the prefix at s_p - 1, which pulls the
                // header down one, so the store follows and the new token is written there.
                Delete_Step(s_p - 1);
                Owner.Decrement_Program_Store();
                Owner.Steps(s_p - 1, token);
            }
            else {
                // When the form is the same on both sides, the header token is overwritten in
                // place.
                Owner.Steps(s_p, token);
            }
            // Recording the renamed program as current and then clearing ends the rename and
            // returns Status to None.
            Owner.Current_Program(program);
            Clear(false);

        }
    }

}
