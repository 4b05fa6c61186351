/*
 * Implements a save-to-serial key: on EXE, shifted EXE, or the ExFn-plane FEXE opcode it chooses a
 * writer by the owner's execution mode, sends data through the owner's RS232 Serial object, then
 * restores the display. Any other opcode goes to the Op_Interface handler. Outside IO mode,
 * Execute_Run writes the M memory as a DT file. In IO mode the plain keys write program steps as a
 * PT file, and the shifted key writes steps, a line break and M as an AT file. In demo builds each
 * writer shows the file name, then logs and throws Op_Error before the port is touched.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.fa6.Serial;

import java.util.logging.Level;
import java.util.logging.Logger;

final
class Op_RSSAVE
  extends Op_Interface
  {
  private static final String TAG = Op_RSSAVE . class . getName();
  private static final Logger logger = Logger . getLogger( TAG );
  private static final short [] Display_Text = {
    239,
    65, 66, 66,
    48,
    69, 52,
    239, };

  Op_RSSAVE( Calculator owner )
    { super ( owner ); }

  /**
   * Returns a clone, so a caller that edits the array leaves the shared label table unchanged.
   */
  @ Override
  public
  short [] Display( short opcode
    ) throws Op_Error
    { return Display_Text . clone (); }

  @ Override
  public
  void Execute ( short opcode
    ) throws com.garvivia.casio.calculator.Error
    {
    // The name data and the token plane are read before µReset() runs, so the branches below use
    // the values as they stood when the key arrived.
    short [] filename = Filename ();
    String java_name = Java_File_Name ();
    Calculator . Token_Plane_Type tp = Owner . Token_Plane ();
    µReset ();
    if ( opcode == Token . EXE . Opcode )
      {
      Owner . Merge_Token ( null );
      Owner . Set_Keyboard_No_Shift ();
      // Only the listed modes write anything; a mode missing from both groups skips straight to
      // Restore_Display.
      switch ( Owner . Execution_Mode () )
        {
        case Interactive:
        case Running:
        case One_Step:
        case Halt:
        case Pause:
          Execute_Run ( filename, java_name );
          break;
        case IO:
          Execute_IO ( filename, java_name );
          break;
        }
      Restore_Display ();
      }
    else
    if ( opcode == Token . SEXE . Opcode )
      {
      // Shifted EXE differs from EXE only in IO mode, where it picks the combined steps-and-M
      // writer.
      Owner . Merge_Token ( null );
      Owner . Set_Keyboard_No_Shift ();
      switch ( Owner . Execution_Mode () )
        {
        case Interactive:
        case Running:
        case One_Step:
        case Halt:
        case Pause:
          Execute_Run ( filename, java_name );
          break;
        case IO:
          Execute_Shift_IO ( filename, java_name );
          break;
        }
      Restore_Display ();
      }
    else
    if ( tp == Calculator . Token_Plane_Type . ExFn
      && ( opcode == ( short ) ( Token . FEXE . Opcode & 0xff ) )
    )
      {
      // Reached only on the ExFn plane when the opcode equals the low eight bits of FEXE's opcode;
      // from here on it behaves like EXE.
      Owner . Merge_Token ( null );
      Owner . Set_Keyboard_No_Shift ();
      switch ( Owner . Execution_Mode () )
        {
        case Interactive:
        case Running:
        case One_Step:
        case Halt:
        case Pause:
          Execute_Run ( filename, java_name );
          break;
        case IO:
          Execute_IO ( filename, java_name );
          break;
        }
      Restore_Display ();
      }
    else
      { super . Execute ( opcode ); }
    }

  private
  void Execute_IO ( short [] filename , String java_name
    ) throws Error
    {
    Display_File_Name ( com . garvivia . casio . tape . Interface . File_Type . PF, filename );
    // Demo builds stop here with Op_Error, after the file name has been shown.
    if ( Constants . DEMO )
      {
      Op_Error e = new Op_Error ( Constants . Not_In_Demo );
      logger . log ( Level . SEVERE , "LOG02140:" , e );
      throw e;
      }
    else
      {
      // All printing happens between Create, which receives the file type and Java name, and
      // Close.
      Serial serial = Owner . RS232;
      assert serial != null : Constants . Only_Null_In_Demo_Mode;
      serial . Create ( com . garvivia . casio . tape . Interface . File_Type . PT , java_name );
      serial . Print_Steps ();
      serial . Close ();
      }
    }

  private
  void Execute_Run ( short [] filename , String java_name
    ) throws Error
    {
    Display_File_Name ( com . garvivia . casio . tape . Interface . File_Type . DF, filename );
    if ( Constants . DEMO )
      {
      Op_Error e = new Op_Error ( Constants . Not_In_Demo );
      logger . log ( Level . SEVERE , "LOG02140:" , e );
      throw e;
      }
    else
      {
      Serial serial = Owner . RS232;
      assert serial != null : Constants . Only_Null_In_Demo_Mode;
      serial . Create ( com . garvivia . casio . tape . Interface . File_Type . DT , java_name );
      serial . Print_M ();
      serial . Close ();
      }
    }

  private
  void Execute_Shift_IO ( short [] filename , String java_name
    ) throws Error
    {
    Display_File_Name ( com . garvivia . casio . tape . Interface . File_Type . AF, filename );
    if ( Constants . DEMO )
      {
      Op_Error e = new Op_Error ( Constants . Not_In_Demo );
      logger . log ( Level . SEVERE , "LOG02140:" , e );
      throw e;
      }
    else
      {
      Serial serial = Owner . RS232;
      assert serial != null : Constants . Only_Null_In_Demo_Mode;
      serial . Create ( com . garvivia . casio . tape . Interface . File_Type . AT , java_name );
      serial . Print_Steps ();
      // The line break separates the program steps from the M dump inside the one AT file.
      serial . Print_New_Line ();
      serial . Print_M ();
      serial . Close ();
      }
    }
  }
