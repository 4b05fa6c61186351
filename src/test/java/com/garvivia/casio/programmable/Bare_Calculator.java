package com.garvivia.casio.programmable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

/**
 * Calculator without display, keyboard or devices, initialised and reset as before a run.
 */
public class Bare_Calculator extends Calculator {
    public Bare_Calculator() {
        Init_A();
        Init_L();
        Init_Opcodes();
        Init_Keycodes();
        Reset();
    }

    @Override
    public void Display_Exception(final Throwable Exception) {
    }

    @Override
    public void Save_Energy(final boolean Enable) {
    }

    /** Target holds the program, ended by Stop, and the memories M of Source. */
    public static void Assert_Same(final short[] Program, final Calculator Source, final Calculator Target) {
        final short[] Read = new short[Program.length + 1];
        for (int i = 0; i < Read.length; i++) {
            Read[i] = Target.Steps(i);
        }
        final short[] Expected = Arrays.copyOf(Program, Program.length + 1);
        Expected[Program.length] = Token.Stop.Opcode;
        assertArrayEquals(Expected, Read);
        for (int i = 0; i < 100; i++) {
            assertEquals("M" + i, 0, Source.M(i).compareTo(Target.M(i)));
        }
    }
}
