/*
 * Saves calculator data to the FA6 tape object returned by Owner.FA6(). On EXE, shifted EXE, or
 * the ExFn-plane FEXE opcode, it chooses a writer by execution mode, writes one named file, and
 * restores the display; other opcodes go to Op_Interface. Outside IO mode, EXE writes M, shifted
 * EXE writes the saved display, and FEXE writes the saved print text, all as DF files. In IO mode,
 * EXE writes program steps as PF, and both shifted keys write steps, an EOF mark and M as AF. In
 * demo builds each writer shows the file name, then logs and throws Op_Error.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.fa6.Tape;

import java.util.logging.Level;
import java.util.logging.Logger;

final
class Op_SAVE
  extends Op_Interface
  {
  private static final short [] Display_Text = {
    239,
    66, 48, 69,
    52,
    239, };
  private static final Logger
    logger = Logger . getLogger ( Op_SAVE . class . getName () );
  private static final String
    TAG = Op_SAVE . class . getName () ;

  Op_SAVE ( final Calculator owner )
    { super ( owner ); }

  /**
   * Returns the shared table itself rather than a copy, so callers must not modify it.
   */
  @ Override
  public
  short [] Display( short opcode )
    throws Op_Error
    { return Display_Text; }

  @ Override
  public
  void Execute ( short opcode
    ) throws com.garvivia.casio.calculator.Error
    {
    // The three name forms and the token plane are all captured before µReset() runs.
    short [] filename = Filename ();
    String java_name = Java_File_Name ();
    int [] casio_name = Casio_File_Name ();
    Calculator . Token_Plane_Type tp = Owner . Token_Plane ();
    µReset ();
    if ( opcode == Token . EXE . Opcode )
      {
      Owner . Merge_Token ( null );
      // EXE and shifted EXE set the keyboard to Normal mode, while the FEXE branch calls
      // Set_Keyboard_No_Shift instead.
      Owner . Keyboard_Mode ( Calculator . Keyboard_Mode . Normal );
      switch ( Owner . Execution_Mode () )
        {
        case Interactive:
        case Running:
        case One_Step:
        case Halt:
        case Pause:
          Execute_Run ( filename, java_name, casio_name );
          break;
        case IO:
          Execute_IO ( filename, java_name, casio_name );
          break;
        }
      Restore_Display ();
      }
    else
    if ( opcode == Token . SEXE . Opcode )
      {
      Owner . Merge_Token ( null );
      Owner . Keyboard_Mode ( Calculator . Keyboard_Mode . Normal );
      switch ( Owner . Execution_Mode () )
        {
        case Interactive:
        case Running:
        case One_Step:
        case Halt:
        case Pause:
          // Outside IO mode the shifted key saves the display backup rather than M.
          Execute_Shift_Run ( filename, java_name, casio_name );
          break;
        case IO:
          Execute_Shift_IO ( filename, java_name, casio_name );
          break;
        }
      Restore_Display ();
      }
    else
    if ( tp == Calculator . Token_Plane_Type . ExFn
      && ( opcode == ( short ) ( Token . FEXE . Opcode & 0xff ) )
    )
      {
      // Unlike the EXE branches, this one calls Restore_Display before the switch as well as after
      // it.
      Owner . Merge_Token ( null );
      Owner . Set_Keyboard_No_Shift ();
      Restore_Display ();
      switch ( Owner . Execution_Mode () )
        {
        case Interactive:
        case Running:
        case One_Step:
        case Halt:
        case Pause:
          // Outside IO mode FEXE writes Backup_Print; in IO mode it shares the shifted IO writer.
          Execute_SecondF_Run ( filename, java_name, casio_name );
          break;
        case IO:
          Execute_Shift_IO ( filename, java_name, casio_name );
          break;
        }
      Restore_Display ();
      }
    else
      { super . Execute ( opcode ); }
    }

  private
  void Execute_IO ( short [] filename , String java_name , int [] casio_name
    ) throws Error
    {
    Display_File_Name ( com . garvivia . casio . tape . Interface . File_Type . PF , filename );
    if ( Constants . DEMO )
      {
      Op_Error e = new Op_Error ( Constants . Not_In_Demo );
      logger . log ( Level . SEVERE , "LOG02140:" , e );
      throw e;
      }
    else
      {
      Tape tape  = Owner . FA6 ();
      assert tape != null : Constants . Only_Null_In_Demo_Mode;
      tape . Create ( com . garvivia . casio . tape . Interface . File_Type . PF , java_name , casio_name );
      // Steps are written through Owner.Write_Steps rather than the tape object, so this call must
      // sit between Create and Close.
      Owner . Write_Steps ();
      tape . Close ();
      }
    }

  private
  void Execute_Run ( short [] filename , String java_name , int [] casio_name
    ) throws Error
    {
    Display_File_Name ( com . garvivia . casio . tape . Interface . File_Type . DF , filename );
    if ( Constants . DEMO )
      {
      Op_Error e = new Op_Error ( Constants . Not_In_Demo );
      logger . log ( Level . SEVERE , "LOG02140:" , e );
      throw e;
      }
    else
      {
      Tape tape  = Owner . FA6 ();
      assert tape != null : Constants . Only_Null_In_Demo_Mode;
      tape . Create ( com . garvivia . casio . tape . Interface . File_Type . DF , java_name , casio_name );
      tape . Write_M ();
      tape . Close ();
      }
    }

  private
  void Execute_SecondF_Run
       ( short [] filename , String java_name , int [] casio_name
       ) throws Error
    {
    Display_File_Name ( com . garvivia . casio . tape . Interface . File_Type . DF , filename );
    if ( Constants . DEMO )
      {
      Op_Error e = new Op_Error ( Constants . Not_In_Demo );
      logger . log ( Level . SEVERE , "LOG02140:" , e );
      throw e;
      }
    else
      {
      Tape tape  = Owner . FA6 ();
      assert tape != null : Constants . Only_Null_In_Demo_Mode;
      tape . Create ( com . garvivia . casio . tape . Interface . File_Type . DF , java_name , casio_name );
      // This relies on the inherited Backup_Print having been filled before this point.
      assert Backup_Print != null : "has been set at the beginning of the SAVE operation";
      tape . Write_Alpha ( Backup_Print );
      tape . Close ();
      }
    }

  private
  void Execute_Shift_IO ( short [] filename , String java_name , int [] casio_name
    ) throws Error
    {
    Display_File_Name ( com . garvivia . casio . tape . Interface . File_Type . AF , filename );
    if ( Constants . DEMO )
      {
      Op_Error e = new Op_Error ( Constants . Not_In_Demo );
      logger . log ( Level . SEVERE , "LOG02140:" , e );
      throw e;
      }
    else
      {
      Tape tape  = Owner . FA6 ();
      assert tape != null : Constants . Only_Null_In_Demo_Mode;
      tape . Create ( com . garvivia . casio . tape . Interface . File_Type . AF , java_name , casio_name );
      Owner . Write_Steps ();
      // The EOF mark separates the program steps from the M data within the single AF file.
      tape . Write_EOF ();
      tape . Write_M ();
      tape . Close ();
      }
    }

  private
  void Execute_Shift_Run
       ( short [] filename , String java_name , int [] casio_name
       ) throws Error
    {
    Display_File_Name ( com . garvivia . casio . tape . Interface . File_Type . DF , filename );
    if ( Constants . DEMO )
      {
      Op_Error e = new Op_Error ( Constants . Not_In_Demo );
      logger . log ( Level . SEVERE , "LOG02140:" , e );
      throw e;
      }
    else
      {
      Tape tape  = Owner . FA6 ();
      assert tape != null : Constants . Only_Null_In_Demo_Mode;
      tape . Create ( com . garvivia . casio . tape . Interface . File_Type . DF , java_name , casio_name );
      // Writes the saved L register contents together with the saved alpha text as one DF file.
      assert Backup_L != null : "has been set at the beginning of the SAVE operation";
      assert Backup_A_Text != null : "has been set at the beginning of the SAVE operation";
      tape . Write_Display ( Backup_L , Backup_A_Text );
      tape . Close ();
      }
    }
  }
