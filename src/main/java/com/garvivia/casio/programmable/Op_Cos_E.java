/*
 * One key with two meanings, chosen by Owner.Token_Plane(). In the ExFn plane it enters the hex
 * digit E; otherwise it replaces X with its cosine, using Owner.Half_Circle() as the angle scale.
 * Display, Execute and Token each test the plane separately, so they agree only while the plane
 * stays the same between those calls.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_Cos_E extends Programmable_Operation {
    private static final String TAG = Op_Cos_E.class.getName();
    private static final Logger logger = Logger.getLogger(TAG);

    private static final short[] Display_Text = new short[]{
            0xEF,    // function
            0x92, 0x9E, 0xA2, 0xEF,     // cos
        };

    private static final short[] Display_ExtFn_Text = new short[] {
        0x19E
    };

    Op_Cos_E(Calculator owner) {
        super(owner);
    }

    @Override
    public short[] Display(short token) {
        return Owner.Token_Plane()==Calculator.Token_Plane_Type.ExFn?Display_ExtFn_Text:Display_Text;
    }

    @Override
    public void Clear(boolean deep) {
    }

    @Override
    public void Execute(short token) throws Error {
        if(Owner.Token_Plane()==Calculator.Token_Plane_Type.ExFn){
            // hex digit E
            Op_Num.Add_Digit(Owner,(short) 14);
        } else {
            com.garvivia.casio.math.Number x;
            x = Owner.L(Calculator.L_X).Value();
            Owner.L(Calculator.L_X).Value(x.cos(Owner.Half_Circle()));
            Owner.Display_L();
        }
        // Runs in both branches, so the operation is reset whether a digit was entered or a cosine
        // computed.
        µReset();
    }

    @Override
    public String Token(short token) throws Op_Error {
        return Owner.Token_Plane()==Calculator.Token_Plane_Type.ExFn?
                Token.Num_E.Text:
                Token.Cos.Text;
    }
}
