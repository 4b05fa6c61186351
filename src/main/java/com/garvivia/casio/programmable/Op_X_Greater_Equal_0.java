/*
 * Tests whether X is greater than or equal to zero for program flow, and calls Op_Jump's Skip when
 * it is not. Display gives this operation's fixed display codes, and Token gives the fixed keyword
 * text from Token.X_Greater_Equal_0.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_X_Greater_Equal_0 extends Op_Jump {

    //**********************************************************************
    //  Constants
    //**********************************************************************
    private static final Logger logger = Logger.getLogger(Op_X_Greater_Equal_0.class.getName());
    private static final String TAG = Op_X_Greater_Equal_0.class.getName();


    private static final short[] Display_Text = { 239, 167, 228, 112, 239 };


    //**********************************************************************
    //  Constructors
    //**********************************************************************
    public Op_X_Greater_Equal_0( Calculator Owner )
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

    @Override
    public short[] Display(short Token) throws Op_Error {

        return Display_Text;
    }


    @Override
    public String Token( short Opcode )
            throws Op_Error
    {
        // Returns the same text whatever opcode is passed in.
        return Token.X_Greater_Equal_0.Text;
    }

    @Override
    public void Execute( short Token )
            throws com.garvivia.casio.calculator.Error
    {
        final com.garvivia.casio.math.Number X    = Owner.L( Calculator.L_X ).Value();
        // Because of the Is_Zero test, a value that reports both negative and zero still counts as
        // >= 0. Example: X = -2 skips; X = 0 and X = 5 continue.
        if (X.Is_Negative()  &&  ! X.Is_Zero())  {
            Skip();
        }
        // Resets the token plane and indirect flag whether or not Skip ran.
        µReset();
    } // Execute

}                                   // class Op_X_Greater_Equal_0
