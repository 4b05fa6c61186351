/*
 * Puts a three-decimal random number into X. The value comes from an integer draw scaled down by
 * 1000 and is then shown in fixed format with three decimals.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDFloat;

import java.util.Random;
import java.util.logging.Logger;

final class Op_RAN extends Programmable_Operation {
    private static final String TAG = Op_RAN.class.getName();
    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);
    private static final short[] Display_Text = new short[]{
            239, 65, 48, 61, 94, 239,
    };

    /**
     * Each instance has its own unseeded generator, so sequences differ between runs.
     */
    private final Random Random = new Random();

    Op_RAN(final Calculator owner) {
        super(owner);
    }

    @Override
    public void Clear(final boolean Executing) {
    }

    @Override
    public short[] Display(final short opcode) {
        return Display_Text.clone();
    }

    @Override
    public void Execute(final short opcode) throws Error {
        // Clears the owner's Indirect flag.
        Owner.Indirect = false;
        // nextInt(1000) gives 0 through 999, and dividing by 1000 gives 0.000 through 0.999; for
        // example 427 becomes 0.427.
        com.garvivia.casio.math.Number value = new BCDFloat(Random.nextInt(1000));
        value = value.$div(BCDFloat.Num_1000);
        final L_Register L_X = Owner.L(Calculator.L_X);
        L_X.Value(value);

        final short[] text = L_Register.Format_Fixed(value.As_BCDFloat(), 3);

        Owner.Display_L();
        // The fixed three-decimal text is drawn after Display_L, so it replaces L's default
        // formatting on the display; 0.5 shows with three decimals rather than as 0.5.
        Owner.Display_Formatted(text);

        µReset();
    }
} /*~ class Op_RAN ~*/
