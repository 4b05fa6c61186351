/*
 * Keys in a degrees-minutes-seconds value with repeated DMS presses and writes it to the X
 * register as decimal degrees. While an entry is open, this operation is registered as the owner's
 * merged token, so later keys reach its Execute first. Each of those keys is either forwarded to
 * the owner's Merged_Operations table or ends the entry. Value and Mode carry the partial result
 * between presses, and Clear drops both along with the merge.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDFloat;
import com.garvivia.casio.math.Number;

import java.util.logging.Logger;

final class Op_Degree extends Programmable_Operation {

  private static final short[] Display_Text = {0xef, 0x7d, 0x7c, 0x7b ,0xef};

  private static final String       TAG     = Op_Degree.class.getName();
  private static final java.util.logging.Logger Logger  = java.util.logging.Logger.getLogger(TAG);

  enum Mode_Type {
    Minutes, Normal, Second
  }

  // Internal Data

  private Number    Value = BCDFloat.Num_0;
  /**
   * Tells which part the next DMS press adds: Normal starts a new entry, Minutes adds the input
   * divided by 60, and Second adds the input divided by 3600 and closes the entry.
   */
  private Mode_Type Mode  = Mode_Type.Normal;

  /**
   * Constructor
   *
   * @param owner The <code>Calculator</code> this operation belongs to.
   */
  Op_Degree (Calculator owner) {
    super(owner);
  }

  /**
   * Clears all internal data
   */
  @Override
  public void Clear(boolean Do_M) {
    Mode  = Mode_Type.Normal;
    Value = BCDFloat.Num_0;
    Owner.Merge_Token(null);
  }

  /**
   * @return Displays the Operation
   */
  @SuppressWarnings("unused")
  @Override
  public short[] Display(short Opcode) throws Op_Error {
    short[] Display_Data = Display_Text.clone();
    return Display_Data;
  }

  /**
   * Executes the Operation
   *
   * @param Opcode opcode of the operation.
   */
  @Override
  public void Execute(short Opcode) throws com.garvivia.casio.calculator.Error {
    Owner.Indirect = false;
    L_Register  L_X = Owner.L(Calculator.L_X);
    Number      B   = L_X.Value();
    // Example: 12 DMS 30 DMS 36 DMS yields 12, then 12 + 30/60 = 12.5, then 12.5 + 36/3600 =
    // 12.51, and X is updated after each press.
    if (Opcode == Token.DMS.Opcode) {
      switch (Mode) {
        case Normal:
          Owner.Merge_Token(this);
          Value = B;
          Mode  = Mode_Type.Minutes;
          break;
        case Minutes:
          Value = Value.$plus(B.$div(BCDFloat.Num_60));
          Mode  = Mode_Type.Second;
          break;
        case Second:
          Owner.Merge_Token(null);
          Value = Value.$plus(B.$div(BCDFloat.Num_3600));
          Mode  = Mode_Type.Normal;
          break;
      }
      L_X.Value(Value);
      Owner.Display_L();

      // Clearing the numeric input buffer makes the digits typed next start a new number instead
      // of extending the one just stored.
      A_Register  A = Owner.A(Calculator.A_Type.Numeric);
      A.Clear_Numeric(false);
    } else {
      // Digit, dot, EXE, HLT, PAUSE and Stop keys pass through with the merge kept, so a following
      // DMS press continues the same entry.
      if (Token.Is_Num(Opcode) || Opcode == Token.Dot.Opcode || Opcode == Token.EXE.Opcode 
              || Opcode == Token.HLT.Opcode || Opcode == Token.PAUSE.Opcode || Opcode == Token.Stop.Opcode)
        Owner.Merged_Operations[Opcode].Execute(Opcode);
      else if (Opcode == Token.EXP.Opcode) {
        // EXP ends the entry before it is forwarded only when X is zero; with a nonzero X the
        // entry stays open.
        if (B.Is_Zero()) {
          Owner.Merge_Token(null);
          Mode = Mode_Type.Normal;
        }
        Owner.Merged_Operations[Opcode].Execute(Token.EXP.Opcode);
      } else {
        Owner.Merge_Token(null);
        Mode = Mode_Type.Normal;
        Owner.Merged_Operations[Opcode].Execute(Opcode);        
      }
    }
    µReset();
  }

  /**
   * @return The Calculator Token this Operation represents.
   */
  @Override
  public String Token(short Opcode) throws Op_Error {
	  String answer;
		  answer = Token.DMS.Text;
	  return answer;
  }

}
