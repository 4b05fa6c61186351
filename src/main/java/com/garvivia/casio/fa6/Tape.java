/*
 * Stores calculator data as a flat byte stream in a tape-style file, leaving the creation and
 * opening of streams to subclasses. Create writes two type bytes and a six-byte header, Open skips
 * those eight bytes, and Close writes an eight-byte end marker before closing. Memory registers
 * and the display travel as eight-byte numbers built by Decomposed, while program steps and alpha
 * text travel as single bytes ended by the Stop opcode. File_Read counts the bytes consumed so
 * that Read_M can work out from File_Size how many records remain.
 */
package com.garvivia.casio.fa6;

import com.garvivia.casio.Assumed;
import com.garvivia.casio.programmable.Calculator;
import com.garvivia.casio.programmable.Decomposed;
import com.garvivia.casio.programmable.Interface;
import com.garvivia.casio.programmable.L_Register;
import com.garvivia.casio.programmable.Op_Error;
import com.garvivia.casio.programmable.Token;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class Tape extends Interface {
    private static final String TAG = Tape.class.getName();

    private static final Logger Logger = java.util.logging.Logger.getLogger(TAG);


    /**
     * A header of six Stop opcodes, for callers with nothing to put in the header.
     */
    public static final int[] Empty_Header = new int[] { Token.Stop.Opcode, Token.Stop.Opcode, Token.Stop.Opcode,
                                                         Token.Stop.Opcode, Token.Stop.Opcode, Token.Stop.Opcode };


    private final Calculator Owner;


    private DataOutputStream Out;

    private DataInputStream In;


    protected String Home_Directory;


    /**
     * Bytes consumed since Open, including the header skip, so it is 8 right after opening.
     */
    private long File_Read;

    String File_Name;


    protected Tape(final Calculator pOwner) {
        Owner = pOwner;
        In = null;
        Out = null;
        File_Read = 0L;
    }

    /**
     * The end marker is written only when a file is being created, not for an input stream.
     */
    public void Close() throws Op_Error {
        if (Out != null) {
            Write_EOF();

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

    protected abstract DataOutputStream Create_Stream(String pFile_Name)
    throws Op_Error;

    public abstract long File_Size() throws Op_Error;

    /**
     * pHeader must have at least six entries, and only the first six are written; the stream is
     * created before the type is checked, so a text type throws with Out already set.
     */
    public void Create(final com.garvivia.casio.tape.Interface.File_Type pType, final String pFile_Name, final int[] pHeader)
    throws Op_Error {
        File_Name = pFile_Name + "." + pType.Extension;

        Logger.log(Level.INFO, "Create file «{0}»",
                   File_Name);

        Out = Create_Stream(File_Name);

        // Data and alpha files start with the same two bytes, while program files start with a
        // different pair.
        switch (pType) {
        case DF:
            Write(0x40);
            Write(0x40);
            break;
        case AF:
            Write(0x40);
            Write(0x40);
            break;
        case DT: {
            final IllegalStateException lThrowable = new IllegalStateException("Tape can't handle text files.");
            Logger.log(Level.SEVERE, "LOG00161:Throw.", lThrowable);
            throw lThrowable;
        }
        case AT: {
            final IllegalStateException lThrowable = new IllegalStateException("Tape can't handle text files.");
            Logger.log(Level.SEVERE, "LOG00161:Throw.", lThrowable);
            throw lThrowable;
        }
        case PT: {
            final IllegalStateException lThrowable = new IllegalStateException("Tape can't handle text files.");
            Logger.log(Level.SEVERE, "LOG00161:Throw.", lThrowable);
            throw lThrowable;
        }
        case PF:
            Write(4);
            Write(14);
            break;
        default:
            break;
        }

        // The two type bytes plus these six make the eight bytes that both Open overloads skip.
        for (int lI=0; lI<6; lI++) {
            Write(pHeader[lI]);
        }
    }

    public String Get_Home_Directory() {
        return Home_Directory;
    }

    public void Home_Directory(final String pHome_Directory) {
        Home_Directory = pHome_Directory;
    }

    protected abstract DataInputStream Open_Stream(String pFile_Name)
    throws Op_Error;

    public void Open(final com.garvivia.casio.tape.Interface.File_Type pType, final String pFile_Name)
    throws Op_Error {
        File_Name = pFile_Name + "." + pType.Extension;

        Logger.log(Level.INFO, "Open file «{0}»",
                   File_Name);

        In = Open_Stream(File_Name);
        File_Read = 0;

        // skip the header
        Read(8);
    }

    public com.garvivia.casio.tape.Interface.File_Type Open(final String pFile_Name)
    throws Op_Error {
        File_Name = pFile_Name;

        Logger.log(Level.INFO, "Open file «{0}»",
                   File_Name);

        In = Open_Stream(File_Name);
        File_Read = 0;

        final com.garvivia.casio.tape.Interface.File_Type lType =
            com.garvivia.casio.tape.Interface.Type_Of_File(pFile_Name);

        // skip the header
        Read(8);
        return lType;
    }

    public int Read() throws Op_Error {
        Assumed.notNull(In, "In");
        try {
            assert In != null;
            // DataInputStream.read returns -1 at end of stream; that value is returned as it is
            // and still counted.
            final int lResult = In.read();
            File_Read += 1;
            return lResult;
        } catch (final IOException e) {
            Logger.log(Level.SEVERE, "LOG00740:Could not read from interface for file “{0}”.",
                       new Object[] { File_Name, e });
            throw new Op_Error("Could not read from interface for file “" + File_Name + "”.", e);
        }
    }

    /**
     * Reads exactly pLength values one at a time; past end of stream the remaining entries are -1,
     * and File_Read grows by pLength in every case.
     */
    public int[] Read(final int pLength)
    throws Op_Error {
        Assumed.notNull(In, "In");
        try {
            final int[] lResult = new int[pLength];
            for (int lI=0; lI<lResult.length; lI++) {
                assert In != null;
                lResult[lI] = In.read();
            }
            File_Read += pLength;
            return lResult;
        } catch (final IOException e) {
            Logger.log(Level.SEVERE, "LOG00750:Could not read from interface for file “{0}”.",
                       new Object[] { File_Name, e });
            throw new Op_Error("Could not read from interface for file “" + File_Name + "”.", e);
        }
    }

    /**
     * Reads bytes until a Stop opcode into a 40-entry buffer prefilled with 127, then passes the
     * buffer and the number of bytes read to the text A register; more than 40 bytes before the
     * Stop raises Op_Error.
     */
    public void Read_Alpha()throws Op_Error {
        try {
            final short[] lText = new short[40];
            Arrays.fill(lText,(short)127);
            int lPos = 0;
            for (;;) {
                final int lChar = Read();
                if (lChar == Token.Stop.Opcode) {
                    break;
                }
                if (lPos >= lText.length) {
                    throw new Op_Error("File “" + File_Name + "” to large.");
                }
                lText[lPos] = (short)lChar;
                lPos++;
            }
            Owner.A(Calculator.A_Type.Text).Print_Value(lText,lPos);
        } catch (final Throwable e){
            throw new Op_Error("Error reading file “" + File_Name + "”.",e);
        }
    }

    /**
     * Each number is a fixed eight-byte record, which Decomposed turns back into a Number.
     */
    private com.garvivia.casio.math.Number Read_BCD()
    throws Op_Error {
        final int[] lComplement = Read(8);
        final Decomposed lResult = new Decomposed(lComplement);
        return lResult.Compose();
    }

    /**
     * Reverses Write_Display: 16 bytes of display text go to the text A register, the eight-byte
     * number after them goes into the X register, and the numeric A register is then set from X's
     * formatted value.
     */
    public void Read_Display()
    throws Op_Error {
        try {
            final int[] lText = Read(16);
            Owner.A(Calculator.A_Type.Text).Value(lText);

            final int[] lComplement = Read(8);
            final Decomposed lResult = new Decomposed(lComplement);
            final L_Register lX_Register = Owner.L(Calculator.L_X);
            lX_Register.Value(lResult.Compose());

            Owner.A(Calculator.A_Type.Numeric).Value(lX_Register.Format());
        } catch (final Throwable e) {
            throw new Op_Error("Error reading from file “" + File_Name + "”",e);
        }
    }

    /**
     * Reads seven bytes directly from In and fails on the first one that is not the Stop opcode;
     * File_Read advances only once all seven have passed.
     */
    public void Read_EOF()
    throws Op_Error {
        Assumed.notNull(In, "In");
        try {
            for (int lI=0; lI<7; lI++) {
                assert In != null;
                final int lRead = In.read();
                if (lRead != Token.Stop.Opcode) {
                    throw new Op_Error("Read «" + lRead + "» when EOF (255) was expected in file “" + File_Name + "”");
                }
            }
            File_Read += 7;
        } catch (final IOException e) {
            Logger.log(Level.SEVERE, "LOG00760:Could not read EOF marker from file “{0}”",
                       new Object[] { File_Name, e });
            throw new Op_Error("Could not read EOF marker for file “" + File_Name + "”.", e);
        }
    }

    public void Read_M()
    throws Op_Error {
        try {
            // each group of ten registers is followed by its formula register, so 11 records hold 10 registers
            final long lSize = File_Size();
            // Example: a file written by Write_M holds 8 header bytes, 110 records of 8 bytes and
            // 8 end bytes, 896 bytes in all; with File_Read = 8 this gives (896 - 8 - 8 + 1) / 8 =
            // 110 records and 110 - 110/11 = 100 registers.
            final int lFile_Count = (int)((lSize - File_Read - 8 +1)/8);
            final int lM_Count = lFile_Count -lFile_Count/11;
            for (int lI=0; lI<lM_Count; lI++) {
                Owner.M(lI,Read_BCD());

                // A group's formula record comes right after its tenth register, the same order
                // Write_M uses.
                if ((lI+1) % 10 == 0) {
                    Owner.MF(lI / 10,Read_BCD());
                }
            }
        } catch (final Throwable e) {
            Logger.log(Level.SEVERE, "LOG02190:Error reading file “{0}”",
                       new Object[] { File_Name, e });
            throw new Op_Error("Error reading file “" + File_Name + "”",e);
        }
    }

    /**
     * Clears the program, then stores each byte into the next step from address 0 until a Stop
     * opcode arrives; bytes are stored raw, one per step, so prefix and operand bytes keep
     * separate steps. An index past User_Steps_High raises Op_Error before anything is stored
     * there.
     */
    public void Read_Steps()
    throws Op_Error {
        try {
            Owner.Init_Steps();

            int lIndex_Steps = 0;
            int lToken;
            do {
                lToken = Read();
                if (lToken == Token.Stop.Opcode) {
                    break;
                }

                if (lIndex_Steps > Calculator.User_Steps_High) {
                    throw new Op_Error("FX-603P only allows for 9999 steps from file “" + File_Name + "”.");
                }
                Owner.Steps(lIndex_Steps,(short)lToken);
                lIndex_Steps++;
            } while (lToken != Token.Stop.Opcode);
        } catch (final Throwable e){
            throw new Op_Error("Error reading from file “" + File_Name + "”",e);
        }
    }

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

    public void Write(final int pValue)
    throws Op_Error {
        Assumed.notNull(Out, "Out");
        try {
            assert Out != null;
            // writeByte keeps only the low eight bits of the int.
            Out.writeByte(pValue);
        } catch (final IOException e) {
            Logger.log(Level.SEVERE, "LOG00770:Could not write to interface in file “{0}”.",
                       new Object[] { File_Name, e });
            throw new Op_Error("Could not write to interface in file “" + File_Name + "”.", e);
        }
    }

    public void Write(final int[] pValue)
    throws Op_Error {
        Assumed.notNull(Out, "Out");
        try {
            for (final int lChar: pValue) {
                assert Out != null;
                Out.writeByte(lChar);
            }
        } catch (final IOException e) {
            Logger.log(Level.SEVERE, "LOG00780:Could not write to interface for file “{0}”.",
                       new Object[] { File_Name, e });
            throw new Op_Error("Could not write to interface for file “" + File_Name + "”.", e);
        }
    }

    public void Write(final short[] pText)
    throws Op_Error {
        Assumed.notNull(Out, "Out");
        try {
            for (final short lChar: pText) {
                assert Out != null;
                Out.writeByte(lChar);
            }
        } catch (final IOException e) {
            Logger.log(Level.SEVERE, "LOG00780:Could not write to interface for file “{0}”.",
                       new Object[] { File_Name, e });
            throw new Op_Error("Could not write to interface for file “" + File_Name + "”.", e);
        }
    }

    public void Write_Alpha(final short[] pText)throws Op_Error {
        // The text A register is cleared before the bytes are written.
        Owner.A(Calculator.A_Type.Text).Clear(false);
        Write(pText);
    }

    /**
     * The text is written before the number, the order in which Read_Display reads them back.
     */
    public void Write_Display(final com.garvivia.casio.math.Number pValue, final short[] pText)
    throws Op_Error {
        final Decomposed lX_Mantissa = new Decomposed(pValue,10);
        Write(pText);
        Write(lX_Mantissa.Compose_BCD());
    }

    /**
     * Eight Stop bytes end the file; Close calls this before closing the output.
     */
    public void Write_EOF()
    throws Op_Error {
        for (int lI=0; lI<8; lI++) {
            Write(Token.Stop.Opcode);
        }
    }

    /**
     * Writes registers 0 to 99 as number records, with each group's formula register after its
     * tenth member, 110 records in all, the layout Read_M reads back.
     */
    public void Write_M() throws Op_Error {
        for (int lI=0; lI<100; lI++) {
            final com.garvivia.casio.math.Number lValue = Owner.M(lI);
            final Decomposed lResult = new Decomposed(lValue,10);
            Write(lResult.Compose_BCD());

            if ((lI+1) % 10 == 0) {
                final com.garvivia.casio.math.Number lFormula = Owner.MF(lI/10);
                final Decomposed lFormula_Complement = new Decomposed(lFormula,10);
                Write(lFormula_Complement.Compose_BCD());
            }
        }
    }
}
