/*
 * Base for operations on the M and MF registers. Execute decodes the register number and kind from
 * the opcode and token plane, range-checks them, follows indirect addressing and then shows L.
 * Subclasses call super.Execute first and then use Register and Is_M_Register.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * Base for the operations on the M and MF registers.
 * Decodes the register from the opcode and resolves indirect addressing.
 */

abstract class Op_M extends Programmable_Operation {

    private static final String TAG = Op_M.class.getName();
    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);

    protected int Register = 0;
    protected boolean Is_M_Register = true;

    Op_M(Calculator Owner) { super(Owner); }


    /**
     * Valid numbers are 0-99 for M and 0-9 for MF.
     */
    protected void Check_M(int R, boolean Is_M) throws M_Error {

        if (Is_M) {
            if (R >= 100 || R < 0) {
                throw new M_Error("Op_M: Nonexistent M register.");
            }
        }
        else {
            if (R >= 10 || R < 0) {
                throw new M_Error("Op_M: Nonexistent MF register.");
            }
        }
    }

    @Override
    public void Clear(boolean Executing) {}


    @Override
    public void Execute(short Opcode) throws com.garvivia.casio.calculator.Error {

        Register = Get_M(Opcode);
        Is_M_Register = Is_M(Opcode);

        Check_M(Register, Is_M_Register);

        // With indirect addressing, the named register's value becomes an M register number, which
        // is checked again; the flag is cleared so it applies to one operation only.
        if (Owner.Indirect) {
            Owner.Indirect = false;

            if (Is_M_Register) {
                Register = Owner.M(Register).Indirect_Value(2);
            } else {
                Register = Owner.MF(Register).Indirect_Value(2);
            }

            Is_M_Register = true;

            Check_M(Register, true);
        }

        Owner.Display_L();

        // subclass does real work
    }

    protected int Get_M(int Op) {

        int M_Lowest = Owner.Token_Plane().M_Offset;
        int R;

        if (Op<0xF0) {
            // Example with M_Offset 1: opcode 0xA3 gives 20+3+10=33, and opcode 0xF5 gives 2+1=3
            // as an MF number.
            R= M_Lowest*20+(Op&0xF);
            if (Op>=0xA0) {
                R+=10;
            }
        }
        else {
            R= M_Lowest<<1;
            if(Op>=0xF5) {
                R++;
            }
        }

        // Get_M always returns the plane to Normal, so callers must read the plane before calling
        // it.
        Owner.Token_Plane(Calculator.Token_Plane_Type.Normal);

        return R;
    }


    protected boolean Is_M(int Op) { return Op<0xF0; }
}
