/*
 * Moves calculator memory registers and program steps to and from a line-oriented text stream,
 * leaving the opening of the stream to subclasses through Create_Stream and Open_Stream. Create or
 * Open must come first, because they set File_Name and the writer or reader that every Print_ and
 * Parse_ method checks for null. Print_M and Parse_M handle the section under a "Memory List"
 * header. Print_Steps and Parse_Steps handle the section under "All Program List", reading from
 * and writing to the owning Calculator. Close releases whichever streams are open.
 */
package com.garvivia.casio.fa6;

import com.garvivia.casio.Assumed;
import com.garvivia.casio.StringTokenizer;
import com.garvivia.casio.programmable.Calculator;
import com.garvivia.casio.programmable.Interface;
import com.garvivia.casio.programmable.L_Register;
import com.garvivia.casio.programmable.Op_Error;
import com.garvivia.casio.programmable.Token;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Serial extends Interface {
    private static final String TAG = Serial.class.getName();

    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);


    /**
     * Matches one character that is a lowercase hex digit or a dot; Print_Steps uses it to spot
     * digit tokens so that consecutive digits can be joined.
     */
    private static final Pattern Is_Digit = Pattern.compile("[a-f0-9.]");

    /**
     * Matches a whole token made only of those characters; it also matches the empty string, but
     * Parse_Steps never passes one because it skips zero-length tokens.
     */
    private static final Pattern Is_Digits = Pattern.compile("[a-f0-9.]*");

    /**
     * Group 1 is the two-digit register number and group 2 is the rest of the line as value text;
     * a formula line such as "M0F=…" has only one digit before the F, so it does not match.
     */
    private static final Pattern Parse_M = Pattern.compile("M(\\d{2})=(.*)");


    /**
     * Calculator whose memory registers and program steps are read and written.
     */
    private final Calculator Owner;


    /**
     * Writer set by Create; null until then and again after Close.
     */
    private Writer Out;

    /**
     * Reader set by either Open overload, wrapped in a BufferedReader so the parsers can read line
     * by line.
     */
    private BufferedReader In;


    protected String Home_Directory;


    private long File_Read;

    /**
     * Name of the current file including its extension, used in log and error messages.
     */
    String File_Name;


    protected Serial(final Calculator pOwner) {
        Owner = pOwner;
        In = null;
        Out = null;
        File_Read = 0;
    }

    /**
     * Out is closed before In; if closing fails, the Op_Error is thrown before the field is
     * cleared, so the other stream stays open and a later Close tries again.
     */
    public void Close() throws Op_Error {
        if (Out != null) {
            try {
                Out.close();
            } catch (final IOException e) {
                Logger.log(Level.SEVERE, "LOG00720:Could not close Interface for file “{0}”.",
                           new Object[] { File_Name, e });
                throw new Op_Error("Could not close Interface for file “" + File_Name + "”.", e);
            }
            Out = null;
        }
        if (In != null) {
            try {
                In.close();
            } catch (final IOException e) {
                Logger.log(Level.SEVERE, "LOG00730:Could not close Interface for file “{0}”.",
                           new Object[] { File_Name, e });
                throw new Op_Error("Could not close Interface for file “" + File_Name + "”.", e);
            }
            In = null;
        }
    }

    protected abstract Writer Create_Stream(String pFile_Name)
    throws Op_Error;

    public void Create(final com.garvivia.casio.tape.Interface.File_Type pType, final String pFile_Name)
    throws Op_Error {
        // The type's extension is appended after a dot, so a name "calc" becomes "calc." followed
        // by pType.Extension.
        File_Name = pFile_Name + "." + pType.Extension;

        Out = Create_Stream(File_Name);
    }

    public String Get_Home_Directory() {
        return Home_Directory;
    }

    protected abstract Reader Open_Stream(String pFile_Name)
    throws Op_Error;

    public void Open(final com.garvivia.casio.tape.Interface.File_Type pType, final String pFile_Name)
    throws Op_Error {
        File_Name = pFile_Name + "." + pType.Extension;

        In = new BufferedReader(Open_Stream(File_Name));
        File_Read = 0;
    }

    public com.garvivia.casio.tape.Interface.File_Type Open(final String pFile_Name)
    throws Op_Error {
        // The name is used as given, with its extension, and the file type is then derived from it
        // by Type_Of_File.
        In = new BufferedReader(Open_Stream(pFile_Name));
        File_Name = pFile_Name;
        File_Read = 0;

        return com.garvivia.casio.tape.Interface.Type_Of_File(pFile_Name);
    }

    /**
     * Reads lines until one contains "Memory List", then stores each later line of the form M<two
     * digits>=<value> into that register of Owner until end of input; lines that don't match are
     * ignored, and a missing header raises Op_Error.
     */
    public void Parse_M()
    throws Op_Error {
        Assumed.notNull(In, "In");

        try {
            String lLine;
            do {
                lLine = In.readLine();
                if (lLine == null) {
                    final Op_Error lThrowable = new Op_Error("“Memory List” not found in “" + File_Name + "”.");
                    Logger.log(Level.SEVERE, "LOG02270:Throw: ",
                               lThrowable);
                    throw lThrowable;
                }
            } while (!lLine.contains("Memory List"));
            while (true) {
                lLine = In.readLine();
                if (lLine == null) {
                    break;
                }

                final Matcher lMatcher = Parse_M.matcher(lLine);
                if (lMatcher.matches()) {
                    final String lM_Number = lMatcher.group(1);
                    final String lM_Value = lMatcher.group(2);

                    // A line "M07=…" yields group "07", which Integer.valueOf turns into address
                    // 7.
                    final int lAddress = Integer.valueOf(lM_Number);
                    final com.garvivia.casio.math.Number lValue = L_Register.Parse_Serial(lM_Value);
                    Owner.M(lAddress, lValue);
                }
            }
        } catch (final IOException e) {
            Logger.log(Level.SEVERE, "LOG00765:Could not parse memory to file “{0}”",
                       new Object[] { File_Name, e });
            throw new Op_Error("Could not parse memory to file “" + File_Name + "”.", e);
        }
    }

    /**
     * Skips to the "All Program List" header, clears the program with Init_Steps, then turns each
     * blank-separated token into one or more opcodes and stores them from address 0 upward; it
     * stops at end of input or at a line whose trimmed text equals the Stop token's text.
     */
    public void Parse_Steps()
    throws Op_Error {
        Assumed.notNull(In, "In");

        try {
            String lLine;
            do {
                lLine = In.readLine();
                if (lLine == null) {
                    final Op_Error lThrowable = new Op_Error("“All Program List” not found in “" + File_Name + "”.");
                    Logger.log(Level.SEVERE, "LOG02270:Throw: ",
                               lThrowable);
                    throw lThrowable;
                }
            } while (!lLine.contains("All Program List"));

            // Init_Steps runs only after the header is found, so a file without the header leaves
            // the stored program untouched.
            Owner.Init_Steps();

            int lAddress = 0;

            while (true) {
                lLine = In.readLine();
                if (lLine == null) {
                    break;
                }

                if (lLine.trim().equals(Token.Stop.Text)) {
                    break;
                }

                for (final String lToken : new StringTokenizer(lLine," ")) {
                    if (lToken.length() > 0) {
                        assert Token.Alpha.Text != null;
                        short[] lOpcodes;
                        // A token that opens with a double quote is alpha text and can yield
                        // several opcodes.
                        if (lToken.charAt(0) == '"') {
                            lOpcodes = Convert_To_Alpha(lToken);
                        } else {
                            // A run of digits such as "12.5" is converted as a whole, so one token
                            // may produce several opcodes.
                            if (Is_Digits.matcher(lToken).matches()) {
                                lOpcodes = Token.Digits_To_Opcode(lToken);
                            } else {
                                lOpcodes = new short[] { Token.String_To_Opcode(lToken) };
                            }
                        }
                        for (final short lOpcode: lOpcodes) {
                            // Store_Token returns the next free address, one or two steps further
                            // depending on whether the opcode needs a prefix.
                            lAddress = Store_Token(lAddress,lOpcode);
                        }
                    }
                }
            }
        } catch (final IllegalArgumentException e) {
            Logger.log(Level.SEVERE, "LOG00766:Could not parse file “{0}”",
                       new Object[] { File_Name, e });
            throw new Op_Error("Could not parse file “" + File_Name + "”: " + e.getMessage(), e);
        } catch (final IOException e) {
            Logger.log(Level.SEVERE, "LOG00765:Could not parse file “{0}”",
                       new Object[] { File_Name, e });
            throw new Op_Error("Could not parse file “" + File_Name + "”: " + e.getMessage(), e);
        }
    }

    /**
     * Writes the header line and a blank line, then registers M00 to M99, one per line, and after
     * every tenth register that group's formula register followed by a blank line. Example: at
     * lM_Nr = 9 it writes "M09=…", and since (9+1) % 10 == 0 it then writes group 9/10 = 0 as
     * "M0F=…".
     */
    public void Print_M()
    throws Op_Error {
        Assumed.notNull(Out, "Out");

        try {
            Out.write("Memory List");
            Print_New_Line();
            Print_New_Line();

            for (int lM_Nr=0; lM_Nr<100; lM_Nr++) {
                // Zero-padding keeps the number at two digits, the form Parse_M's pattern reads
                // back.
                if (lM_Nr < 10) {
                    Out.write("M0");
                } else {
                    Out.write('M');
                }

                Out.write(Integer.toString(lM_Nr));
                Out.write('=');

                final com.garvivia.casio.math.Number lValue = Owner.M(lM_Nr);
                final String lFormat = L_Register.Format_Serial(lValue);
                Out.write(lFormat);
                Print_New_Line();

                if ((lM_Nr+1) % 10 == 0) {
                    final int lGroup = lM_Nr / 10;

                    Out.write('M');
                    Out.write(Integer.toString(lGroup));
                    Out.write("F=");

                    final com.garvivia.casio.math.Number lFormula = Owner.MF(lGroup);
                    final String lFormula_Str = L_Register.Format_Serial(lFormula);
                    Out.write(lFormula_Str);
                    Print_New_Line();
                    Print_New_Line();
                }
            }
        } catch (final IOException e) {
            Logger.log(Level.SEVERE, "LOG00765:Could not write memory to file “{0}”",
                       new Object[] { File_Name, e });
            throw new Op_Error("Could not write memory to file “" + File_Name + "”.", e);
        }
    }

    /**
     * Every line ends with a carriage return and line feed, whatever the platform.
     */
    public void Print_New_Line()
    throws Op_Error {
        Assumed.notNull(Out, "Out");

        try {
            Out.write("\r\n");
        } catch (final IOException e) {
            Logger.log(Level.SEVERE, "LOG00765:Could not write memory to file “{0}”",
                       new Object[] { File_Name, e });
            throw new Op_Error("Could not write memory to file “" + File_Name + "”.", e);
        }
    }

    /**
     * Writes the header, then every step from address 0 until the first Stop opcode or the end of
     * step memory, formatting the tokens into lines. It finishes with two blank lines and the Stop
     * token's text on a line of its own, the marker at which Parse_Steps stops.
     */
    public void Print_Steps()
    throws Op_Error {
        Assumed.notNull(Out, "Out");

        try {
            // The header has a line of its own, which Parse_Steps skips.
            Out.write("All Program List");
            Print_New_Line();

            // lAfter_Non_Digit records whether the last text printed was something other than a
            // digit; lCharacter_Count is the length of the current output line and is reset
            // whenever a new line starts.
            boolean lAfter_Non_Digit = true;
            int lCharacter_Count = 0;

            for (int lAddress=0; lAddress<Calculator.Steps_Count; lAddress++) {
                try {
                    final short lToken = Owner.Steps(lAddress);
                    if (lToken == Token.Stop.Opcode) {
                        break;
                    }
                    final boolean lAlpha = Owner.Is_Alpha(lAddress);
                    // The plane comes from the previous step, so a token counts as a program or
                    // goto only in the plane chosen by the prefix before it.
                    final Calculator.Token_Plane_Type lPlane = Calculator.Token_Plane_Type.value(Owner.Previous_Step(lAddress));
                    String lText;

                    boolean lPrint_Token = true;
                    // The alpha opcode prints a quote with no separating blank, except that at an
                    // alpha address on a non-empty line the blank is put inside the text.
                    if (lToken == Token.Alpha.Opcode) {
                        lText = "\"";
                        lPrint_Token = false;
                        if (lAlpha  &&  lCharacter_Count > 0) {
                            lText = " " + lText;
                        }
                    } else {
                        if (lAlpha) {
                            lText = Owner.A(Calculator.A_Type.Numeric).Token(lToken);
                        } else {
                            // Plane switch tokens print nothing themselves; the next step is then
                            // classified in the plane they select.
                            if (Token.Is_Plane_Switch_Or_Alpha(lToken)) {
                                lText = null;
                                Owner.Merged_Operations(lToken).Display(lToken);
                            } else {
                                // A program token is preceded by two line breaks, and a label
                                // starts on a fresh line when the current line already has text.
                                if (Token.Is_Program(lPlane,lToken)) {
                                    Print_New_Line();
                                    Print_New_Line();
                                    lCharacter_Count = 0;
                                } else {
                                    if (Token.Is_Label(lToken)) {
                                        if (lCharacter_Count > 0) {
                                            Print_New_Line();
                                            lCharacter_Count = 0;
                                        }
                                    }
                                }
                                lText = Owner.Merged_Operations(lToken).Token(lToken);
                            }
                        }
                    }

                    if (lText != null) {
                        boolean lPrint_Blank;
                        // A blank separates tokens only when the line already has text and the
                        // step is not alpha.
                        if (lPrint_Token  &&  lCharacter_Count > 0  &&  !lAlpha) {
                            lPrint_Blank = true;
                        } else {
                            lPrint_Blank = false;
                        }

                        // consecutive digits of a number are written without blanks between them
                        final Matcher lMatcher = Is_Digit.matcher(lText);
                        if (!lAlpha  &&  lMatcher.matches()) {
                            // Example: printing "+", "1", "2" gives "+ 12"; the "1" follows a
                            // non-digit and keeps its blank, while the "2" follows a digit and
                            // gets none.
                            lPrint_Blank = lPrint_Blank  &&  lAfter_Non_Digit;
                            lAfter_Non_Digit = false;
                        } else {
                            lAfter_Non_Digit = true;
                        }

                        // The count grows by the text length here, and by one more below if a
                        // blank is written.
                        lCharacter_Count += lText.length();

                        if (lPrint_Blank) {
                            Out.write(' ');
                            lCharacter_Count++;
                        }

                        Out.write(lText);

                        if (!lAlpha) {
                            // These tokens end the current line, and a program token also gets one
                            // extra blank line after it.
                            if (lToken == Token.EXE.Opcode  ||
                                lToken == Token.SEXE.Opcode  ||
                                Token.Is_Program(lPlane,lToken)  ||
                                Token.Is_HLT(lToken)  ||
                                Token.Is_Goto(lPlane,lToken)) {
                                Print_New_Line();
                                lCharacter_Count = 0;
                            }

                            if (Token.Is_Program(lPlane,lToken)) {
                                Print_New_Line();
                            }
                        }
                    }
                } catch (final Exception e) {
                    Logger.log(Level.SEVERE, "LOG01560:",
                               e);
                }
            }

            Print_New_Line();
            Print_New_Line();

            Out.write(Token.Stop.Text);
            Print_New_Line();
        } catch (final IOException e) {
            Logger.log(Level.SEVERE, "LOG00765:Could not write memory to file “{0}”",
                       new Object[] { File_Name, e });
            throw new Op_Error("Could not write memory to file “" + File_Name + "”.", e);
        }
    }

    public void Set_Home_Directory(final String pHome_Directory) {
        Home_Directory = pHome_Directory;
    }

    /**
     * Extended tokens are stored as a prefix opcode followed by the low byte of the token.
     */
    private int Store_Token(final int pAddress, final short pToken) {
        int lAddress;
        // The checks run in a fixed order and the first match wins; each prefixed form takes two
        // steps, so a prefixed token stored at address 5 fills steps 5 and 6 and returns 7.
        if (Token.Is_Plus_M_20(pToken)) {
            Owner.Steps(pAddress,(short)Calculator.Token_Plane_Type.M20.Opcode);
            // Only the low eight bits of the token go into the second step; the prefix in the
            // first step carries the plane.
            Owner.Steps(pAddress +1,(short)(pToken & 0xff));
            lAddress = pAddress +2;
        } else {
            if (Token.Is_Plus_M_40(pToken)) {
                Owner.Steps(pAddress,(short)Calculator.Token_Plane_Type.M40.Opcode);
                Owner.Steps(pAddress +1,(short)(pToken & 0xff));
                lAddress = pAddress +2;
            } else {
                if (Token.Is_Plus_M_60(pToken)) {
                    Owner.Steps(pAddress,(short)Calculator.Token_Plane_Type.M60.Opcode);
                    Owner.Steps(pAddress +1,(short)(pToken & 0xff));
                    lAddress = pAddress +2;
                } else {
                    if (Token.Is_Plus_M_80(pToken)) {
                        Owner.Steps(pAddress,(short)Calculator.Token_Plane_Type.M80.Opcode);
                        Owner.Steps(pAddress +1,(short)(pToken & 0xff));
                        lAddress = pAddress +2;
                    } else {
                        if (Token.Is_P1_(pToken)) {
                            Owner.Steps(pAddress,(short)Calculator.Token_Plane_Type.P1_.Opcode);
                            Owner.Steps(pAddress +1,(short)(pToken & 0xff));
                            lAddress = pAddress +2;
                        } else {
                            if (Token.Is_ExtFn(pToken)) {
                                Owner.Steps(pAddress,(short)Calculator.Token_Plane_Type.ExFn.Opcode);
                                Owner.Steps(pAddress +1,(short)(pToken & 0xff));
                                lAddress = pAddress +2;
                            } else {
                                // Any other token is stored as it is, in a single step.
                                Owner.Steps(pAddress,pToken);
                                lAddress = pAddress +1;
                            }
                        }
                    }
                }
            }
        }
        return lAddress;
    }

    /**
     * Multi-line dump of the stream fields for logging.
     */
    @Override
    public String toString() {
        final StringBuilder lResult = new StringBuilder();
        lResult.append(TAG).append("{\n");
        lResult.append("super=").append(super.toString()).append(",\n");
        lResult.append("Out=").append(Out).append(",\n");
        lResult.append("In=").append(In).append(",\n");
        lResult.append("Home_Directory=“").append(Home_Directory).append("”,\n");
        lResult.append("File_Read=").append(File_Read).append(",\n");
        lResult.append("File_Name=“").append(File_Name).append("”}");
        return lResult.toString();
    }
}
