package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * Takes no operand; the opcode argument is ignored.
 */
final class Op_Dot extends Programmable_Operation {
  private static final short[] Display_Text = {0x007a};

  private static final String   TAG   = Op_Dot.class.getName();
  private static final Logger   Logger  = java.util.logging.Logger.getLogger(TAG);
  
  /**
   * Constructor
   *
   * @param owner The <code>Calculator</code> this operation belongs to.
   */
  Op_Dot (Calculator owner) {
    super(owner);
  }

  /**
   * Clears all internal data
   */
  @Override
  public void Clear(boolean Do_M) {
  }

  /**
   * @return Display interpretation of the operation
   */
  @SuppressWarnings("unused")
  @Override
  public short[] Display(short Opcode) {
    // A copy is returned so that callers cannot change the shared static table.
    short[] Display_Data = Display_Text.clone();
    return Display_Data;
  }

  /**
   * Executes the operation
   *
   * @param Opcode opcode of the operation.
   */
  @Override
  public void Execute(short Opcode) throws Error {
    A_Register  A = Owner.A(Calculator.A_Type.Numeric);
    // Switches numeric entry to the fractional part, then redraws only the numeric row so the
    // digits typed so far stay visible.
    A.Start_Decimal_Fraction();
    Owner.Display_A(Calculator.Row_Type.Numeric, Calculator.A_Type.Numeric);
    µReset();
  }
}
