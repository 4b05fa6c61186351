/*
 * Calls stored programs as subroutines. When the owner is on the ExFn token plane, it instead runs
 * the bitwise NOT, NEG, XOR, OR and AND operations. Display and Execute both branch on the plane.
 * GSB0 selects a program through M0 when the indirect flag is set, and other opcodes are counted
 * from GSBP0. Display resets the plane to Normal, so Execute sees the P1_ or ExFn plane only if it
 * runs before Display for the same step.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_GSB_Comp extends Programmable_Operation {
  private static final short[]  Display_Text    = {0x00ef, 0x0036, 0x0042, 0x0031, 0x0058, 0x0070, 0x0059, 0x00ef};

  private static final String   TAG     = Op_GSB_Comp.class.getName();
  private static final Logger   Logger  = java.util.logging.Logger.getLogger(TAG);

  Op_GSB_Comp (Calculator owner) {
    super(owner);
  }

  @Override
  public void Clear(boolean Do_M) {
  }

  @SuppressWarnings("unused")
  @Override
  public short[] Display(short Opcode) throws Op_Error {
    short[] Display_Data;
    if (Owner.Token_Plane() == Calculator.Token_Plane_Type.ExFn)
      Display_Data = ExFn_Display(Opcode);
    else if(Opcode == Token.GSB0.Opcode)
      Display_Data = Display_Text;
    else if (Owner.Token_Plane() == Calculator.Token_Plane_Type.P1_)
      Display_Data = new short[] {0x00ef, 0x0036, 0x0042, 0x0031, 0x003f, 0x0071, (short)(Opcode - Token.GSBP0.Opcode + 0x0070), 0x00ef};
    else
      Display_Data = new short[] {0x00ef, 0x0036, 0x0042, 0x0031, 0x003f, (short)(Opcode - Token.GSBP0.Opcode + 0x0070), 0x00ef};
    // Because the plane is reset here, a second Display call or a later Execute of the same step
    // reads the Normal plane.
    Owner.Token_Plane(Calculator.Token_Plane_Type.Normal);
    return Display_Data;
  }

  @Override
  public void Execute(short Opcode) throws Error {
    if (Owner.Token_Plane() == Calculator.Token_Plane_Type.ExFn)
      ExFn_Execute(Opcode);
    else {
      short   Call;
      boolean Is_P1_;
      if(Opcode == Token.GSB0.Opcode) {
         if (Owner.Indirect) {
          Owner.Indirect  = false;
          int Value = Owner.M(0).Indirect_Value(2);
          // Example: a value of 13 calls P3 with Is_P1_ true; 5 calls P5 on the normal plane;
          // values from 20 on raise Go_Error.
          if (Value < 20) {
            if (Value >= 10) {
              Value   -= 10;
              Call    = (short)(Value + Token.P0.Opcode);
              Is_P1_  = true;
            } else {
              Call    = (short)(Value + Token.P0.Opcode);
              Is_P1_  = false;
            }
          } else
            throw new Go_Error ("Only P0 … P19 allowed");
        } else {
          // A direct GSB0 targets the Stop opcode, which then goes through the same Is_Program
          // check as any other target.
          Call    = Token.Stop.Opcode;
          Is_P1_  = false;
        }
      } else {
        // Example: opcode GSBP0 + 3 becomes P0 + 3, and Is_P1_ selects the P1_ variant of that
        // program when the plane is P1_.
        Call    = (short)(Opcode - Token.GSBP0.Opcode + Token.P0.Opcode);
        Is_P1_  = (Owner.Token_Plane() == Calculator.Token_Plane_Type.P1_);
      }
      // The call happens only when the target is a program on the current plane, the step at its
      // address is not Stop, and the return stack has room; otherwise nothing changes and no error
      // is raised.
      if (Token.Is_Program(Owner.Token_Plane(), Call)) {
        Calculator.Program_Type	To_Program	= new Calculator.Program_Type(Call, Is_P1_);
        int			Target_Address	= Owner.Program_Position(To_Program);
        if ((Owner.Steps(Target_Address) != Token.Stop.Opcode) && !Owner.Is_Program_Stack_Full()) {
          // The current program counter is pushed before switching, so the calling position can be
          // restored from the stack later.
          Owner.Push_Program_Stack(Owner.Program_Counter());
          Owner.Current_Program(To_Program);
          // In interactive mode the program counter is set past the
          // first program step and the calculator is halted.
          if (Owner.Execution_Mode() == Calculator.Execution_Type.Interactive) {
            Owner.Program_Counter(Target_Address + 1);
            Owner.Execution_Mode(Calculator.Execution_Type.Halt);
          } else
            Owner.Program_Counter(Target_Address);
        }
      }
    }
    µReset();
  }

  private short[] ExFn_Display(short Opcode) throws Op_Error {
    short[]    Ext_Display_Data;
    // On the ExFn plane the opcode is compared with the low byte of each bitwise token's opcode;
    // any other opcode raises Op_Error.
    if(Opcode == (Token.NOT.Opcode & 0x00ff))
      Ext_Display_Data = new short[]{0x00ef, 0x003d, 0x003e, 0x0043, 0x00ef};
    else if(Opcode == (Token.NEG.Opcode & 0x00ff))
      Ext_Display_Data = new short[]{0x00ef, 0x003d, 0x0034, 0x0036, 0x00ef};
    else if(Opcode == (Token.XOR.Opcode & 0x00ff))
      Ext_Display_Data = new short[]{0x00ef, 0x0047, 0x003e, 0x0041, 0x00ef};
    else if(Opcode == (Token.OR.Opcode & 0x00ff))
      Ext_Display_Data = new short[]{0x00ef, 0x003e, 0x0041, 0x00ef};
    else if(Opcode == (Token.AND.Opcode & 0x00ff))
      Ext_Display_Data = new short[]{0x00ef, 0x0030, 0x003d, 0x0033, 0x00ef};
    else
      throw new Op_Error ("Illegal operation for ExFn Plane");
    return Ext_Display_Data;
  }

  private void ExFn_Execute(short Opcode) throws Error {
    L_Register  L_X   = Owner.L(Calculator.L_X);
    // NOT and NEG replace X in place and redisplay it. XOR, OR and AND are handed to
    // Op_Infix_B.Execute_Infix with the matching operation type. Any other opcode raises Op_Error.
    if(Opcode == (Token.NOT.Opcode & 0x00ff)) {
      L_X.Value(L_X.Value().not());
      Owner.Display_L();
    } else if(Opcode == (Token.NEG.Opcode & 0x00ff)) {
      L_X.Value(L_X.Value().neg());
      Owner.Display_L();
    } else if(Opcode == (Token.XOR.Opcode & 0x00ff)) {
      Op_Infix_B.Execute_Infix(Owner, L_Register.Operation_Type.XOR, true);
    } else if(Opcode == (Token.OR.Opcode & 0x00ff)) {
      Op_Infix_B.Execute_Infix(Owner, L_Register.Operation_Type.OR, true);
    } else if(Opcode == (Token.AND.Opcode & 0x00ff)) {
      Op_Infix_B.Execute_Infix(Owner, L_Register.Operation_Type.AND, true);
    } else
      throw new Op_Error ("Illegal operation for ExFn Plane");
  }
}
