/*
 * Computes the sample standard deviation from the n, Σx and Σx² memories, dividing by n − 1
 * instead of n, and stores it in X.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDFloat;

import java.util.logging.Logger;

final
class Op_Sn1
  extends Programmable_Operation
  {
  private static final String
    TAG = Op_Sn1 . class . getName ();
  private static final Logger
    logger = Logger . getLogger ( Op_Sn1 . class . getName () );
  private static final short [] Display_Text = {
    239, 229,
    157, 233, 239, };

  Op_Sn1 ( final Calculator owner )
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
    throws Op_Error
    { return Display_Text; }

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
          den = n . $minus ( BCDFloat . Num_1 ) ;
    com . garvivia . casio . math . Number
          result = sx2 . $minus ( sx . square () . $div ( n ) ) ;
    result = result . $div ( den ) ;
    result = result . square_root () ;
    Owner . L ( Calculator . L_X ) . Value ( result );
    Owner . Display_L ();
    µReset ();
    }

  @ Override
  public
  String Token ( short opcode )
    throws Op_Error
    { return Token . Sn1 . Text; }
  }
