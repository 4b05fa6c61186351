/*
 * One key serves both tangent and the hex digit F, and the owner's token plane picks which on
 * every call. On the ExFn plane, Display, Token and Execute give the digit F, and Execute enters
 * 0xF (15) through Op_Num.Add_Digit. Otherwise they give the tangent of X, with the owner's
 * half-circle value as the angle unit. Both paths end in µReset().
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final
class Op_Tan_F
    extends Programmable_Operation
{
    private static final String
            TAG = Op_Tan_F . class . getName () ;
    private static final Logger
            logger = Logger . getLogger ( TAG );
    private static final short [] Display_Text = {
            239,
            163, 144, 157, 239, };
    private static final short [] Display_ExtFn_Text = {
            415, };

    public
    Op_Tan_F ( Calculator owner ) { super ( owner ); }

    @ Override
    public
    void Clear ( boolean All ) { }

    @ Override
    public
    short [] Display ( short opcode )
    {
        return Owner . Token_Plane () == Calculator . Token_Plane_Type . ExFn
                ? Display_ExtFn_Text
                : Display_Text;
    }

    @ Override
    public
    void Execute ( short opcode )
            throws Error
    {
        // The plane is read again here rather than remembered from Display, so both methods agree
        // only while the plane stays the same between calls.
        if ( Owner . Token_Plane () == Calculator . Token_Plane_Type . ExFn )
            Op_Num . Add_Digit ( Owner, ( short ) 0xF );
        else
        {
            com . garvivia . casio . math . Number value
                    = Owner . L ( Calculator . L_X ) . Value ();
            // Half_Circle() supplies the angle unit; after Op_Rad it is π, so tan follows the
            // current angle mode.
            Owner . L ( Calculator . L_X ) . Value ( value . tan ( Owner . Half_Circle () ) );
            Owner . Display_L ();
        }
        µReset ();
    }

    @ Override
    public
    String Token ( short opcode )
            throws Op_Error
    {
        // The same plane test as in Display keeps the token text in step with the label that was
        // shown.
        return Owner . Token_Plane () == Calculator . Token_Plane_Type . ExFn
                ? Token . Num_F . Text
                : Token . tan . Text;
    }
}
