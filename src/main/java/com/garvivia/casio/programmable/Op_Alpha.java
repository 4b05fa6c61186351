/*
 * Alpha text entry. The first Execute makes this operation the calculator's merge token, so later
 * key tokens are routed here, and keeps the previous merge token in Merge_Token. Keys then go to
 * the active text A register until Alpha ends entry or EXE hands control back; both of those
 * restore the saved token. Stop, AC, EXE and plane switches are delegated to
 * Owner.Merged_Operations, indexed by the token; plane switches skip µReset, so entry continues
 * afterwards.
 */
package com.garvivia.casio.programmable;

import java.util.logging.Logger;

final class Op_Alpha extends Programmable_Operation {
    private static final String TAG = Op_Alpha.class.getName();
    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);

    private static final short[] Display_Text_1 = new short[]{
            0xEF,    // function
            0x7B,
        };
    private static final short[] Display_Text_2 = new short[]{
        0xEB, 0xEF,
        };

    /**
     * Merge token that was active when alpha entry began; null if none was active, or once it has
     * been restored.
     */
    private IProgrammable_Operation Merge_Token=null;

    Op_Alpha(Calculator owner) {
        super(owner);
    }

    @Override
    public short[] Display(short token) {
        // Keyboard modes Alpha and Shift_Alpha select Display_Text_1; every other mode selects
        // Display_Text_2.
        Calculator.Keyboard_Mode mode = Owner.Keyboard_Mode();
        if (mode == Calculator.Keyboard_Mode.Alpha || mode == Calculator.Keyboard_Mode.Shift_Alpha) return Display_Text_1;
        else return Display_Text_2;
    }

    @Override
    public void Clear(boolean deep) {
        // A deep clear leaves no merge token at all, while a shallow clear gives control back to
        // the token saved on entry. Either way the saved reference is dropped.
        if (deep){
            Owner.Merge_Token(null);
        } else {
            Owner.Merge_Token(Merge_Token);
        }
        Merge_Token = null;
    }

    @Override
    public void Execute(short token) throws com.garvivia.casio.calculator.Error {
        // While this is not yet the merge token, any key starts alpha entry instead of being
        // treated as text.
        if (Owner.Merge_Token() != this) {
            Merge_Token=Owner.Merge_Token();
            Owner.Merge_Token(this);
            Owner.A(Calculator.A_Type.Text).Start_Alpha();
            Owner.Display_A(Calculator.Row_Type.Text,Calculator.A_Type.Text);
            µReset();
        } else if (token==Token.Stop.Opcode) {
            Owner.Merged_Operations[token].Execute(Token.Stop.Opcode);
            µReset();
        } else if (token==Token.AC.Opcode) {
            // The merge token is cleared before AC runs, so alpha entry ends without restoring the
            // saved token.
            Owner.Merge_Token(null);
            Owner.Merged_Operations[token].Execute(Token.AC.Opcode);
            µReset();
        } else if (Token.Is_Plane_Switch(token))
            Owner.Merged_Operations[token].Execute(token);
        else if (token==Token.EXE.Opcode) {
            // EXE hands control back to the saved merge token if there is one; otherwise the
            // merged operation for EXE handles it.
            if (Merge_Token != null) {
                // The saved token is reinstated before it executes EXE, so it runs as the active
                // merge token; Merge_Token is nulled only after that call returns.
                Owner.Merge_Token(Merge_Token);
                Merge_Token.Execute(Token.EXE.Opcode);
                Merge_Token=null;
            } else
                Owner.Merged_Operations[token].Execute(Token.EXE.Opcode);
            µReset();
        } else {
            A_Register register = Owner.A(Owner.A_Active(Calculator.Row_Type.Text));
            // Alpha is passed to the text register and then finishes entry: the saved merge token
            // is restored and Force_IO is switched off.
            if (token == Token.Alpha.Opcode) {
                register.Execute(Token.Alpha.Opcode);
                Owner.Merge_Token(Merge_Token);
                Merge_Token=null;
                Owner.Force_IO(false);
                µReset();
            } else {
                // Any other token goes to the text register as input, with no µReset, so alpha
                // entry stays active.
                register.Execute(token);
            }
        }
    }
}
