/*
 * Switches angle handling to radians: Execute stores π as the owner's half-circle value, which
 * trig keys such as Op_Sin_D and Op_Tan_F pass to sin and tan, then calls µReset().
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDFloat;

import java.util.logging.Logger;

final
class Op_Rad
  extends Programmable_Operation
  {
  private static final short [] Display_Text = {
    239,
    65, 48, 51,
    239, };
  private static final Logger
    logger = Logger . getLogger ( Op_Rad . class . getName () );
  private static final String
    TAG = Op_Rad . class . getName ();

  public
  Op_Rad ( final Calculator owner )
    { super ( owner ); }

  @ Override
  public
  void Clear 
    ( boolean All
    )
    { }

  @ Override
  public
  short [] Display ( short opcode )
    { return Display_Text; }

  @ Override
  public
  void Execute( short opcode )
    {
    Owner . Half_Circle ( BCDFloat . Num_π );
    µReset ();
    }
  }
