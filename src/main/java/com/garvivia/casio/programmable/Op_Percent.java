/*
 * Implements percent plus a follow-up add-on or discount. After a percent that closes a
 * multiplication, the operation merges itself with the next key so that plus or minus can apply
 * the result to the saved Y value. Otherwise it just pops the L stack as a percent operation.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_Percent extends Programmable_Operation {
    private static final short[] Display_Text = new short[]{
            239, 174, 239,
    };
    private static final Logger logger = Logger.getLogger(Op_Percent.class.getName());
    private static final String TAG = Op_Percent.class.getName();
    /**
     * Y operand saved from the multiplication; it is read only on the merged path, which is
     * entered only after this has been set.
     */
    private com.garvivia.casio.math.Number Last_Y = null;

    public Op_Percent(final Calculator owner) {
        super(owner);
    }

    @Override
    public void Clear(final boolean Executing) {
    }

    @Override
    public short[] Display(final short opcode) throws Op_Error {
        return Display_Text;
    }

    @Override
    public void Execute(final short opcode) throws com.garvivia.casio.calculator.Error {
        // First press of percent: this instance is not yet the merge token.
        if (Owner.Merge_Token() != this) {
            final L_Register L_Y = Owner.L(Calculator.L_Y);
            // Only a pending multiplication arms the merge, so for example 200 × 15 % keeps 200
            // for a following + or −.
            if (L_Y.Operation() == L_Register.Operation_Type.Multiplication) {
                Owner.Merge_Token(this);
                Last_Y = L_Y.Value();
            }
            // The Y value is captured above before this pop, which consumes it.
            Owner.Pop_L(L_Register.Operation_Type.Percent);
            Owner.Display_L();

            // The last operation is recorded as Constant or Nop depending on constant mode.
            if (Owner.Constant_Mode()) {
                Owner.Last_Operation(L_Register.Operation_Type.Constant);
            } else {
                Owner.Last_Operation(L_Register.Operation_Type.Nop);
            }
        } else {
            // A stop token is forwarded without clearing the merge, so the merge stays armed.
            if (opcode == Token.Stop.Opcode) {
                Owner.Merged_Operations[opcode].Execute(Token.Stop.Opcode);
            } else {
                final L_Register L_X = Owner.L(Calculator.L_X);
                if (opcode == Token.Plus.Opcode) {
                    Owner.Merge_Token(null);
                    // Continuing 200 × 15 % = 30, a following + gives 200 + 30 = 230, and − gives
                    // 200 − 30 = 170.
                    L_X.Value(Last_Y.$plus(L_X.Value()));
                    Owner.Display_L();
                } else if (opcode == Token.Minus.Opcode) {
                    Owner.Merge_Token(null);
                    L_X.Value(Last_Y.$minus(L_X.Value()));
                    Owner.Display_L();
                } else {
                    // Any other key ends the merge and runs that key's merged operation, looked up
                    // by its opcode.
                    Owner.Merge_Token(null);
                    Owner.Merged_Operations[opcode].Execute(opcode);
                }
            }
        }

        µReset();
    }
} /*~ Op_Percent ~*/
