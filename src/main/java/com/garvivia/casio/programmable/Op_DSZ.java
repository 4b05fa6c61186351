package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDFloat;

import java.util.logging.Logger;

/**
 * Decrement-and-skip jump: counts a memory register down by one and skips the next step when it
 * reaches zero.
 */
final class Op_DSZ extends Op_Jump {
  private static final short[]			Display_Text	= {0x00ef, 0x0033, 0x0042, 0x0049, 0x00ef};

  private static final Logger		logger	= Logger.getLogger (Op_DSZ.class.getName ());
  private static final String		TAG		= Op_DSZ.class.getName ();

  /**
   * The constructor.
   * 
   * @param owner	The <code>Calculator</code> this operation belongs to.
   */
  public Op_DSZ (Calculator owner) {
    super (owner);
  }

  /**
   * Clears all internal data.
   */
  @Override
  public void
      Clear (boolean Do_M) {
  }

  /**
   * Returns the Display interpretation of the operation.
   * 
   * @param Opcode opcode of the operation.
   * @return Display interpretation of the operation.
   */
  @SuppressWarnings("unused")
  @Override
  public short[]
      Display (short Opcode) throws Op_Error {
    short[] Display_Data = Display_Text;
    return Display_Data;
  }

  /**
   * Executes the operation
   * 
   * @param Opcode opcode of the operation.
   */
  @Override
  public void
      Execute (short Opcode) throws com.garvivia.casio.calculator.Error {
    // The indirect flag is consumed here, so it affects only this one execution.
    if (Owner.Indirect) {
      Owner.Indirect = false;
      // The register number is read from M0; numbers of 100 or more raise M_Error instead of
      // decrementing anything.
      int Register_Index = Owner.M (0).To_Integer ();
      if (Register_Index < 100) {
        Owner.M (Register_Index, Owner.M (Register_Index).$minus (BCDFloat.Num_1));
        if (Owner.M (Register_Index).Is_Zero ())
          Skip ();
      } else
        throw new M_Error ("Op_ISZ: Nonexistent M register.");
    } else {
      // Example: M0 = 1 becomes 0, so Skip() runs; M0 = 2 becomes 1 and execution continues
      // normally.
      Owner.M (0, Owner.M (0).$minus (BCDFloat.Num_1));
      if (Owner.M (0).Is_Zero ())
        Skip ();
    }
    µReset ();
  }
}
