package com.garvivia.casio.programmable;

import com.garvivia.casio.calculator.IClear;
import com.garvivia.casio.calculator.IOperation;

/**
 * Operation that can be stored as a program step, shown on the display and written as a token.
 */
public interface IProgrammable_Operation extends IOperation, IClear {
    /** Display text of a step that shows nothing. */
    short[] No_Display = new short[0];

    /**
     * @return The display codes of the step.
     */
    short[] Display(short Opcode) throws Op_Error;

    /**
     * @return The step as token text for program listings.
     */
    String Token(short Opcode) throws Op_Error;
}
