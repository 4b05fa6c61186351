/*
 * Handles the EXE and SEXE keys. Display picks its text by opcode, and Execute clears the indirect
 * flag and resumes a halted program.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_EXE extends Programmable_Operation {
  private static final short[] Display_Text_1  = {0x00ef, 0x0042, 0x0034, 0x0047, 0x0034, 0x00ef};
  private static final short[] Display_Text_2  = {0x00ef, 0x0034, 0x0047, 0x0034, 0x00ef};

  private static final Logger logger = Logger.getLogger (Op_EXE.class.getName ());
  private static final String TAG    = Op_EXE.class.getName ();

  /**
   * The constructor.
   *
   * @param owner The <code>Calculator</code> this operation belongs to.
   */
  public Op_EXE (Calculator owner) {
    super (owner);
  }

  /**
   * Clears all internal data
   */
  @Override
  public void Clear(boolean Do_M) {
  }

  @SuppressWarnings("unused")
  @Override
  public short[] Display(short Opcode) throws Op_Error {
    short[] Display_Data;

    Display_Data = ((Opcode == Token.SEXE.Opcode)? Display_Text_1 : Display_Text_2);
    return Display_Data;
  }

  @Override
  public void Execute(short Opcode) throws Op_Error {
    Calculator.Execution_Type  Current_Mode = Owner.Execution_Mode();
    Owner.Indirect = false;
    // Only Halt changes to Running; any other mode is left as it is, so outside a halted program
    // this key only clears the indirect flag.
    if (Current_Mode == Calculator.Execution_Type.Halt)
      Owner.Execution_Mode (Calculator.Execution_Type.Running);
    µReset();
  }
}
