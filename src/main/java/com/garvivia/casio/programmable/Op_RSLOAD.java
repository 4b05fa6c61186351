/*
 * Loads data over the RS-232 link that the owning calculator holds. Execute picks a routine from
 * the key that ended the command and the execution mode, as the other interface commands do. In IO
 * mode it reads program steps, or steps and memory for a shifted key; in every other listed mode
 * it reads memory. Each load opens the link with a file type matching the one shown on the
 * display, parses, and closes. Demo builds get a logged Op_Error instead.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.fa6.Serial;

import java.util.logging.Level;
import java.util.logging.Logger;

final class Op_RSLOAD extends Op_Interface {
    private static final String TAG = Op_RSLOAD.class.getName();
    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);
    private static final short[] Display_Text = new short[]{
            239, 65, 66, 59, 62, 48, 51, 239,
    };

    Op_RSLOAD(final Calculator owner) {
        super(owner);
    }

    @Override
    public short[] Display(final short opcode) throws Op_Error {
        // A copy is returned so callers cannot modify the shared array.
        return Display_Text.clone();
    }

    @Override
    public void Execute(final short opcode) throws com.garvivia.casio.calculator.Error {
        // Name and plane are read before µReset, so they reflect the state before the reset.
        final short[] fileName = Filename();
        final String javaFileName = Java_File_Name();
        final Calculator.Token_Plane_Type tokenPlane = Owner.Token_Plane();

        µReset();
        // In every handled branch the merge token and keyboard shift are cleared first, and the
        // display is restored after the load.
        if (opcode == Token.EXE.Opcode) {
            Owner.Merge_Token(null);
            Owner.Set_Keyboard_No_Shift();
            // A mode not listed here matches no case: nothing is loaded, but the display is still
            // restored.
            switch (Owner.Execution_Mode()) {
                case Interactive:
                case Running:
                case One_Step:
                case Halt:
                case Pause:
                    Execute_Run(fileName, javaFileName);
                    break;
                case IO:
                    Execute_IO(fileName, javaFileName);
                    break;
            }
            Restore_Display();
        } else if (opcode == Token.SEXE.Opcode) {
            Owner.Merge_Token(null);
            Owner.Set_Keyboard_No_Shift();
            switch (Owner.Execution_Mode()) {
                case Interactive:
                case Running:
                case One_Step:
                case Halt:
                case Pause:
                    Execute_Run(fileName, javaFileName);
                    break;
                case IO:
                    Execute_Shift_IO(fileName, javaFileName);
                    break;
            }
            Restore_Display();
        } else if ((tokenPlane == Calculator.Token_Plane_Type.ExFn) && (opcode == (short) (Token.FEXE.Opcode & 0xFF))) {
            Owner.Merge_Token(null);
            Owner.Set_Keyboard_No_Shift();
            switch (Owner.Execution_Mode()) {
                case Interactive:
                case Running:
                case One_Step:
                case Halt:
                case Pause:
                    Execute_Run(fileName, javaFileName);
                    break;
                case IO:
                    Execute_IO(fileName, javaFileName);
                    break;
            }
            Restore_Display();
        } else {
            // Unhandled opcodes fall through to Op_Interface.Execute.
            super.Execute(opcode);
        }
    }

    /**
     * Shows the name as a PF file, then reads program steps opened as type PT.
     */
    private void Execute_IO(final short[] fileName, final String javaFileName) throws Error {
        Display_File_Name(com.garvivia.casio.tape.Interface.File_Type.PF, fileName);

        if (Constants.DEMO) {
            final Op_Error error = new Op_Error(Constants.Not_In_Demo);
            Logger.log(
                    Level.SEVERE,
                    "LOG02140:",
                    error);
            throw error;
        }

        final Serial rs232 = Owner.RS232;
        // Outside demo builds RS232 is expected to be set; with assertions off a null fails at
        // Open instead.
        assert rs232 != null : Constants.Only_Null_In_Demo_Mode;

        // Open must come before parsing, and Close runs only after a parse that returns normally.
        rs232.Open(com.garvivia.casio.tape.Interface.File_Type.PT, javaFileName);
        rs232.Parse_Steps();
        rs232.Close();
    }

    /**
     * Shows the name as a DF file, then reads memory contents opened as type DT.
     */
    private void Execute_Run(final short[] fileName, final String javaFileName) throws Error {
        Display_File_Name(com.garvivia.casio.tape.Interface.File_Type.DF, fileName);

        if (Constants.DEMO) {
            final Op_Error error = new Op_Error(Constants.Not_In_Demo);
            Logger.log(
                    Level.SEVERE,
                    "LOG02140:",
                    error);
            throw error;
        }

        final Serial rs232 = Owner.RS232;
        assert rs232 != null : Constants.Only_Null_In_Demo_Mode;

        rs232.Open(com.garvivia.casio.tape.Interface.File_Type.DT, javaFileName);
        rs232.Parse_M();
        rs232.Close();
    }

    /**
     * Shows the name as an AF file and opens the link as type AT.
     */
    private void Execute_Shift_IO(final short[] fileName, final String javaFileName) throws Error {
        Display_File_Name(com.garvivia.casio.tape.Interface.File_Type.AF, fileName);

        if (Constants.DEMO) {
            final Op_Error error = new Op_Error(Constants.Not_In_Demo);
            Logger.log(
                    Level.SEVERE,
                    "LOG02140:",
                    error);
            throw error;
        }

        final Serial rs232 = Owner.RS232;
        assert rs232 != null : Constants.Only_Null_In_Demo_Mode;

        rs232.Open(com.garvivia.casio.tape.Interface.File_Type.AT, javaFileName);
        // Steps are parsed before memory from one open link, so this order has to match the order
        // of the data on the stream.
        rs232.Parse_Steps();
        rs232.Parse_M();
        rs232.Close();
    }
} /*~ class Op_RSLOAD ~*/
