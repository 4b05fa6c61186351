/*
 * Square-root key: Execute replaces the X register with its square_root(), redisplays the L
 * registers and calls µReset(). Token gives the Square_Root text, and Clear has nothing to reset.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final
class Op_Square_Root
  extends Programmable_Operation
  {
  private static final String
    TAG = Op_Square_Root . class . getName ();
  private static final Logger
    logger = Logger . getLogger ( TAG );
  private static final short [] Display_Text = {
    239,
    226,
    239,
    } ;

  Op_Square_Root ( Calculator owner ) { super ( owner ); }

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
    // Any handling of a negative X is left to square_root(); for X = 9 the result is 3.
    com . garvivia . casio . math . Number
    value
       = Owner . L ( Calculator . L_X ) . Value ()
      . square_root ()
      ;
    Owner . L ( Calculator . L_X ) . Value ( value );
    Owner . Display_L ();
    µReset ();
    }

  @ Override
  public
  String Token ( short opcode )
    throws Op_Error
    { return Token . Square_Root . Text; }
  }
