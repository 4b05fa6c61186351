package com.garvivia.casio.calculator;

/**
 * Operation of the calculator.
 */
public interface
IOperation
{
    /**
     * Execute the operation defined for the class
     */
    public void Execute (final short Opcode) throws Error;
} // Operation
