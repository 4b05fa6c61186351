package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * PAUSE: switches the calculator to pause execution mode.
 */

final class Op_PAUSE  extends Programmable_Operation {

    @SuppressWarnings("unused")
    private final static Logger logger = Logger.getLogger(Op_PAUSE.class.getName());
    @SuppressWarnings("unused")
    private final static String TAG = Op_PAUSE.class.getName();

    private final static short[] Display_Text = {
            (short)0xEF,
            63,
            48,
            68,
            66,
            52,
            (short)0xEF,
    };

    Op_PAUSE(Calculator Owner) {
        super(Owner);
    }

    @Override
    public void Clear(boolean Executing) {}

    /**
     * @param Opcode the subop in question
     * @return The display to show while this instruction executes
     * @throws Op_Error on execution error
     */
    @Override
    public short[] Display(short Opcode) throws Op_Error {

        // Returns the shared static array, not a copy.
        return Display_Text;
    }

    /**
     * Leave indirect mode and enter pause execution mode.
     *
     * @param Opcode the subop in question
     * @throws Op_Error on execution error
     */
    @Override
    public void Execute(short Opcode) throws Op_Error {

        // Cleared so that a pending indirect prefix does not carry past the pause.
        Owner.Indirect = false;

        // Only the mode is changed; registers and the stack are left as they are.
        Owner.Execution_Mode(Calculator.Execution_Type.Pause);

        µReset();
    }

}
