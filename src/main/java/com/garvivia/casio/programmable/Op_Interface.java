/*
 * Base for tape interface steps that take a file name entered key by key. The first Execute makes
 * the operation the calculator's merge token, saves the display and marks the name as empty. Later
 * calls add digits, switch to an alphabetic name, or forward Stop, AC, Alpha and ExFn to
 * Owner.Merged_Operations. Casio_File_Name and Java_File_Name turn the name state into a tape
 * header or a plain name, and Restore_Display puts back what Backup_Display saved.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.fa6.Tape;
import com.garvivia.casio.math.BCDFloat;

import java.util.logging.Logger;

/**
 * Common subset of all the Interface oerations
 */
abstract class Op_Interface extends Programmable_Operation {
    protected final static short[] PF_Text = {0x3f, 0x35};            // PF (Program File)
    private final static String TAG = Op_Interface.class.getName();
    private final static Logger Logger = java.util.logging.Logger.getLogger(TAG);
    protected final static short[] Program_None_Text = {0x7f, 0x7f, 0x7f, 0x7f}; //... (No File Name)
    protected final static short[] Program_All_Text = {0x3f, 0x30, 0x7f, 0x7f};  // PA... (All Program Files)
    protected final static short[] DF_Text = {0x33, 0x35, 0x7f, 0x7f};            // DF... (Data File)
    protected final static short[] AF_Text = {0x30, 0x35, 0x7f, 0x7f};            // AF... (Alpha File)
    /**
     * Name state: -2 means no name was given, -1 means an alphabetic name in the text row, and 0
     * to 999 is the numeric name typed so far.
     */
    private int Num_Id = 0;                                                        // Current Number being entered
    protected short[] Backup_A_Numeric = null;                                    // Backup of Numeric in A/Fom when Entering command
    protected short[] Backup_A_Text = null;
    protected com.garvivia.casio.math.Number Backup_L = null;
    protected Calculator.A_Type Row_Numeric;
    protected Calculator.A_Type Row_Text;
    protected short[] Backup_Print;
    private Calculator.Display_Type Backup_Mode;


    protected Op_Interface(Calculator parent) {
        super(parent);
    }


    /**
     * The text and print codes are copied so that later edits to the rows do not alter the backup
     * that Restore_Display reads.
     */
    protected final void Backup_Display() {
        this.Backup_L = Owner.L(Calculator.L_X).Value();
        this.Row_Text = Owner.A_Active(Calculator.Row_Type.Text);
        this.Row_Numeric = Owner.A_Active(Calculator.Row_Type.Numeric);
        Backup_A_Numeric = Owner.A(this.Row_Numeric).Value().clone();
        Backup_A_Text = Owner.A(this.Row_Text).Value().clone();
        Backup_Print = Owner.A(this.Row_Text).Print_Value().clone();
        Backup_Mode = Owner.Display_Mode();
    }

    protected int[] Casio_File_Name() {
        //Casio file header
        int temp_Header[];
        // Six name codes are packed pairwise in reverse order, low nibbles into entries 0 to 2 and
        // high nibbles into entries 3 to 5. With Name[4] = 0x31 and Name[5] = 0x32, entry 0 is
        // 0x12 and entry 3 is 0x33, and entries 6 to 15 stay 0.
        if (Num_Id == -1) { // An Alphabetic string has been added
            temp_Header = new int[16];
            short Name[] = Filename();
            temp_Header[0] = Name[5] % 16 + Name[4] % 16 * 16;
            temp_Header[1] = Name[3] % 16 + Name[2] % 16 * 16;
            temp_Header[2] = Name[1] % 16 + Name[0] % 16 * 16;
            temp_Header[3] = Name[5] / 16 + Name[4] / 16 * 16;
            temp_Header[4] = Name[3] / 16 + Name[2] / 16 * 16;
            temp_Header[5] = Name[1] / 16 + Name[0] / 16 * 16;
        } else if (Num_Id == -2) {
            temp_Header = Tape.Empty_Header;
        } else {
            // Numeric name 123 gives entry 0 = 10 + 1 * 16 = 26 and entry 1 = 3 * 16 + 2 = 50,
            // with entries 2 to 5 set to 255. Num_Id 0, as after Clear, gives 10 and 0.
            temp_Header = new int[16];
            /*Calculate Index*/
            int val = Num_Id;
            int Ones = val % 10;
            val /= 10;
            int Tens = val % 10;
            val /= 10;
            int Hundreds = val % 10;
            temp_Header[0] = 10 + Hundreds * 16;
            temp_Header[1] = Ones * 16 + Tens;
            for (int j = 2; j < 6; j++) {
                temp_Header[j] = 255;
            }
        }
        return temp_Header;
    }

    @Override
    public void Clear(boolean Post_Run) {
        Owner.Merge_Token(null);
        Num_Id = 0;
    }


