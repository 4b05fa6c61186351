/*
 * Hyperbolic sine key: Execute replaces the X register value with its sin_hyp() result, refreshes
 * the L display and calls µReset(). Token reports the sinh text, and Clear keeps no state.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final
class Op_SinH
  extends Programmable_Operation
  {
  private static final String
    TAG = Op_SinH . class . getName ();
  private static final Logger
    logger = Logger . getLogger ( TAG );
  private static final short [] Display_Text = {
    239, 162, 152, 157,
    151,
    239,
    };

  Op_SinH ( Calculator owner ) { super ( owner ); }
  @ Override
  public
  void Clear ( boolean All ) { }
  @ Override
  public
  short [] Display ( short opcode )
    { return Display_Text; }
  @ Override
  public
  void Execute ( short opcode )
    throws Error
    { 
    // No angle unit is passed here, unlike sin, because the hyperbolic function takes the plain
    // value.
    com . garvivia . casio . math . Number value
         = Owner . L ( Calculator . L_X ) . Value ();
    Owner . L ( Calculator . L_X ) . Value ( value . sin_hyp () );
    Owner . Display_L ();
    µReset ();
    }
  @ Override
  public
  String Token ( short opcode )
    throws Op_Error
    { return Token . sinh . Text; }
  }
