package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDFloat;

import java.util.logging.Logger;

/**
 * Takes no operand; the opcode argument is ignored by every method.
 */
final class Op_Deg extends Programmable_Operation {
  private static final short[] Display_Text = {0x00ef, 0x0033, 0x0034, 0x0036, 0x00ef};

  private static final Logger logger = Logger.getLogger(Op_Deg.class.getName());
  private static final String TAG = Op_Deg.class.getName();

  /**
   * The constructor.
   *
   * @param owner The <code>Calculator</code> this operation belongs to.
   */
  public Op_Deg(Calculator owner) {
    super(owner);
  }

  /**
   * Clears all internal data.
   */
  @Override
  public void Clear(boolean ignored) {}

  /**
   * Returns the Display interpretation of the operation.
   *
   * @param Opcode opcode of the operation.
   * @return Display interpretation of the operation.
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
  public void Execute(short Opcode) {
    // Stores 180 as the half-circle value in the owning calculator; other angle keys would pass a
    // different constant through the same call.
    Owner.Half_Circle(BCDFloat.Num_180);
    µReset();
  }
}
