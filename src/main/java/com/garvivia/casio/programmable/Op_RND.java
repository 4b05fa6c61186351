/*
 * Rounds X to a chosen number of digits, or in the M20 plane fixes it to that many decimals. It
 * keeps the unrounded value, so repeated rounding keys start again from the original number rather
 * than from an already rounded one. Only the Normal and M20 planes are supported, and any other
 * plane raises Op_Error.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDFloat;

import java.util.logging.Logger;

final class Op_RND extends Programmable_Operation {
    private static final String TAG = Op_RND.class.getName();
    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);

    /**
     * Unrounded value that later rounding keys start from.
     */
    private com.garvivia.casio.math.Number Full_Value = BCDFloat.Num_0;
    /**
     * Last rounded result as stored in X; Execute compares it with X by reference.
     */
    private com.garvivia.casio.math.Number Round_Value = BCDFloat.Num_0;

    Op_RND(final Calculator owner) {
        super(owner);
    }

    @Override
    public void Clear(final boolean Executing) {
        // Resets the stored unrounded and rounded values and drops any pending merge.
        Full_Value = BCDFloat.Num_0;
        Round_Value = BCDFloat.Num_0;
        Owner.Merge_Token(null);
    }

    @Override
    public short[] Display(final short opcode) throws Op_Error {
        final Calculator.Token_Plane_Type tokenPlane = Owner.Token_Plane();
        final short[] text;

        if (tokenPlane == Calculator.Token_Plane_Type.Normal) {
            // The digit code is the opcode offset from RND0 plus 112, so RND0 gives 112.
            text = new short[]{
                    239, 65, 61, 51, (short) (opcode - Token.RND0.Opcode + 112), 239,
            };
        } else if (tokenPlane == Calculator.Token_Plane_Type.M20) {
            text = new short[]{
                    239, 53, 56, 71, (short) (opcode - Token.RND0.Opcode + 112), 239,
            };
        } else {
            throw new Op_Error("Only plane 0 or 1 supported.");
        }

        µReset();
        return text;
    }

    @Override
    public void Execute(final short opcode) throws com.garvivia.casio.calculator.Error {
        final L_Register L_X = Owner.L(Calculator.L_X);
        // Keep the unrounded value unless X still holds the last rounded result
        if (L_X.Value() != Round_Value) {
            Full_Value = L_X.Value();
        }

        final short[] text;
        final Calculator.Token_Plane_Type tokenPlane = Owner.Token_Plane();

        if (tokenPlane == Calculator.Token_Plane_Type.Normal) {
            // Offset zero means 10 digits; otherwise the offset is the digit count, so an opcode
            // three above RND0 rounds to 3.
            final int digits = (opcode == Token.RND0.Opcode) ? 10 : opcode - Token.RND0.Opcode;

            Round_Value = Full_Value.Round(digits, 100);

            text = L_Register.Format_Round(Round_Value, digits);
        } else if (tokenPlane == Calculator.Token_Plane_Type.M20) {
            // In M20 the offset is used as is, so offset zero fixes to 0 decimals.
            final int digits = opcode - Token.RND0.Opcode;
            Round_Value = Full_Value.Fix(digits, 100);
            // The fixed text is built from the BCDFloat form of the result.
            text = L_Register.Format_Fixed(Round_Value.As_BCDFloat(), digits);
        } else {
            throw new Op_Error("Only plane 0 or 1 supported.");
        }

        L_X.Value(Round_Value);
        // X stores a rounded copy: remember that one, so a further RND sees X unchanged.
        Round_Value = L_X.Value();

        // The prepared text replaces L's default formatting on the display.
        Owner.Display_Formatted(text);
        µReset();
    }
} /*~ Op_RND ~*/
