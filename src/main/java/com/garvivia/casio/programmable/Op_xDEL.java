/*
 * Removes a data point from the statistics sums, the reverse of Op_xD's update. After Op_Stat's
 * Execute, M_n loses Multiply, M_Sx loses Value times Multiply, and M_Sx2 loses Value squared
 * times Multiply. The display is then refreshed and the plane reset. Token returns the fixed xDEL
 * keyword text.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

    final class Op_xDEL extends Op_Stat implements IProgrammable_Operation{

        //**********************************************************************
        //  Constants
        //**********************************************************************
        private static final String TAG    = Op_xDEL.class.getName();
        private static final Logger logger = Logger.getLogger(TAG);

        private static final short[] Display_Text = { 239, 71, 10, 92, 12, 239};


        //**********************************************************************
        //  Constructors
        //**********************************************************************
        Op_xDEL( Calculator Owner )
        {
            super( Owner );
        }

        //**********************************************************************
        //  Public Methods
        //**********************************************************************
        @Override
        public void Clear( boolean Reset )
        {
        }
        //
        @Override
        public short[] Display(short Token)  throws Op_Error {

            return Display_Text;
        } // Display


        @Override
        public void Execute( short Token )
                throws Error
        {
            // Must come before the subtractions, because Value and Multiply belong to Op_Stat.
            super.Execute( Token );

            // Example: deleting Value = 3 with Multiply = 2 takes 2 from M_n, 6 from M_Sx and 18
            // from M_Sx2, undoing the matching add.
            Owner.M( Calculator.M_n, Owner.M( Calculator.M_n ).$minus( Multiply ) );
            Owner.M( Calculator.M_Sx, Owner.M( Calculator.M_Sx ).$minus( Value.$times( Multiply ) ) );
            Owner.M( Calculator.M_Sx2, Owner.M( Calculator.M_Sx2 ).$minus( Value.square().$times( Multiply ) ) );

            Owner.Display_L();
            µReset();
        } // Execute for x-DEL

        @Override
        public String Token( short Opcode )
                throws Op_Error
        {
            return Token.xDEL.Text;
        }

    }                                               // class Op_xDEL
