package com.garvivia.casio.programmable;

import com.garvivia.casio.math.Number;

import java.util.logging.Logger;

/**
 * Replaces X with e raised to X; for example, X = 0 becomes 1 and X = 1 becomes e.
 */
final class Op_E_Power extends Programmable_Operation {
  private static final short[] Display_Text  = {0x00ef, 0x0094, 0x00ed, 0x00ef};

  private static final String   TAG     = Op_E_Power.class.getName();
  private static final Logger   Logger  = java.util.logging.Logger.getLogger(TAG);
  
  /**
   * Constructor
   *
   * @param owner The <code>Calculator</code> this operation belongs to.
   */
  Op_E_Power (Calculator owner) {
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
    // X is read once and the result is written back to the same register, so no other register is
    // affected.
    Number      B     = Owner.L(Calculator.L_X).Value();
    Owner.L(Calculator.L_X).Value(B.exp_e());
    Owner.Display_L();
    µReset();
   }
  
  /**
   * @return The Calculator Token this Operation represents.
   */
  @Override
  public String Token(short Opcode) throws Op_Error {
    // The same token text is returned for every opcode.
    String answer   = Token.E_Power.Text;
    return answer;
  }

}
