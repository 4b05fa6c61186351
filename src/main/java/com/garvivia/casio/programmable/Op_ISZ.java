/*
 * Implements ISZ: adds one to an M register and, when the result is zero, uses the inherited Skip
 * to pass over the next program step.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDFloat;

import java.util.logging.Logger;

/**
 * Increments an M register and skips the next step when it becomes zero
 */
final class Op_ISZ extends Op_Jump {
    private final static Logger logger = Logger.getLogger(Op_ISZ.class.getName());
    private final static String TAG = Op_ISZ.class.getName();

    private final static short[] Display_Text = {0xef, 0x38, 0x42, 0x49, 0xef};

    public Op_ISZ(Calculator c) {
        super(c);
    }

    @Override
    public void Clear(boolean Post_Run) {
    }

    @Override
    public short[] Display(short opcode) throws Op_Error {
        return Display_Text;
    }

    @Override
    public void Execute(short opcode) throws com.garvivia.casio.calculator.Error {
        // With Ind, the register index is the integer in M0, which must be below 100 or M_Error is
        // thrown; without Ind, M0 itself is counted.
        if (Owner.Indirect) {
            Owner.Indirect = false;
            int i = Owner.M(0).To_Integer();
            if (i < 100) {
                Owner.M(i, Owner.M(i).$plus(BCDFloat.Num_1));
                // Example: a register holding -1 becomes 0, so the next step is skipped; from -3,
                // the third ISZ reaches zero and skips.
                if (Owner.M(i).Is_Zero()) {
                    Skip();
                }
            } else {
                throw new M_Error("Op_DSZ: Nonexistent M register.");
            }
        } else {
            Owner.M(0, Owner.M(0).$plus(BCDFloat.Num_1));
            if (Owner.M(0).Is_Zero()) {
                Skip();
            }
        }
        µReset();
    }
}
