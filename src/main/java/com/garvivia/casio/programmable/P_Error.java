/*
 * Get_Error hands out a copy of a static code array, so a caller can change its copy freely. One
 * constructor passes a message text to the superclass, and the other takes none.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * Program error, with the text shown on the display.
 */
public class P_Error extends Error {

    //**********************************************************************
    //  Constants
    //**********************************************************************
    private static final String TAG = P_Error.class.getName();

    //**********************************************************************
    //  Constants
    //**********************************************************************
    private static short[] Error = {127, 127, 127, 127, 127, 88, 89, 127, 52, 161, 161, 158, 161, 127, 127, 127};

    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);
    private static final long serialVersionUID = 1L;

    //**********************************************************************
    //  Constructors
    //**********************************************************************
    public P_Error() {}

    public P_Error( String Message ) {

        // The message goes to the superclass; the display codes stay the same whatever message is
        // given.
        super( Message );
    } // P_Error

    //**********************************************************************
    //  Public Methods
    //**********************************************************************
    @Override
    public short[] Get_Error() {
        // The clone keeps the shared static array from being changed by callers.
        return Error.clone();
    } // Get_Error

}                                               // class P_Error
