/*
 * Stores L(x) into an M or MF register in the Normal token plane. In the ExFn plane it routes
 * Display and Execute to RSSAVE, RSLOAD, PRT, VER, POKE or PEEK by the low byte of the opcode. The
 * six sub-operations are built once in the constructor on the same Owner and kept for the object's
 * life. In the Normal path, Op_M decodes the register and resolves indirection before the store,
 * and ExFn opcodes outside the six throw Op_Error.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * M-in, and in the ExFn plane a router to RSSAVE, RSLOAD, PRT,
 * VER, POKE and PEEK.
 */

final class Op_Min_IO extends Op_M {

    private final static String TAG = Op_Min_IO.class.getName();
    private final static Logger logger = Logger.getLogger(TAG);


    private final Op_PRT Print;
    private final Op_RSSAVE Save;
    private final Op_RSLOAD Load;
    private final Op_VER Verify;
    private final Op_Poke Poke;
    private final Op_Peek Peek;

    Op_Min_IO(Calculator Owner) {
        super(Owner);

        // Sub context use same owner as this object
        Print = new Op_PRT(Owner);
        Save = new Op_RSSAVE(Owner);
        Load = new Op_RSLOAD(Owner);
        Verify = new Op_VER(Owner);
        Poke = new Op_Poke(Owner);
        Peek = new Op_Peek(Owner);

    }


    @Override
    public short[] Display(short Opcode) throws Op_Error {

        short[] Result;

        // The plane is tested before Get_M because Get_M resets it to Normal, so Display changes
        // the plane in the Normal path.
        if (Owner.Token_Plane()== Calculator.Token_Plane_Type.ExFn) {

            Result = ExFn_Display(Opcode);
        }

        else {

            int R = Get_M(Opcode);

            if (Is_M(Opcode)) {

                Result = new short[]{
                        (short) 0xEF,
                        60,
                        13,
                        (short) (R / 10 + 112),
                        (short) (R % 10 + 112),
                        (short) 0xEF,
                };
            } else {
                Result = new short[]{
                        (short) 0xEF,
                        60,
                        13,
                        (short) (R + 112),
                        53,
                        (short) 0xEF,
                };
            }
        }

        return(Result);
    }

    @Override
    public void Execute(short Opcode) throws com.garvivia.casio.calculator.Error {

        if (Owner.Token_Plane() == Calculator.Token_Plane_Type.ExFn) {

            ExFn_Execute(Opcode);

        } else {

            // After super.Execute, Register and Is_M_Register name the final target, including
            // after indirection, which always yields an M register.
            super.Execute(Opcode);

            com.garvivia.casio.math.Number N;

            N = Owner.L(Calculator.L_X).Value();

            if (Is_M_Register) {

                // The store replaces the register's value rather than adding to it.
                Owner.M(Register, N);
            } else {
                Owner.MF(Register, N);
            }
        }

        // µReset runs after both branches, including after a delegated sub-operation.
        µReset();

    }

    private short[] ExFn_Display(short Opcode) throws Op_Error {

        short[] Result;

        // ExFn tokens are matched on the low byte of their full token opcode.
        if (Opcode == (short) (Token.RSSAVE.Opcode & 0xFF)) {

            Result = Save.Display(Opcode);
        }

        else if (Opcode == (short) (Token.RSLOAD.Opcode & 0xFF)) {

            Result = Load.Display(Opcode);
        }

        else if (Opcode == (short) (Token.PRT.Opcode & 0xFF)) {

            Result = Print.Display(Opcode);
        }
        else if (Opcode == (short) (Token.VER.Opcode & 0xFF)) {
            Result = Verify.Display(Opcode);
        }
        else if (Opcode == (short) (Token.POKE.Opcode & 0xFF)) {
            Result = Poke.Display(Opcode);
        }
        else if (Opcode == (short) (Token.PEEK.Opcode & 0xFF)) {

            Result = Peek.Display(Opcode);
        }
        else {

            throw new Op_Error("Illegal operation for ExFn Plane");
        }

        return Result;

    }

    private void ExFn_Execute(short Opcode) throws com.garvivia.casio.calculator.Error {


        if (Opcode == (short) (Token.RSSAVE.Opcode & 0xFF)) {


            Save.Execute(Opcode);
        }

        else if (Opcode == (short) (Token.RSLOAD.Opcode & 0xFF)) {


            Load.Execute(Opcode);
        }

        else if (Opcode == (short) (Token.PRT.Opcode & 0xFF)) {

                        Print.Execute(Opcode);
        }
        else if (Opcode == (short) (Token.VER.Opcode & 0xFF)) {
            Verify.Execute(Opcode);
        }
        else if (Opcode == (short) (Token.POKE.Opcode & 0xFF)) {
            Poke.Execute(Opcode);
        }

        else if (Opcode == (short) (Token.PEEK.Opcode & 0xFF)) {

            Peek.Execute(Opcode);
        }

        else {
            throw new Op_Error("Illegal operation for ExFn Plane");
        }

    }

    @Override
    public String Token(short Op_Code) throws Op_Error {
        // The token text is the display text converted to a Java string and trimmed, so in the
        // Normal path it also resets the plane as Display does.
        return (Interface.Convert_To_Java(Display(Op_Code))).trim();
    }
}
