/*
 * Exchanges the values of the X and Y registers, refreshes the display, and resets the token plane
 * and indirect flag. Display returns a copy of fixed display codes, and Token returns the fixed
 * X_Y keyword text.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_X_Y extends Programmable_Operation {

    //**********************************************************************
    //  Constants
    //**********************************************************************
    private static final short[] Display_Text = new short[] {239, 71, 175, 72, 239};  // "X<->Y"

    private static final String TAG = Op_X_Y.class.getName();
    private static final Logger logger = Logger.getLogger(TAG);


    //**********************************************************************
    //  Constructors
    //**********************************************************************
    Op_X_Y( Calculator Owner )
    {
        super( Owner );
    } // Constructor

    //**********************************************************************
    //  Public Methods
    //**********************************************************************
    //
    @Override
    public void Clear( boolean Reset )
    {
    } // Clear for X<->Y
    //

    @Override
    public short[] Display(short Token) {
        // A copy, so callers cannot change the shared constant.
        return Display_Text.clone();
    }


    @Override
    public void Execute( short Token )
            throws Error
    {
        final L_Register X = Owner.L( Calculator.L_X );
        final L_Register Y = Owner.L( Calculator.L_Y );
        // X's value is kept before X is overwritten. Example: X = 2 and Y = 7 become X = 7 and Y =
        // 2.
        final com.garvivia.casio.math.Number Temp  = X.Value();
        X.Value( Y.Value() );
        Y.Value( Temp );
        // Called after both writes, so the display shows the swapped X.
        Owner.Display_L();

        µReset();
    } // Execute for X<->Y

    @Override
    public String Token( short Opcode )
            throws Op_Error {

        return Token.X_Y.Text;
    }

}                                                   // class Op_X_Y
