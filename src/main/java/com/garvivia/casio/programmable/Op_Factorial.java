/*
 * Replaces the value in the X register with its factorial and redisplays it.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDFloat;
import com.garvivia.casio.math.Number;

import java.util.logging.Logger;

final class Op_Factorial extends Programmable_Operation {
  private static final short[]	Display_Text	= {0x00ef, 0x00a7, 0x0053, 0x00ef};

  private static final Logger logger	= Logger.getLogger (Op_Factorial.class.getName ());
  private static final String	TAG		= Op_Factorial.class.getName ();

  public Op_Factorial (Calculator owner) {
    super (owner);
  }

  @Override
  public void
      Clear (boolean Do_M) {
  }

  @SuppressWarnings("unused")
  @Override
  public short[]
      Display (short Opcode) {
    short[] Display_Data = Display_Text;
    return Display_Data;
  }
  @Override
  public void
      Execute (short Opcode) throws Error {
    Number				B = Owner.L (Calculator.L_X).Value ();
    // Non-integer and negative inputs throw Error before the loop, leaving X unchanged.
    if (!B.Is_Integer () || B.Is_Negative ())
      throw new Error ("Only integer factorial supported");
    int Operand = B.To_Integer ();
    Number	Product = BCDFloat.Num_1;
    // The product starts at 1 and is multiplied by 2 up to the operand. So 0 and 1 give 1, and 5
    // gives 1·2·3·4·5 = 120.
    for (int m = 2; m <= Operand; m++)
      Product = Product.$times(new BCDFloat(m));
    Owner.L (Calculator.L_X).Value (Product);
    Owner.Display_L ();
    µReset ();
  }
}
