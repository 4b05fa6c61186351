/*
 * Computes the population standard deviation from the statistics memories n, Σx and Σx², stores it
 * in X, and redisplays.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final
class Op_Sn
  extends Programmable_Operation
  {
  private static final short [] Display_Text = {
    239,
    229, 157,
    239, };
  private static final Logger
    logger = Logger . getLogger ( Op_Sn . class . getName () );
  private static final String
    TAG = Op_Sn . class . getName () ;

  Op_Sn ( final Calculator owner )
    { super ( owner ); }

  @ Override
  public
  void Clear 
    ( boolean All
    )
    { }

  /**
   * Hands out a copy, so the shared label table cannot be changed through the result.
   */
  @ Override
  public
  short [] Display( short opcode )
    throws Op_Error
    { return Display_Text . clone (); }

  @ Override
  public
  void Execute ( short opcode
    ) throws Error
    {
    com . garvivia . casio . math . Number // n
      n = Owner . M ( Calculator . M_n ) ;
    com . garvivia . casio . math . Number // Sx
      sx = Owner . M ( Calculator . M_Sx ) ;
    com . garvivia . casio . math . Number // Sx2
      sx2 = Owner . M ( Calculator . M_Sx2 ) ;
    com . garvivia . casio . math . Number
          result = sx2 . $minus ( sx . square () . $div ( n ) ) ;
    result = result . $div ( n ) ;
    result = result . square_root () ;
    Owner . L ( Calculator . L_X ) . Value ( result );
    Owner . Display_L ();
    µReset ();
    }

  @ Override
  public
  String Token ( short opcode )
    throws Op_Error
    { return Token . Sn . Text ; }

  }
