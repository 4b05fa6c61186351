package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDFloat;

import java.util.logging.Logger;

/**
 * Does two things depending on the numeric entry: a zero entry loads π into X, anything else
 * starts exponent entry.
 */
final class Op_Exp extends Programmable_Operation {
  private static final short[]	Display_Text = {0x00ef, 0x0034, 0x0047, 0x003f, 0x00ef};

  private static final Logger logger  = Logger.getLogger(Op_Exp.class.getName());
  private static final String TAG     = Op_Exp.class.getName();

  /**
   * @param owner The <code>Calculator</code> this operation belongs to.
   */
  Op_Exp(Calculator owner) {
    super(owner);
  }

  /**
   * Erases internal data.
   *
   * @param Do_M The <code>boolean</code> indicating if in addition to other internal values the
   *             m (memory) value shall be erased.
   */
  @Override
  public void Clear(boolean Do_M) {}

  /**
   * @return Returns the Operation for displaying.
   */
  @SuppressWarnings("unused")
  @Override
  public short[] Display(short Opcode) {
    short[] Display_Data = Display_Text;
    return Display_Data;
  }

  @Override
  public void Execute(short Opcode) throws Error {
    A_Register A = Owner.A(Calculator.A_Type.Numeric);
    // The zero test looks at the value typed into A, not at X.
    if (A.Get_Numeric_Value().Is_Zero()) {
      L_Register L = Owner.L(Calculator.L_X);
      L.Value(BCDFloat.Num_π);
      // A is set to X's formatted text, so further key presses continue from the displayed π.
      A.Value(L.Format());
      Owner.Display_L();
    } else {
      A.Start_Exponent();
      Owner.Display_A(Calculator.Row_Type.Numeric, Calculator.A_Type.Numeric);
    }
    µReset();
  }
}
