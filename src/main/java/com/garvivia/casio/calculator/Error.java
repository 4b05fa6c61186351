/*
 * Abstract checked exception for the calculator's own errors. Every constructor logs a SEVERE
 * record through java.util.logging as soon as an instance is created. Inside this package the
 * simple name Error resolves to this class, not java.lang.Error.
 */
package com.garvivia.casio.calculator;

import java.util.logging.Level;
import java.util.logging.Logger;

/** 
 * Special Error exception to distinguish errors and exceptions in the code.
 * 
 */
public abstract class
Error extends Exception
{
    private     static final    long                serialVersionUID   = 1L;
    /** Name of the {@link Logger} */
    private     static final    String              TAG                    = Error.class.getName();
    private     static final    java.util.logging.Logger
                                           Logger
                = java.util.logging.Logger.getLogger (Error.TAG);

    protected
    Error()
    {
        super();
        Logger.log (Level.SEVERE,
                     "LOG00680:Throw Error : {0}",
                    this.getClass());
    }

    protected
    Error (final String Message) {
        super (Message);
        Logger.log (Level.SEVERE,
                    "LOG00690:Throw Error : {0}",
                    Message);
    }

    protected
    Error (final String Message,
           final Throwable Cause)
    {
        super (Message, Cause);
        // The pattern formats only {0}, so the record text shows the message, and the cause is
        // passed along as a second parameter.
        Logger.log (Level.SEVERE,
                    "LOG00700:Throw Error : {0}",
                    new Object [] {Message, Cause});
    }
}
