package com.garvivia.casio.calculator;

/**
 * With All false, each implementation decides which values survive the clear.
 */
public interface
IClear
{
    /**
     * Clear all internal values.
     */
    void
    Clear (final boolean All);

} // Clear
