package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * Process a number token.
 *
 * The digit is entered into the A register and carried into L(x).
 */

final class Op_Num extends Programmable_Operation {

    @SuppressWarnings("unused")
    private static final String TAG = Op_Num.class.getName();
    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(TAG);

    /**
     * Shared by key and Program implementations.
     *
     * Leaves indirect mode, adds a digit to the A register and
     * sets L(x) to the resulting numeric value.
     *
     * @param Key_Index_99 the digit 0-9
     * @throws Error
     */
    static void Add_Digit(Calculator Owner, short Key_Index_99) throws Error {

        // A digit always ends a pending indirect prefix.
        Owner.Indirect=false;

        Owner.Last_Operation(L_Register.Operation_Type.Nop);
        A_Register A=Owner.A(Calculator.A_Type.Numeric);

        A.Add_Numeric(Key_Index_99);    // Key index 0-9

        L_Register L=Owner.L(Calculator.L_X);

        // Updated after every digit, so L(x) always holds the whole number typed so far.
        L.Value(A.Get_Numeric_Value());

        Owner.Display_A(Calculator.Row_Type.Numeric, Calculator.A_Type.Numeric);

    }


    Op_Num(Calculator Owner) {
        super(Owner);
    }

    @Override
    public void Clear(boolean Executing) {}


    @Override
    public short[] Display(short Opcode) {

        // The two ranges are mapped separately, so Num_0–Num_3 and Num_4–Num_9 need only be
        // contiguous within each range. Both map to 0x70 plus the digit; for example, Num_2 gives
        // 0x72.
        return (Opcode<=Token.Num_3.Opcode) ?
                new short[]{(short)(Opcode-Token.Num_0.Opcode+0x70)}
                :	new short[]{(short)(Opcode-Token.Num_4.Opcode+0x74)};
    }

    @Override
    public void Execute(short Opcode) throws Error {

        /*
         * The Opcode tells us the number key pressed.
         */

        Add_Digit(Owner,(short) Token.Opcode_To_Num(Opcode));

        µReset();
    }
}
