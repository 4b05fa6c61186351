/*
 * Replaces X with its hyperbolic cosine and refreshes the numeric display; X = 0 gives 1. Token
 * reports the CosH text.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_CosH extends Programmable_Operation {
    private static final String TAG = Op_CosH.class.getName();
    private static final Logger logger = Logger.getLogger(TAG);

    private static final short[] Display_Text = new short[]{
            0xEF,    // function
            0x92, 0x9E, 0xA2, 0x97, 0xEF,     // Cosh
        };

    Op_CosH(Calculator owner) {
        super(owner);
    }

    @Override
    public short[] Display(short token) {
        return Display_Text;
    }

    @Override
    public void Clear(boolean deep) {
    }

    @Override
    public void Execute(short token) throws Error {
        // The register object is fetched once and used for both the read and the write, instead of
        // being looked up twice.
        L_Register  x = Owner.L(Calculator.L_X);
        x.Value(x.Value().cos_hyp());
        Owner.Display_L();
        µReset();
    }

    @Override
    public String Token(short token) throws Op_Error {
        return Token.CosH.Text;
    }
}
