/*
 * Handles MODE as a two-press prefix. The first press registers this handler as the merge key and
 * sets the mode flag, and the next press picks an action by its code in the Mode_Text layout. RUN,
 * WRT, PCL and I/O change the execution type, clear the calculator and save status. DEG, RAD, GRA,
 * COMP and Base-N store a setting token unless the keyboard is in Alpha. The second press ends by
 * dropping the merge key and the mode flag.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.calculator.Error;
import java.util.logging.Logger;

final class Key_MODE extends Keyboard {
    private static final Logger logger = Logger.getLogger(Key_MODE.class.getName());
    private static final String TAG = Key_MODE.class.getName();

    Key_MODE(Calculator owner) {
        super(owner);
    }

    /**
     * Drops any pending key sequence and returns the keyboard to Normal; the all flag is not used.
     */
    @Override
    public void Clear(boolean all) {
        Owner.Merge_Key(null);

        Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
    }

    @Override
    public void Execute(short key) throws Error {
        // While mode is not yet set, the key only arms mode, so the next press that reaches this
        // method takes the else branch as a mode choice.
        if (!Owner.Is_Mode()) {
            Owner.Merge_Key(this);

            Owner.Set_Mode(true);
        }
        else {
            // Key codes follow the Mode_Text layout
            switch (key) {
                case 1: // RUN
                    this.Execute_Mode_Run();
                    break;
                case 2: // WRT
                    this.Execute_Mode_Write();
                    break;
                case 3: // PCL
                    this.Execute_Mode_Clear();
                    break;
                case 4: // DEG
                    this.Execute_Mode_Deg();
                    break;
                case 5: // RAD
                    this.Execute_Mode_Rad();
                    break;
                case 6: // GRA
                    this.Execute_Mode_Gra();
                    break;
                case 12: // I/O
                    this.Execute_Mode_IO();
                    break;
                case 14: // COMP
                    this.Execute_Mode_Comp();
                    break;
                case 15: // Base-N
                    this.Execute_Mode_BaseN();
                    break;
                case 53: // MODE
                    break;
                // Codes without a mode action, such as 11 (AC), run as ordinary keys while the
                // mode flag is still set, because the resets come after the switch.
                default:
                    Owner.Execute_Key(key);
                    break;
            }
            Owner.Merge_Key(null);

            Owner.Set_Mode(false);
        }
    }

    /**
     * Goes back to the last base used. A last mode of b, o, d or h enables Base-N and stores BIN,
     * OCT, DEC or HEX, so h stores Token.HEX.Opcode. The listed non-base states raise Op_Error,
     * and any other value does nothing.
     */
    private void Execute_Mode_BaseN() throws M_Error, Op_Error {
        if (Owner.Keyboard_Mode() != Calculator.Keyboard_Mode.Alpha) {
            switch (Owner.Last_Comp_Mode()) {
                case b:
                    Owner.Enable_BaseN();

                    Owner.Store_Operation(Token.BIN.Opcode);
                    break;
                case o:
                    Owner.Enable_BaseN();

                    Owner.Store_Operation(Token.OCT.Opcode);
                    break;
                case d:
                    Owner.Enable_BaseN();

                    Owner.Store_Operation(Token.DEC.Opcode);
                    break;
                case h:
                    Owner.Enable_BaseN();

                    Owner.Store_Operation(Token.HEX.Opcode);
                    break;
                case Alpha:
                case BaseN:
                case Caps:
                case Deg:
                case Gra:
                case Hlt:
                case Hyp:
                case IO:
                case K:
                case Mode:
                case Pcl:
                case Rad:
                case Run:
                case SecondF:
                case Shift:
                case Wrt:
                    throw new Op_Error("Must be a computation mode.");
                default:
                    break;
            }
        }
    }

    /**
     * Clears all state, deselects the program and shows the program overview before saving status;
     * I/O and WRT below use the same order with their own execution type.
     */
    private void Execute_Mode_Clear() {
        Owner.Execution_Mode(Calculator.Execution_Type.Clear);

        Owner.Clear(true);

        Owner.Current_Program(Calculator.Null_Program);

        Owner.Display_Program_Overview();

        Owner.Save_Status();
    }

    /**
     * Keyboard mode is set to Normal before the COMP token is stored.
     */
    private void Execute_Mode_Comp() throws M_Error {
        if (Owner.Keyboard_Mode() != Calculator.Keyboard_Mode.Alpha) {
            Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);

            Owner.Store_Operation(Token.Comp.Opcode);
        }
    }

    /**
     * Stores DEG and calls Display_L, then Clear drops the merge key and sets Normal; RAD and GRA
     * below do the same with their own tokens.
     */
    private void Execute_Mode_Deg() throws M_Error {
        if (Owner.Keyboard_Mode() != Calculator.Keyboard_Mode.Alpha) {
            Owner.Store_Operation(Token.DEG.Opcode);

            Owner.Display_L();
            Clear(false);
        }
    }

    private void Execute_Mode_Gra() throws M_Error {
        if (Owner.Keyboard_Mode() != Calculator.Keyboard_Mode.Alpha) {
            Owner.Store_Operation(Token.GRA.Opcode);

            Owner.Display_L();
            Clear(false);
        }
    }

    private void Execute_Mode_IO() {
        Owner.Execution_Mode(Calculator.Execution_Type.IO);

        Owner.Clear(true);

        Owner.Current_Program(Calculator.Null_Program);

        Owner.Display_Program_Overview();

        Owner.Save_Status();
    }

    private void Execute_Mode_Rad() throws M_Error {
        if (Owner.Keyboard_Mode() != Calculator.Keyboard_Mode.Alpha) {
            Owner.Store_Operation(Token.RAD.Opcode);

            Owner.Display_L();
            Clear(false);
        }
    }

    /**
     * Unlike WRT, PCL and I/O, RUN keeps the current program; it sets the Base-N indicator type
     * and clears the display instead.
     */
    private void Execute_Mode_Run() throws Error {
        Owner.Execution_Mode(Calculator.Execution_Type.Interactive);

        Owner.BaseN(Calculator.Indicator_Type.BaseN);

        Owner.Clear(true);

        Owner.Display_Clear();
        Owner.Display_L();

        Owner.Save_Status();
    }

    private void Execute_Mode_Write() {
        Owner.Execution_Mode(Calculator.Execution_Type.Write);

        Owner.Clear(true);

        Owner.Current_Program(Calculator.Null_Program);

        Owner.Display_Program_Overview();

        Owner.Save_Status();
    }
}
