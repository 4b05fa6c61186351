/*
 * Swaps the X register with a memory register, or on the ExFn plane hands the opcode to its own
 * Op_DC or Op_ABC instance. Outside ExFn, Op_M's Execute runs first, and its Is_M_Register and
 * Register fields then pick either an M or an MF register to trade values with X. Display and
 * Token follow the same plane split. The ExFn helpers match the opcode against the low byte of the
 * dc and abc tokens and throw Op_Error for anything else.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_X_M extends Op_M {

    //**********************************************************************
    //  Constants
    //**********************************************************************
    private static final String TAG    = Op_X_M.class.getName();
    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);

    //**********************************************************************
    //  Variables
    //**********************************************************************
    private final Op_ABC ABC;
    private final Op_DC   DC;


    //**********************************************************************
    //  Constructors
    //**********************************************************************
    Op_X_M( Calculator Owner )
    {
        super( Owner );
        // The helpers are built once per instance with the same owner, so ExFn work reads and
        // writes the same calculator.
        ABC    = new Op_ABC    ( Owner );
        DC     = new Op_DC     ( Owner );
    } // Op_X_M


    //**********************************************************************
    //  Public Methods
    //**********************************************************************
    //
    @Override
    public short[] Display(short Token)
            throws Op_Error {

        short[] Display_Text;
        if (Owner.Token_Plane() == Calculator.Token_Plane_Type.ExFn)
            Display_Text =  ExFn_Display( Token );
        else {
            // Get_M gives the register number; Is_M picks between the two-digit M form and the
            // single-digit F form.
            final int M = Get_M( Token );
            if (Is_M( Token )) {
                // Each digit is offset by 112. Example: M = 23 gives 23/10+112 = 114 and 23%10+112
                // = 115.
                Display_Text = new short[] {239, 71, 175, 60, (short)(M / 10 + 112), (short)(M % 10 + 112), 239};
            }
            else
                Display_Text = new short[] {239, 71, 175, 60, (short)(M + 112), 53, 239};  // "X<->M F"
        }
        return Display_Text;
    } // Display for X<->M


    @Override
    public void Execute( short Token )
            throws com.garvivia.casio.calculator.Error
    {
        if (Owner.Token_Plane() == Calculator.Token_Plane_Type.ExFn)
            ExFn_Execute( Token );
        else {
            // Runs before the swap, since the register fields read below belong to Op_M.
            super.Execute( Token );
            final L_Register X = Owner.L( Calculator.L_X );
            // The old X is held aside before X is overwritten. Example: X = 4 and the register 9
            // end as X = 9 and the register 4.
            com.garvivia.casio.math.Number Temp = X.Value();
            if (Is_M_Register) {
                X.Value( Owner.M( Register ));
                Owner.M( Register, Temp );
            }
            else {
                X.Value( Owner.MF( Register ));
                Owner.MF( Register, Temp );
            }
            //
            µReset();
        }
    } // Execute for X<->M


    private short[] ExFn_Display( short Opcode )
            throws Op_Error
    {
        short[] Display_Text;
        //
        if (Opcode == (Token.dc.Opcode & 0x00ff))
            Display_Text = DC.Display(Opcode);
        else if (Opcode == (Token.abc.Opcode & 0x00ff))
            Display_Text = ABC.Display(Opcode);
        else
            throw new Op_Error("Illegal operation for ExFn Plane" );
        // Asking for the display text on the ExFn plane therefore also switches the plane back to
        // Normal.
        µReset();
        return Display_Text;
    } // Display for ExFn plane


    private void ExFn_Execute( short Opcode )
            throws com.garvivia.casio.calculator.Error
    {
        // Opcodes arrive as low bytes, so each token's opcode is masked with 0x00ff before
        // comparing.
        if (Opcode == (Token.dc.Opcode & 0x00ff))
            DC.Execute(Opcode);
        else if (Opcode == (Token.abc.Opcode & 0x00ff))
            ABC.Execute(Opcode);
        else throw new Op_Error( "Illegal operation for ExFn Plane" );
    } // Execute for ExFn plane

    public String ExFn_Token( short Opcode )
            throws Op_Error
    {
        final String Result;
        //
        if ( Opcode == (Token.dc.Opcode & 0x00ff) )
            Result = DC.Token(Opcode);
        else if ( Opcode == (Token.abc.Opcode & 0x00ff))
            Result = ABC.Token(Opcode);
        else
            throw new Op_Error( "Illegal operation for ExFn Plane" );

        // As in ExFn_Display, looking up the text resets the plane and indirect flag.
        µReset();

        return Result;
    } // Token for ExFn plane
    //

    @Override
    public String Token( short Token )
            throws Op_Error
    {
        // On the ExFn plane the delegate's text is used; otherwise the arrow character U+2194 in
        // Op_M's text becomes "<>".
        final String Result;
        //
        if (Owner.Token_Plane() == Calculator.Token_Plane_Type.ExFn)
            Result = ExFn_Token( Token );
        else
            Result = super.Token( Token ).replace( "\u2194", "<>" );

        return Result;
    }

}                                                   // class Op_X_M
