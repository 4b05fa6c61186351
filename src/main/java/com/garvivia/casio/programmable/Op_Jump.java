/*
 * Base for steps that may skip the next program step, giving them Skip, which moves the program
 * counter past that step.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * Common Code for the Jump Opcodes
 */
abstract class Op_Jump extends Programmable_Operation {
    private final static String TAG = Op_Jump.class.getName();
    private final static Logger Logger = java.util.logging.Logger.getLogger(TAG);

    protected Op_Jump(Calculator c) {
        super(c);
    }

    protected final void Skip() throws com.garvivia.casio.calculator.Error {
        Owner.Increment_Program_Counter();                                  //Skip the Next Step
        int i = Owner.Program_Counter();
        // A skipped step that opens an Alpha string is passed whole: the counter advances to the
        // next Alpha step and stops on it. Any other skipped step that is an end-of-program step
        // throws Go_Error.
        if (Owner.Steps(i) == Token.Alpha.Opcode) {                    //Dont execute the String in Alpha
            do {
                Owner.Increment_Program_Counter();
            }
            while (Owner.Steps(Owner.Program_Counter()) != Token.Alpha.Opcode);
        } else {
            if (Owner.Is_End_Program(i)) {
                throw new Go_Error("Skipped to end of Programmes");
            }
        }
    }
}
