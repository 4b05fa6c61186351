package com.garvivia.casio.programmable;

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
}
