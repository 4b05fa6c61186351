/*
 * Round trip of a tape file: steps, an end mark, the memories M and the MF values are written
 * through Droid_Tape and read into a new calculator in the same order.
 */
package com.garvivia.casio.fa6;

import static org.junit.Assert.assertEquals;

import com.garvivia.casio.math.BCDFloat;
import com.garvivia.casio.programmable.Bare_Calculator;
import com.garvivia.casio.programmable.Calculator;
import com.garvivia.casio.programmable.Token;
import com.garvivia.casio.tape.Interface.File_Type;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Droid_TapeTest {
    @Rule
    public TemporaryFolder Folder = new TemporaryFolder();

    private static final short[] Program = {Token.P0.Opcode, Token.Num_1.Opcode, Token.Plus.Opcode,
            Token.MR00.Opcode, Token.Equal.Opcode, Token.HLT.Opcode};

    /** Steps, end mark and memories written to a file and read back into a fresh calculator. */
    @Test
    public void Steps_And_Memories_Round_Trip() throws Exception {
        final Calculator Source = new Bare_Calculator();
        // Memories 0, 57 and 99 cover a plain value, a negative value with a two-digit negative
        // exponent, and a value near the top of the range.
        Source.M(0, new BCDFloat("1.5"));
        Source.M(57, new BCDFloat("-2.718281828e-42"));
        Source.M(99, new BCDFloat("9.999999999e99"));
        Source.MF(3, new BCDFloat("42"));
        final Droid_Tape Out = new Droid_Tape(Source);
        Out.Home_Directory(Folder.getRoot().getPath());
        Out.Create(File_Type.AF, "round", Tape.Empty_Header);
        // Steps are written one at a time and then closed by Write_EOF; no Stop step is written.
        for (final short Step : Program) {
            Out.Write(Step);
        }
        Out.Write_EOF();
        Out.Write_M();
        Out.Close();

        final Calculator Target = new Bare_Calculator();
        final Droid_Tape In = new Droid_Tape(Target);
        // Written in Home_Directory, read back through the absolute path as Calculator.Load does.
        In.Open(new File(Folder.getRoot(), "round.af").getAbsolutePath());
        // The reads follow the order of the writes: steps, end mark, memories.
        In.Read_Steps();
        In.Read_EOF();
        In.Read_M();
        In.Close();

        // The step after the program must read as Stop, which the end mark supplies.
        Bare_Calculator.Assert_Same(Program, Source, Target);
        // Only MF3 was set; the other nine are compared in their initial state.
        for (int i = 0; i < 10; i++) {
            assertEquals("MF" + i, 0, Source.MF(i).compareTo(Target.MF(i)));
        }
    }
}
