/*
 * Hyperbolic tangent key: Execute overwrites X with tan_hyp() of its value, refreshes the L
 * display and calls µReset(). Token returns the tanh text.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final
class Op_TanH
  extends Programmable_Operation
  {
  private static final String
    TAG = Op_TanH . class . getName ();
  private static final Logger
    logger = Logger . getLogger ( TAG );
  private static final short [] Display_Text = {
    239, 163, 144, 157,
    151,
    239, };

  Op_TanH ( Calculator owner ) { super ( owner ); }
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
    /** Tanh(N) = Sinh(N)/Cosh(N) **/
    com . garvivia . casio . math . Number value
         = Owner . L ( Calculator . L_X ) . Value ();
    // The quotient is computed inside tan_hyp(), and no angle unit is passed because the
    // hyperbolic function takes the plain value.
    Owner . L ( Calculator . L_X ) . Value ( value . tan_hyp () );
    Owner . Display_L ();
    µReset ();
    }
  @ Override
  public
  String Token ( short opcode )
    throws Op_Error
    { return Token . tanh . Text; }
  }
