/*
 * Display and Execute both read the owner's token plane at call time to choose a behavior, so the
 * plane must be set before either is called. On the Normal plane, Execute writes log_e of X back
 * into X and refreshes the display. On ExFn it calls BaseN with indicator h instead. µReset runs
 * after either path and returns the plane to Normal.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

/**
 * Natural logarithm of the X register; on the ExFn plane it switches
 * to hexadecimal base.
 */
final class Op_ln_HEX extends Programmable_Operation {

    //**********************************************************************
    //  Constants
    //**********************************************************************
    private static final String TAG    = Op_ln_HEX.class.getName();
    private static final Logger logger = Logger.getLogger(Op_ln_HEX.class.getName());
    private static final short[] Display_Text = { 239, 155, 157, 239 },  // "ln"
                                 Display_Text_ExFn = { 239, 55, 52, 71, 239 };


    //**********************************************************************
    //  Constructors
    //**********************************************************************
    public Op_ln_HEX( Calculator Owner ) {
        super(Owner);
    } // Op_ln_HEX

    //**********************************************************************
    //  Public Methods
    //**********************************************************************
    //
    @Override
    public void Clear( boolean Reset ) {
    } // Clear for ln
    //
    @Override
    public short[] Display(short Token) {

        // The choice depends on the plane at the moment of the call, so once µReset has run this
        // returns the ln codes.
        return Owner.Token_Plane() == Calculator.Token_Plane_Type.ExFn
                ? Display_Text_ExFn
                : Display_Text;
    } // Display for ln
    //
    @Override
    public void Execute( short Token )
            throws Error
    {
        if (Owner.Token_Plane() == Calculator.Token_Plane_Type.ExFn)
            Owner.BaseN( Calculator.Indicator_Type.h );
        else {
            final com.garvivia.casio.math.Number X = Owner.L( Calculator.L_X ).Value();
            // If log_e throws, the display refresh and µReset below are skipped.
            Owner.L( Calculator.L_X ).Value( X.log_e() );
            Owner.Display_L();
        }
        µReset();
    } // Execute for LN

}                                               // class Op_ln_HEX
