/*
 * Round trip of a text listing: a program and three memories are written to an AT file through
 * Droid_Serial, read into a new calculator in the same order, and compared.
 */
package com.garvivia.casio.fa6;


import com.garvivia.casio.math.BCDFloat;
import com.garvivia.casio.math.BCDFraction;
import com.garvivia.casio.programmable.Bare_Calculator;
import com.garvivia.casio.programmable.Calculator;
import com.garvivia.casio.programmable.Token;
import com.garvivia.casio.tape.Interface.File_Type;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Droid_SerialTest {
    @Rule
    public TemporaryFolder Folder = new TemporaryFolder();

    /** 42 ahead of any program; P0: LBL1 12.5 * MR35 = HLT GOTO1; P1: "AB" X^2 EXE */
    private static final short[] Program = {Token.Num_4.Opcode, Token.Num_2.Opcode, Token.P0.Opcode, Token.LBL1.Opcode, Token.Num_1.Opcode,
            Token.Num_2.Opcode, Token.Dot.Opcode, Token.Num_5.Opcode, Token.Mult.Opcode, 44, 0xC5,
            Token.Equal.Opcode, Token.HLT.Opcode, Token.GOTO1.Opcode, Token.P1.Opcode,
            Token.Alpha.Opcode, 0x30, 0x31, Token.Alpha.Opcode, Token.Square.Opcode, Token.EXE.Opcode};

    /** A program listing and the memory list written as text and read back into a fresh calculator. */
    @Test
    public void Listing_And_Memory_List_Round_Trip() throws Exception {
        final Calculator Source = new Bare_Calculator();
        // Step i holds Program[i], so steps 0 and 1 hold the digits 4 and 2 ahead of P0.
        for (int i = 0; i < Program.length; i++) {
            Source.Steps(i, Program[i]);
        }
        // Three value forms go through the text form: a plain decimal, a negative value with a
        // two-digit negative exponent, and a fraction.
        Source.M(0, new BCDFloat("1.5"));
        Source.M(42, new BCDFloat("-2.718281828e-42"));
        Source.M(99, new BCDFraction("1/2/3"));
        final Droid_Serial Out = new Droid_Serial(Source);
        // Writer and reader share the temporary folder, so the name "round" with type AT points
        // both at one file.
        Out.Set_Home_Directory(Folder.getRoot().getPath());
        Out.Create(File_Type.AT, "round");
        // Steps come first and memories after; the reader must parse them in this order.
        Out.Print_Steps();
        Out.Print_M();
        // Writing ends here, before the file is opened again for reading.
        Out.Close();

        final Calculator Target = new Bare_Calculator();
        final Droid_Serial In = new Droid_Serial(Target);
        In.Set_Home_Directory(Folder.getRoot().getPath());
        In.Open(File_Type.AT, "round");
        In.Parse_Steps();
        In.Parse_M();
        In.Close();

        // Assert_Same expects Program followed by a Stop step, and all 100 memories equal to those
        // of Source.
        Bare_Calculator.Assert_Same(Program, Source, Target);
    }
}
