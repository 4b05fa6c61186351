/*
 * Execute reads X and F and takes the indirect path when the owner's flag is set. Only a Compare
 * result below zero leads to Skip. Token returns the fixed X_Greater_Equal_F keyword text, Display
 * returns the fixed display codes, and Clear does nothing because the test keeps no state.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDError;

import java.util.logging.Logger;

/**
 * The <code>x &gt;= F</code> operation skips the next step unless the value in
 * the X register is greater than or equal to F, or, when indirect, to the M
 * register whose number is held in F.
 */
final class Op_X_Greater_Equal_F extends Op_Jump {

    //**********************************************************************
    //  Constants
    //**********************************************************************
    private static final short[] Display_Text = { 239, 167, 228, 53, 239 };

    private static final String TAG = Op_X_Greater_Equal_F.class.getName();
    private static final Logger logger = Logger.getLogger(TAG);


    //**********************************************************************
    //  Constructors
    //**********************************************************************
    Op_X_Greater_Equal_F( Calculator Owner )
    {
        super( Owner );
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
        return Token.X_Greater_Equal_F.Text;
    }

    @Override
    public void Execute( short Token ) throws com.garvivia.casio.calculator.Error
    {
        final com.garvivia.casio.math.Number X = Owner.L( Calculator.L_X ).Value();
        try
        {
            // F is read inside the try block, so any BCDError it raises is converted too.
            final com.garvivia.casio.math.Number F = Owner.MF( 0 );
            if (Owner.Indirect)
            {
                // Cleared before the register check, so a rejected number does not leave the flag
                // set.
                Owner.Indirect = false;
                final int M_Number = F.To_Integer();
                // Only numbers below 100 name an M register here.
                if (M_Number >= 100)
                    throw new M_Error( "Op_X_Greater_Equal_F: Nonexistent M register." );
                // Only a negative Compare result skips, so equality continues. Example: F = 7,
                // M(7) = 5 and X = 3 skips; X = 5 continues.
                if (X.Compare( Owner.M(M_Number) )  <  0)
                    Skip();
            }
            else if (X.Compare( F )  <  0)
                Skip();
        }
        catch (BCDError ex)
        {
            // Keeps the BCD message and cause in the Op_Error thrown to the caller.
            throw new Op_Error( ex.getMessage(), ex );
        }

        µReset();
    } // Execute

}                                   // class Op_X_Greater_Equal_F
