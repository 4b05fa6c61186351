/*
 * Conditional test for program flow: when X is not zero, Op_Jump's Skip is called, and when X is
 * zero execution simply continues. The indirect flag is cleared before the test, and µReset then
 * returns the token plane to Normal.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_X_Equal_0 extends Op_Jump {

    //**********************************************************************
    //  Constants
    //**********************************************************************
    private static final Logger logger = Logger.getLogger( Op_X_Equal_0.class.getName() );
    private static final String TAG = Op_X_Equal_0.class.getName();


    private static final short[] Display_Text = { 239, 167, 78, 112, 239 };


    //**********************************************************************
    //  Constructors
    //**********************************************************************
    public Op_X_Equal_0( Calculator Owner )
    {
        super(Owner);
    }

    //**********************************************************************
    //  Public Methods
    //**********************************************************************
    @Override
    public void Clear( boolean Reset )
    {
    } // Clear
    //
    @Override
    public short[] Display(short Token)
            throws Op_Error {

        return Display_Text;
    } // Display


    @Override
    public void Execute( short Token )
            throws com.garvivia.casio.calculator.Error
    {
        Owner.Indirect = false;
        // Example: X = 0 leaves the step order alone; X = 3 or X = -3 calls Skip.
        if ( ! Owner.L( Calculator.L_X ).Value().Is_Zero() )
            Skip();

        µReset();
    } // Execute

}                                               // class Op_X_Equal_0
