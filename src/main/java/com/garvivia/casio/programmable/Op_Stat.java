/*
 * Base for statistics keys: Execute takes an input value and a multiplier from the L register
 * stack, stores them in the protected fields Value and Multiply, and leaves X holding Value.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDFloat;

import java.util.logging.Logger;

abstract
class Op_Stat
  extends Programmable_Operation
  {
  private static final String
    TAG = Op_Stat . class . getName ();
  private static final Logger
    logger = Logger . getLogger ( TAG );

  Op_Stat ( Calculator owner ) { super ( owner ); }
  @ Override
  public
  void Clear ( boolean All ) { }
  /**
   * Both fields are overwritten on each Execute run and are protected so subclasses can reach
   * them.
   */
  protected
  com . garvivia . casio . math . Number Value;
  protected
  com . garvivia . casio . math . Number Multiply;

  /** A pending multiplication supplies the factor; otherwise the factor is 1. */
  @ Override
  public
  void Execute ( short opcode )
    throws Error
    {
    L_Register . Operation_Type op = Owner . L ( Calculator . L_Y ) . Operation ();
    // This branch runs only when exactly one pending level holds a multiplication. With 5 in Y
    // waiting on × and 3 in X, Value = 5 and Multiply = 3, and X is set back to 5 after the pop.
    if ( Owner . L_Used == 1
      && op == L_Register . Operation_Type . Multiplication
    )
      {
      Value = Owner . L ( Calculator . L_Y ) . Value ();
      Multiply = Owner . L ( Calculator . L_X ) . Value ();
      Owner . Pop_L ();
      Owner . L ( Calculator . L_X ) . Value ( Value );
      }
    else
      {
      // Any other state is popped with Equal first, so Value is whatever X holds afterwards.
      Owner . Pop_L ( L_Register . Operation_Type . Equal );
      Value = Owner . L ( Calculator . L_X ) . Value ();
      Multiply = BCDFloat . Num_1;
      }
    Owner . Display_L ();
    µReset ();
    }
  }
