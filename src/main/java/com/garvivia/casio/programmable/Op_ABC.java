/*
 * Fraction-entry key: executing it tells the active numeric A register to start entering a
 * denominator. Its Display resets the operation state as a side effect and then hands out a copy
 * of the display codes. Clear and everything else not overridden here come from Op_M.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_ABC extends Op_M {
    private static final String TAG = Op_ABC.class.getName();
    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);

    public static final short[] Display_Text = new short[]{
            0xEF,                           // A b/c (function)
            0x90, 0x91, 0xAB, 0x92,         // A b/c
            0xEF,                           // A b/c (function)
            };

    Op_ABC(Calculator owner) {
        super(owner);
    }

    @Override
    public short[] Display(short token) throws Op_Error {
        µReset();
        // Because a clone is returned, callers may change the array they get without altering the
        // public static Display_Text.
        return Display_Text.clone();
    }

    @Override
    public void Execute(short token) throws Error {
        Owner.A(Owner.A_Active(Calculator.Row_Type.Numeric)).Start_Denominator();
    }

    @Override
    public String Token(short token) throws Op_Error {
        return Token.abc.Text;
    }


}
