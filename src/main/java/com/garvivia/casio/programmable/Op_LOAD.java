/*
 * Reads a file from the FA6 tape into the calculator. The key that completes LOAD and the current
 * execution mode choose the file type and which records are read. Execute captures the file names
 * and token plane, calls µReset, and then, for EXE, shift EXE or FEXE in the ExFn plane, picks one
 * of five private readers; any other opcode goes to the base class. Each reader shows the file
 * name with its file type and stops with Op_Error in demo builds; otherwise it opens the tape,
 * reads in a fixed sequence and closes it.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.calculator.Error;
import com.garvivia.casio.fa6.Tape;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * LOAD as an operation.
 */

final class Op_LOAD extends Op_Interface {

    private final static String TAG = Op_LOAD.class.getName();
    private final static Logger logger = Logger.getLogger(TAG);

    /**
     * Display returns this same array for every token, so all callers share one instance rather
     * than getting a copy.
     */
    private final static short[] Display_Text = new short[] {
            (short)0xEF,
            59,
            62,
            48,
            51,
            (short)0xEF,
    };

    Op_LOAD(Calculator Owner) {
        super(Owner);
    }

    @Override
    @SuppressWarnings("RedundantThrows")
    public short[] Display(short Token) throws Op_Error {

        return Display_Text;

    }

    @Override
    public void Execute(short Opcode) throws Error {

        // The file names and token plane are taken before µReset runs, and only these local values
        // are used after it.
        short[] Filename = Filename();
        String Java_File_Name = Java_File_Name();
        Calculator.Token_Plane_Type plane = Owner.Token_Plane();

        µReset();

        // With EXE, IO mode loads program steps from a PF file and the running-style modes load
        // the M registers from a DF file. Any other mode does nothing beyond the token, keyboard
        // and display steps.
        if (Opcode == Token.EXE.Opcode) {
            Owner.Merge_Token(null);
            Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
            Restore_Display();

            switch (Owner.Execution_Mode()) {
                case Interactive:
                case Running:
                case One_Step:
                case Halt:
                case Pause:
                    Execute_Run(Filename, Java_File_Name);
                    break;

                case IO:
                    Execute_IO(Filename, Java_File_Name);
                    break;
            }

            Restore_Display();

        } else if (Opcode == Token.SEXE.Opcode) {
            Owner.Merge_Token(null);
            Owner.Keyboard_Mode(Calculator.Keyboard_Mode.Normal);
            Restore_Display();

            switch (Owner.Execution_Mode()) {
                case Interactive:
                case Running:
                case One_Step:
                case Halt:
                case Pause:
                    Execute_Shift_Run(Filename, Java_File_Name);
                    break;

                case IO:
                case Clear:
                    Execute_Shift_IO(Filename, Java_File_Name);
                    Restore_Display();
                    break;
            }

        } else if (plane==Calculator.Token_Plane_Type.ExFn && Opcode==(short)(Token.FEXE.Opcode&0xFF) ) {
            Owner.Merge_Token(null);
            Owner.Set_Keyboard_No_Shift();

            switch (Owner.Execution_Mode()) {
                case Interactive:
                case Running:
                case One_Step:
                case Halt:
                case Pause:
                    Execute_SecondF_Run(Filename, Java_File_Name);
                    break;

                case IO:
                    Execute_Shift_IO(Filename, Java_File_Name);
                    Restore_Display();
                    break;
            }

        }  else {
            // Opcodes other than these three terminators are left to the base operation.
            super.Execute(Opcode);
        }
    }

    private void Execute_IO(short[] Filename, String Java_File_Name) throws Error {
        Display_File_Name(com.garvivia.casio.tape.Interface.File_Type.PF, Filename);

        // In demo builds the file name is still shown, then the error is logged and thrown before
        // any tape access; every reader has the same check.
        if (Constants.DEMO) {
            Op_Error e = new Op_Error(Constants.Not_In_Demo);
            logger.log(Level.SEVERE, "LOG02140:", e);
            throw e;
        }

        Tape tape = Owner.FA6();
        // The assertion message ties a null FA6 to demo mode, which has already returned above.
        assert tape != null : Constants.Only_Null_In_Demo_Mode;

        tape.Open(com.garvivia.casio.tape.Interface.File_Type.PF,Java_File_Name);
        tape.Read_Steps();
        tape.Close();

    }

    private void Execute_Run(short[] Filename, String Java_File_Name) throws Error {
        Display_File_Name(com.garvivia.casio.tape.Interface.File_Type.DF, Filename);

        if (Constants.DEMO) {
            Op_Error e = new Op_Error(Constants.Not_In_Demo);
            logger.log(Level.SEVERE, "LOG02140:", e);
            throw e;
        }

        Tape tape = Owner.FA6();

        assert tape != null : Constants.Only_Null_In_Demo_Mode;

        tape.Open(com.garvivia.casio.tape.Interface.File_Type.DF,Java_File_Name);
        tape.Read_M();
        tape.Close();

    }

    private void Execute_SecondF_Run(short[] Filename, String Java_File_Name) throws Error {
        Display_File_Name(com.garvivia.casio.tape.Interface.File_Type.DF, Filename);

        if (Constants.DEMO) {
            Op_Error e = new Op_Error(Constants.Not_In_Demo);
            logger.log(Level.SEVERE, "LOG02140:", e);
            throw e;
        }

        Tape tape = Owner.FA6();

        assert tape != null : Constants.Only_Null_In_Demo_Mode;

        tape.Open(com.garvivia.casio.tape.Interface.File_Type.DF,Java_File_Name);
        tape.Read_Alpha();
        tape.Close();
    }

    /**
     * The AF reads run in sequence on one open file: program steps, then the end-of-file record,
     * then the M registers.
     */
    private void Execute_Shift_IO(short[] Filename, String Java_File_Name) throws Error {

        Display_File_Name(com.garvivia.casio.tape.Interface.File_Type.AF, Filename);

        if (Constants.DEMO) {
            Op_Error e = new Op_Error(Constants.Not_In_Demo);
            logger.log(Level.SEVERE, "LOG02140:", e);
            throw e;
        }

        Tape tape = Owner.FA6();
        assert tape != null : Constants.Only_Null_In_Demo_Mode;

        tape.Open(com.garvivia.casio.tape.Interface.File_Type.AF,Java_File_Name);
        tape.Read_Steps();
        tape.Read_EOF();
        tape.Read_M();
        tape.Close();
    }

    private void Execute_Shift_Run(short[] Filename, String Java_File_Name) throws Error {
        Display_File_Name(com.garvivia.casio.tape.Interface.File_Type.DF, Filename);

        if (Constants.DEMO) {
            Op_Error e = new Op_Error(Constants.Not_In_Demo);
            logger.log(Level.SEVERE, "LOG02140:", e);
            throw e;
        }

        Tape tape = Owner.FA6();

        assert tape != null : Constants.Only_Null_In_Demo_Mode;

        tape.Open(com.garvivia.casio.tape.Interface.File_Type.DF,Java_File_Name);
        tape.Read_Display();
        tape.Close();
    }

}
