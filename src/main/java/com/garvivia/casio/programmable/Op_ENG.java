/*
 * Shows the X value in engineering notation and lets repeated ENG or inverse ENG presses move the
 * shown exponent one step at a time. The first press registers this operation as the merged token
 * and picks a starting offset. Later presses adjust Exponent_Offset and redraw through
 * Display_Formatted. Stop is forwarded with the merge kept, and any other key ends the merge and
 * is forwarded.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_ENG extends Programmable_Operation {
  private static final short[] Display_Text_1 = {0x00ef, 0x0034, 0x003d, 0x0036, 0x00ad, 0x00ef};
  private static final short[] Display_Text_2 = {0x00ef, 0x0034, 0x003d, 0x0036, 0x00ef};

  private static final String   TAG         = Op_ENG.class.getName();
  private static final Logger   Logger      = java.util.logging.Logger.getLogger(TAG);
  /**
   * Exponent shift handed to the engineering formatter, kept between -3 and 3 by Execute and
   * chosen afresh on the first press of each merge.
   */
  private int                   Exponent_Offset  = 0;

  /**
   * @param owner The <code>Calculator</code> this operation belongs to.
   */
  Op_ENG (Calculator owner) {
    super(owner);
  }

  @Override
  public void Clear(boolean Do_M) {
  }

  @SuppressWarnings("unused")
  @Override
  public short[] Display(short Opcode) throws Op_Error {
    short[] Display_Data = ((Opcode == Token.invENG.Opcode)? Display_Text_1 : Display_Text_2);
    return Display_Data;
  }

  private void
      Display_Formatted () {
    L_Register  L_X             = Owner.L(Calculator.L_X);
    // Formats the current X value with the offset and sends the text to the owner's display; the
    // value passed in is read, not assigned.
    short[]     Formatted_Text  = L_Register.Format_Engineering(L_X.Value(), Exponent_Offset);
    Owner.Display_Formatted(Formatted_Text);
  }
  
  @Override
  public void
      Execute (short Opcode) throws com.garvivia.casio.calculator.Error {
    Owner.Indirect = false;

    L_Register  L_X             = Owner.L(Calculator.L_X);
    int         Normal_Exponent = L_X.Value().As_BCDFloat().Get_1_Normalized_Exponent();

    if (Owner.Merge_Token() != this) {
      Owner.Merge_Token(this);
      // No shift is needed when the normalized exponent is already a multiple of three; otherwise
      // inverse ENG starts at -1 and ENG at 1.
      if (Normal_Exponent % 3 == 0)
        Exponent_Offset = 0;
      else {
        if (Opcode == Token.invENG.Opcode)
          Exponent_Offset = -1;
        else
          Exponent_Offset = 1;
      }
      Display_Formatted();
      µReset();
    } else {
      if (Opcode == Token.Stop.Opcode)
        Owner.Merged_Operations[Opcode].Execute(Token.Stop.Opcode);
      else {
        if (Opcode == Token.invENG.Opcode) {
          if (Exponent_Offset > -3)
            Exponent_Offset -= 1;
          // Offset 0 is skipped when the exponent is not a multiple of three, so with exponent 4
          // and offset 1, inverse ENG moves to -1 rather than 0.
          if ((Exponent_Offset == 0) && (Normal_Exponent % 3 != 0))
            Exponent_Offset -= 1;
          Display_Formatted();
          µReset();
        } else if(Opcode == Token.ENG.Opcode) {
          if (Exponent_Offset < 3)
            Exponent_Offset += 1;
          if ((Exponent_Offset == 0) && (Normal_Exponent % 3 != 0))
            Exponent_Offset += 1;
          Display_Formatted();
          µReset();
        } else {
          Owner.Merge_Token(null);
          Owner.Merged_Operations[Opcode].Execute(Opcode);
        }
      }
    }
  }

  @Override
  public String Token(short Opcode) throws Op_Error {
    String  answer = ((Opcode == Token.invENG.Opcode)? Token.invENG.Text : Token.ENG.Text);
    return answer;
  }
}