    /**
     * Shows the file type and name in the active text row, waits in Alpha_Pause through Handle_IO,
     * then restores the saved execution mode. Types outside the three pairs leave the row
     * unchanged but still pause.
     */
    protected void Display_File_Name(final com.garvivia.casio.tape.Interface.File_Type type, final short[] Name) throws Error {
        Calculator.Execution_Type save = Owner.Execution_Mode();
        Calculator.A_Type active = Owner.A_Active(Calculator.Row_Type.Text);
        A_Register register = Owner.A(active);
        switch (type) {
            case PT:
            case PF: {
                register.File_Type(Program_All_Text, PF_Text, Name);
                break;
            }
            case DT:
            case DF: {
                // Data files use Program_None_Text as the first text, unlike program and alpha
                // files.
                register.File_Type(Program_None_Text, DF_Text, Name);
                break;
            }
            case AT:
            case AF: {
                register.File_Type(Program_All_Text, AF_Text, Name);
                break;
            }
            default:
                break;
        }
        Owner.Execution_Mode(Calculator.Execution_Type.Alpha_Pause);
        Owner.Handle_IO();
        Owner.Execution_Mode(save);
    }

    @Override
    public void Execute(final short opcode) throws com.garvivia.casio.calculator.Error {
        // The first call starts name entry, and every later call while the merge token is set
        // handles one key.
        if (Owner.Merge_Token() == null) {
            Owner.Merge_Token(this);
            Num_Id = -2;
            Backup_Display();
        } else if (opcode == Token.Stop.Opcode) {
            /* hand the Stop token on to its merged operation */
            Owner.Merged_Operations[opcode].Execute(Token.Stop.Opcode);
        } else if (opcode == Token.AC.Opcode) {
            // The merge token is dropped before AC is forwarded, which ends name entry.
            Owner.Merge_Token(null);
            Owner.Merged_Operations[opcode].Execute(Token.AC.Opcode);
        } else if (opcode == Token.Alpha.Opcode) {
            // The text row is saved across the forwarded Alpha key and then restored and limited
            // to 6 codes, the count that Casio_File_Name packs.
            A_Register Text_Row = Owner.A(Owner.A_Active(Calculator.Row_Type.Text));
            short Saved_Text[] = Text_Row.Value();
            Owner.Merged_Operations[opcode].Execute(Token.Alpha.Opcode);
            Num_Id = -1;
            Text_Row.Value(Saved_Text);
            Text_Row.Limit_Alpha(6);
        } else if (Token.Is_Num(opcode)) {
            if (Num_Id < 0) {   // Empty or alphabetic file name selected?
                Num_Id = 0;
            }
            // Digits build a decimal number of up to three places: keys 1, 2, 3 give 1, 12, 123,
            // and a further 4 would make 1234, which is ignored.
            int v = Num_Id * 10 + Token.Opcode_To_Num(opcode);
            if (v < 1000) {
                Num_Id = v;
                Owner.L(Calculator.L_X).Value(new BCDFloat(v));
                Owner.Display_L();
            }
        } else if (opcode == Calculator.Token_Plane_Type.ExFn.Opcode) {
            Owner.Merged_Operations[opcode].Execute((short) Calculator.Token_Plane_Type.ExFn.Opcode);
        }
    }


    protected short[] Filename() {
        Calculator.A_Type active = Owner.A_Active(Calculator.Row_Type.Text);
        return Owner.A(active).Get_Filename_Value();
    }


    /**
     * Returns the trimmed converted text name, No-Name when nothing was entered, or the number as
     * decimal text such as 42.
     */
    protected String Java_File_Name() {
        String Name;
        if (Num_Id == -1) {
            Name = Interface.Convert_To_Java(Filename()).trim();
        } else if (Num_Id == -2) {
            Name = "No-Name";
        } else {
            Name = Integer.toString(Num_Id);
        }
        return Name;
    }

    protected final void Restore_Display() throws Error {
        /*Restore the Text Display Row to its current Value*/
        if (Row_Text != null) {
            Owner.A_Active(Calculator.Row_Type.Text, Row_Text);
            if (Backup_A_Text != null) {
                Owner.A(Row_Text).Value(Backup_A_Text);
            }
            if (Backup_Print != null) {
                Owner.A(Row_Text).Print_Value(Backup_Print, Backup_Print.length);
            }
        }
		/*Restore the Numeric Display Row to its current Value*/
        if (Row_Numeric != null) {
            Owner.A_Active(Calculator.Row_Type.Numeric, Row_Numeric);
            if (Backup_A_Numeric != null) {
                Owner.A(Row_Numeric).Value(Backup_A_Numeric);
            }
        }

        /*Restore the Number display Row to its current Value*/
        if (Backup_L != null) {
            Owner.L(Calculator.L_X).Value(Backup_L);
        }

        /*Restore the Display Mode*/
        if (Backup_Mode != null) {
            Owner.Display_Mode(Backup_Mode);
        }
    }

}
