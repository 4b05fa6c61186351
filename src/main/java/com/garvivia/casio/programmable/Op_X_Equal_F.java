/*
 * Compares X with F for equality and calls Op_Jump's Skip when they differ. With the owner's
 * indirect flag set, F is read as a register number instead, and X is compared with that M
 * register. A BCDError raised in the try block is rethrown as an Op_Error with the original kept
 * as its cause. µReset ends a normal run.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDError;

import java.util.logging.Logger;

final class Op_X_Equal_F extends Op_Jump {

    //**********************************************************************
    //  Constants
    //**********************************************************************
    private static final String TAG    = Op_X_Equal_F.class.getName();
    private static final Logger logger = Logger.getLogger( TAG );


    private static final short[] Display_Text = { 239, 167, 78, 53, 239 };

    //**********************************************************************
    //  Constructors
    //**********************************************************************
    Op_X_Equal_F( Calculator Owner )
    {
        super( Owner );
    } // Constructor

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
            throws com.garvivia.casio.calculator.Error
    {
        final com.garvivia.casio.math.Number X = Owner.L( Calculator.L_X ).Value();
        // MF(0) is read once for both modes: used as a value when direct, and as an M register
        // number when indirect.
        final com.garvivia.casio.math.Number F = Owner.MF(0);
        try
        {
            if (Owner.Indirect)
                {
                    // F holds the number of the M register to compare with
                    Owner.Indirect = false;
                    // Example: F holding 12 compares X with M(12).
                    final int M_Number = F.To_Integer();
                    // Register numbers from 100 up are rejected before any M register is read.
                    if (M_Number >= 100)
                        throw new M_Error("Op_X_Equal_F: Nonexistent M register.");
                    // Any non-zero Compare result counts as unequal and calls Skip.
                    if (X.Compare( Owner.M(M_Number))  !=  0)
                        Skip();
                }
            else
                if (X.Compare( F ) != 0)
                    Skip();
        }
        catch (BCDError ex)
        {
            // Message and cause are kept, so the BCD failure shows through the operation's error.
            throw new Op_Error( ex.getMessage(), ex );
        }

        // Only reached after the comparison finished without an exception.
        µReset();
    } // Execute

}                                               // class Op_X_Equal_F
