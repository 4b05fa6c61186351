package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 *   Accumulate one of the current M or MF Registers.
 */

final class Op_M_Plus extends Op_M {

    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(Op_M_Plus.class.getName());
    @SuppressWarnings("unused")
    private static final String TAG = Op_M_Plus.class.getName();

    Op_M_Plus(Calculator Owner) {
        super(Owner);
    }

    /**
     * Return the text of the M(n) string associated with this Opcode.
     *
     * @param Opcode Opcode of this instruction.
     * @return The display to show while this Opcode is executing
     * @throws Op_Error
     */
    @Override
    public short[] Display(short Opcode) throws Op_Error {

        short[] Result;

        int R;

        // Resets the token plane to Normal as a side effect. This Display does not call µReset().
        R=Get_M(Opcode);

        if (Is_M(Opcode)) {
            // Two digits: R = 37 gives 115, 119. MF uses a single digit, 112 plus R.
            Result=new short[]{
                    (short)0xEF,
                    60,
                    76,
                    (short)(R/10+112),
                    (short)(R%10+112),
                    (short)0xEF,
            } ;
        }

        else {
            Result=new short[]{
                    (short)0xEF,
                    60,
                    76,
                    (short)(R+112),
                    53,
                    (short)0xEF,
            } ;		}

        return(Result);
    }


    /**
     * Do M+ for a given opcode. Add the L-register into the given element.
     *
     * @param Opcode Opcode of this instruction.
     * @throws com.garvivia.casio.calculator.Error
     */
    @Override
    public void Execute(short Opcode) throws com.garvivia.casio.calculator.Error {
        com.garvivia.casio.math.Number N;

        // Must come first, since it sets Register and Is_M_Register. An indirect target is always
        // an M register.
        super.Execute(Opcode);

        N=Owner.L(Calculator.L_X).Value();

        if (Is_M_Register) {
            // Register becomes its old value plus L(x); L(x) itself is not changed.
            Owner.M(Register, Owner.M(Register).$plus(N));
        }
        else {
            Owner.MF(Register,Owner.MF(Register).$plus(N));
        }

        µReset();
    }
}
