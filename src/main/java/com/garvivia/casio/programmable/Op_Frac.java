package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * Replaces X with its fractional part.
 */
final class Op_Frac extends Programmable_Operation {
  private static final short[]  Display_Text  = {0x00ef, 0x0035, 0x0041, 0x0030, 0x0032, 0x00ef};

  private static final String   TAG     = Op_Frac.class.getName();
  private static final Logger   Logger  = java.util.logging.Logger.getLogger(TAG);
  
  /**
   * Constructor
   *
   * @param owner The <code>Calculator</code> this operation belongs to.
   */
  Op_Frac (Calculator owner) {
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
  public short[] Display(short Opcode) throws Op_Error {
    short[] Display_Data = Display_Text;
    return Display_Data;
  }

  /**
   * Executes the operation
   *
   * @param Opcode opcode of the operation.
   */
  @Override
  public void Execute(short Opcode) throws Error {
    L_Register  L_X   = Owner.L(Calculator.L_X);
    // Rounding happens before Frac, so the fractional part is taken from the rounded value and not
    // from the raw register.
    L_X.Value(L_X.Value().Round(12, 99).Frac());
    Owner.Display_L();
    µReset();
   }
}
