/*
 * Converts the decimal degrees in L_X into degrees, minutes and seconds, writes them into the
 * Formatted numeric row and leaves the calculator in Formatted display mode. Minutes and seconds
 * come from the fractional part of the absolute value, and each part gets a marker code. Seconds
 * that round up to 60 carry into the minutes, and minutes that reach 60 carry into the degrees.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.math.BCDFloat;

import java.util.logging.Logger;

/**
 * Convert from degrees to D.MS
 * The result is shown using the formatting capabilities of the calculator, so the
 * Calculator is left in Formatted Mode.
 */
final class Op_Inv_Degree extends Programmable_Operation {

    private final static short[] Display_Text = {0xef, 0x7d, 0x7c, 0x7b, 0xad, 0xef};
    private final static String TAG = Op_Inv_Degree.class.getName();
    private final static Logger Logger = java.util.logging.Logger.getLogger(TAG);

    Op_Inv_Degree(Calculator c) {
        super(c);
    }

    @Override
    public void Clear(boolean Post) {
    }

    @Override
    public short[] Display(short opcode) throws Op_Error {
        return Display_Text.clone();
    }


    @Override
    public void Execute(short opcode) throws Error {
        Owner.Indirect = false;    //Clear Indirect,if set
        com.garvivia.casio.math.Number L_X = Owner.L(Calculator.L_X).Value();
        // Example: 12.5 has a fraction of 0.5, giving 30 minutes and 0 seconds with 12 degrees;
        // minutes and seconds are taken from the absolute value.
        com.garvivia.casio.math.Number m = L_X.abs().Frac().$times(BCDFloat.Num_60);
        com.garvivia.casio.math.Number s = m.Frac().$times(BCDFloat.Num_60);
        L_X = L_X.Integer();                                            /*I for L_X is the degrees */
        m = m.Integer();                                                /*I for M  is the minutes */
        com.garvivia.casio.math.Number Seconds = s.Fix(2, 100);        /* The seconds*/
        // Carry example: seconds of 60.00 become 0.00 and minutes 59 become 60. Those minutes then
        // become 0 while 1 degree becomes 2, or -1 becomes -2 for a negative input.
        if (Seconds.compareTo(BCDFloat.Num_60) >= 0) {               /* explicit rounding */
            Seconds = Seconds.$minus(BCDFloat.Num_60);
            m = m.$plus(BCDFloat.Num_1);
            // Minutes that reach 60 likewise carry into the degrees, away from zero.
            if (m.compareTo(BCDFloat.Num_60) >= 0) {
                m = m.$minus(BCDFloat.Num_60);
                L_X = Owner.L(Calculator.L_X).Value().Is_Negative() ? L_X.$minus(BCDFloat.Num_1) : L_X.$plus(BCDFloat.Num_1);
            }
        }
        Owner.A_Active(Calculator.Row_Type.Numeric, Calculator.A_Type.Formatted);
        Owner.Display_Mode(Calculator.Display_Type.Formatted);
        A_Register Formatted = Owner.A(Owner.A_Active(Calculator.Row_Type.Numeric));
        Formatted.Start_DMS();                                                   //Init DMS display
        if (L_X.Is_Finite()) {
            short[] opcodes = L_Register.Format_Float(L_X);
            // Each part's end slot gets the marker code that also appears in Display_Text: 0x7d
            // after the degrees and 0x7c after the minutes.
            opcodes[A_Register.Numeric_End] = 0x7d;
            Formatted.Insert(opcodes);
        }
        if (m.Is_Finite()) {
            short[] opcodes = L_Register.Format_Float(m);
            opcodes[A_Register.Numeric_End] = 0x7c;
            Formatted.Insert(opcodes);
        }
        if (Seconds.Is_Finite()) {
            short[] opcodes = L_Register.Format_Float(Seconds);
            // For seconds, the marker overwrites the end slot only when it holds 0x7a; otherwise
            // it goes one slot further.
            if (opcodes[A_Register.Numeric_End] == 0x7a)//0.
            {
                opcodes[A_Register.Numeric_End] = 0x7b;
            } else {
                opcodes[A_Register.Numeric_End + 1] = 0x7b;
            }
            Formatted.Insert(opcodes);
        }
        for (int i = 1; i <= 3; i++) {
            Formatted.Insert((short) 0x7f);
        }
        µReset();
    }

    @Override
    public String Token(short opcode) throws Op_Error {
        return Token.SDMS.Text;
    }


}
