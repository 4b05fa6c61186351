/*
 * Calculator engine started through run() and ended with stop(); it can also reset, report
 * exceptions and save energy.
 */
package com.garvivia.casio.calculator;

public interface
ICalculator
    extends Runnable
{
    /** Reset the calculator. */
    void Reset();

    void Display_Exception (final Throwable Exception);
    boolean Is_Running();
    void    Save_Energy     (final boolean Enable);
    /*
     * Methods from Runnable
     */
    @Override
    void run();
    void stop();
}
