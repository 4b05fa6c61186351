package com.garvivia.casio.programmable;

/**
 * Key of the programmable calculator, whose label follows the modifier keys.
 */
public interface IKey extends com.garvivia.casio.calculator.IKey {
    void Set_Text(boolean Shift, boolean _2ndF, boolean Alpha, boolean Caps, boolean Base_N, boolean Mode);
}
