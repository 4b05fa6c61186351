/*
 * Prints calculator data through the FP40 printer that the owning calculator holds. Execute picks
 * a routine from the key that ended the command (EXE, shifted EXE, or FEXE while the
 * extended-function plane is active) and from the execution mode. IO mode goes to the program-step
 * routines, and the other listed modes go to the memory, display or file-name routines. Each
 * routine throws a logged Op_Error in demo builds before it touches the printer. After a handled
 * key the display is restored, and any other opcode is passed to Op_Interface.Execute.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.fp40.Printer;

import java.util.logging.Level;
import java.util.logging.Logger;

final class Op_PRT extends Op_Interface {
    private static final String TAG = Op_PRT.class.getName();
    private static final Logger logger = Logger.getLogger(TAG);

    /**
     * Fixed display codes for this command; Display returns this array itself rather than a copy.
     */
    private static final short[] Display_Text = {
            239, 63, 65, 67, 239
    };

    Op_PRT(final Calculator owner) {
        super(owner);
    }

    @Override
    public short[] Display(final short opcode)
            throws Op_Error {
        return Display_Text;
    }

    @Override
    public void Execute(final short opcode)
            throws com.garvivia.casio.calculator.Error {
        // File name, Java name and token plane are read before µReset, so they reflect the state
        // as it stood before the reset.
        final short[] fileName = Filename();
        final String javaFileName = Java_File_Name();
        final Calculator.Token_Plane_Type tokenPlane = Owner.Token_Plane();

        µReset();
        // In every branch the merge token is cleared and the keyboard shift dropped before
        // dispatch, so the next key is not merged into or shifted by this command.
        if (opcode == Token.EXE.Opcode) {
            Owner.Merge_Token(null);
            Owner.Set_Keyboard_No_Shift();
            // A mode not listed here matches no case: nothing is printed, but the display is still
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
                    Execute_Shift_Run(fileName, javaFileName);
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
                    Execute_SecondF_Run(fileName, javaFileName);
                    break;
                case IO:
                    // In IO mode this key shares the shifted IO routine, which prints both steps
                    // and memory.
                    Execute_Shift_IO(fileName, javaFileName);
                    break;
            }
            Restore_Display();
        } else {
            super.Execute(opcode);
        }
    }

    /**
     * IO mode with plain EXE shows the name as a PF file, then prints program steps only.
     */
    private void Execute_IO(final short[] fileName, final String javaFileName) throws Error {

        Display_File_Name(com.garvivia.casio.tape.Interface.File_Type.PF, fileName);

        // The file name is already on the display when the demo error is thrown.
        if (Constants.DEMO) {
            final Op_Error error = new Op_Error(Constants.Not_In_Demo);
            logger.log(
                    Level.SEVERE,
                    "LOG02140:",
                    error);
            throw error;
        }

        final Printer printer = Owner.FP40;
        // Outside demo builds FP40 is expected to be set; with assertions off a null here fails at
        // the printer call instead.
        assert printer != null : Constants.Only_Null_In_Demo_Mode;

        printer.Print_Steps(javaFileName);
    }

    /**
     * Running-type modes with plain EXE show the name as a DF file and print the memory contents.
     */
    private void Execute_Run(final short[] fileName, final String javaFileName) throws Error {

        Display_File_Name(com.garvivia.casio.tape.Interface.File_Type.DF, fileName);

        if (Constants.DEMO) {
            final Op_Error error = new Op_Error(Constants.Not_In_Demo);
            logger.log(
                    Level.SEVERE,
                    "LOG02140:",
                    error);
            throw error;
        }

        final Printer printer = Owner.FP40;
        assert printer != null : Constants.Only_Null_In_Demo_Mode;

        printer.Print_M(javaFileName);
    }

    /**
     * Unlike the plain routines, nothing is displayed before the demo check.
     */
    private void Execute_SecondF_Run(final short[] fileName, final String javaFileName) throws Error {
        if (Constants.DEMO) {
            final Op_Error error = new Op_Error(Constants.Not_In_Demo);
            logger.log(
                    Level.SEVERE,
                    "LOG02140:",
                    error);
            throw error;
        }

        final Printer printer = Owner.FP40;
        assert printer != null : Constants.Only_Null_In_Demo_Mode;

        // The literal "No-Name" selects printing the alpha contents instead of printing under a
        // file name; only a real name is shown on the display.
        if (javaFileName.equals("No-Name")) {
            printer.Print_Alpha();
        } else {
            Display_File_Name(com.garvivia.casio.tape.Interface.File_Type.DF, fileName);
            printer.Print_File_Name(javaFileName);
        }
    }

    /**
     * Shows the name as an AF file, then prints steps first and memory second, both under the same
     * Java file name.
     */
    private void Execute_Shift_IO(final short[] fileName, final String javaFileName) throws Error {
        Display_File_Name(com.garvivia.casio.tape.Interface.File_Type.AF, fileName);

        if (Constants.DEMO) {
            final Op_Error error = new Op_Error(Constants.Not_In_Demo);
            logger.log(
                    Level.SEVERE,
                    "LOG02140:",
                    error);
            throw error;
        }

        final Printer printer = Owner.FP40;
        assert printer != null : Constants.Only_Null_In_Demo_Mode;

        printer.Print_Steps(javaFileName);
        printer.Print_M(javaFileName);
    }

    /**
     * Same shape as the second-function routine, but the "No-Name" case prints the current display
     * instead of the alpha contents.
     */
    private void Execute_Shift_Run(final short[] fileName, final String javaFileName) throws Error {
        if (Constants.DEMO) {
            final Op_Error error = new Op_Error(Constants.Not_In_Demo);
            logger.log(
                    Level.SEVERE,
                    "LOG02140:",
                    error);
            throw error;
        }

        final Printer printer = Owner.FP40;
        assert printer != null : Constants.Only_Null_In_Demo_Mode;

        if (javaFileName.equals("No-Name")) {
            printer.Print_Display();
        } else {
            Display_File_Name(com.garvivia.casio.tape.Interface.File_Type.DF, fileName);
            printer.Print_File_Name(javaFileName);
        }
    }
} /*~ class Op_PRT ~*/
