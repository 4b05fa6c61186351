/*
 * Shows X as a fraction formatted by L_Register.Format_Fraction_DC, writing the formatted codes
 * straight to the display; X itself is not changed. Like Op_ABC it derives from Op_M. Both Display
 * and Token call µReset as a side effect, while Execute does not.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_DC extends Op_M {
    private static final String TAG = Op_DC.class.getName();
    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);

    public static final short[] Display_Text = new short[]{
            0xEF,                           // d/c (function)
            0x93, 0xAB, 0x92,               // d/c
            0xEF,                           // d/c (function)
            };

    Op_DC(Calculator owner) {
        super(owner);
    }

    @Override
    public short[] Display(short token) throws Op_Error {
        µReset();
        return Display_Text.clone();
    }

    @Override
    public void Execute(short token) throws Error {
        // X is only read here, never written back, so the fraction exists only in the formatted
        // display codes.
        short[] Formatted_Text = L_Register.Format_Fraction_DC(Owner.L(Calculator.L_X).Value());
        Owner.Display_Formatted(Formatted_Text);
    }

    @Override
    public String Token(short token) throws Op_Error {
        µReset();
        return Token.dc.Text;
    }


}
