/*
 * Clears the statistics accumulators: Execute sets the count n and the sums Σx and Σx² in memory
 * to zero. These are the same three registers that Op_Sn and Op_Sn1 read. It then calls µReset().
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDFloat;

import java.util.logging.Logger;

final
class Op_SAC
  extends Programmable_Operation
  {
  private static final short [] Display_Text = {
    239,
    66, 48, 50,
    239, };
  private static final Logger
    logger = Logger . getLogger ( Op_SAC . class . getName () );
  private static final String
    TAG = Op_SAC . class . getName () ;

  public
  Op_SAC ( final Calculator owner )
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
    // All three memories must be zeroed together, because the deviation keys combine them in one
    // formula.
    Owner . M ( Calculator . M_n, BCDFloat . Num_0 );
    Owner . M ( Calculator . M_Sx, BCDFloat . Num_0 );
    Owner . M ( Calculator . M_Sx2, BCDFloat . Num_0 );
    µReset ();
    }
  }
