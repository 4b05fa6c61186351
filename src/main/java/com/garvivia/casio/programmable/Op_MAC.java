package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * MAC operation.
 * While running it clears the M and MF registers; in Clear mode it
 * clears the program steps.
 */

final class Op_MAC extends Programmable_Operation {

    private final static short[] Display_Text = {
            (short)0xEF,
            60,
            48,
            50,
            (short)0xEF,
    };

    @SuppressWarnings("unused")
    private final static Logger logger = Logger.getLogger(Op_MAC.class.getName());
    @SuppressWarnings("unused")
    private final static String TAG = Op_MAC.class.getName();

    public Op_MAC(Calculator Owner) {
        super(Owner);
    }

    @Override
    public void Clear(boolean Executing) {}


    @Override
    public short[] Display(short Token) {

        return Display_Text;

    }

    /**
     * Stack is left alone.
     *
     * @param Token the opcode of this operation
     * @throws Op_Error
     */

    @Override
    public void Execute(short Token) throws Op_Error {


        // Run modes clear M and MF. Clear mode clears the program steps and redraws the overview.
        // IO and Write do nothing, and any other mode throws.
        switch (Owner.Execution_Mode()) {

            case Interactive:
            case Running:
            case One_Step:
            case Pause:
            case Halt:
                Execute_Run();
                break;

                /*
                 * Clear mode: clear the program steps
                 */

            case Clear:
                Execute_Clear();
                break;

            case IO:
            case Write:
                break;

            default:
                throw new IllegalArgumentException(Calculator.Execution_Error);
        }

        // Reached for every handled mode, but not when the default case throws.
        µReset();
    }


    private void Execute_Clear() {
        Owner.Init_Steps();
        Owner.Display_Program_Overview();
    }


    private void Execute_Run() {
        Owner.Init_M();
        Owner.Init_MF();
    }

}
