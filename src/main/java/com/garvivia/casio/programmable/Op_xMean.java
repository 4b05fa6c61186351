/*
 * Computes the arithmetic mean of the collected statistics. M_Sx divided by M_n goes into X, then
 * the display is refreshed and the token plane and indirect flag are reset. Token returns the
 * fixed xMean keyword text, and Display returns fixed display codes.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

    final class Op_xMean extends Programmable_Operation {

        //**********************************************************************
        //  Constants
        //**********************************************************************
        private static final String TAG    = Op_xMean.class.getName();
        private static final Logger logger = Logger.getLogger(TAG);
        private static final short[] Display_Text = { 239, 230, 239 };


        //**********************************************************************
        //  Constructors
        //**********************************************************************
        public Op_xMean( Calculator Owner )
        {
            super( Owner );
        }

        //**********************************************************************
        //  Public Methods
        //**********************************************************************
        //
        @Override
        public void Clear( boolean Reset )
        {
        } // Clear

        @Override
        public short[] Display(short Token)
                throws Op_Error {

            return Display_Text;
        } // Display


        @Override
        public void Execute( short Token )
                throws Error {

            final com.garvivia.casio.math.Number n = Owner.M( Calculator.M_n );
            final com.garvivia.casio.math.Number Sum_x = Owner.M( Calculator.M_Sx );
            // Example: M_n = 4 and M_Sx = 10 give 2.5. When M_n is zero, the result is whatever
            // $div does; if it throws, X is left unchanged.
            final com.garvivia.casio.math.Number Mean = Sum_x.$div( n );
            // Only X changes; the statistics registers keep their values for further entries.
            Owner.L( Calculator.L_X ).Value( Mean );
            Owner.Display_L();
            µReset();
        } // Execute for xMean


        @Override
        public String Token( short Opcode )
                throws Op_Error
        {
            return Token.xMean.Text;

        }
    }                                               // class Op_xMean
