/*
 * Squaring key: Execute replaces the X register with its square(), redisplays the L registers and
 * calls µReset(). Token gives the Square text, and Clear has nothing to reset.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final
class Op_Square
  extends Programmable_Operation
  {
  private static final String
    TAG = Op_Square . class . getName ();
  private static final Logger
    logger = Logger . getLogger ( TAG );
  private static final short [] Display_Text = {
    239, 167,
    231, 239 } ;

  Op_Square ( Calculator owner ) { super ( owner ); }

  @ Override
  public
  void Clear ( boolean All ) { }

  @ Override
  public
  short [] Display ( short opcode ) { return Display_Text; }

  @ Override
  public
  void Execute ( short opcode )
    throws Error
    {
    // X is read and squared in one expression; for example, X = −3 becomes 9.
    com . garvivia . casio . math . Number
    value
       = Owner . L ( Calculator . L_X ) . Value ()
      . square ()
      ;
    Owner . L ( Calculator . L_X ) . Value ( value );
    Owner . Display_L ();
    µReset ();
    }

  @ Override
  public
  String Token ( short opcode )
    throws Op_Error
    { return Token . Square . Text; }
  }
