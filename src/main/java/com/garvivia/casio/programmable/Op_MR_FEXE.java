package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * Recall M.
 * Indirect addressing is resolved by Op_M.
 */

final class Op_MR_FEXE extends Op_M {

    @SuppressWarnings("unused")
    private static final String TAG = Op_MR_FEXE.class.getName();
    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(TAG);

    public Op_MR_FEXE(Calculator Owner) {
        super(Owner);
    }


    /**
     *
     * @param Opcode of this instruction.
     * @return The display to show while this Opcode is executing
     * @throws Op_Error
     */
    @Override
    public short[] Display(short Opcode) throws Op_Error {

        short[] Result;

        /* <FEXE> in the ExFn plane */

        if (Owner.Token_Plane()==Calculator.Token_Plane_Type.ExFn
                && Opcode==(short)(Token.FEXE.Opcode&0xFF)) {

            // The FEXE display is fixed, and Get_M is not called, so the token plane is left as it
            // was.
            Result=new short[]{
                    (short)0xEF,
                    53,
                    52,
                    71,
                    52,
                    (short)0xEF,
            };
        }

        else {

            int R;

            // Get_M also resets the token plane to Normal.
            R = Get_M(Opcode);

            if (Is_M(Opcode)) {
                // The register is shown as two digits, 112 plus the tens and 112 plus the units.
                // For example, 37 gives 115, 119.
                Result = new short[]{
                        (short) 0xEF,
                        60,
                        65,
                        (short) (R / 10 + 112),
                        (short) (R % 10 + 112),
                        (short) 0xEF,
                };
            } else {
                // An MF register needs only one digit, 112 plus R.
                Result = new short[]{
                        (short) 0xEF,
                        60,
                        65,
                        (short) (R + 112),
                        53,
                        (short) 0xEF,
                };
            }
        }

        // Unlike the other M operations, this Display also calls µReset().
        µReset();

        return Result;
    }

    /**
     * Recall the given M or MF register into L(x).
     *
     * @param Opcode Opcode of this instruction.
     * @throws com.garvivia.casio.calculator.Error
     */
    @Override
    public void Execute(short Opcode) throws com.garvivia.casio.calculator.Error {

        /*
         * <FEXE> in the ExFn plane recalls nothing.
         */

        if (Owner.Token_Plane()!=Calculator.Token_Plane_Type.ExFn
            || Opcode!=(short)(Token.FEXE.Opcode&0xFF)) {
            // Sets Register and Is_M_Register and resolves indirection, so both fields are valid
            // only after this call.
            super.Execute(Opcode);

            L_Register L = Owner.L(Calculator.L_X);

            if (Is_M_Register) {

                L.Value(Owner.M(Register));
            }

            else {
                L.Value(Owner.MF(Register));
            }

            // Keeps the numeric A text in step with the recalled L(x).
            Owner.A(Calculator.A_Type.Numeric).Value(L.Format());
        }

        // Called even for FEXE, which recalls nothing.
        µReset();
    }
}
