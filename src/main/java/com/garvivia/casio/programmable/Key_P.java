/*
 * Runs, writes or selects a numbered program from a program key. Key 25 (P1_) starts a two-key
 * sequence by registering this handler as the merge key, and a following digit then picks a
 * program with the P10 flag set. Execute_Pn acts according to the execution mode: it starts
 * running, writes the header token into an empty slot, or only selects the program. In SecondF and
 * alpha modes the key acts as a plain Key_Simple key.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.calculator.Error;
import java.util.logging.Logger;

final class Key_P extends Key_Simple {
    private static final short[] P1_Text =
            {0x003f, 0x0071, 0x00ec, 0x007f, 0x007f, 0x007f, 0x007f, 0x007f, 0x007f, 0x007f, 0x007f, 0x007f, 0x007f, 0x007f, 0x007f, 0x007f};

    private static final String TAG = Key_P.class.getName();
    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);

    Key_P(Calculator owner, short normal, short inv_normal, short normal_alpha, short inv_alpha) {
        super(owner, normal, inv_normal, normal_alpha, inv_alpha);
    }

    /**
     * Ends a P1_ sequence. super.Clear reaches the empty Keyboard.Clear, so the real work is
     * dropping the merge key, calling A_Active with the Text row and type, and setting the Alpha
     * display mode.
     */
    @Override
    public void Clear(boolean all) {
        super.Clear(all);

        Owner.Merge_Key(null);

        Owner.A_Active(Calculator.Row_Type.Text, Calculator.A_Type.Text);
        Owner.Display_Mode(Calculator.Display_Type.Alpha);
    }

    @Override
    public void Execute(short key) throws Error {
        // While a P1_ sequence is pending, this key is the digit that completes it.
        if (Owner.Merge_Key == this) {
            Execute_Digit(key);
        }
        else
        {
            Calculator.Keyboard_Mode mode = Owner.Keyboard_Mode();

            switch (mode) {
                case Normal:
                case Hyp:
                case SecondF_Hyp:
                    // Key 25 is P1_
                    if (key == 25)
                        this.Execute_P1_();
                    else
                        Execute_Pn(new Calculator.Program_Type(Normal, false));
                    break;
                // A shifted press uses Inv_Normal, and shift is consumed even when key 25 starts a
                // P1_ sequence.
                case Shift:
                case Shift_Hyp:
                    if (key == 25)
                        this.Execute_P1_();
                    else
                        this.Execute_Pn(new Calculator.Program_Type(Inv_Normal, false));

                    Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
                    break;
                case SecondF:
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
    }

    /**
     * A digit picks the program offset from P0. For example, key 3 gives Token.P0.Opcode + 3 with
     * the P10 flag set. Any other key cancels the sequence, which is cleared first, and is then
     * executed normally.
     */
    public void Execute_Digit(short key) throws Error {
        if (Is_Num(key)) {
            Execute_Pn(new Calculator.Program_Type((short) (key + Token.P0.Opcode), true));
            Clear(false);
        } else {
            // Clear runs before the key is executed again, so Merge_Key no longer points here and
            // the key is not taken as a digit a second time.
            Owner.Display_Program_Overview();
            Clear(false);

            Owner.Execute_Key(key);
        }
    }

    public void Execute_P1_() throws Error {
        Owner.Merge_Key(this);

        Owner.Display_Key(P1_Text);
    }

    /**
     * A slot holds a program when its first step is not Stop. The run modes start at the step
     * after that first step and ignore empty slots.
     */
    private void Execute_Pn(Calculator.Program_Type pn) throws M_Error {
        int pn_address = Owner.Program_Position(pn);

        boolean pn_not_null = Owner.Steps(pn_address) != Token.Stop.Opcode;

        switch (Owner.Execution_Mode()) {
            case Interactive:
            case One_Step:
            case Running:
            case Pause:
            case Halt:
                if (pn_not_null) {
                    Owner.Program_Counter(pn_address + 1);

                    Owner.Current_Program(pn);
                    Owner.Hlt_Position(Calculator.Null_Return);

                    Owner.Execution_Mode(Calculator.Execution_Type.Running);
                    Owner.Display_Message(Calculator.Null_Text);
                }
                break;
            // In Write mode an empty slot gets its header at its address: the P1_ plane opcode and
            // then the token for P10 programs, or the token alone, followed by
            // Decrement_Program_Store.
            case Write:
                Owner.Current_Program(pn);

                Owner.Program_Store(pn_address);
                if (!pn_not_null) {
                    if (pn.P10) {
                        Owner.Store_Operation((short) Calculator.Token_Plane_Type.P1_.Opcode);
                        Owner.Store_Operation(pn.Token);
                    } else {
                        Owner.Store_Operation(pn.Token);
                    }

                    Owner.Decrement_Program_Store();
                }
                break;
            // I/O and program clear only select programs that are not empty; the missing break
            // falls into the default case, which does nothing.
            case IO:
            case Clear:
                if (pn_not_null)
                    Owner.Current_Program(pn);
            default:
                break;
        }
    }
}
