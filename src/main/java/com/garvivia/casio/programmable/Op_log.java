/*
 * Reads X, computes log_10, stores the result back into X, refreshes the display and resets the
 * token plane and indirect flag, in that order. Display returns the fixed codes array itself, and
 * Clear does nothing.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * The <code>log</code> operation replaces the value in the X register
 * with its common (base 10) logarithm.
 */
final class Op_log extends Programmable_Operation {

    //**********************************************************************
    //  Constants
    //**********************************************************************
    private static final short[] Display_Text = { 239, 155, 158, 150, 239 };

    private static final Logger logger = Logger.getLogger(Op_log.class.getName());
    private static final String TAG = Op_log.class.getName();

    //**********************************************************************
    //  Constructors
    //**********************************************************************/
    public Op_log( Calculator Owner ) {
        super(Owner);
    } // Op_log

    //**********************************************************************
    //  Public Methods
    //**********************************************************************
    //
    @Override
    public void Clear( boolean Reset ) {
    } // Clear for log
    //
    @Override
    public short[] Display(short Token) { return Display_Text; }
    //

    @Override
    public void Execute( short Token )
            throws Error
    {
        final com.garvivia.casio.math.Number X = Owner.L( Calculator.L_X ).Value();
        // Example: X = 1000 becomes 3; X = 1 becomes 0.
        Owner.L( Calculator.L_X ).Value( X.log_10() );
        Owner.Display_L();
        // Reached only when log_10 and the store succeed.
        µReset();
    } // Execute for log

}                                               // class Op_log
