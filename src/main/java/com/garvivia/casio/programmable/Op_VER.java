/*
 * Runs the EXE, shifted EXE (SEXE) and ExFn-plane FEXE opcodes when they reach this operation.
 * Execute first reads the file name in two forms and the current token plane, then resets the
 * plane and indirect flag. For each of the three opcodes it clears the merged token and keyboard
 * shift, then picks a helper by the owner's execution mode, and finally restores the display. Each
 * helper shows the file name with its own file type, and in demo builds it logs and throws an
 * Op_Error. Any other opcode is passed to Op_Interface.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.fa6.Serial;

import java.util.logging.Level;
import java.util.logging.Logger;

final class Op_VER extends Op_Interface {

    //**********************************************************************
    //  Constants
    //**********************************************************************
    private static final String TAG = Op_VER.class.getName();
    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);


    private static final short[] Display_Text = { 239, 69, 52, 65, 239 };


    //**********************************************************************
    //  Constructors
    //**********************************************************************

    Op_VER( Calculator Owner ) {

        super( Owner );
    }


    //**********************************************************************
    //  Public Methods
    //**********************************************************************
    @Override
    public short[] Display(short Token)
            throws Op_Error {

        // Returns a copy, so a caller that edits the result leaves the shared constant intact.
        return Display_Text.clone();
    }


    @Override
    public void Execute( short Opcode )
            throws com.garvivia.casio.calculator.Error
    {
        final short[] Filename = Filename();
        final String File_Name = Java_File_Name();
        // Must be read before µReset, which sets the plane back to Normal; read afterwards, the
        // ExFn branch below could never match.
        final Calculator.Token_Plane_Type Token_Plane = Owner.Token_Plane();

        // Runs before any branch, so even the fallback to super.Execute starts on the Normal plane
        // with the indirect flag cleared.
        µReset();

        if (Opcode == Token.EXE.Opcode) {
            Owner.Merge_Token( null );
            Owner.Set_Keyboard_No_Shift();
            switch (Owner.Execution_Mode()) {
                case Interactive:
                case Running:
                case One_Step:
                case Halt:
                case Pause:
                    // All program-execution modes share one path, which shows the name as a DF
                    // file.
                    Execute_Run( Filename, File_Name );
                    break;
                case IO:
                    Execute_IO( Filename, File_Name );
                    break;
                // Unlisted modes do nothing here, but the display is still restored below.
                default:
                    break;
            } // switch
            // Reached only when the helper returns normally; if it throws, the display is not
            // restored here.
            Restore_Display();

        } else if (Opcode == Token.SEXE.Opcode) {
            Owner.Merge_Token( null );
            Owner.Set_Keyboard_No_Shift();
            switch (Owner.Execution_Mode()) {
                case Interactive:
                case Running:
                case One_Step:
                case Halt:
                case Pause:
                    Execute_Run( Filename, File_Name );
                    break;
                case IO:
                    // Shifted EXE differs from EXE only in IO mode, where the name is shown as an
                    // AF file.
                    Execute_Shift_IO( Filename, File_Name );
                    break;
                default:
                    break;
            } // switch
            Restore_Display();

        } else if (Token_Plane == Calculator.Token_Plane_Type.ExFn
                &&  Opcode == (Token.FEXE.Opcode & 0x00ff) ) {
            // FEXE arrives on the ExFn plane as a low byte, so its opcode was masked with 0x00ff;
            // the plane test uses the value saved before µReset.
            Owner.Merge_Token( null );
            Owner.Set_Keyboard_No_Shift();
            switch (Owner.Execution_Mode()) {
                case Interactive:
                case Running:
                case One_Step:
                case Halt:
                case Pause:
                    Execute_Run( Filename, File_Name );
                    break;
                case IO:
                    Execute_IO( Filename, File_Name );
                    break;
                default:
                    break;
            } // switch
            Restore_Display();

        } else {
            // Every opcode other than the three above is handled by Op_Interface.
            super.Execute( Opcode );
        }
    }


    //*********************************************************************
    //  Private Functions
    //*********************************************************************
    private void Execute_IO( short[] Filename,
                             String File_Name )
            throws Error
    {
        // The name is shown before the demo check, so it appears even when a demo build then
        // throws.
        Display_File_Name(com.garvivia.casio.tape.Interface.File_Type.PF, Filename);

        // Demo builds refuse the transfer: the error is logged at SEVERE and thrown to the caller.
        if (Constants.DEMO) {
            final Op_Error ex = new Op_Error( Constants.Not_In_Demo );
            Logger.log(Level.SEVERE, "LOG02140:", ex);
            throw ex;
        }

        final Serial RS232 = Owner.RS232;
        // Checked only when JVM assertions are enabled.
        assert RS232 != null
                : Constants.Only_Null_In_Demo_Mode;
    }


    private void Execute_Run( short[] Filename,
                              String File_Name )
            throws Error
    {
        // Same steps as Execute_IO, but the name is shown as a DF file.
        Display_File_Name( com.garvivia.casio.tape.Interface.File_Type.DF, Filename );

        if (Constants.DEMO) {
            final Op_Error ex = new Op_Error( Constants.Not_In_Demo );
            Logger.log( Level.SEVERE, "LOG02140:", ex );
            throw ex;
        }

        final Serial RS232 = Owner.RS232;
        assert RS232 != null
                : Constants.Only_Null_In_Demo_Mode;
    }


    private void Execute_Shift_IO( short[] Filename,
                                   String File_Name )
            throws Error
    {
        // Same steps as Execute_IO, with the AF file type.
        Display_File_Name( com.garvivia.casio.tape.Interface.File_Type.AF, Filename );

        if (Constants.DEMO) {
            final Op_Error ex = new Op_Error( Constants.Not_In_Demo );
            Logger.log( Level.SEVERE, "LOG02140:", ex );
            throw ex;
        }

        final Serial RS232 = Owner.RS232;
        assert RS232 != null
                : Constants.Only_Null_In_Demo_Mode;
    }

}                                               // class Op_VER
