/*
 * Handles one key that acts as an infix arithmetic operation in the normal token plane and as the
 * hex digit B in the ExFn plane. Display, Execute and Token each test the plane and pick the
 * matching behaviour. The static Execute_Infix helper keeps the pending-operation state: it pushes
 * onto or edits the L register stack and tracks Last_Operation and constant mode on the
 * calculator.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * Infix operation that shares its key with the digit B of the ExFn plane
 */
final class Op_Infix_B extends Programmable_Operation {
    private final static String TAG = Op_Infix_B.class.getName();
    private final static Logger logger = java.util.logging.Logger.getLogger(TAG);
    private final static short[] Display_ExtFn_Text = {0x19b};

    /**
     * Helper method used from Infix operations
     *
     * @param c                 reference to calculator
     * @param operation         The Infix operation to execute
     * @param Constant_Supported Does this operation support constant operation
     * @throws Error
     */
    static void Execute_Infix(final Calculator c, L_Register.Operation_Type operation, boolean Constant_Supported) throws Error {
        // For operations with a constant form, pressing the same key twice toggles constant mode.
        // A different key while constant mode is on leaves that mode and clears the pending
        // operation on L_Y.
        if (Constant_Supported) {
            if (c.Last_Operation() == operation) {
                c.Constant_Mode(!c.Constant_Mode());
            } else if (c.Constant_Mode()) {
                c.Constant_Mode(false);
                c.Last_Operation(L_Register.Operation_Type.Nop);
                c.L(Calculator.L_Y).Operation(L_Register.Operation_Type.Nop);
            }
            // A Constant entry is replaced by the new operation, and a Nop state pushes a new one.
            // Otherwise the pending operation on L_Y is swapped, so + then × leaves only ×.
            if (c.Last_Operation() == L_Register.Operation_Type.Constant) {
                c.Pop_L();
                c.Push_L(operation);
            } else if (c.Last_Operation() == L_Register.Operation_Type.Nop) {
                c.Push_L(operation);
            } else {
                c.L(Calculator.L_Y).Operation(operation);
            }
            c.Last_Operation(operation);
        } else {
            c.Push_L(operation);
            c.Last_Operation(L_Register.Operation_Type.Nop);
            c.Constant_Mode(false);
        }
    }

    private final L_Register.Operation_Type Operation; /*! the L Register Infix operation associted with this object*/
    private final short[] Display_Text; /*! The accociated Display Text*/
    private final String Text;
    private final boolean Constant_Supported;

    Op_Infix_B(Calculator c, L_Register.Operation_Type operation, short[] Display_Text, String Text, boolean Constant) {
        super(c);
        Operation = operation;
        this.Display_Text = Display_Text.clone();

        this.Text = Text;
        Constant_Supported = Constant;
    }

    @Override
    public void Clear(boolean Post_Run) {
        // Resetting Last_Operation to Nop makes the next infix key push a new operation rather
        // than replace one or toggle constant mode.
        Owner.Merge_Token(null);
        Owner.Last_Operation(L_Register.Operation_Type.Nop);
    }

    @Override
    public final short[] Display(short opcode) {
        if (Owner.Token_Plane() == Calculator.Token_Plane_Type.ExFn) {
            return Display_ExtFn_Text;
        } else {
            return this.Display_Text;
        }
    }

    @Override
    public void Execute(short opcode) throws Error {
        if (Owner.Token_Plane() == Calculator.Token_Plane_Type.ExFn) {
            // 0x0b is the value of the hex digit B.
            Op_Num.Add_Digit(Owner, (short) 0x0b);
        } else {
            Execute_Infix(Owner, this.Operation, Constant_Supported);
        }
        µReset();
    }

    @Override
    public String Token(short opcode) throws Op_Error {
        if (Owner.Token_Plane() == Calculator.Token_Plane_Type.ExFn) {
            return Token.Num_B.Text;
        } else {
            return Operation.Token;
        }
    }

    @Override
    public String toString() {
        return Text;
    }
}
