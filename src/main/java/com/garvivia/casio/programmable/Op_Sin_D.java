/*
 * One key serves both sine and the hex digit D, and the owner's token plane picks which on every
 * call. On the ExFn plane, Display, Token and Execute give the digit D, and Execute enters 0xD
 * (13) through Op_Num.Add_Digit. Otherwise they give the sine of X, using the owner's half-circle
 * value as the angle unit. Both paths end in µReset().
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final
class Op_Sin_D
  extends Programmable_Operation
  {
  private static final String
    TAG = Op_Sin_D . class . getName ();
  private static final Logger
    logger = Logger . getLogger ( TAG );
  private static final short [] Display_Text = {
    239,
    162, 152, 157, 239, };
  private static final short [] Display_ExtFn_Text = {
    413, };

  Op_Sin_D ( Calculator owner ) { super ( owner ); }
  @ Override
  public
  void Clear ( boolean All ) { }
  @ Override
  public
  short [] Display ( short opcode )
    {
    return Owner . Token_Plane () == Calculator . Token_Plane_Type . ExFn
      ? Display_ExtFn_Text
      : Display_Text;
    }
  @ Override
  public
  void Execute ( short opcode )
    throws Error
    {
    // The plane is read again here rather than remembered from Display, so both methods agree only
    // while the plane stays the same between calls.
    if ( Owner . Token_Plane () == Calculator . Token_Plane_Type . ExFn )
      Op_Num . Add_Digit ( Owner, ( short ) 0xD );
    else
      {
      com . garvivia . casio . math . Number value
           = Owner . L ( Calculator . L_X ) . Value ();
      // Half_Circle() supplies the angle unit; after Op_Rad it is π, so X is taken in radians.
      Owner . L ( Calculator . L_X ) . Value ( value . sin ( Owner . Half_Circle () ) );
      Owner . Display_L ();
      }
    µReset ();
    }
  @ Override
  public
  String Token ( short opcode )
    throws Op_Error
    { 
    return Owner . Token_Plane () == Calculator . Token_Plane_Type . ExFn
         ? Token . Num_D . Text
         : Token . sin . Text;
    }
  }
