/*
 * Serves one key with two meanings. In the extended-function plane it enters the digit value ten;
 * otherwise it changes the sign of the number being entered or of X. Display and Token follow the
 * same plane test, so listing text matches what Execute does.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_PlusMinus_A extends Programmable_Operation {
    private static final String TAG = Op_PlusMinus_A.class.getName();
    private static final Logger logger = Logger.getLogger(TAG);

    private static final short[] Display_Text = new short[]{
            239, 227, 239,
    };

    /**
     * Single display code shown for the digit meaning in the extended-function plane.
     */
    private static final short[] Display_ExtFn_Text = new short[]{
            410,
    };

    Op_PlusMinus_A(final Calculator owner) {
        super(owner);
    }

    @Override
    public void Clear(final boolean Executing) {
    }

    @Override
    public short[] Display(final short opcode) {
        return (Owner.Token_Plane() == Calculator.Token_Plane_Type.ExFn)
                ? Display_ExtFn_Text
                : Display_Text;
    }

    @Override
    public void Execute(final short opcode) throws Error {
        if (Owner.Token_Plane() == Calculator.Token_Plane_Type.ExFn) {
            // Digit value 0xa, which is ten, is appended through the shared digit-entry routine.
            Op_Num.Add_Digit(Owner, (short) 0xa);
        } else {
            final L_Register L_X = Owner.L(Calculator.L_X);
            // When numeric entry is active and shown in alpha mode, the sign goes into the text
            // being typed rather than into the stored value.
            if ((Owner.A_Active(Calculator.Row_Type.Numeric) == Calculator.A_Type.Numeric)
                    && (Owner.Display_Mode() == Calculator.Display_Type.Alpha)) {
                final A_Register A_Numeric = Owner.A(Calculator.A_Type.Numeric);

                A_Numeric.Add_Negative();

                // Make L jibe with A
                L_X.Value(A_Numeric.Get_Numeric_Value());

                Owner.Display_A(Calculator.Row_Type.Numeric, Calculator.A_Type.Numeric);
            } else {
                // Otherwise X is negated directly, for example 4.5 becomes −4.5, and the display
                // is refreshed from L.
                L_X.Value(L_X.Value().neg());

                Owner.Display_L();
            }
        }
        µReset();
    }

    @Override
    public String Token(final short opcode) throws Op_Error {
        return (Owner.Token_Plane() == Calculator.Token_Plane_Type.ExFn)
                ? Token.Num_a.Text
                : Token.Plus_Minus.Text;
    }
} /*~ Op_PlusMinus_A ~*/
