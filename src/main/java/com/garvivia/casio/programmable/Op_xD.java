/*
 * Adds a data point to the single-variable statistics kept in M registers. Op_Stat's Execute runs
 * first. Its Value and Multiply fields then drive three updates: M_n grows by Multiply, M_Sx by
 * Value times Multiply, and M_Sx2 by Value squared times Multiply. The display is refreshed, and
 * the plane and indirect flag are reset.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_xD extends Op_Stat implements IProgrammable_Operation {

    //**********************************************************************
    //  Constants
    //**********************************************************************
    private static final short[] Display_Text = {239, 71, 10, 239};


    private static final String TAG    = Op_xD.class.getName();
    private static final Logger logger = Logger.getLogger(TAG);

    //**********************************************************************
    //  Constructors
    //**********************************************************************
    public Op_xD( Calculator Owner ) {

        super(Owner);
    } // Op_xD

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

    //
    @Override
    public void Execute( short Token )
            throws Error
    {
        // Must come before the updates, because Value and Multiply belong to Op_Stat.
        super.Execute( Token );

        // Example: Value = 3 and Multiply = 2 add 2 to M_n, 6 to M_Sx and 18 to M_Sx2.
        Owner.M( Calculator.M_n, Owner.M( Calculator.M_n ).$plus( Multiply ) );
        Owner.M( Calculator.M_Sx, Owner.M( Calculator.M_Sx ).$plus( Value.$times( Multiply ) ) );
        Owner.M( Calculator.M_Sx2, Owner.M( Calculator.M_Sx2 ).$plus( Value.square().$times( Multiply ) ) );

        Owner.Display_L();
        µReset();
    } // Execute for x-D


}                                               // class Op_xD
