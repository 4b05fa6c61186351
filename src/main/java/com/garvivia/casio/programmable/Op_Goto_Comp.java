/*
 * Runs and shows the GOTO 0 to 9 steps. On the ExFn token plane the same opcodes select Comp, BIN,
 * OCT or DEC instead, so Display and Execute test Owner.Token_Plane() first and send those opcodes
 * to the ExFn helpers. In the normal plane, Execute turns the opcode into an LBL opcode, or uses
 * the M register it names when Indirect is set. It then finds that LBL step in the program and
 * moves the program counter there.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * General form of all the GOTO nr Operations
 */
final class Op_Goto_Comp extends Programmable_Operation {
    private final static String TAG = Op_Goto_Comp.class.getName();
    private final static Logger Logger = java.util.logging.Logger.getLogger(TAG);

    Op_Goto_Comp(Calculator c) {
        super(c);
    }

    @Override
    public void Clear(boolean Post_Run) {
    }

    @Override
    public short[] Display(short opcode) throws Op_Error {
        if (Owner.Token_Plane() == Calculator.Token_Plane_Type.ExFn)
            return ExFn_Display(opcode);
        short[] Result = new short[7];
        Result[0] = 0xef;   /* dot   */
        Result[1] = 0x36;   /* G     */
        Result[2] = 0x3e;   /* O     */
        Result[3] = 0x43;   /* T     */
        Result[4] = 0x3e;   /* O     */
        // The digit glyph is the opcode's offset from GOTO0 added to 0x70, so GOTO5 gives 0x75.
        Result[5] = (short) (opcode - Token.GOTO0.Opcode + 0x70);   /* 0_9 */
        Result[6] = 0xef;   /* dot   */
        return Result;
    }

    @Override
    public void Execute(short opcode) throws Error {
        if (Owner.Token_Plane() == Calculator.Token_Plane_Type.ExFn) {
            ExFn_Execute(opcode);
        } else {
            int Label = 0;

            // Ind came before this step, so the flag is consumed here and does not carry over. The
            // label digit is the last entry of the digit array of M register opcode - GOTO0, or
            // LBL0 when that array is empty.
            if (Owner.Indirect) {
                Owner.Indirect = false;
                byte value[] = Owner.M(opcode - Token.GOTO0.Opcode).Integer().Digits();
                if ((value != null) && (value.length != 0)) {
                    Label = (short) (Token.LBL0.Opcode + value[value.length - 1]);
                } else {
                    Label = Token.LBL0.Opcode;
                }
            } else {
                // In the direct form, GOTO3 maps to LBL0.Opcode + 3, the matching LBL3 step.
                Label = (short) (Token.LBL0.Opcode + (opcode - Token.GOTO0.Opcode));
            }
            int i = Owner.Program_Counter();
            // The backward scan starts one step before the program counter. On an end-of-program
            // step it restarts one step after the counter and scans forwards up to the next
            // end-of-program step. Go_Error is thrown when neither direction holds the label.
            while (Owner.Steps(--i) != Label) {
                if (Owner.Is_End_Program(i)) {
                    i = Owner.Program_Counter();
                    boolean Found = false;
                    do {
                        i++;
                        if (Owner.Steps(i) == Label) {
                            Found = true;
                            break;
                        }
                    }
                    while (!Owner.Is_End_Program(i));
                    if (Found) {
                        break;
                    } else {
                        throw new Go_Error("LBL" + (Label - Token.LBL0.Opcode) + " not found");
                    }
                }
            }
            /* i contains the destination of the jump */
            Calculator.Execution_Type status = Owner.Execution_Mode();
            // A jump from a halted or paused program sets it Running again, so GOTO also resumes
            // after HLT.
            if ((status == Calculator.Execution_Type.Halt) || (status == Calculator.Execution_Type.Pause)) {
                Owner.Execution_Mode(Calculator.Execution_Type.Running);
            }
            Owner.Program_Counter(i);
        }
        µReset();
    }

    private short[] ExFn_Display(short opcode) throws Op_Error {
        short[] Result;
        // ExFn opcodes are compared with the low byte of each token's opcode, and any other opcode
        // throws Op_Error.
        if (opcode == (short) (Token.Comp.Opcode & 0x00ff)) {
            Result = new short[]{0xef, 0x32, 0x3e, 0x3c, 0x3f, 0xef};
        } else if (opcode == (short) (Token.BIN.Opcode & 0x00ff)) {
            Result = new short[]{0xef, 0x31, 0x38, 0x3d, 0xef};
        } else if (opcode == (short) (Token.OCT.Opcode & 0x00ff)) {
            Result = new short[]{0xef, 0x3e, 0x32, 0x43, 0xef};
        } else if (opcode == (short) (Token.DEC.Opcode & 0x00ff)) {
            Result = new short[]{0xef, 0x33, 0x34, 0x32, 0xef};
        } else {
            throw new Op_Error("Illegal operation for ExFn Plane");
        }
        µReset();
        return Result;
    }

    private void ExFn_Execute(short opcode) throws Error {
        if (opcode == (short) (Token.Comp.Opcode & 0x00ff)) {
            // Each key picks its BaseN indicator: Comp the plain BaseN one, BIN b, OCT o and DEC
            // d.
            Owner.BaseN(Calculator.Indicator_Type.BaseN);
        } else if (opcode == (short) (Token.BIN.Opcode & 0x00ff)) {
            Owner.BaseN(Calculator.Indicator_Type.b);
        } else if (opcode == (short) (Token.OCT.Opcode & 0x00ff)) {
            Owner.BaseN(Calculator.Indicator_Type.o);
        } else if (opcode == (short) (Token.DEC.Opcode & 0x00ff)) {
            Owner.BaseN(Calculator.Indicator_Type.d);
        } else {
            throw new Op_Error("Illegal operation for ExFn Plane");
        }
    }

}
