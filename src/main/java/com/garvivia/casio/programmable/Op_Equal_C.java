/*
 * Serves one key whose meaning depends on the owner's token plane. On the ExFn plane it enters the
 * hex digit C. On any other plane it pops the L register stack with the operation type given at
 * construction. Display, Token and Execute all branch on that plane.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_Equal_C extends Programmable_Operation {

  private static final String       TAG     = Op_Equal_C.class.getName();
  private static final Logger Logger  = java.util.logging.Logger.getLogger(TAG);

  private static final short[] 		Display_ExtFn_Text	= {0x019c};

  private final short[]					Display_Text;
  private final L_Register.Operation_Type	Operation;

  Op_Equal_C (Calculator owner, L_Register.Operation_Type operation, short[] display) {
    super(owner);
    Operation		= operation;
    // The display array is copied, so later changes to the caller's array do not alter what this
    // key shows.
    Display_Text	= display.clone();
  }
  
  @Override
  public void Clear(boolean Do_M) {
  }

  @SuppressWarnings("unused")
  @Override
  public short[] Display(short Opcode) {
    short[] Display_Data;
    if (Owner.Token_Plane() == Calculator.Token_Plane_Type.ExFn)
      Display_Data = Display_ExtFn_Text;
    else
      Display_Data = Display_Text;
    return Display_Data;
  }

  @Override
  public void Execute(short Opcode) throws Error {
    if (Owner.Token_Plane() == Calculator.Token_Plane_Type.ExFn) {
      // The value 12 is passed as the digit, matching the Num_C token that Token reports on this
      // plane.
      Op_Num.Add_Digit(Owner, (short) 0x000c);
    } else {
      Owner.Pop_L(Operation);
      Owner.Display_L();
      if (Owner.Constant_Mode())
        Owner.Last_Operation(L_Register.Operation_Type.Constant);
      else
        Owner.Last_Operation(L_Register.Operation_Type.Nop);
    }
    µReset();
  }

  @Override
  public String Token(short Opcode) throws Op_Error {
    String	answer;
    if (Owner.Token_Plane() == Calculator.Token_Plane_Type.ExFn)
      answer = Token.Num_C.Text;
    else
      answer = Token.value(Opcode).Text;
    return answer;
  }

}
