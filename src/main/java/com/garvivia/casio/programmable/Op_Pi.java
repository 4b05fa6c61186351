/*
 * Enters the constant π into the X register. The numeric A register gets X's formatted text so
 * that both registers show the same value before the display is refreshed.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDFloat;

import java.util.logging.Logger;

final class Op_Pi extends Programmable_Operation {
    private static final String TAG = Op_Pi.class.getName();
    private static final Logger logger = Logger.getLogger(Op_Pi.class.getName());
    private static final short Display_Text[] = new short[]{
            239, 91, 239,
    };

    Op_Pi(final Calculator owner) {
        super(owner);
    }

    @Override
    public void Clear(final boolean Executing) {
    }

    @Override
    public short[] Display(final short opcode) {
        return Display_Text;
    }

    @Override
    public void Execute(final short opcode) throws Error {
        final L_Register L_X = Owner.L(Calculator.L_X);
        final A_Register A_Numeric = Owner.A(Calculator.A_Type.Numeric);

        // L is set first because A's text is taken from L's formatting.
        L_X.Value(BCDFloat.Num_π);
        A_Numeric.Value(L_X.Format());
        Owner.Display_L();

        µReset();
    }

    /**
     * The token text comes from the π token rather than from the display codes.
     */
    @Override
    public String Token(final short opcode) throws Op_Error {
        return Token.π.Text;
    }
} /*~ Op_Pi ~*/
