/*
 * Switches the calculator's token plane from the plane-switch opcode. Switching happens both when
 * the token is displayed and when it is executed, so a switch takes effect while a program listing
 * is shown as well as when it runs. Clear puts the calculator back to the Normal plane.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_Plane extends Programmable_Operation {
    private static final short[] Display_Text = new short[]{
            239,
    };
    private static final Logger logger = Logger.getLogger(Op_Plane.class.getName());
    private static final String TAG = Op_Plane.class.getName();

    Op_Plane(final Calculator owner) {
        super(owner);
    }

    /**
     * Maps each plane opcode to its plane: M20, M40, M60, M80, ExFn and P1_. Normal cannot be
     * selected here, only through Clear.
     */
    private void Activate_Plane(final short opcode) throws Op_Error {
        if (opcode == Calculator.Token_Plane_Type.M20.Opcode) {
            Owner.Token_Plane(Calculator.Token_Plane_Type.M20);
        } else if (opcode == Calculator.Token_Plane_Type.M40.Opcode) {
            Owner.Token_Plane(Calculator.Token_Plane_Type.M40);
        } else if (opcode == Calculator.Token_Plane_Type.M60.Opcode) {
            Owner.Token_Plane(Calculator.Token_Plane_Type.M60);
        } else if (opcode == Calculator.Token_Plane_Type.M80.Opcode) {
            Owner.Token_Plane(Calculator.Token_Plane_Type.M80);
        } else if (opcode == Calculator.Token_Plane_Type.ExFn.Opcode) {
            Owner.Token_Plane(Calculator.Token_Plane_Type.ExFn);
        } else if (opcode == Calculator.Token_Plane_Type.P1_.Opcode) {
            Owner.Token_Plane(Calculator.Token_Plane_Type.P1_);
        } else {
            // Any other opcode is rejected, leaving the current plane unchanged.
            throw new Op_Error("Not a valid plane switch.");
        }
    }

    @Override
    public void Clear(final boolean Executing) {
        Owner.Token_Plane(Calculator.Token_Plane_Type.Normal);
    }

    @Override
    public short[] Display(final short opcode) throws Op_Error {
        // Has a side effect: rendering a plane token also changes the owner's current plane, which
        // then affects how later tokens are displayed.
        Activate_Plane(opcode);
        return Display_Text.clone();
    }

    @Override
    public void Execute(final short opcode) throws Op_Error {
        µReset();
        Activate_Plane(opcode);
    }
} /*~ Op_Plane ~*/
