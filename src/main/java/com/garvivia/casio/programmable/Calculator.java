/*
 * Emulates a programmable calculator. One thread runs run(), which calls Handle_IO to refresh the
 * display and read a key once every 35 passes, sends each key code to the Key_Operations table or
 * to a pending Merge_Key, and then interprets one step per pass through the opcode-indexed
 * Merged_Operations table. Arithmetic works on a stack of L registers, with X at index 0 and Y at
 * 1, which Push_L and Pop_L reduce by operator level, while five A registers hold the texts of the
 * display rows. A single Steps array holds user programs at 0..9998 and an internal area from
 * 10000, where operations keyed in Interactive mode are stored and run, with Stop steps marking
 * the ends. The Init_ methods must run before run(), because the registers and both tables start
 * out null.
 */
package com.garvivia.casio.programmable;

import com.garvivia.casio.Asserted;
import com.garvivia.casio.Required;
import com.garvivia.casio.Utils;
import com.garvivia.casio.calculator.ICalculator;
import com.garvivia.casio.calculator.IClear;
import com.garvivia.casio.calculator.IService;
import com.garvivia.casio.fa6.Serial;
import com.garvivia.casio.fa6.Tape;
import com.garvivia.casio.fp40.Printer;
import com.garvivia.casio.math.BCDError;
import com.garvivia.casio.math.BCDFloat;
import com.garvivia.casio.math.Number;
import com.garvivia.casio.tape.Interface.File_Type;
import com.garvivia.casio.ui.ICanvas;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class Calculator implements ICalculator, IClear
{
    /**
     * Tag name for logger messages
     */
    private static final String TAG = Calculator.class.getName();
    /**
     * Logger of the class
     */
    private static final Logger Logger = java.util.logging.Logger.getLogger (TAG);

    /**
     * Messages for mode states that should not occur; Keyboard_Mode() throws with Keyboard_Error
     * when the indicator flags match no mode.
     */
    static final String Display_Error = "Wrong display mode!";
    static final String Execution_Error = "Wrong execution mode!";
    static final String Keyboard_Error = "Wrong keyboard mode!";
    /**
     * Position of the X register
     */
    public static final int L_X = 0;
    /**
     * Position of the Y register
     */
    public static final int L_Y = 1;
    static final int M_Sx2 = 7;
    static final int M_Sx = 8;
    static final int M_n = 9;
    /**
     * User program steps occupy indices 0 through 9998.
     */
    static final short User_Steps_Low = 0;
    public static final short User_Steps_High = 9998;
    /**
     * The internal area starts at 10000, which leaves index 9999 between the two areas;
     * Store_Operation throws M_Error instead of writing there.
     */
    static final short Internal_Steps_Low = User_Steps_High + 2;
    /**
     * The last internal step is 10022, which gives 23 internal slots.
     */
    static final short Internal_Steps_High = Internal_Steps_Low + 22;
    /**
     * The array holds 10024 slots, indices 0 to 10023, so Null_Return can also be an index.
     */
    public static final int Steps_Count = Internal_Steps_High + 2;
    /**
     * Null_Return is 10023, the last slot. It marks an empty return address on the program stack
     * or the absence of a halt position, and Init_Steps keeps a Stop step there.
     */
    static final int Null_Return = Internal_Steps_High + 1;
    /**
     * Text written to the text row once the main loop has ended, just before the form is switched
     * off.
     */
    private static final short[] Off_Text = {
            127, 77, 127, 62, 149, 149, 127, 77, 127, 127, 127, 127, 127, 127, 127, 127};
    /**
     * Template for the open-parenthesis message. Push_L overwrites cells 1 and 2 in place with the
     * two digits of the nesting count, so every caller sees the latest count.
     */
    private static final short[] Parenthesis_Text = {88, 127, 127, 127, 127, 127, 127, 127, 127, 127, 127, 112, 122, 127, 127, 127};
    /**
     * A 16-cell line that the static block fills with 127; Handle_IO uses it to blank the
     * secondary row while a program runs.
     */
    static final short[] Null_Text = new short[16];
    /**
     * Four-cell text for the steps row, filled with 0x0F by the static block; Remove_Steps puts it
     * back to hide the step counter.
     */
    private static final short[] Null_Steps = new short[4];
    /**
     * Null Program
     */
    public static final Program_Type Null_Program = new Program_Type (Token.Stop.Opcode, false);

    /**
     * Runs once when the class loads, so Null_Text and Null_Steps are filled before any instance
     * reads them.
     */
    static
    {
        Arrays.fill (Null_Text, (short) 127);
        Arrays.fill (Null_Steps, (short) 0x0F);
    }

    /**
     * A registers
     */
    private A_Register[] A;
    /**
     * Holds which A register each display row shows, indexed by Row_Type.pos: index 0 is the text
     * row and index 1 the numeric row. A_Active therefore accepts only those two rows.
     */
    private final A_Type[] A_Active = {A_Type.Text, A_Type.Numeric};
    /**
     * Declared volatile so that a stop() call from another thread is seen by the while loop in
     * run(); Calculator_Shutdown becomes true only after that loop has finished and the status has
     * been saved.
     */
    private volatile boolean Calculator_Running = false;
    private volatile boolean Calculator_Shutdown = false;
    /**
     * The program that holds the current step, compared through Program_Type.equals; Null_Program
     * means no program is selected.
     */
    private Program_Type Current_Program = Null_Program;
    /**
     * Stays false until run() starts. While it is false, Handle_IO sends nothing to the form or
     * service and Push_L shows no parenthesis message.
     */
    boolean Display_Enable = false;
    private Display_Type Display_Mode = Display_Type.Alpha;
    private Execution_Type Execution_Mode = Execution_Type.Interactive;
    /**
     * FA-6 Tape interface
     */
    Tape FA6 = null;
    /**
     * FP-40 Printer interface
     */
    Printer FP40 = null;
    /**
     * Keyboard and Display interface
     */
    ICanvas Form = null;
    /**
     * Step at which a program halted, used to resume it; Null_Return means nothing is halted.
     */
    private int Hlt_Position = Null_Return;
    /**
     * Counts down the passes of the main loop until the next Handle_IO call; Force_IO sets it to
     * zero so the next pass refreshes at once.
     */
    private int IO_Count = 0;
    /**
     * One flag per Indicator_Type, indexed by its pos; the form receives the whole array as the
     * status indicators.
     */
    private final boolean[] Indicators = new boolean[Indicator_Type.Count];
    boolean Indirect = false;
    /**
     * The last key code read by Handle_IO, or -1; it is valid only while Key_Flag is true, and
     * run() consumes it and clears the flag.
     */
    private int Key_Buffer = -1;
    private boolean Key_Flag = false;
    /**
     * System.nanoTime of the last key press or of the last Force_IO(true); Handle_IO measures idle
     * time from it to decide on power saving, switching off and the end of a pause.
     */
    private long Key_Time = 0;
    /**
     * Key operations indexed by key code
     */
    private Keyboard[] Key_Operations;
    /**
     * L registers.
     */
    private L_Register[] L;
    /**
     * Number of pending levels above X: L[1..L_Used] hold operands together with their operations,
     * so 0 means only X is in use. Push_L allows at most 11.
     */
    int L_Used = 0;
    boolean L_Changed = false;
    /**
     * The last base chosen by BaseN (b, d, h or o), restored by other code when leaving base mode;
     * Reset starts it at d.
     */
    private Indicator_Type Last_Comp_Mode;
    private L_Register.Operation_Type Last_Operation = L_Register.Operation_Type.Nop;
    /**
     * The 100 memory registers, allocated by Init_M; while the array is null, M(pos) reads zero
     * and M(pos, value) is ignored.
     */
    private com.garvivia.casio.math.Number[] M;
    boolean M_Changed;
    /**
     * Ten more registers with the same null handling as M; a write to them also sets M_Changed.
     */
    private com.garvivia.casio.math.Number[] MF = null;
    /**
     * Key operation to merge the user input with, or null
     */
    Keyboard Merge_Key = null;
    /**
     * Program token to merge into user input. After merging it must be set back to null.
     */
    private IProgrammable_Operation Merge_Token = null;
    /**
     * Indexed by opcode: each slot holds the operation that executes or displays that step.
     * Init_Opcodes makes several opcodes share one instance, and slots it leaves null would throw
     * if executed.
     */
    IProgrammable_Operation[] Merged_Operations;
    /**
     * Index into Steps of the next step to execute; outside program execution it rests at
     * Internal_Steps_Low.
     */
    private int Program_Counter = Internal_Steps_Low;
    /**
     * Return addresses of subroutine calls, up to 20 deep; unused slots hold Null_Return.
     */
    int[] Program_Stack = new int[20];
    private int Program_Stack_Pointer = 0;
    /**
     * Index into Steps where Store_Operation inserts the next step; Get_Program_Text lists
     * backwards from here.
     */
    private int Program_Store = Internal_Steps_Low;
    /**
     * These flags are raised whenever the status, the step position or the step contents change;
     * this class only raises them.
     */
    boolean Status_Changed = false;
    boolean Step_Changed = false;
    /**
     * Opcodes of every program step plus the internal steps; a Stop step ends a program and also
     * stops Increment_Program_Counter from moving further.
     */
    private final short[] Steps = new short[Steps_Count];
    /**
     * Cells shown in the steps row; Add_Steps replaces it with a four-digit counter, and
     * Remove_Steps restores Null_Steps. Both do so only when a form is attached.
     */
    private short[] Steps_Text = Null_Steps;
    /**
     * RS232 interface
     */
    Serial RS232;
    /**
     * Keyboard and Display service
     */
    private IService Service;
    /**
     * Current token plane
     */
    private Token_Plane_Type Token_Plane = Token_Plane_Type.Normal;
    /**
     * One stateless converter, reused on every Handle_IO pass that passes texts to the service.
     */
    private final Foreground_Text Build_Foreground_Text = new Foreground_Text ();

    /**
     * Package-private: the class is abstract, so only subclasses in this package build a
     * calculator. They must call the Init_ methods before run().
     */
    Calculator ()
    {
    }

    /**
     * The assertion documents that Init_A has filled every slot; calling this before Init_A fails
     * with a NullPointerException because A is still null.
     */
    public final A_Register A (A_Type typ)
    {
        final A_Register res;

        res = A[typ.pos];
        assert res != null : Constants.Known_To_Be_Initialized;
        return res;
    }

    /**
     * row must be Text or Numeric, since A_Active has only two slots; Row_Type.Steps (pos 2) would
     * index past the end.
     */
    public A_Type A_Active (Row_Type row)
    {
        return A_Active[row.pos];
    }

    public void A_Active (Row_Type row, A_Type typ)
    {
        A_Active[row.pos] = typ;
    }

    /**
     * Fills Text with the current program's name, then points the steps row at the offset of PC
     * within that program. For example, with the program starting at step 40 and PC at 47, the row
     * shows 0007. Decoding failures are logged and the counter is still set.
     */
    private void Add_Debug_Info (int PC, short[] Text)
    {
        final Program_Type prog; //Current Program

        prog = Current_Program ();
        try
        {
            prog.Set_Text (this, Text);
        }
        catch (ArrayIndexOutOfBoundsException exc)
        {
            Logger.log (Level.SEVERE, "LOG00791:", exc);
        }
        catch (Op_Error err)
        {
            Logger.log (Level.SEVERE, "LOG00180:", err);
        }
        Add_Steps (PC - Program_Position (prog));
    }

    /**
     * Writes value as exactly four decimal digits, lowest digit last, each as digit + 0x0100. For
     * example, 123 gives 0x100, 0x101, 0x102, 0x103, and 12345 keeps only 2345. Without a form the
     * steps text is left unchanged.
     */
    private void Add_Steps (int value)
    {
        short[] Text;

        if (Form != null)
        {
            Text = new short[4];
            for (int i = Text.length - 1; i >= 0; i--)
            {
                Text[i] = (short) (value % 10 + 0x0100);
                value /= 10;
            }
            Steps_Text = Text;
        }
    }

    /**
     * Sets only the Alpha flag; the Caps, Shift and other keyboard flags are left as they are,
     * unlike Keyboard_Mode(Keyboard_Mode).
     */
    void Alpha_Mode (boolean on)
    {
        if (Indicators[Indicator_Type.Alpha.pos] != on)
        {
            Indicators[Indicator_Type.Alpha.pos] = on;
        }
    }

    /**
     * Selects one number base, or leaves base mode for BaseN. Each base case sets the BaseN flag
     * and exactly one of b, o, d, h and records the choice in Last_Comp_Mode; the BaseN case
     * clears all five flags and keeps Last_Comp_Mode.
     */
    public void BaseN (Indicator_Type typ) throws Error
    {
        L[L_X].Value (); //called for its side effects
        switch (typ)
        {
            case b:
                Indicators[Indicator_Type.BaseN.pos] = true;
                Indicators[Indicator_Type.b.pos] = true;
                Indicators[Indicator_Type.o.pos] = false;
                Indicators[Indicator_Type.d.pos] = false;
                Indicators[Indicator_Type.h.pos] = false;
                Last_Comp_Mode = typ;
                break;
            case BaseN:
                Indicators[Indicator_Type.BaseN.pos] = false;
                Indicators[Indicator_Type.b.pos] = false;
                Indicators[Indicator_Type.o.pos] = false;
                Indicators[Indicator_Type.d.pos] = false;
                Indicators[Indicator_Type.h.pos] = false;
                break;
            case d:
                Indicators[Indicator_Type.BaseN.pos] = true;
                Indicators[Indicator_Type.b.pos] = false;
                Indicators[Indicator_Type.o.pos] = false;
                Indicators[Indicator_Type.d.pos] = true;
                Indicators[Indicator_Type.h.pos] = false;
                Last_Comp_Mode = typ;
                break;
            case h:
                Indicators[Indicator_Type.BaseN.pos] = true;
                Indicators[Indicator_Type.b.pos] = false;
                Indicators[Indicator_Type.o.pos] = false;
                Indicators[Indicator_Type.d.pos] = false;
                Indicators[Indicator_Type.h.pos] = true;
                Last_Comp_Mode = typ;
                break;
            case o:
                Indicators[Indicator_Type.BaseN.pos] = true;
                Indicators[Indicator_Type.b.pos] = false;
                Indicators[Indicator_Type.o.pos] = true;
                Indicators[Indicator_Type.d.pos] = false;
                Indicators[Indicator_Type.h.pos] = false;
                Last_Comp_Mode = typ;
                break;
            case Alpha:
            case Caps:
            case Deg:
            case Gra:
            case Hlt:
            case Hyp:
            case IO:
            case K:
            case Mode:
            case Pcl:
            case Rad:
            case Run:
            case SecondF:
            case Shift:
            case Wrt:
                // Any non-COMP indicator is a caller error: it is logged and thrown before
                // Display_L runs, so the flags stay unchanged.
                final IllegalArgumentException exc = new IllegalArgumentException ("Only COMP related modes are allowed");
                Logger.log (Level.SEVERE, "LOG01071:", exc);
                throw exc;
            default:
                break;
        }
        // Shows the X register again, now formatted in the new base.
        Display_L ();
    }

    /**
     * Clears the calculator; a full clear also clears all L registers.
     *
     * @param full true for a full clear
     */
    @Override
    public void Clear (boolean full)
    {
        // A pending key or token merge gets the same clear first, so partial input it holds is
        // discarded too.
        if (Merge_Key != null)
        {
            Merge_Key.Clear (full);
        }
        if (Merge_Token != null)
        {
            Merge_Token.Clear (full);
        }
        // Resets both rows to their default registers. This makes A_Active[1] Numeric (pos 0), so
        // the partial clear below always clears A[0].
        A_Active (Row_Type.Numeric, A_Type.Numeric);
        A_Active (Row_Type.Text, A_Type.Text);
        if (full)
        {
            // A full clear empties every L register and drops all pending levels, while a partial
            // clear empties only X and leaves pending operations in place.
            for (final L_Register L : L)
            {
                L.Clear (true);
            }
            L_Used = 0;
            A[1].Clear (false);
        }
        else
        {
            A[A_Active[1].pos].Clear (false);
            L[L_X].Clear (false);
        }
        A[0].Clear_Numeric (false);
        // Program state is dropped only in Interactive mode, so a clear while a program is halted,
        // written or loaded keeps its position and return stack.
        if (Execution_Mode == Execution_Type.Interactive)
        {
            Current_Program (Null_Program);
            Hlt_Position (Null_Return);
            Init_Program_Stack ();
            Remove_Steps ();
        }
        Token_Plane (Token_Plane_Type.Normal);
        Indirect = false;
        Last_Operation = L_Register.Operation_Type.Nop;
        // This also turns off constant mode (K), along with Alpha, Hyp, SecondF and Shift.
        Set_Keyboard_No_Shift ();
    }

    /**
     * Bit 2 K
     *
     * @return true if this calculator is a constant calculator.
     */
    public final boolean Constant_Mode ()
    {
        return Indicators[Indicator_Type.K.pos];
    }

    public final void Constant_Mode (boolean on)
    {
        Indicators[Indicator_Type.K.pos] = on;
    }

    Program_Type Current_Program ()
    {
        return Current_Program;
    }

    /**
     * Step_Changed is raised only on a real change; the comparison uses Program_Type.equals, so a
     * new instance with the same token and plane counts as unchanged.
     */
    void Current_Program (Program_Type value)
    {
        if (!Current_Program.equals (value))
        {
            Current_Program = value;
            Step_Changed = true;
        }
    }

    /**
     * No lower bound is checked; callers must keep Program_Store at or above the start of the area
     * they edit.
     */
    void Decrement_Program_Store ()
    {
        Program_Store--;
        Step_Changed = true;
    }

    /**
     * Choosing a register for the numeric row also switches to Alpha display and marks the L row
     * as changed, because the numeric row then no longer shows the X register.
     */
    public void Display_A (Row_Type row, A_Type typ)
    {
        A_Active (row, typ);
        if (row == Row_Type.Numeric)
        {
            L_Changed = true;
            Display_Mode (Display_Type.Alpha);
        }
    }

    /**
     * Blanks the four text registers, clears the numeric entry and hides the step counter; the L
     * registers are untouched.
     */
    public void Display_Clear ()
    {
        A[0].Clear_Numeric (false);
        A[1].Value (A_Register.Null_Text);
        A[2].Value (A_Register.Null_Text);
        A[3].Value (A_Register.Null_Text);
        A[4].Value (A_Register.Null_Text);
        Remove_Steps ();
    }

    /**
     * Display error message.
     *
     * @param msg Error message
     */
    public void Display_Error (short[] msg)
    {
        // Debug info is added only when the counter is below User_Steps_High. It must come before
        // Error_Reset, which sets the current program to Null_Program and moves the counter to the
        // internal area.
        if (Program_Counter < User_Steps_High)
        {
            Add_Debug_Info (Program_Counter, msg);
        }
        Error_Reset ();
        Display_Message (msg);
        // Key code 11 is Key_AC_SAC_MAC in Init_Keycodes. Making it the merge key means the next
        // key press goes to that handler, so the error stays on screen until it is cleared.
        Merge_Key (Key_Operations[11]);
    }

    /**
     * Display fatal error message.
     *
     * @param msg Error message
     */
    void Display_Fatal (short[] msg)
    {
        // Same sequence as Display_Error: debug info, then Error_Reset, then the message, then the
        // AC key as merge key.
        if (Program_Counter < User_Steps_High)
        {
            Add_Debug_Info (Program_Counter, msg);
        }
        Error_Reset ();
        Display_Message (msg);
        Merge_Key (Key_Operations[11]);
    }

    /**
     * A[4] is rewritten and L_Changed raised only when the text differs, so repeated calls with
     * the same value cause no redraw.
     */
    public void Display_Formatted (short[] text)
    {
        A_Active (Row_Type.Numeric, A_Type.Formatted);
        Display_Mode (Display_Type.Formatted);
        if (!Utils.equals (text, A[4].Value ()))
        {
            L_Changed = true;
            A[4].Display_Message (text);
        }
    }

    /**
     * Display key text.
     *
     * @param text Key text
     */
    public void Display_Key (short[] text)
    {
        // Key texts go to the text row through A[3]; as in Display_Formatted, an equal text causes
        // no update.
        A_Active (Row_Type.Text, A_Type.Key);
        Display_Mode (Display_Type.Alpha);
        if (!Utils.equals (text, A[3].Value ()))
        {
            L_Changed = true;
            A[3].Display_Message (text);
        }
    }

    /**
     * Returns the numeric row to the X register and clears Last_Operation, so the next operation
     * starts fresh.
     */
    public void Display_L ()
    {
        A_Active (Row_Type.Numeric, A_Type.Numeric);
        A[0].Mode (A_Register.Mode_Type.Message);
        L_Changed = true;
        Display_Mode (Display_Type.L);
        Last_Operation (L_Register.Operation_Type.Nop);
    }

    /**
     * A 32-cell text is split into two 16-cell lines: cells 0..15 go to the text row and 16..31 to
     * the numeric row. Any other length goes to A[2] on the text row alone.
     */
    public void Display_Message (short[] Text)
    {
        short[] Text_1;
        short[] Text_2;

        if (Text.length == 32)
        {
            Text_1 = new short[16];
            Text_2 = new short[16];
            System.arraycopy (Text, 0, Text_1, 0, Text_1.length);
            System.arraycopy (Text, 16, Text_2, 0, Text_2.length);
            Display_Message (Text_1, Text_2);
        }
        else
        {
            A_Active (Row_Type.Text, A_Type.Message);
            Display_Mode (Display_Type.Alpha);
            if (!Arrays.equals (Text, A[2].Value ()))
            {
                L_Changed = true;
                A[2].Display_Message (Text);
            }
        }
    }

    /**
     * Shows two lines at once: line_0 through A[1] on the text row and line_1 through A[2] on the
     * numeric row. Each register is written only if its content differs.
     */
    public void Display_Message (short[] line_0, short[] line_1)
    {
        A_Active (Row_Type.Text, A_Type.Text);
        A_Active (Row_Type.Numeric, A_Type.Message);
        Display_Mode (Display_Type.Alpha);
        if (!Arrays.equals (line_0, A[1].Value ()))
        {
            L_Changed = true;
            A[1].Display_Message (line_0);
        }
        if (!Arrays.equals (line_1, A[2].Value ()))
        {
            L_Changed = true;
            A[2].Display_Message (line_1);
        }
    }

    public Display_Type Display_Mode ()
    {
        return Display_Mode;
    }

    /**
     * Status_Changed is raised only when the mode actually changes.
     */
    void Display_Mode (Display_Type mode)
    {
        if (Display_Mode != mode)
        {
            Display_Mode = mode;
            Status_Changed = true;
        }
    }

    /**
     * Builds a 16-cell line with the current program's name at its start and shows it above a
     * blank line, while the steps row shows the free step count.
     */
    final void Display_Program ()
    {
        short[] Text;

        Text = new short[16];
        Arrays.fill (Text, (short) 127);
        Text[0] = 63;
        try
        {
            Current_Program.Set_Text (this, Text);
        }
        catch (Op_Error err)
        {
            Logger.log (Level.SEVERE, "LOG00150:Op Code your not be decoded.", err);
        }
        Free_Steps ();
        Display_Message (Text, Null_Text);
    }

    /**
     * Builds two 16-cell rows of program slots and marks each program token found in the user
     * area. Tokens after a plane prefix are marked in Text_1 and plain tokens in Text_2, at column
     * Step - P0 + 3, so P0 lands in column 3.
     */
    public void Display_Program_Overview ()
    {
        short[] Text_1;
        short[] Text_2;
        short Step;
        Token_Plane_Type Last_Plane;

        Text_1 = new short[]{63, 113, 77, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 127, 127, 127};
        // IO mode adds one more cell on the first row so that the overview can be told apart from
        // the one shown in other modes.
        if (Execution_Mode == Execution_Type.IO)
        {
            Text_1[14] = 65;
        }
        Last_Plane = Token_Plane_Type.Normal;
        Text_2 = new short[]{63, 127, 127, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 127, 127, 127};
        // The scan stops at the first Stop, the end of the stored programs.
        for (int i = User_Steps_Low; i <= User_Steps_High; i++)
        {
            Step = Steps[i];
            if (Step == Token.Stop.Opcode)
            {
                break;
            }
            if (Token.Is_Program (Last_Plane, Step))
            {
                if (Last_Plane == Token_Plane_Type.Normal)
                {
                    Text_2[Step - Token.P0.Opcode + 3] = 236;
                }
                else
                {
                    Text_1[Step - Token.P0.Opcode + 3] = 236;
                }
            }
            // The plane of the next step depends on this step; an opcode that is not a plane
            // prefix maps to Normal.
            Last_Plane = Token_Plane_Type.value (Step);
        }
        Free_Steps ();
        Display_Message (Text_1, Text_2);
    }

    /**
     * Shows the 32 cells that Get_Program_Text builds before Program_Store, split over both rows
     * by Display_Message.
     */
    public void Display_Steps ()
    {
        Display_Message (Get_Program_Text (false));
    }

    /**
     * Sets only the BaseN flag; no base flag or Last_Comp_Mode is chosen, unlike
     * BaseN(Indicator_Type).
     */
    public void Enable_BaseN ()
    {
        Indicators[Indicator_Type.BaseN.pos] = true;
    }

    /**
     * Brings the interpreter back to a resting state after an error: both positions return to the
     * internal area, internal steps 9999..10022 become Stop, the return stack is emptied and the
     * keyboard is set to Normal.
     */
    private void Error_Reset ()
    {
        Program_Counter = Internal_Steps_Low;
        Program_Store = Internal_Steps_Low;
        // The loop runs while i > User_Steps_High, so it also clears index 9999 between the two
        // areas.
        for (int i = Internal_Steps_High; i > User_Steps_High; i--)
        {
            Steps[i] = Token.Stop.Opcode;
        }
        Init_Program_Stack ();
        Keyboard_Mode (Keyboard_Mode.Normal);
        Current_Program (Null_Program);
        Token_Plane (Token_Plane_Type.Normal);
        Merge_Key (null);
        Merge_Token (null);
        Indirect = false;
        // Any key read but not yet handled is dropped, so it is not applied to the reset state.
        Key_Buffer = -1;
        Key_Flag = false;
    }

    /**
     * Here key is a key code indexing Key_Operations (0..53).
     */
    public void Execute_Key (short key) throws com.garvivia.casio.calculator.Error
    {
        // key must be 0..53; a larger or negative code throws ArrayIndexOutOfBoundsException.
        Key_Operations[key].Execute (key);
    }

    /**
     * In IO mode only tape, serial, print and extended-function prefix steps run, plus the step
     * that ends a program; every other step is passed over. The counter still advances in every
     * case.
     */
    private void Execute_Mode_IO () throws com.garvivia.casio.calculator.Error
    {
        short Opcode;

        Opcode = Steps[Program_Counter];
        if (Merge_Token != null)
        {
            Merge_Token.Execute (Opcode);
        }
        else if (Opcode == Token.SAVE.Opcode || Opcode == Token.LOAD.Opcode || Opcode == Token_Plane_Type.ExFn.Opcode || Opcode == (Token.PRT.Opcode & 0xFF)
                || Opcode == (Token.RSLOAD.Opcode & 0xFF) || Opcode == (Token.RSSAVE.Opcode & 0xFF) || Is_End_Program (Program_Counter))
        {
            // PRT, RSLOAD and RSSAVE are compared by their low byte because Store_Operation stores
            // extended opcodes as an ExFn prefix followed by opcode & 0xFF.
            Merged_Operations[Opcode].Execute (Opcode);
        }
        Increment_Program_Counter ();
    }

    /**
     * In program-clear mode only MAC and the end-of-program step run; all other steps are passed
     * over.
     */
    private void Execute_Mode_Pcl () throws com.garvivia.casio.calculator.Error
    {
        short Opcode;

        Opcode = Steps[Program_Counter];
        if (Merge_Token != null)
        {
            Merge_Token.Execute (Opcode);
        }
        else if (Opcode == Token.MAC.Opcode || Is_End_Program (Program_Counter))
        {
            Merged_Operations[Opcode].Execute (Opcode);
        }
        Increment_Program_Counter ();
    }

    /**
     * Runs every step, or hands it to the pending Merge_Token. The counter then advances unless it
     * rests on a Stop step.
     */
    void Execute_Mode_Run () throws com.garvivia.casio.calculator.Error
    {
        short Opcode;

        Opcode = Steps[Program_Counter];
        if (Merge_Token != null)
        {
            Merge_Token.Execute (Opcode);
        }
        else
        {
            Merged_Operations[Opcode].Execute (Opcode);
        }
        Increment_Program_Counter ();
    }

    /**
     * Writing only stores keyed steps through Store_Operation, so the main loop executes nothing
     * in this mode.
     */
    private void Execute_Mode_Wrt ()
    {
        //Nothing is executed in write mode
    }

    public Execution_Type Execution_Mode ()
    {
        return Execution_Mode;
    }

    /**
     * Switches the calculator in a execution mode.
     *
     * @param mode A execution mode.
     */
    void Execution_Mode (Execution_Type mode)
    {
        // Indicators are updated only on a real mode change. Pause and Halt set only the Hlt flag,
        // and One_Step changes no flags, so the Run or Wrt flag of the previous mode stays lit.
        if (Execution_Mode != mode)
        {
            switch (mode)
            {
                case Interactive:
                    Indicators[Indicator_Type.Hlt.pos] = false;
                    Indicators[Indicator_Type.Run.pos] = true;
                    Indicators[Indicator_Type.Wrt.pos] = false;
                    Indicators[Indicator_Type.Pcl.pos] = false;
                    Indicators[Indicator_Type.IO.pos] = false;
                    break;
                case Running:
                    // Resumes a halted program. A HLT or PAUSE step at the halt position is passed
                    // over; any other step there runs again. For example, a HLT at step 42 resumes
                    // at 43.
                    if (Hlt_Position != Null_Return)
                    {
                        if (Is_HLT_Pause (Hlt_Position)) //Halt or Pause
                        {
                            Program_Counter (Hlt_Position + 1);
                        }
                        else
                        {
                            Program_Counter (Hlt_Position);
                        }
                        Hlt_Position (Null_Return);
                    }
                    Indicators[Indicator_Type.Hlt.pos] = false;
                    Indicators[Indicator_Type.Run.pos] = true;
                    Indicators[Indicator_Type.Wrt.pos] = false;
                    Indicators[Indicator_Type.Pcl.pos] = false;
                    Indicators[Indicator_Type.IO.pos] = false;
                    break;
                case One_Step:
                    // Single stepping restarts at the halted step itself, so that step is the next
                    // one executed.
                    if (Hlt_Position != Null_Return)
                    {
                        Program_Counter (Hlt_Position);
                        Hlt_Position (Null_Return);
                    }
                    break;
                case Pause:
                case Halt:
                    // The display is refreshed on the next pass, and the timer restarts so that
                    // Handle_IO can end a Pause one second later.
                    Force_IO (true);
                    // When Halt follows Pause, the halt position saved on entering Pause is kept.
                    // Otherwise the counter is saved and moved to the internal area, so keys
                    // pressed while halted do not run program steps.
                    if (Execution_Mode != Execution_Type.Pause)
                    {
                        Hlt_Position (Program_Counter ());
                        Program_Counter (Internal_Steps_Low); //Use Internal steps for display
                    }
                    Indicators[Indicator_Type.Hlt.pos] = true;
                    break;
                case Write:
                    Indicators[Indicator_Type.Hlt.pos] = false;
                    Indicators[Indicator_Type.Run.pos] = false;
                    Indicators[Indicator_Type.Wrt.pos] = true;
                    Indicators[Indicator_Type.Pcl.pos] = false;
                    Indicators[Indicator_Type.IO.pos] = false;
                    break;
                case Clear:
                    Indicators[Indicator_Type.Hlt.pos] = false;
                    Indicators[Indicator_Type.Run.pos] = false;
                    Indicators[Indicator_Type.Wrt.pos] = false;
                    Indicators[Indicator_Type.Pcl.pos] = true;
                    Indicators[Indicator_Type.IO.pos] = false;
                    break;
                case IO:
                    Indicators[Indicator_Type.Hlt.pos] = false;
                    Indicators[Indicator_Type.Run.pos] = false;
                    Indicators[Indicator_Type.Wrt.pos] = false;
                    Indicators[Indicator_Type.Pcl.pos] = false;
                    Indicators[Indicator_Type.IO.pos] = true;
                    break;
                default:
                    break;
            }
            Execution_Mode = mode;
            Status_Changed = true;
        }
    }

    public final Tape FA6 ()
    {
        return FA6;
    }

    /**
     * With reset_time false only the next display refresh is forced; the idle and pause timers
     * keep running.
     */
    void Force_IO (boolean reset_time)
    {
        IO_Count = 0;
        if (reset_time)
        {
            Key_Time = System.nanoTime ();
        }
    }

    /**
     * The step counter is reset because Steps_Text belongs to the previous form.
     */
    public void Form (ICanvas form)
    {
        Form = form;
        Remove_Steps ();
    }

    public final Printer FP40 ()
    {
        return FP40;
    }

    /**
     * Shows how many user steps are left: i stops at the first Stop, so the count is 9999 - i. Ten
     * stored steps give 9989, and a full area gives 0.
     */
    public final void Free_Steps ()
    {
        int i;

        for (i = User_Steps_Low; i <= User_Steps_High; i++)
        {
            if (Steps[i] == Token.Stop.Opcode)
            {
                break;
            }
        }
        Add_Steps (User_Steps_High - i + 1);
    }

    /**
     * Builds the text of the steps before the current step.
     *
     * @param Use_Hlt If the halt position is used instead of the program store.
     * @return program text of two display lines.
     */
    private short[] Get_Program_Text (boolean Use_Hlt)
    {
        // Lists the steps that lead up to the current one, from right to left into 32 cells. It
        // walks backwards from Program_Store, or from the step before Hlt_Position, until it
        // reaches the program token that heads the program.
        int i;
        int j;
        int k;
        short Step;
        short[] Text;
        short[] Step_Text;
        short Token_Plane;
        boolean Alpha;
        boolean Doubled;

        // This also sets the Alpha indicator as a side effect, because Wrt_Is_Alpha writes it.
        Alpha = Wrt_Is_Alpha (Use_Hlt);
        i = Use_Hlt ? Hlt_Position - 1 : Program_Store;
        Text = new short[32];
        Arrays.fill (Text, (short) 127);
        j = Text.length - 1;
        Doubled = true;
        // k is the last cell kept free on the left. With Use_Hlt, cells 0..2 are left for the
        // program name that Add_Debug_Info writes; otherwise the whole row is available.
        k = Use_Hlt ? 2 : -1;
        // The labeled loop lets the copy loop below stop everything once cell 0 has been written.
        Steps_Loop:
        for (; ; )
        {
            Step = Steps[i];
            Token_Plane = Previous_Step (i);
            // The program token that heads the program ends the listing; its plane comes from the
            // step before it, as in every other plane test.
            if (Token.Is_Program (Token_Plane_Type.value (Token_Plane), Step))
            {
                break;
            }
            // Walking backwards, each Alpha token flips whether the steps before it are text. The
            // token itself gets a different code for entering and for leaving text.
            if (Step == Token.Alpha.Opcode)
            {
                if (Alpha)
                {
                    Alpha = false;
                    Step_Text = new short[]{235};
                }
                else
                {
                    Alpha = true;
                    Step_Text = new short[]{123};
                }
            }
            else if (Alpha)
            {
                try
                {
                    // When the step follows a plane prefix, the prefix's Display is called first
                    // and its result ignored, so the step below is shown in that plane.
                    if (Token.Is_Plane_Switch (Token_Plane))
                    {
                        Merged_Operations[Token_Plane].Display (Token_Plane);
                    }
                    // Inside alpha text, steps are shown as characters through the register of the
                    // text row instead of as operation names.
                    Step_Text = A[A_Active[0].pos].Display (Step);
                }
                catch (Op_Error err)
                {
                    Logger.log (Level.SEVERE, "LOG00171:Op Code your not be decoded.", err);
                    Step_Text = null;
                }
            }
            else
            {
                try
                {
                    if (Token.Is_Plane_Switch (Token_Plane))
                    {
                        Merged_Operations[Token_Plane].Display (Token_Plane);
                    }
                    Step_Text = Merged_Operations[Step].Display (Step);
                }
                catch (Op_Error err)
                {
                    Logger.log (Level.SEVERE, "LOG00170:Op Code your not be decoded.", err);
                    Step_Text = null;
                }
            }
            if (Step_Text != null)
            {
                // Length estimates the cells the step needs. It is lowered when the text starts
                // with the separator 239, which may merge with the separator already placed to its
                // right. The j < 0 check below still stops writing at the left edge.
                int Length = Step_Text.length;
                //Remove double separators
                if (Length > 1 && Step_Text[0] == 239)
                {
                    if (Doubled)
                    {
                        Length -= 2;
                    }
                    else
                    {
                        Length--;
                    }
                }
                // A step that does not fit whole in cells k+1..j ends the listing, so no partly
                // shown step appears.
                if (Length <= j - k)
                {
                    for (int h = Step_Text.length - 1; h >= 0; h--)
                    {
                        // The copy runs from the right end of the step text. A 239 directly left
                        // of another 239 is skipped, so two steps share one separator.
                        if (!Doubled || Step_Text[h] != 239)
                        {
                            Text[j] = Step_Text[h];
                            j--;
                            if (j < 0)
                            {
                                break Steps_Loop;
                            }
                        }
                        // Doubled records whether the character just examined is a separator; it
                        // starts as true, so a trailing separator at the right edge is dropped.
                        if (Step_Text[h] == 239)
                        {
                            Doubled = true;
                        }
                        else
                        {
                            Doubled = false;
                        }
                    }
                }
                else
                {
                    break; //End of Text
                }
            }
            // Stops after step 0 has been shown, so the walk never reads before the user area.
            if (i < User_Steps_Low)
            {
                break;
            }
            // A step after a plane prefix was shown together with that prefix, so both are passed
            // over at once.
            if (Token.Is_Plane_Switch (Token_Plane))
            {
                i -= 2;
            }
            else
            {
                i--;
            }
        }
        //Add Steps
        if (Use_Hlt)
        {
            // With Use_Hlt the program name goes into cells 0..2 and the step counter shows the
            // offset of the halt position.
            Add_Debug_Info (Hlt_Position, Text);
        }
        else
        {
            final Program_Type prog; //Current Program

            prog = Current_Program ();
            // Without Use_Hlt the counter shows the offset of Program_Store within the current
            // program.
            Add_Steps (Program_Store - Program_Position (prog));
        }
        return Text;
    }

    /**
     * Returns the "half circle" for this version of the Calculator, either 180° (Deg), 200g (Gra) or pi (Rad).
     *
     * @return The number which represents the "half circle".
     * @see BCDFloat#Num_180
     * @see BCDFloat#Num_200
     * @see BCDFloat#Num_π
     */
    public final Number Half_Circle ()
    {
        final Number res;

        // Deg takes precedence over Gra. If neither flag is set, radians apply and the half circle
        // is π.
        if (Indicators[Indicator_Type.Deg.pos])
        {
            res = BCDFloat.Num_180;
        }
        else if (Indicators[Indicator_Type.Gra.pos])
        {
            res = BCDFloat.Num_200;
        }
        else
        {
            res = BCDFloat.Num_π;
        }
        return res;
    }

    /**
     * Exactly one of Deg, Gra and Rad is set: 180 selects Deg, 200 selects Gra and any other value
     * selects Rad. If the comparison fails, the flags are left unchanged and the error is logged.
     */
    public final void Half_Circle (Number Value)
    {
        try
        {
            if (Value.Compare (BCDFloat.Num_180) == 0)
            {
                Indicators[Indicator_Type.Deg.pos] = true;
                Indicators[Indicator_Type.Rad.pos] = false;
                Indicators[Indicator_Type.Gra.pos] = false;
            }
            else if (Value.Compare (BCDFloat.Num_200) == 0)
            {
                Indicators[Indicator_Type.Deg.pos] = false;
                Indicators[Indicator_Type.Rad.pos] = false;
                Indicators[Indicator_Type.Gra.pos] = true;
            }
            else
            {
                Indicators[Indicator_Type.Deg.pos] = false;
                Indicators[Indicator_Type.Rad.pos] = true;
                Indicators[Indicator_Type.Gra.pos] = false;
            }
        }
        catch (BCDError err)
        {
            Logger.log (Level.SEVERE, "LOG00250:", err);
        }
    }

    /**
     * Called from run() every 35 passes, or at once after Force_IO. It pushes indicators and row
     * texts to the form and service while Display_Enable is set, then polls one key or waits for a
     * mode-dependent interval.
     */
    void Handle_IO () throws Error
    {
        short Key;
        short[][] Text = null;

        if (Display_Enable)
        {
            if (Form != null)
            {
                Form.Set_Indicators (Indicators);
            }
            // Text holds the two rows to send, index 0 for the text row and 1 for the numeric row.
            // A null row is skipped, and a null Text sends neither row.
            switch (Display_Mode)
            {
                case Alpha:
                case Formatted:
                    Text = new short[2][];
                    Text[0] = A[A_Active[0].pos].Value ();
                    Text[1] = A[A_Active[1].pos].Value ();
                    switch (Execution_Mode)
                    {
                        case Interactive:
                        case Alpha_Pause:
                            // While alpha input is being typed, the numeric row shows the message
                            // register A[2], which holds the input so far.
                            if (A[A_Active[1].pos].Mode () == A_Register.Mode_Type.Begin_Alpha)
                            {
                                Text[1] = A[2].Value ();
                            }
                            break;
                        case Running:
                            Text[1] = Null_Text; //Display empty secondary display
                            break;
                        case One_Step:
                            break;
                        case Pause:
                        case Halt:
                            // Halt and Pause show a copy of the rows, which Handle_IO_HLT may
                            // replace with the program listing or the X register.
                            Text = Handle_IO_HLT (Text);
                            break;
                        case Write:
                            // Write, Clear and IO modes fill the A registers through their own
                            // handlers. Most of those paths switch Display_Mode to Alpha, so the
                            // result appears on a later pass.
                            Handle_IO_Mode_Wrt ();
                            break;
                        case Clear:
                            Handle_IO_Mode_Pcl ();
                            break;
                        case IO:
                            Handle_IO_Mode_IO ();
                            break;
                    }
                    break;
                case L:
                    Text = new short[2][];
                    // In L display the numeric row starts with A[0]; the top row shows the text
                    // register unless another register was chosen for the numeric row.
                    Text[1] = A[0].Value ();
                    if (A_Active[1] == A_Type.Numeric)
                    {
                        Text[0] = A[1].Value ();
                    }
                    else
                    {
                        Text[0] = A[A_Active[1].pos].Value ();
                    }
                    switch (Execution_Mode)
                    {
                        case Interactive:
                            // Interactive L display always shows the freshly formatted X register.
                            Text[1] = L[L_X].Format ();
                            break;
                        case Pause:
                        case Halt:
                            Text = Handle_IO_HLT (Text);
                            break;
                        case Write:
                            Handle_IO_Mode_Wrt ();
                            // Text is set to null so that nothing stale is sent this pass; the
                            // handler has just changed the registers.
                            Text = null;
                            break;
                        case Clear:
                            Handle_IO_Mode_Pcl ();
                            Text = null;
                            break;
                        case IO:
                            // IO mode shows the text register A[1] on the numeric row.
                            Text[1] = A[1].Value ();
                            break;
                        case One_Step:
                        case Running:
                        case Alpha_Pause:
                            Text[1] = Null_Text; //Display empty secondary display
                            break;
                    }
                    break;

            }
            if (Form != null)
            {
                if (Text != null)
                {
                    if (Text[0] != null)
                    {
                        Form.Set_Text (Row_Type.Text.pos, Text[0]);
                    }
                    if (Text[1] != null)
                    {
                        Form.Set_Text (Row_Type.Numeric.pos, Text[1]);
                    }
                }
                // The step counter row is sent on every pass, whatever the display mode.
                if (Steps_Text != null)
                {
                    Form.Set_Text (Row_Type.Steps.pos, Steps_Text);
                }
                // The printer output is shown only when a printer is attached and Constants.DEMO
                // is false.
                if (FP40 != null && !Constants.DEMO)
                {
                    final String Printer_Text;

                    Printer_Text = FP40.Printout ();
                    Form.Set_Text (Printer_Text);
                }
            }
            // The service is told whether a program is executing, so it can show the two rows
            // outside the form.
            if (Service != null && Text != null)
            {
                Service.Foreground (Is_Executing_Program (), Build_Foreground_Text, Text[0], Text[1]);
            }
        }
        // Without a form no key can arrive; -1 takes the idle branch.
        Key = Form != null ? Form.Get_Read_Key () : -1;
        if (Key >= 0)
        {
            Key_Flag = true;
            Key_Buffer = Key;
            Key_Time = System.nanoTime ();
        }
        else
        {
            int Sleep;

            Key_Flag = false;
            Sleep = 1;
            switch (Execution_Mode)
            {
                case Interactive:
                    // After 360,000,000,000 ns (six minutes) without a key, stop() ends the main
                    // loop.
                    if (System.nanoTime () > Key_Time + 360000000000L)
                    {
                        Logger.info ("LOG02180:after 6 minutes without key click - switch off");
                        stop ();
                        break;
                    }
                    else
                    {
                        // Save_Energy receives true once more than one second has passed since the
                        // last key.
                        Save_Energy (System.nanoTime () > Key_Time + 1000000000L);
                    }
                    break;
                case Pause:
                    // A pause ends by itself one second after it began or after the last key,
                    // since Force_IO(true) reset Key_Time on entering Pause. A key press therefore
                    // extends it.
                    if (System.nanoTime () > Key_Time + 1000000000L)
                    {
                        Execution_Mode (Execution_Type.Running);
                    }
                    // The wait lengths are in milliseconds: 1 in Interactive mode, 250 in Pause,
                    // 500 in Alpha_Pause and 100 in the other listed modes.
                    Sleep = 250;
                    break;
                case Running:
                case One_Step:
                case Halt:
                case Write:
                case Clear:
                case IO:
                    Sleep = 100;
                    break;
                case Alpha_Pause:
                    Sleep = 500;
                    break;
                default:
                    Sleep = 0;
                    break;
            }
            try
            {
                // wait releases the lock on this calculator, so another thread calling notify on
                // it can end the sleep early; an interrupt ends it too and is ignored.
                synchronized (this)
                {
                    wait (Sleep);
                }
            }
            catch (InterruptedException ignore)
            {
            }
        }
    }

    /**
     * Works on copies of the two row arrays so that the arraycopy calls below never change the
     * arrays held by the A registers.
     */
    private short[][] Handle_IO_HLT (short[][] Text) throws Error
    {
        short[][] res;

        res = new short[][] {Text[0].clone (), Text[1].clone ()};
        if (Form != null)
        {
            // Key code 30 is Key_BST_RSSAVE in Init_Keycodes. Holding it without Shift shows the
            // listing up to the halt position, with cells 0..15 on the text row and 16..31 on the
            // numeric row.
            if (Form.Get_Pressed_Key () == 30 && !Indicators[Indicator_Type.Shift.pos])
            {
                final short[] Program_Text;

                Program_Text = Get_Program_Text (true);
                System.arraycopy (Program_Text, 0, res[0], 0, res[0].length);
                System.arraycopy (Program_Text, 16, res[1], 0, res[1].length);
            }
            else if (Display_Mode == Display_Type.L)
            {
                // The X register replaces the numeric row only when its value is finite; otherwise
                // the register text stays.
                if (L[L_X].Is_Finite ())
                {
                    res[1] = L[L_X].Format ();
                }
            }
            else if (A[0].Mode () == A_Register.Mode_Type.Begin_Alpha)
            {
                res[1] = A[2].Value ();
            }
        }
        return res;
    }

    /**
     * While input is being merged, the pending input is shown. Otherwise the display shows the
     * program overview if no program is selected, or the current program's header.
     */
    private void Handle_IO_Mode_IO () throws Error
    {
        if (Merge_Token () != null || Merge_Key () != null)
        {
            switch (Display_Mode ())
            {
                case Alpha:
                case Formatted:
                    Display_A (Row_Type.Text, A_Active[0]);
                    break;
                case L:
                    short[] Value_L;

                    // The numeric row falls back to the register chosen for it when X is not
                    // finite.
                    Value_L = A[A_Active[1].pos].Value ();
                    if (L[L_X].Is_Finite ())
                    {
                        Value_L = L[L_X].Format ();
                    }
                    if (Form != null)
                    {
                        Form.Set_Text (Row_Type.Text.pos, A[1].Value ());
                        Form.Set_Text (Row_Type.Numeric.pos, Value_L);
                    }
                    break;
            }
        }
        else if (Current_Program ().equals (Null_Program))
        {
            Display_Program_Overview ();
        }
        else
        {
            Display_Program ();
        }
    }

    /**
     * Same display choice as Handle_IO_Mode_IO, used while clearing programs.
     */
    private void Handle_IO_Mode_Pcl () throws Error
    {
        if (Merge_Token () != null || Merge_Key () != null)
        {
            switch (Display_Mode ())
            {
                case Alpha:
                case Formatted:
                    Display_A (Row_Type.Text, A_Active[0]);
                    break;
                case L:
                    short[] Value_L;

                    Value_L = A[A_Active[1].pos].Value ();
                    if (L[L_X].Is_Finite ())
                    {
                        Value_L = L[L_X].Format ();
                    }
                    if (Form != null)
                    {
                        Form.Set_Text (Row_Type.Text.pos, A[1].Value ());
                        Form.Set_Text (Row_Type.Numeric.pos, Value_L);
                    }
                    break;
            }
        }
        else if (Current_Program ().equals (Null_Program))
        {
            Display_Program_Overview ();
        }
        else
        {
            Display_Program ();
        }
    }

    /**
     * The display follows what is being written: key text or a pending merge first, then the
     * overview if no program is selected, the program header when Program_Store sits on a program
     * token, and otherwise the steps before Program_Store.
     */
    private void Handle_IO_Mode_Wrt ()
    {
        if (A_Active[0] == A_Type.Key || Merge_Key () != null)
        {
            Display_A (Row_Type.Text, A_Active[0]);
        }
        else if (Current_Program ().equals (Null_Program))
        {
            Display_Program_Overview ();
        }
        else if (Token.Is_Program (Token_Plane_Type.value (Previous_Step (Program_Store)), Steps[Program_Store]))
        {
            Display_Program ();
        }
        else
        {
            Display_Steps ();
        }
    }

    public int Hlt_Position ()
    {
        return Hlt_Position;
    }

    void Hlt_Position (int value)
    {
        if (value != Hlt_Position)
        {
            Hlt_Position = value;
            Status_Changed = true;
        }
    }

    /**
     * Like Increment_Program_Counter, this never moves past a Stop step.
     */
    void Increment_Hlt_Position ()
    {
        if (Steps[Hlt_Position] != Token.Stop.Opcode)
        {
            Hlt_Position++;
            Step_Changed = true;
        }
    }

    /**
     * A Stop step is a resting point: the counter stays on it, so an idle interpreter executes the
     * same Stop step on every pass.
     */
    void Increment_Program_Counter ()
    {
        if (Steps[Program_Counter] != Token.Stop.Opcode)
        {
            Program_Counter++;
            Step_Changed = true;
        }
    }

    /**
     * No bound is checked here; Store_Operation throws M_Error before writing past either area.
     */
    void Increment_Program_Store ()
    {
        Program_Store++;
        Step_Changed = true;
    }

    /**
     * Creates one register per A_Type, five in all, so A[t.pos] is the register for type t.
     * Display_Clear needs all five to exist, which is why it comes after the loop.
     */
    public void Init_A ()
    {
        A = new A_Register[A_Type.Count];
        for (int i = 0; i < A.length; i++)
        {
            A[i] = new A_Register (this);
            A[i].Clear (true);
        }
        Display_Clear ();
        A[1].Create_Print_Value ();
        A_Active (Row_Type.Text, A_Type.Text);
        A_Active (Row_Type.Numeric, A_Type.Numeric);
    }

    public void Init_Keycodes ()
    {
        // The array index is the key code, 0..53, used by Execute_Key and run(). Index 10 must
        // stay Key_C, 11 Key_AC_SAC_MAC and 30 Key_BST_RSSAVE, because other methods test those
        // codes directly.
        Key_Operations = new Keyboard[]{
                new Key_0_RND (this),
                new Key_Simple (this, Token.Num_1.Opcode, Token.DSZ.Opcode, (short) 113, (short) 81),
                new Key_Simple (this, Token.Num_2.Opcode, Token.X_Equal_0.Opcode, (short) 114, (short) 82),
                new Key_Simple (this, Token.Num_3.Opcode, Token.X_Equal_F.Opcode, (short) 115, (short) 83),
                new Key_Simple (this, Token.Num_4.Opcode, Token.ISZ.Opcode, (short) 116, (short) 84),
                new Key_Simple (this, Token.Num_5.Opcode, Token.X_Greater_Equal_0.Opcode, (short) 117, (short) 85),
                new Key_Simple (this, Token.Num_6.Opcode, Token.X_Greater_Equal_F.Opcode, (short) 118, (short) 86),
                new Key_Simple (this, Token.Num_7.Opcode, Token.xMean.Opcode, (short) 119, (short) 87),
                new Key_Simple (this, Token.Num_8.Opcode, Token.Sn.Opcode, (short) 120, (short) 88),
                new Key_Simple (this, Token.Num_9.Opcode, Token.Sn1.Opcode, (short) 121, (short) 89),
                new Key_C (this),
                new Key_AC_SAC_MAC (this),
                new Key_Simple (this, Token.Mult.Opcode, Token.Power.Opcode, (short) 74, (short) 170),
                new Key_Simple (this, Token.Div.Opcode, Token.Root.Opcode, (short) 75, (short) 171),
                new Key_Simple (this, Token.Plus.Opcode, Token.R_P.Opcode, (short) 76, (short) 172),
                new Key_Simple (this, Token.Minus.Opcode, Token.P_R.Opcode, (short) 77, (short) 173),
                new Key_Dot_RAN (this),
                new Key_Simple (this, Token.EXP.Opcode, Token.π.Opcode, (short) 92, (short) 91),
                new Key_Simple (this, Token.Equal.Opcode, Token.Percent.Opcode, (short) 78, (short) 94),
                new Key_EXE (this),
                new Key_P (this, Token.P0.Opcode, Token.P5.Opcode, (short) 144, (short) 48),
                new Key_P (this, Token.P1.Opcode, Token.P6.Opcode, (short) 145, (short) 49),
                new Key_P (this, Token.P2.Opcode, Token.P7.Opcode, (short) 146, (short) 50),
                new Key_P (this, Token.P3.Opcode, Token.P8.Opcode, (short) 147, (short) 51),
                new Key_P (this, Token.P4.Opcode, Token.P9.Opcode, (short) 148, (short) 52),
                new Key_P (this, (short) Token_Plane_Type.P1_.Opcode, (short) Token_Plane_Type.P1_.Opcode, (short) 149, (short) 53),
                new Key_HLT_PAUSE_VER (this),
                new Key_LBL_IND_PRT (this),
                new Key_GOTO_SAVE_POKE (this),
                new Key_GSB_LOAD_PEEK (this),
                new Key_BST_RSSAVE (this),
                new Key_FST_RSLOAD_NOP (this),
                new Key_Simple_BaseN (this, Token.Plus_Minus.Opcode, Token.ABS.Opcode, Token.NEG.Opcode, (short) -1,
                        (short) 154, (short) 58),
                new Key_Simple_BaseN (this, Token.abc.Opcode, Token.dc.Opcode, Token.AND.Opcode, (short) -1,
                        (short) 155, (short) 59),
                new Key_Simple_BaseN (this, Token.ENG.Opcode, Token.invENG.Opcode, Token.OR.Opcode, (short) -1,
                        (short) 156, (short) 60),
                new Key_Simple_BaseN (this, Token.DMS.Opcode, Token.SDMS.Opcode, Token.XOR.Opcode, (short) -1,
                        (short) 157, (short) 61),
                new Key_Simple_BaseN (this, Token.log.Opcode, Token.Ten_Power.Opcode, Token.DEC.Opcode, Token.BIN.Opcode,
                        (short) 158, (short) 62),
                new Key_Simple_BaseN (this, Token.ln.Opcode, Token.E_Power.Opcode, Token.HEX.Opcode, Token.OCT.Opcode,
                        (short) 159, (short) 63),
                new Key_Simple_BaseN (this, Token.P_Open.Opcode, Token.INT.Opcode, Token.Num_a.Opcode, Token.P_Open.Opcode,
                        (short) 160, (short) 64),
                new Key_Simple_BaseN (this, Token.P_Close.Opcode, Token.Frac.Opcode, Token.Num_B.Opcode, Token.P_Close.Opcode,
                        (short) 161, (short) 65),
                new Key_Hyp_C (this),
                new Key_Simple_Hyp (this, Token.sin.Opcode, Token.Arc_Sin.Opcode, Token.sinh.Opcode, Token.Arc_SinH.Opcode,
                        Token.Num_D.Opcode, (short) 163, (short) 67),
                new Key_Simple_Hyp (this, Token.Cos.Opcode, Token.Arc_Cos.Opcode, Token.CosH.Opcode, Token.Arc_CosH.Opcode,
                        Token.Num_E.Opcode, (short) 164, (short) 68),
                new Key_Simple_Hyp (this, Token.tan.Opcode, Token.Arc_Tan.Opcode, Token.tanh.Opcode, Token.ArcTanH.Opcode,
                        Token.Num_F.Opcode, (short) 165, (short) 69),
                new Key_Simple_BaseN (this, Token.xD.Opcode, Token.xDEL.Opcode, Token.NOT.Opcode, (short) -1,
                        (short) 166, (short) 70),
                new Key_M (this, Token.X_M00.Opcode, (short) 175, Token.X_Y.Opcode, (short) 167, (short) 71),
                new Key_M (this, Token.Min00.Opcode, (short) 13, Token.Square_Root.Opcode, (short) 168, (short) 72),
                new Key_M (this, Token.MR00.Opcode, (short) 65, Token.Square.Opcode, (short) 169, (short) 73),
                new Key_M (this, Token.M_Minus_00.Opcode, (short) 77, Token.One_Div.Opcode, (short) 93, (short) 93),
                new Key_M (this, Token.M_Plus_00.Opcode, (short) 76, Token.Factorial.Opcode, (short) 96, (short) 96),
                new Key_Shift (this),
                new Key_2ndF_Caps (this),
                new Key_ALPHA (this),
                new Key_MODE (this)};
    }

    public void Init_L ()
    {
        // L[0] is X and L[1] is Y; the other ten slots take the pending levels created by Push_L.
        L = new L_Register[12];
        for (int i = 0; i < L.length; i++)
        {
            L[i] = new L_Register (this);
            L[i].Clear (true);
        }
    }

    /**
     * Initialize the memory registers.
     *
     * @throws OutOfMemoryError if {@link #M} is <code>null</code>, and there is not enough memory.
     */
    public void Init_M () throws OutOfMemoryError
    {
        // The array is allocated only once; later calls reset all 100 entries to the shared zero
        // value BCDFloat.Num_0.
        if (M == null)
        {
            M = new Number[100];
        }
        Arrays.fill (M, BCDFloat.Num_0);
    }

    /**
     * Initialize the financiary memory registers.
     *
     * @throws OutOfMemoryError if {@link #MF} is <code>null</code>, and there is not enough memory.
     */
    public void Init_MF ()
    {
        // Same scheme as Init_M, but for the ten extra registers.
        if (MF == null)
        {
            MF = new Number[10];
        }
        Arrays.fill (MF, BCDFloat.Num_0);
    }

    public void Init_Opcodes ()
    {
        // The array index is the opcode, so the order of this literal matters. Counting entries,
        // the Op_Plane marked M20 sits at index 44, which is 0x2C, the opcode of M20 in
        // Token_Plane_Type.
        Merged_Operations = new IProgrammable_Operation[]{
                new Op_P_Stop (this),
                null, null, null, null, null, null, null, null, null,
                new Op_Num (this),
                null, null, null,
                new Op_Dot (this),
                new Op_Exp (this),
                new Op_RND (this),
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                new Op_LBL (this),
                null, null, null, null, null, null, null, null, null,
                new Op_HLT (this),
                new Op_Alpha (this),
                new Op_Plane (this), //Token_Plane: M20...M80
                null, null, null,
                new Op_Goto_Comp (this),
                null, null, null, null, null, null, null, null, null,
                new Op_xD (this),
                new Op_xD (this),
                new Op_ENG (this),
                new Op_Degree (this),
                new Op_log (this),
                new Op_ln_HEX (this),
                new Op_GSB_Comp (this),
                null, null, null, null, null, null, null, null, null,
                new Op_PlusMinus_A (this),
                new Op_Infix_B (this, L_Register.Operation_Type.P_Open, new short[]{88}, "(", false),
                new Op_Equal_C (this, L_Register.Operation_Type.P_Close, new short[]{239, 89, 239}),
                new Op_Sin_D (this),
                new Op_Cos_E (this),
                new Op_Tan_F (this),
                new Op_X_M (this),
                null, null, null, null, null, null, null, null, null,
                new Op_Infix_B (this, L_Register.Operation_Type.Multiplication, new short[]{239, 74, 239}, "×", true),
                new Op_Infix_B (this, L_Register.Operation_Type.Division, new short[]{239, 75, 239}, "÷", true),
                new Op_Infix_B (this, L_Register.Operation_Type.Plus, new short[]{239, 76, 239}, "+", true),
                new Op_Infix_B (this, L_Register.Operation_Type.Minus, new short[]{239, 77, 239}, "-", true),
                new Op_Equal_C (this, L_Register.Operation_Type.Equal, new short[]{239, 78, 239}),
                new Op_EXE (this),
                new Op_Min_IO (this),
                null, null, null, null, null, null, null, null, null,
                new Op_P_Stop (this),
                new Op_DSZ (this),
                new Op_X_Equal_0 (this),
                new Op_X_Equal_F (this),
                new Op_RAN (this),
                new Op_Pi (this),
                new Op_MR_FEXE (this),
                null, null, null, null, null, null, null, null, null,
                new Op_ISZ (this),
                new Op_X_Greater_Equal_0 (this),
                new Op_X_Greater_Equal_F (this),
                new Op_xMean (this),
                new Op_Sn (this),
                new Op_Sn1 (this),
                new Op_M_Minus (this),
                null, null, null, null, null, null, null, null, null,
                new Op_PAUSE (this),
                new Op_Ind (this),
                new Op_SAVE (this),
                new Op_LOAD (this),
                new Op_MAC (this),
                new Op_SAC (this),
                new Op_M_Plus (this),
                null, null, null, null, null, null, null, null, null,
                new Op_xDEL (this),
                new Op_xDEL (this),
                new Op_ENG (this),
                new Op_Inv_Degree (this),
                new Op_10_Power (this),
                new Op_E_Power (this),
                new Op_X_M (this),
                null, null, null, null, null, null, null, null, null,
                new Op_ABS (this),
                new Op_Int (this),
                new Op_Frac (this),
                new Op_Arc_Sin (this),
                new Op_Arc_Cos (this),
                new Op_Arc_Tan (this),
                new Op_Min_IO (this),
                null, null, null, null, null, null, null, null, null,
                new Op_Infix_B (this, L_Register.Operation_Type.Power, new short[]{239, 71, 234, 239}, "y^x", true),
                new Op_Infix_B (this, L_Register.Operation_Type.Root, new short[]{239, 71, 238, 234, 239}, "y√x", true),
                new Op_Infix_B (this, L_Register.Operation_Type.R_To_P, new short[]{239, 65, 172, 63, 239}, "R→P", false),
                new Op_Infix_B (this, L_Register.Operation_Type.P_To_R, new short[]{239, 63, 172, 65, 239}, "P→R", false),
                new Op_Percent (this),
                new Op_EXE (this),
                new Op_MR_FEXE (this),
                null, null, null, null, null, null, null, null, null,
                new Op_GSB_Comp (this),
                new Op_X_Y (this),
                new Op_Square_Root (this),
                new Op_Square (this),
                new Op_1_Div (this),
                new Op_Factorial (this),
                new Op_M_Minus (this),
                null, null, null, null, null, null, null, null, null,
                new Op_Deg (this),
                new Op_Rad (this),
                new Op_Gra (this),
                new Op_SinH (this),
                new Op_CosH (this),
                new Op_TanH (this),
                new Op_M_Plus (this),
                null, null, null, null, null, null, null, null, null,
                new Op_Plane (this),
                new Op_Plane (this),
                new Op_Password (this),
                new Op_Arc_SinH (this),
                new Op_Arc_CosH (this),
                new Op_Arc_TanH (this),
                new Op_X_M (this),
                new Op_Min_IO (this),
                new Op_MR_FEXE (this),
                new Op_M_Minus (this),
                new Op_M_Plus (this),
                new Op_X_M (this),
                new Op_Min_IO (this),
                new Op_MR_FEXE (this),
                new Op_M_Minus (this),
                new Op_M_Plus (this),
                new Op_AC (this),
                new Op_NOP (this),
                new Op_P_Stop (this),
                new Op_P_Stop (this),
                new Op_P_Stop (this),
                new Op_P_Stop (this)
        };
        //Each group of ten opcodes shares the operation of its first opcode
        for (int i = Token.P0.Opcode; i <= Token.M_Plus_10.Opcode; i += 16)
        {
            // Any entry the literal placed at i+1..i+9 is replaced here by the operation at i.
            for (int j = 1; j <= 9; j++)
            {
                Merged_Operations[i + j] = Merged_Operations[i];
            }
        }
        //The M40 to M80 plane switches share the M20 operation
        for (int i = Token_Plane_Type.M40.Opcode; i <= Token_Plane_Type.M80.Opcode; i++)
        {
            // Slots 0x2D to 0x2F (45 to 47) get the same Op_Plane instance as 0x2C.
            Merged_Operations[i] = Merged_Operations[Token_Plane_Type.M20.Opcode];
        }
        //The digits share the number operation
        for (int i = Token.Num_1.Opcode; i <= Token.Num_3.Opcode; i++)
        {
            // These loops run after the group loop, so their assignments win wherever the ranges
            // overlap.
            Merged_Operations[i] = Merged_Operations[Token.Num_0.Opcode];
        }
        for (int i = Token.Num_4.Opcode; i <= Token.Num_9.Opcode; i++)
        {
            Merged_Operations[i] = Merged_Operations[Token.Num_0.Opcode];
        }
    }

    /**
     * Empties the return stack, so Is_Program_Stack_Empty is true afterwards.
     */
    void Init_Program_Stack ()
    {
        for (int i = 0; i < Program_Stack.length; i++)
        {
            Program_Stack[i] = Null_Return;
        }
        Program_Stack_Pointer = 0;
        Status_Changed = true;
    }

    public void Init_Steps ()
    {
        // Fills every slot from 0 to 10023 with Stop, including the gap at 9999 and the
        // Null_Return slot.
        for (int i = User_Steps_Low; i <= Internal_Steps_High + 1; i++)
        {
            Steps[i] = Token.Stop.Opcode;
        }
    }

    public boolean Is_2nd_Mode ()
    {
        return Indicators[Indicator_Type.SecondF.pos];
    }

    /**
     * Returns, if an odd number of Alpha tokens lies between step 0 and a given position.
     *
     * @param Position A position in 0..Calculator.Steps.length-1.
     * @return <code>true</code> if the given position lies within alpha text.
     */
    public boolean Is_Alpha (int Position)
    {
        boolean In_Alpha;

        In_Alpha = false;
        // Counts from step 0, across all programs, and includes Position itself: the result is
        // true when the Alpha tokens in 0..Position are odd in number.
        for (int i = 0; i <= Position; i++)
        {
            if (Steps[i] == Token.Alpha.Opcode)
            {
                In_Alpha = !In_Alpha;
            }
        }
        return In_Alpha;
    }

    public boolean Is_Alpha_Mode ()
    {
        return Indicators[Indicator_Type.Alpha.pos];
    }

    public boolean Is_BaseN ()
    {
        return Indicators[Indicator_Type.BaseN.pos];
    }

    public boolean Is_BaseN_B ()
    {
        return Indicators[Indicator_Type.BaseN.pos] && Indicators[Indicator_Type.b.pos];
    }

    public boolean Is_BaseN_D ()
    {
        return Indicators[Indicator_Type.BaseN.pos] && Indicators[Indicator_Type.d.pos];
    }

    public boolean Is_BaseN_H ()
    {
        return Indicators[Indicator_Type.BaseN.pos] && Indicators[Indicator_Type.h.pos];
    }

    public boolean Is_BaseN_O ()
    {
        return Indicators[Indicator_Type.BaseN.pos] && Indicators[Indicator_Type.o.pos];
    }

    final boolean Is_End_Program (int PC)
    {
        short Opcode;

        Opcode = Steps[PC];
        // The plane comes from the previous step, so an end token after a plane prefix is read in
        // that plane.
        return Token.Is_End_Program (Token_Plane_Type.value (Previous_Step (PC)), Opcode);
    }

    /**
     * Returns true, if the calculator is executing a program.
     *
     * @return true, if the calculator is executing a program.
     */
    private boolean Is_Executing_Program ()
    {
        // True while the counter is inside the user area (up to 9998), or while a program is
        // halted or paused; in those states the counter rests in the internal area.
        return (Program_Counter <= User_Steps_High || Execution_Mode == Execution_Type.Halt
                || Execution_Mode == Execution_Type.Pause || Execution_Mode == Execution_Type.Alpha_Pause);
    }

    /**
     * Returns true, if the step is a HLT or PAUSE token.
     *
     * @param Index Position of the step in Steps. Must be in the interval [0,Steps.length).
     * @return true, if the step is a HLT or PAUSE token.
     */
    boolean Is_HLT_Pause (int Index)
    {
        final short Opcode;

        // Index must lie within Steps; Null_Return (10023) is a valid index and holds Stop after
        // Init_Steps.
        Opcode = Steps[Index];
        return Opcode == Token.HLT.Opcode || Opcode == Token.PAUSE.Opcode;
    }

    /**
     * @return true, if the calculator is in Mode
     */
    public boolean Is_Mode ()
    {
        return Indicators[Indicator_Type.Mode.pos];
    }

    boolean Is_Program_Stack_Empty ()
    {
        // Callers must check this before Pop_Program_Stack; popping an empty stack reads index -1.
        return Program_Stack_Pointer <= 0;
    }

    boolean Is_Program_Stack_Full ()
    {
        // Callers must check this before Push_Program_Stack, which writes without a bound check;
        // 20 entries fit.
        return Program_Stack_Pointer >= Program_Stack.length;
    }

    @Override
    public boolean Is_Running ()
    {
        return Calculator_Running;
    }

    public boolean Is_Shift_Mode ()
    {
        return Indicators[Indicator_Type.Shift.pos];
    }

    public final Keyboard_Mode Keyboard_Mode ()
    {
        final Keyboard_Mode mode;

        // Maps the Shift, SecondF, Hyp, Alpha and Caps flags to a mode. Caps counts only when
        // Alpha is set, and a combination not listed here, such as Shift with SecondF, throws
        // IllegalStateException.
        if (!Indicators[Indicator_Type.Shift.pos] && !Indicators[Indicator_Type.SecondF.pos]
                && !Indicators[Indicator_Type.Hyp.pos] && !Indicators[Indicator_Type.Alpha.pos])
        {
            mode = Keyboard_Mode.Normal;
        }
        else if (Indicators[Indicator_Type.Shift.pos] && !Indicators[Indicator_Type.SecondF.pos]
                && !Indicators[Indicator_Type.Hyp.pos] && !Indicators[Indicator_Type.Alpha.pos])
        {
            mode = Keyboard_Mode.Shift;
        }
        else if (!Indicators[Indicator_Type.Shift.pos] && Indicators[Indicator_Type.SecondF.pos]
                && !Indicators[Indicator_Type.Hyp.pos] && !Indicators[Indicator_Type.Alpha.pos])
        {
            mode = Keyboard_Mode.SecondF;
        }
        else if (!Indicators[Indicator_Type.Shift.pos] && !Indicators[Indicator_Type.SecondF.pos]
                && Indicators[Indicator_Type.Hyp.pos] && !Indicators[Indicator_Type.Alpha.pos])
        {
            mode = Keyboard_Mode.Hyp;
        }
        else if (Indicators[Indicator_Type.Shift.pos] && !Indicators[Indicator_Type.SecondF.pos]
                && Indicators[Indicator_Type.Hyp.pos] && !Indicators[Indicator_Type.Alpha.pos])
        {
            mode = Keyboard_Mode.Shift_Hyp;
        }
        else if (!Indicators[Indicator_Type.Shift.pos] && Indicators[Indicator_Type.SecondF.pos]
                && Indicators[Indicator_Type.Hyp.pos] && !Indicators[Indicator_Type.Alpha.pos])
        {
            mode = Keyboard_Mode.SecondF_Hyp;
        }
        else if (!Indicators[Indicator_Type.Shift.pos] && !Indicators[Indicator_Type.Caps.pos]
                && !Indicators[Indicator_Type.SecondF.pos] && !Indicators[Indicator_Type.Hyp.pos]
                && Indicators[Indicator_Type.Alpha.pos])
        {
            mode = Keyboard_Mode.Alpha;
        }
        else if (Indicators[Indicator_Type.Shift.pos] && !Indicators[Indicator_Type.Caps.pos]
                && !Indicators[Indicator_Type.SecondF.pos] && !Indicators[Indicator_Type.Hyp.pos]
                && Indicators[Indicator_Type.Alpha.pos])
        {
            mode = Keyboard_Mode.Shift_Alpha;
        }
        else if (!Indicators[Indicator_Type.Shift.pos] && Indicators[Indicator_Type.Caps.pos]
                && !Indicators[Indicator_Type.SecondF.pos] && !Indicators[Indicator_Type.Hyp.pos]
                && Indicators[Indicator_Type.Alpha.pos])
        {
            mode = Keyboard_Mode.Caps_Alpha;
        }
        else if (Indicators[Indicator_Type.Shift.pos] && Indicators[Indicator_Type.Caps.pos]
                && !Indicators[Indicator_Type.SecondF.pos] && !Indicators[Indicator_Type.Hyp.pos]
                && Indicators[Indicator_Type.Alpha.pos])
        {
            mode = Keyboard_Mode.Shift_Caps_Alpha;
        }
        else
        {
            final IllegalStateException exc;

            exc = new IllegalStateException (Keyboard_Error);
            Logger.log (Level.SEVERE, "LOG00160:Throw.", exc);
            throw exc;
        }
        return mode;
    }

    void Keyboard_Mode (Keyboard_Mode mode)
    {
        // Sets all five keyboard flags at once, so every mode is the exact inverse of the getter
        // above.
        switch (mode)
        {
            case Normal:
                Indicators[Indicator_Type.Alpha.pos] = false;
                Indicators[Indicator_Type.Caps.pos] = false;
                Indicators[Indicator_Type.Hyp.pos] = false;
                Indicators[Indicator_Type.SecondF.pos] = false;
                Indicators[Indicator_Type.Shift.pos] = false;
                break;
            case Shift:
                Indicators[Indicator_Type.Alpha.pos] = false;
                Indicators[Indicator_Type.Caps.pos] = false;
                Indicators[Indicator_Type.Hyp.pos] = false;
                Indicators[Indicator_Type.SecondF.pos] = false;
                Indicators[Indicator_Type.Shift.pos] = true;
                break;
            case SecondF:
                Indicators[Indicator_Type.Shift.pos] = false;
                Indicators[Indicator_Type.Caps.pos] = false;
                Indicators[Indicator_Type.SecondF.pos] = true;
                Indicators[Indicator_Type.Hyp.pos] = false;
                Indicators[Indicator_Type.Alpha.pos] = false;
                break;
            case Hyp:
                Indicators[Indicator_Type.Shift.pos] = false;
                Indicators[Indicator_Type.Caps.pos] = false;
                Indicators[Indicator_Type.SecondF.pos] = false;
                Indicators[Indicator_Type.Hyp.pos] = true;
                Indicators[Indicator_Type.Alpha.pos] = false;
                break;
            case Shift_Hyp:
                Indicators[Indicator_Type.Shift.pos] = true;
                Indicators[Indicator_Type.Caps.pos] = false;
                Indicators[Indicator_Type.SecondF.pos] = false;
                Indicators[Indicator_Type.Hyp.pos] = true;
                Indicators[Indicator_Type.Alpha.pos] = false;
                break;
            case SecondF_Hyp:
                Indicators[Indicator_Type.Alpha.pos] = false;
                Indicators[Indicator_Type.Caps.pos] = false;
                Indicators[Indicator_Type.Hyp.pos] = true;
                Indicators[Indicator_Type.SecondF.pos] = true;
                Indicators[Indicator_Type.Shift.pos] = false;
                break;
            case Alpha:
                Indicators[Indicator_Type.Shift.pos] = false;
                Indicators[Indicator_Type.Caps.pos] = false;
                Indicators[Indicator_Type.Hyp.pos] = false;
                Indicators[Indicator_Type.SecondF.pos] = false;
                Indicators[Indicator_Type.Alpha.pos] = true;
                break;
            case Shift_Alpha:
                Indicators[Indicator_Type.Shift.pos] = true;
                Indicators[Indicator_Type.Caps.pos] = false;
                Indicators[Indicator_Type.Hyp.pos] = false;
                Indicators[Indicator_Type.SecondF.pos] = false;
                Indicators[Indicator_Type.Alpha.pos] = true;
                break;
            case Caps_Alpha:
                Indicators[Indicator_Type.Shift.pos] = false;
                Indicators[Indicator_Type.Caps.pos] = true;
                Indicators[Indicator_Type.SecondF.pos] = false;
                Indicators[Indicator_Type.Hyp.pos] = false;
                Indicators[Indicator_Type.Alpha.pos] = true;
                break;
            case Shift_Caps_Alpha:
                Indicators[Indicator_Type.Shift.pos] = true;
                Indicators[Indicator_Type.Caps.pos] = true;
                Indicators[Indicator_Type.SecondF.pos] = false;
                Indicators[Indicator_Type.Hyp.pos] = false;
                Indicators[Indicator_Type.Alpha.pos] = true;
                break;
        }
    }

    public final L_Register L (int pos)
    {
        // Only positions 0..11 exist; Required.range rejects anything else.
        Required.range (pos, 0, 11);
        return L[pos];
    }

    public Indicator_Type Last_Comp_Mode ()
    {
        return Last_Comp_Mode;
    }

    public L_Register.Operation_Type Last_Operation ()
    {
        return Last_Operation;
    }

    public void Last_Operation (L_Register.Operation_Type last_operation)
    {
        this.Last_Operation = last_operation;
    }

    /**
     * Chooses the interface by file type: tape types PF, AF and DF go to FA6, and text types PT,
     * AT and DT go to RS232. Other types, or a missing interface, load nothing.
     */
    public void Load (String path)
    {
        File_Type typ;

        try
        {
            Logger.log (Level.INFO, "Load File «{0}»", path);
            typ = com.garvivia.casio.tape.Interface.Type_Of_File (path);
            Logger.log (Level.INFO, "LOG00350:Load File “{0}”, type {1}", new Object[]{path, typ});
            // PF loads steps, DF loads memory, and AF loads steps, an end-of-file mark and then
            // memory, in that order.
            if (FA6 != null
                    && (typ == File_Type.PF || typ == File_Type.AF || typ == File_Type.DF))
            {
                FA6.Open (path);
                if (typ == File_Type.PF || typ == File_Type.AF)
                {
                    FA6.Read_Steps ();
                }
                if (typ == File_Type.AF)
                {
                    FA6.Read_EOF ();
                }
                if (typ == File_Type.DF || typ == File_Type.AF)
                {
                    FA6.Read_M ();
                }
                FA6.Close ();
            }
            else if (RS232 != null
                    && (typ == File_Type.PT || typ == File_Type.AT || typ == File_Type.DT))
            {
                RS232.Open (path);
                if (typ == File_Type.PT || typ == File_Type.AT)
                {
                    RS232.Parse_Steps ();
                }
                if (typ == File_Type.DT || typ == File_Type.AT)
                {
                    RS232.Parse_M ();
                }
                RS232.Close ();
            }
        }
        catch (Op_Error | IllegalArgumentException err)
        {
            // A load that fails with Op_Error or IllegalArgumentException resets the whole
            // calculator, so no partly loaded program or memory is left behind.
            Reset ();
            Logger.log (Level.SEVERE, "LOG00190:", err);
        }
    }

    /**
     * Load Calculator status from the FA-6 tape.
     */
    void Load_Status ()
    {
        // The saved status is a fixed-name AF file holding steps, an end-of-file mark and memory,
        // the same layout Save_Status writes.
        final String name = "fx-603p";

        if (FA6 != null)
        {
            Logger.log (Level.INFO, "Load Status.");
            try
            {
                FA6.Open (File_Type.AF, name);
                FA6.Read_Steps ();
                FA6.Read_EOF ();
                FA6.Read_M ();
                FA6.Close ();
            }
            catch (Op_Error err)
            {
                // A failed status load falls back to Reset, so run() always starts from a
                // consistent state.
                Reset ();
                Logger.log (Level.SEVERE, "LOG00190: Error Loading Calculator startus from “{0}”", new Object[]{name, err});
            }
        }
        else
        {
            Logger.log (Level.WARNING, "LOG02160: FA6 not set, calculator status can not be loaded.");
        }
    }

    public final Number M (int pos)
    {
        // Reads are allowed before Init_M and return zero.
        Required.range (pos, 0, 99);
        return M != null ? M[pos] : BCDFloat.Num_0;
    }

    public final void M (int pos, Number value) throws NullPointerException
    {
        Required.range (pos, 0, 99);
        // Writes before Init_M are dropped without an error.
        if (M != null)
        {
            M[pos] = value;
            M_Changed = true;
        }
    }

    /**
     * Return the key operation to merge user input with.
     *
     * @return the key operation to merge user input with, or null
     */
    public Keyboard Merge_Key ()
    {
        return Merge_Key;
    }

    /**
     * Status_Changed is raised only when another handler is set; null ends the merge.
     */
    void Merge_Key (Keyboard value)
    {
        if (Merge_Key != value)
        {
            Merge_Key = value;
            Status_Changed = true;
        }
    }

    /**
     * Return program token to merge into user input.
     *
     * @return program token to merge into user input.
     */
    public IProgrammable_Operation Merge_Token ()
    {
        return Merge_Token;
    }

    /**
     * The token stays in place until it is set back to null, and meanwhile every executed step
     * goes to it.
     */
    void Merge_Token (IProgrammable_Operation value)
    {
        if (Merge_Token != value)
        {
            Merge_Token = value;
            Status_Changed = true;
        }
    }

    public final IProgrammable_Operation Merged_Operations (int opcode)
    {
        return Merged_Operations[opcode];
    }

    /**
     * Same contract as M(pos), for positions 0..9.
     */
    public final Number MF (int pos)
    {
        Required.range (pos, 0, 9);
        return MF != null ? MF[pos] : BCDFloat.Num_0;
    }

    public final void MF (int pos, Number value)
    {
        Required.range (pos, 0, 9);
        // Writes to these registers also raise M_Changed.
        if (MF != null)
        {
            MF[pos] = value;
            M_Changed = true;
        }
    }

    /**
     * Removes the {@link L_Register} at position 1 and shifts the upper registers down.
     */
    void Pop_L ()
    {
        // Removes Y by shifting every higher level down by one; X (L[0]) is not touched. For
        // example, with L_Used = 3, L1 becomes L2, L2 becomes L3, L3 is cleared and L_Used becomes
        // 2.
        for (int I = 1; I < L_Used; I++)
        {
            L[I].Assign (L[I + 1]);
        }
        L[L_Used].Clear (false);
        L_Used--;
        L_Changed = true;
    }

    /**
     * Removes the top L registers depending on their priority.
     *
     * @param operation The <code>Operation</code> with which the computation stops.
     */
    void Pop_L (L_Register.Operation_Type operation) throws Error
    {
        for (; ; )
        {
            final Number New_L_L;
            final Number New_L_H;
            final Number Cur_X;
            final Number Cur_Y;
            final Error exc;
            final boolean Is_Percent;
            boolean Needs_Pop;
            L_Register.Operation_Type Cur_Operation;

            //An open parenthesis stops the computation unless the operation is Equal
            if (L[L_X].Parenthesis () > 0 && operation != L_Register.Operation_Type.Equal)
            {
                // A closing parenthesis takes one open parenthesis away from X. Reaching zero with
                // the NaN marker in Y, which Push_L sets when X already held three, removes that
                // marker level, and X takes over its count and operation through Assign.
                if (operation == L_Register.Operation_Type.P_Close)
                {
                    L[L_X].Dec_Parenthesis ();
                    if (L[L_X].Parenthesis () == 0 && L[L_Y].Value ().Is_NaN ())
                    {
                        L[L_Y].Value (L[L_X].Value ());
                        L[L_X].Assign (L[L_Y]);
                        Pop_L ();
                    }
                }
                break;
            }
            // Y holds the operation waiting for X. Pending operations are reduced while the
            // incoming operation's level is at least the waiting one's, and a lower level stops
            // the reduction.
            Cur_Operation = L[L_Y].Operation ();
            if (operation.level < Cur_Operation.level)
            {
                break;
            }
            Cur_X = L[L_X].Value ();
            Cur_Y = L[L_Y].Value ();
            final boolean constant;
            // In constant mode the operands of several operations are swapped, and only one
            // reduction is done, so Y keeps its operand and operation for the next calculation.
            constant = Constant_Mode ();
            // A percent key changes how the waiting operation is computed.
            Is_Percent = operation == L_Register.Operation_Type.Percent;
            Needs_Pop = true;
            // Nop, Equal and any other operation not listed compute nothing and pop nothing.
            switch (Cur_Operation)
            {
                case Nop:
                    Needs_Pop = false;
                    break;
                case AND:
                    L[L_X].Value (Cur_Y.and (Cur_X));
                    break;
                case OR:
                    L[L_X].Value (Cur_Y.or (Cur_X));
                    break;
                case XOR:
                    L[L_X].Value (Cur_Y.xor (Cur_X));
                    break;
                case Plus:
                    if (Is_Percent)
                    {
                        if (constant)
                        {
                            L[L_X].Value (Cur_X.$plus (Cur_Y).$div (Cur_Y).$times (BCDFloat.Num_100));
                        }
                        else
                        {
                            // Percent after plus gives (Y + X) / X × 100: Y = 50 and X = 200 give
                            // 125.
                            L[L_X].Value (Cur_Y.$plus (Cur_X).$div (Cur_X).$times (BCDFloat.Num_100));
                        }
                    }
                    else
                    {
                        L[L_X].Value (Cur_Y.$plus (Cur_X));
                    }
                    break;
                case Minus:
                    if (Is_Percent)
                    {
                        if (constant)
                        {
                            L[L_X].Value (Cur_X.$minus (Cur_Y).$div (Cur_Y).$times (BCDFloat.Num_100));
                        }
                        else
                        {
                            // Percent after minus gives (Y − X) / X × 100: Y = 120 and X = 100
                            // give 20.
                            L[L_X].Value (Cur_Y.$minus (Cur_X).$div (Cur_X).$times (BCDFloat.Num_100));
                        }
                    }
                    else if (constant)
                    {
                        L[L_X].Value (Cur_X.$minus (Cur_Y));
                    }
                    else
                    {
                        L[L_X].Value (Cur_Y.$minus (Cur_X));
                    }
                    break;
                case Multiplication:
                    if (Is_Percent)
                    {
                        // Percent after multiplication gives Y × X / 100: Y = 200 and X = 15 give
                        // 30.
                        L[L_X].Value (Cur_Y.$times (Cur_X.$div (BCDFloat.Num_100)));
                    }
                    else
                    {
                        // Multiplication needs no swap in constant mode, because the order of the
                        // operands does not change the product.
                        L[L_X].Value (Cur_X.$times (Cur_Y));
                    }
                    break;
                case Division:
                    if (Is_Percent)
                    {
                        if (constant)
                        {
                            L[L_X].Value (Cur_X.$div (Cur_Y).$times (BCDFloat.Num_100));
                        }
                        else
                        {
                            // Percent after division gives Y / X × 100: Y = 30 and X = 120 give
                            // 25.
                            L[L_X].Value (Cur_Y.$div (Cur_X).$times (BCDFloat.Num_100));
                        }
                    }
                    else if (constant)
                    {
                        L[L_X].Value (Cur_X.$div (Cur_Y));
                    }
                    else
                    {
                        L[L_X].Value (Cur_Y.$div (Cur_X));
                    }
                    break;
                case Power:
                    try
                    {
                        if (constant)
                        {
                            L[L_X].Value (Cur_X.$times$times (Cur_Y));
                        }
                        else
                        {
                            L[L_X].Value (Cur_Y.$times$times (Cur_X));
                        }
                    }
                    catch (BCDError err)
                    {
                        // A power that cannot be computed becomes a calculator Error, so the main
                        // loop shows it as an error message.
                        exc = new Error (err.getMessage (), err);
                        throw exc;
                    }
                    break;
                case Root:
                    if (constant)
                    {
                        L[L_X].Value (Cur_X.root (Cur_Y));
                    }
                    else
                    {
                        L[L_X].Value (Cur_Y.root (Cur_X));
                    }
                    break;
                case R_To_P:
                    // The radius goes to X. Only when = ends the only pending level does the angle
                    // go to Y, with both levels left as plain values; otherwise the angle is
                    // dropped and Y is popped.
                    New_L_L = Cur_Y.R_To_R (Cur_X);
                    New_L_H = Cur_Y.R_To_θ (Cur_X, Half_Circle ());
                    L[L_X].Value (New_L_L);
                    if (operation == L_Register.Operation_Type.Equal && L_Used == 1)
                    {
                        L[L_Y].Value (New_L_H);
                        L[L_X].Operation (L_Register.Operation_Type.Nop);
                        L[L_Y].Operation (L_Register.Operation_Type.Nop);
                        L_Used--;
                        Needs_Pop = false;
                    }
                    break;
                case P_To_R:
                    New_L_L = Cur_Y.P_To_X (Cur_X, Half_Circle ());
                    New_L_H = Cur_Y.P_To_Y (Cur_X, Half_Circle ());
                    L[L_X].Value (New_L_L);
                    if (operation == L_Register.Operation_Type.Equal && L_Used == 1) //By key =
                    {
                        L[L_Y].Value (New_L_H);
                        L[L_X].Operation (L_Register.Operation_Type.Nop);
                        L[L_Y].Operation (L_Register.Operation_Type.Nop);
                        L_Used--;
                        Needs_Pop = false;
                    }
                    break;
                case Equal:
                    Needs_Pop = false;
                    break;
                default:
                    Needs_Pop = false;
                    break;
            }
            // In constant mode one reduction is done without popping, so Y keeps its operand and
            // operation.
            if (constant)
            {
                break;
            }
            // X inherits Y's open parentheses before Y is removed, so no parenthesis count is
            // lost.
            if (Needs_Pop)
            {
                L[L_X].Parenthesis (L[L_Y].Parenthesis ());
                Pop_L ();
            }
        }
        // = closes every open parenthesis still held by X.
        if (operation == L_Register.Operation_Type.Equal)
        {
            L[L_X].Parenthesis (0);
        }
        Display_Formatted (L[L_X].Format ());
    }

    /**
     * Takes the most recent return address and puts Null_Return back into the freed slot. The
     * stack must not be empty.
     */
    int Pop_Program_Stack ()
    {
        Program_Stack_Pointer--;
        final int res = Program_Stack[Program_Stack_Pointer];
        Program_Stack[Program_Stack_Pointer] = Null_Return;
        Status_Changed = true;
        return res;
    }

    public short Previous_Step (int PC)
    {
        // Step 0 has no predecessor, so Stop is returned; it maps to the Normal plane.
        return PC > 0 ? Steps[PC - 1] : Token.Stop.Opcode;
    }

    public int Program_Counter ()
    {
        return Program_Counter;
    }

    void Program_Counter (int value)
    {
        if (Program_Counter != value)
        {
            Program_Counter = value;
            Step_Changed = true;
        }
    }

    /**
     * Returns the index of the program's token, matched with its plane: a P10 program needs the
     * P1_ prefix just before the token, a plain one must not have it. If the program is absent,
     * the index of the first Stop is returned.
     */
    short Program_Position (Program_Type program)
    {
        short i;
        short Last_Step;
        short Step;

        i = User_Steps_Low;
        Last_Step = Token.Stop.Opcode;
        for (; ; )
        {
            // The scan relies on a Stop step to end it when the program is missing.
            Step = Steps[i];
            //Program token without P1 prefix
            if (!program.P10 && Step == program.Token && (i == 0 || Last_Step != Token_Plane_Type.P1_.Opcode))
            {
                break;
            }
            //Program token after the P1 prefix
            if (program.P10 && Step == program.Token && Last_Step == Token_Plane_Type.P1_.Opcode)
            {
                break;
            }
            if (Step == Token.Stop.Opcode)
            {
                break;
            }
            i++;
            Last_Step = Step;
        }
        return i;
    }

    public int Program_Store ()
    {
        return Program_Store;
    }

    void Program_Store (int value)
    {
        if (Program_Store != value)
        {
            Program_Store = value;
            Step_Changed = true;
        }
    }

    /**
     * Shift all {@link L_Register} up by one, and display the X register
     */
    private void Push_L () throws Error
    {
        // At most 11 pending levels fit above X; one more throws P_Error before anything is
        // shifted.
        if (L_Used == L.length - 1)
        {
            throw new P_Error ("No more L-Register left");
        }
        L_Used++;
        // The shift runs from the top down, so each level is copied before it is overwritten; X
        // ends up copied into Y.
        for (int I = L_Used; I > 0; I--)
        {
            L[I].Assign (L[I - 1]);
        }
        Display_Formatted (L[L_X].Format ());
        L[L_X].Parenthesis (0);
        L[L_X].Operation (L_Register.Operation_Type.Nop);
    }

    /**
     * Push a {@link L_Register} on L and compute it
     */
    void Push_L (L_Register.Operation_Type operation) throws Error
    {
        // Pending operations are reduced before the new one is stacked, which is how operator
        // precedence is applied.
        if (L_Used >= 1)
        {
            Pop_L (operation);
        }
        // The numeric entry is cleared so that the next digit starts a new number.
        A[0].Clear_Numeric (false);
        // Any operation except ( pushes X and records the operation on the new Y, where Pop_L
        // looks for it.
        if (operation != L_Register.Operation_Type.P_Open)
        {
            Push_L ();
            L[L_Y].Operation (operation);
        }
        else
        {
            // Each level holds at most three open parentheses. A fourth pushes a new level and
            // marks Y with NaN, which the P_Close branch of Pop_L recognises.
            if (L[L_X].Parenthesis () == 3)
            {
                Push_L ();
                L[L_Y].Set_NaN ();
            }
            L[L_X].Inc_Parenthesis ();
            // The message shows the total of open parentheses on all levels as two digits, each
            // added to 'p' (112). A total of 4 gives 112 and 116.
            if (Display_Enable)
            {
                int sum;

                sum = 0;
                for (int i = 0; i <= L_Used; i++)
                {
                    sum += L[i].Parenthesis ();
                }
                Parenthesis_Text[1] = (short) ('p' + sum / 10);
                Parenthesis_Text[2] = (short) ('p' + sum % 10);
                Display_Message (Parenthesis_Text);
            }
        }
    }

    /**
     * Push a return address on the program stack
     */
    void Push_Program_Stack (int return_address)
    {
        // Writes without a bound check, so callers must test Is_Program_Stack_Full first.
        Program_Stack[Program_Stack_Pointer] = return_address;
        Program_Stack_Pointer++;
        Status_Changed = true;
    }

    /**
     * The steps row reverts to Null_Steps only when a form is attached.
     */
    private void Remove_Steps ()
    {
        if (Form != null)
        {
            Steps_Text = Null_Steps;
        }
    }

    @Override
    public void Reset ()
    {
        // Restores the power-on state: empty steps, return stack and memory, degrees, Interactive
        // mode, cleared registers and an L display.
        Init_Program_Stack (); //Clears Program_Stack
        Init_Steps (); //Clears Steps
        Init_M ();
        Init_MF ();
        Half_Circle (BCDFloat.Num_180); //Degree
        Execution_Mode (Execution_Type.Interactive);
        // Set directly because Execution_Mode changes the indicators only on a mode change; if the
        // calculator is already Interactive, the Run flag would otherwise stay as it was.
        Indicators[Indicator_Type.Run.pos] = true;
        Last_Comp_Mode = Indicator_Type.d;
        // Stop_Execution moves both positions to the internal area and clears the internal steps;
        // it keeps Interactive, since Reset set that mode just above.
        Stop_Execution ();
        // A full clear here also resets the current program and halt position, because the mode is
        // now Interactive.
        Clear (true); //Clear all register
        Display_Clear (); //Clear all display lines
        Display_L ();
    }

    public final Serial RS232 ()
    {
        return RS232;
    }

    /**
     * Main loop of the calculator: handles display and keyboard and executes the steps.
     */
    @Override
    public final void run ()
    {
        // The stored status is restored before anything is displayed. A failed load resets the
        // calculator instead.
        Load_Status ();
        // Starts the idle timer, so power saving and the six-minute switch-off count from
        // start-up, not from a time kept by Load_Status.
        Key_Time = System.nanoTime (); //Restart timer
        Display_Clear ();
        Display_L ();
        Calculator_Running = true;
        Calculator_Shutdown = false;
        Display_Enable = true;
        synchronized (this) //Signals waiting threads that Display_Enable is set.
        {
            notifyAll ();
        }
        if (Form != null)
        {
            Form.Set_On_Off (true);
        }
        while (Calculator_Running)
        {
            try
            {
                // IO_Count starts at 0, so the first pass calls Handle_IO at once; after that it
                // runs every 35 passes.
                IO_Count--;
                if (IO_Count <= 0)
                {
                    Handle_IO ();
                    IO_Count = 35;
                }
                if (Key_Flag)
                {
                    if (Merge_Key != null)
                    {
                        // Codes 11 (AC) and 10 (C) clear a pending merge instead of feeding it,
                        // fully for AC. The AC handler itself, set after an error, still receives
                        // them.
                        if ((Key_Buffer == 11 || Key_Buffer == 10) && Merge_Key != Key_Operations[11])
                        {
                            Merge_Key.Clear (Key_Buffer == 11);
                        }
                        else
                        {
                            Merge_Key.Execute ((short) Key_Buffer);
                        }
                    }
                    else
                    {
                        // Without a pending merge, the key code goes straight to its key
                        // operation.
                        Execute_Key ((short) Key_Buffer);
                    }
                    Key_Flag = false;
                }
                // One step runs per pass. Interactive, Running, Pause and Halt all go through the
                // interpreter, since the counter is either in a program or in the internal area.
                switch (Execution_Mode)
                {
                    case Interactive:
                    case Running:
                    case Pause:
                    case Halt:
                        Execute_Mode_Run ();
                        break;
                    case One_Step:
                        Execute_Mode_Run ();
                        // After one step the calculator halts again, unless a plane prefix was
                        // just run (its operand follows), the step returned to Interactive, or it
                        // sits at the end of the program.
                        if (Token_Plane () == Token_Plane_Type.Normal
                                && Execution_Mode != Execution_Type.Interactive && !Is_End_Program (Program_Counter))
                        {
                            Execution_Mode (Execution_Type.Halt);
                        }
                        break;
                    case Write:
                        Execute_Mode_Wrt ();
                        break;
                    case Clear:
                        Execute_Mode_Pcl ();
                        break;
                    case IO:
                        Execute_Mode_IO ();
                        break;
                }
            }
            catch (Op_Error err)
            {
                // Each failure is logged, shown and turned into an error display; Error_Reset,
                // called from the display method, moves the interpreter to a resting state so the
                // loop can go on.
                Logger.log (Level.SEVERE, "LOG00220:OP_Error in main loop", err);
                Display_Exception (err);
                Display_Fatal (err.Get_Error ());
            }
            catch (Error err)
            {
                Logger.log (Level.SEVERE, "LOG00230:Error in main loop", err);
                Display_Exception (err);
                Display_Error (err.Get_Error ());
            }
            catch (Throwable err)
            {
                // Any other Throwable is shown as a generic Java error, which keeps the loop
                // alive.
                Logger.log (Level.SEVERE, "LOG00840:Java Error in main loop", err);
                Display_Exception (err);
                Display_Fatal (Error.Get_Java_Error ());
            }
        }
        // The status is saved before the form shows the off text, and Calculator_Shutdown is
        // raised only after all of that.
        Save_Status ();
        if (Form != null)
        {
            Form.Set_Text (Row_Type.Text.pos, Off_Text);
            Form.Set_On_Off (false);
        }
        Calculator_Shutdown = true;
    }

    /**
     * Save the program steps and memory registers to the FA-6 tape.
     */
    void Save_Status ()
    {
        // Writes steps, an end-of-file mark and memory to the fixed-name AF file that Load_Status
        // reads. A failure is only logged.
        if (FA6 != null)
        {
            Logger.log (Level.INFO, "Save status");
            try
            {
                FA6.Create (File_Type.AF, "fx-603p", Tape.Empty_Header);
                Write_Steps ();
                FA6.Write_EOF ();
                FA6.Write_M ();
                FA6.Close ();
            }
            catch (Op_Error err)
            {
                Logger.log (Level.SEVERE, "LOG00240:", err);
            }
        }
        else
        {
            Logger.log (Level.WARNING, "LOG02170: FA6 not set, calculator status can not be saved.");
        }
    }

    public boolean SecondF ()
    {
        return Indicators[Indicator_Type.SecondF.pos];
    }

    /**
     * Service to integrate the calculator into another system.
     *
     * @param service The service.
     */
    public void Service (IService service)
    {
        Service = service;
    }

    /**
     * Walks backwards from the counter to the nearest program token. Last_Step holds the step just
     * after i, because the walk runs backwards. Outside the user area the current program stays
     * Null_Program.
     */
    void Set_Current_Program ()
    {
        short i;
        short Last_Step;
        short Step;

        i = (short) Program_Counter ();
        Current_Program = Null_Program;
        if (i <= User_Steps_High)
        {
            Last_Step = Token.Stop.Opcode;
            while (i >= User_Steps_Low)
            {
                Step = Steps[i];
                if (Token.Is_Program (Token_Plane_Type.value (Last_Step), Step))
                {
                    // The program counts as P10 when the step after the token is the P1_ prefix.
                    // The field is set directly, so Step_Changed is not raised.
                    Current_Program = new Program_Type (Step, Last_Step == Token_Plane_Type.P1_.Opcode);
                    break;
                }
                i--;
                Last_Step = Step;
            }
        }
    }

    /**
     * Sets the keyboard in a mode in which no secondary functions are available.
     */
    void Set_Keyboard_No_Shift ()
    {
        // Constant mode (K) is cleared together with the keyboard shift flags.
        Indicators[Indicator_Type.K.pos] = false;
        Indicators[Indicator_Type.Alpha.pos] = false;
        Indicators[Indicator_Type.Hyp.pos] = false;
        Indicators[Indicator_Type.SecondF.pos] = false;
        Indicators[Indicator_Type.Shift.pos] = false;
    }

    /**
     * @see #Is_Mode()
     */
    public void Set_Mode (boolean is_mode)
    {
        Indicators[Indicator_Type.Mode.pos] = is_mode;
    }

    /**
     * @return true, if the calculator is in Shift_Mode
     */
    public boolean SHIFT ()
    {
        return Indicators[Indicator_Type.Shift.pos];
    }

    public final short Steps (int index)
    {
        return Steps[index];
    }

    public final void Steps (int index, short value)
    {
        // index is not checked beyond the array bounds; any slot, including internal steps and the
        // gap at 9999, can be written.
        Steps[index] = value;
        Step_Changed = true;
    }

    /**
     * Deletes steps at position below by moving the following steps down.
     */
    public final void Steps_Delete (int below, int top, int steps)
    {
        // Moves top - below steps from below + steps down to below, overwriting steps entries. For
        // example, below = 5, top = 20 and steps = 2 copy slots 7..21 to 5..19.
        System.arraycopy (Steps, below + steps, Steps, below, top - below);
        Step_Changed = true;
    }

    /**
     * Stop the execution of the calculator.
     */
    @Override
    public void stop ()
    {
        // Only ends the main loop after its current pass; run() then saves the status and switches
        // the form off.
        Calculator_Running = false;
        Status_Changed = true;
    }

    /**
     * Stops the execution of a program and sets the program counter to Internal_Steps_Low.
     */
    void Stop_Execution ()
    {
        // Both positions return to the internal area. Write, Clear, IO, Halt and Pause keep their
        // mode, and every other mode falls back to Interactive.
        Program_Counter (Internal_Steps_Low);
        Program_Store (Internal_Steps_Low);
        if (!(Execution_Mode == Execution_Type.Write || Execution_Mode == Execution_Type.Clear
                || Execution_Mode == Execution_Type.IO || Execution_Mode == Execution_Type.Halt
                || Execution_Mode == Execution_Type.Pause))
        {
            Execution_Mode (Execution_Type.Interactive);
        }
        for (short i = Internal_Steps_Low; i <= Internal_Steps_High; i++)
        {
            Steps[i] = Token.Stop.Opcode;
        }
    }

    /**
     * Insert a step
     */
    void Store_Operation (short opcode) throws M_Error
    {
        // Inserts opcode as a new step at Program_Store and then moves Program_Store past it.
        // While a program is running, single stepping or in Alpha_Pause nothing is stored, and
        // negative opcodes are ignored.
        Execution_Type mode;
        int PC;
        short Displaced;

        // Extended opcodes take two steps, the ExFn prefix (0xEB) and then the low byte, which is
        // why Execute_Mode_IO compares low bytes.
        if (Token.Is_ExtFn (opcode))
        {
            Store_Operation ((short) Token_Plane_Type.ExFn.Opcode); //ExFn prefix
            Store_Operation ((short) (opcode & 0xFF));
        }
        else if (opcode >= 0)
        {
            mode = Execution_Mode;
            if (mode == Execution_Type.Interactive || mode == Execution_Type.Pause || mode == Execution_Type.Halt
                    || mode == Execution_Type.IO || mode == Execution_Type.Write || mode == Execution_Type.Clear)
            {
                PC = Program_Store;
                // On a Stop slot the opcode is simply written there: with steps A, Stop and
                // Program_Store at 1, B goes to index 1.
                if (Steps[PC] == Token.Stop.Opcode)
                {
                    // Writing into the gap at 9999 or past 10022 throws M_Error, so each area
                    // keeps its own end.
                    if ((PC > User_Steps_High && PC < Internal_Steps_Low) || PC > Internal_Steps_High)
                    {
                        final M_Error exc;

                        exc = new M_Error ("Out of Calculator Memory");
                        throw exc;
                    }
                    Steps[PC] = opcode;
                }
                else
                {
                    // Otherwise the new step goes just after the one at Program_Store, and each
                    // displaced step moves up one slot until a Stop is displaced. With A, B, Stop
                    // and Program_Store at 0, inserting X gives A, X, B.
                    for (; opcode != Token.Stop.Opcode; )
                    {
                        PC++;
                        if ((PC > User_Steps_High && PC < Internal_Steps_Low) || PC > Internal_Steps_High)
                        {
                            final M_Error exc;

                            exc = new M_Error ("Out of Calculator Memory");
                            throw exc;
                        }
                        Displaced = Steps[PC];
                        Steps[PC] = opcode;
                        opcode = Displaced;
                    }
                }
                // Program_Store moves by one in both cases, so successive inserts stay in order.
                Program_Store++;
                Step_Changed = true;
            }
        }
    }

    public Token_Plane_Type Token_Plane ()
    {
        return Token_Plane;
    }

    /**
     * Status_Changed is raised only on a change.
     */
    void Token_Plane (Token_Plane_Type token_plane)
    {
        if (this.Token_Plane != token_plane)
        {
            this.Token_Plane = token_plane;
            Status_Changed = true;
        }
    }

    @Override
    public String toString ()
    {
        // Lists every field on its own line for logging; the arrays are printed element by
        // element.
        return TAG + "{" + "\nsuper=" + super.toString ()
                + ",\nA=" + Arrays.toString (A)
                + ",\nA_Active=" + Arrays.toString (A_Active)
                + ",\nCalculator_Running=" + Calculator_Running
                + ",\nCalculator_Shutdown=" + Calculator_Shutdown
                + ",\nCurrent_Program=" + Current_Program
                + ",\nDisplay_Enable=" + Display_Enable
                + ",\nDisplay_Mode=" + Display_Mode
                + ",\nExecution_Mode=" + Execution_Mode
                + ",\nFA6=" + FA6
                + ",\nFP40=" + FP40
                + ",\nHlt_Position=" + Hlt_Position
                + ",\nIndicators=" + Arrays.toString (Indicators)
                + ",\nIndirect=" + Indirect
                + ",\nIO_Count=" + IO_Count
                + ",\nKey_Buffer=" + Key_Buffer
                + ",\nKey_Flag=" + Key_Flag
                + ",\nKey_Operations=" + Arrays.toString (Key_Operations)
                + ",\nKey_Time=" + Key_Time
                + ",\nL=" + Arrays.toString (L)
                + ",\nL_Changed=" + L_Changed
                + ",\nL_Used=" + L_Used
                + ",\nLast_Comp_Mode=" + Last_Comp_Mode
                + ",\nLast_Operation=" + Last_Operation
                + ",\nM=" + Arrays.toString (M)
                + ",\nM_Changed=" + M_Changed
                + ",\nMerge_Key=" + Merge_Key
                + ",\nMerge_Token=" + Merge_Token
                + ",\nMerged_Operations=" + Arrays.toString (Merged_Operations)
                + ",\nMF=" + Arrays.toString (MF)
                + ",\nProgram_Counter=" + Program_Counter
                + ",\nProgram_Stack=" + Arrays.toString (Program_Stack)
                + ",\nProgram_Stack_Pointer=" + Program_Stack_Pointer
                + ",\nProgram_Store=" + Program_Store
                + ",\nStatus_Changed=" + Status_Changed
                + ",\nStep_Changed=" + Step_Changed
                + ",\nSteps=" + Arrays.toString (Steps)
                + ",\nSteps_Text=" + Arrays.toString (Steps_Text)
                + ",\nToken_Plane=" + Token_Plane
                + '}';
    }

    /**
     * Writes steps from 0 up to the first Stop, which is not itself written; callers write the
     * end-of-file mark after it.
     */
    void Write_Steps () throws Op_Error
    {
        short Step;
        int i;

        if (FA6 != null)
        {
            i = User_Steps_Low;
            for (; ; )
            {
                Step = Steps[i];
                if (Step == Token.Stop.Opcode)
                {
                    break;
                }
                FA6.Write (Step);
                i++;
            }
        }
    }

    /**
     * Returns if there is an odd number of <code>Token.Alpha</code> between the start of the current program and the
     * actual step; also sets the Alpha indicator accordingly.
     *
     * @param Use_Hlt If we use <code>HLT</code> or the current step.
     * @return If there is an odd number of <code>Token.Alpha</code> between the start of the current program and the
     * actual step.
     */
    boolean Wrt_Is_Alpha (boolean Use_Hlt)
    {
        boolean In_Alpha;
        int End_Position;

        In_Alpha = false;
        // Counts Alpha tokens from the current program's start up to End_Position inclusive. With
        // Null_Program the count is zero, so the Alpha indicator is cleared.
        End_Position = Use_Hlt ? Hlt_Position : Program_Store;
        if (!Current_Program ().equals (Null_Program))
        {
            for (int i = Program_Position (Current_Program ()); i <= End_Position; i++)
            {
                if (Steps[i] == Token.Alpha.Opcode)
                {
                    In_Alpha = !In_Alpha;
                }
            }
        }
        Indicators[Indicator_Type.Alpha.pos] = In_Alpha;
        return In_Alpha;
    }

    /**
     * Text and Numeric display.
     */
    public enum A_Type
    {
        /**
         * Numeric display
         */
        Numeric(0),
        /**
         * Text display
         */
        Text(1),
        /**
         * Message display
         */
        Message(2),
        /**
         * Key text display
         */
        Key(3),
        /**
         * Formatted number
         */
        Formatted(4);

        /**
         * Number of types.
         */
        public static final int Count = values ().length;
        /**
         * Position of this type
         */
        public final int pos;

        /**
         * Private constructor to create enumerations with a number.
         *
         * @param pos Associated position of the constant.
         */
        A_Type (int pos)
        {
            // pos is the index into the A array and the value stored in A_Active; the five values
            // 0..4 match Count.
            this.pos = pos;
        }

        /**
         * Return a string which contains this enumeration.
         *
         * @return A string which contains this enumeration.
         */
        @Override
        public String toString ()
        {
            // Shows the position before the name, for example "1: Text".
            return pos + ": " + super.toString ();
        }
    }

    /**
     * Constants of the indicators/flags.
     */
    public enum Indicator_Type
    {
        /**
         * Indicates that alpha characters can be entered.
         */
        Alpha(10),
        /**
         * b, d, h and o are the base flags that BaseN sets one at a time.
         */
        b(18),
        /**
         * Set when in base_n mode
         */
        BaseN(15),
        /**
         * Indicates caps for alpha characters.
         */
        Caps(11),
        d(16),
        /**
         * Set when in Degree mode
         */
        Deg(7),
        /**
         * Set when in Gradian mode
         */
        Gra(9),
        h(17),
        /**
         * Set when a program stopped using the HLT instruction.
         *
         * @see Token#HLT
         */
        Hlt(3),
        /**
         * Set when hyperbolic functions are selected.
         */
        Hyp(1),
        /**
         * Set while the calculator is in IO mode.
         */
        IO(14),
        /**
         * Constant calculation flag, read by Constant_Mode().
         */
        K(2),
        /**
         * Display Indicator that the Mode Key was pressed.
         */
        Mode(13),
        o(19),
        /**
         * Set during program area clearing.
         */
        Pcl(6),
        /**
         * Set when in Radian mode
         */
        Rad(8),
        /**
         * Set in run mode.
         */
        Run(4),
        /**
         * Second-function shift of the keyboard.
         */
        SecondF(12),
        /**
         * Shift mode of the keyboard.
         */
        Shift(0),
        Wrt(5); //Write

        /**
         * The twenty values cover positions 0..19 exactly once each, so Count sizes the Indicators
         * array.
         */
        public static final int Count = values ().length;
        /**
         * Number of the indicator.
         */
        public final int pos;

        /**
         * Private constructor to create enumerations with a number.
         *
         * @param pos Associated position of the indicator.
         */
        Indicator_Type (int pos)
        {
            this.pos = pos;
        }

        @Override
        public String toString ()
        {
            // Includes the class tag and the indicator's pos next to its name.
            return Calculator.TAG + "{" + "\nsuper=" + super.toString ()
                    + ",\npos=" + pos
                    + '}';
        }
    }

    /**
     * Row of texts in display.
     */
    public enum Row_Type
    {
        /**
         * Numeric row
         */
        Numeric(1),
        /**
         * Steps
         */
        Steps(2),
        /**
         * Text row
         */
        Text(0);

        /**
         * Number of the row.
         */
        public final int pos;

        /**
         * Returns the row which is associated with a number.
         *
         * @param pos A row number.
         * @return The row which is associated with a number.
         */
        public static Row_Type value (int pos) throws IllegalArgumentException
        {
            // Linear search over the three rows; a number that matches no row throws
            // IllegalArgumentException.
            for (Row_Type row : values ())
            {
                if (row.pos == pos)
                {
                    return row;
                }
            }
            // The message names both the enum class and the number that was asked for.
            throw new IllegalArgumentException ("No enum const " + Row_Type.class + " for pos " + pos);
        }

        /**
         * Private constructor to create enumerations with a number.
         *
         * @param pos Associated row number.
         */
        Row_Type (int pos)
        {
            this.pos = pos;
        }

        /**
         * Return a string which contains this enumeration.
         *
         * @return A string which contains this enumeration.
         */
        @Override
        public String toString ()
        {
            return pos + ": " + super.toString ();
        }
    }

    /**
     * Display mode.
     */
    public enum Display_Type
    {
        /**
         * Display text
         */
        Alpha,
        /**
         * Display the L register
         */
        L,
        /**
         * Display formatted number
         */
        Formatted
    }

    /**
     * Execution (or interpreting) of steps.
     */
    public enum Execution_Type
    {
        /**
         * Pause while displaying alpha text.
         */
        Alpha_Pause,
        /**
         * Program clearing.
         */
        Clear,
        /**
         * Program halted.
         */
        Halt,
        /**
         * Interactive use.
         */
        Interactive,
        /**
         * Handling of program steps and tape.
         */
        IO,
        /**
         * Step through program, step by step.
         */
        One_Step,
        /**
         * Program paused.
         *
         * @see Token#PAUSE
         */
        Pause,
        /**
         * Program is executed.
         */
        Running,
        /**
         * Insert steps into program.
         */
        Write
    }

    /**
     * Keyboard mode.
     */
    public enum Keyboard_Mode
    {
        /**
         * Alpha mode.
         */
        Alpha,
        /**
         * Caps alpha mode.
         */
        Caps_Alpha,
        /**
         * Hyperbolic mode.
         */
        Hyp,
        /**
         * Normal mode.
         */
        Normal,
        /**
         * Second function mode.
         */
        SecondF,
        /**
         * Second hyperbolic function mode.
         */
        SecondF_Hyp,
        /**
         * Shift mode.
         */
        Shift,
        /**
         * Shift and alpha mode.
         */
        Shift_Alpha,
        /**
         * Shift and caps alpha mode.
         */
        Shift_Caps_Alpha,
        /**
         * Shift and hyperbolic mode.
         */
        Shift_Hyp
    }

    /**
     * Defines the grammar of the token plane.
     *
     * @see Op_Plane
     */
    public enum Token_Plane_Type
    {
        /**
         * Plane prefixes with their opcodes. M20 to M80 carry memory offsets 1 to 4. Normal uses
         * Stop's opcode, so a Stop before a step means the Normal plane.
         */
        ExFn(0xEB, 0), M20(0x2C, 1), M40(0x2D, 2), M60(0x2E, 3), M80(0x2F, 4), Normal(Token.Stop.Opcode, 0), P1_(0xEA, 0);

        /**
         * The step value that selects this plane; Normal's value is the Stop opcode.
         */
        public final int Opcode;
        /**
         * Added to a memory index when a step follows this prefix; 0 for the planes without
         * memory.
         */
        public final int M_Offset;

        /**
         * Returns this value which is associated with opcode, or normal.
         *
         * @param opcode A opcode.
         * @return This value which is associated with opcode, or normal.
         */
        public static Token_Plane_Type value (short opcode)
        {
            // Opcodes that are not a plane prefix yield Normal, so any ordinary step before
            // another means the Normal plane.
            Token_Plane_Type res;

            res = Normal;
            for (final Token_Plane_Type type : values ())
            {
                if (type.Opcode == opcode)
                {
                    res = type;
                    break;
                }
            }
            return res;
        }

        /**
         * Creates a enumeration.
         *
         * @param opcode   Associated opcode.
         * @param m_offset Associated memory offset.
         */
        Token_Plane_Type (int opcode, int m_offset)
        {
            Opcode = opcode;
            M_Offset = m_offset;
        }

        @Override
        public String toString ()
        {
            return "" + Opcode + ": " + super.toString ();
        }
    }

    /**
     * Identifies a program by its token and plane.
     *
     * @see Calculator
     */
    public static final class Program_Type
    {
        /**
         * Is this a program token on the P1: plane
         */
        public final boolean P10;
        /**
         * Program token
         */
        public final short Token;

        /**
         * token is the program opcode; p10 marks a program reached through the P1_ prefix.
         */
        public Program_Type (short token, boolean p10)
        {
            this.P10 = p10;
            this.Token = token;
        }

        @Override
        public final boolean equals (Object object)
        {
            boolean res;

            // Two programs are equal when both the token and the plane flag match, which lets
            // Current_Program compare fresh instances with Null_Program.
            res = this == object;
            if (!res && object != null && getClass () == object.getClass ())
            {
                final Program_Type that;

                that = (Program_Type) object;
                res = this.P10 == that.P10 && this.Token == that.Token;
            }
            return res;
        }

        @Override
        public final int hashCode ()
        {
            int res;

            // Consistent with equals: the token is scaled by 31 and the flag adds 1, so token 5
            // with P10 hashes to 156.
            res = Token * 31;
            if (P10)
            {
                res++;
            }
            return res;
        }

        /**
         * Writes the program's name into the first cells of text: two cells for a plain program,
         * or three with the fixed code 113 between them for P10. text must hold at least three
         * cells.
         */
        public final void Set_Text (Calculator calculator, short[] text) throws Op_Error
        {
            short[] Program_Name;

            // The name comes from the display of the operation registered for the token, so
            // Init_Opcodes must have run.
            Program_Name = calculator.Merged_Operations[Token].Display (Token);
            if (P10)
            {
                text[0] = Program_Name[0];
                text[1] = 113;
                text[2] = Program_Name[1];
            }
            else
            {
                text[0] = Program_Name[0];
                text[1] = Program_Name[1];
            }
        }

        @Override
        public String toString ()
        {
            return Calculator.TAG + "{" + "\nsuper=" + super.toString ()
                    + ",\nP10=" + P10
                    + ",\nToken=" + Token
                    + '}';
        }
    }

    /**
     * Converts the two row texts into Java strings for the service; the second row must not be
     * null.
     */
    public static class Foreground_Text implements IService.Foreground_Text
    {
        @Override
        public CharSequence[] Build (short[] Text_1, short[] Text_2)
        {
            Asserted.notNull (Text_2, "Text_2");
            return new String[]{Interface.Convert_To_Java (Text_1), Interface.Convert_To_Java (Text_2)};
        }
    }
}
