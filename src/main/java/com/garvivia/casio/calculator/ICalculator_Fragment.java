package com.garvivia.casio.calculator;

import android.annotation.TargetApi;

import com.garvivia.casio.ui.ICanvas;

/**
 * Called by key listeners. The pressed key marks a touch, and the read key queues a code for the
 * calculator.
 */
@TargetApi(15)
public interface
ICalculator_Fragment
    extends ICanvas
{
    /*
     * Variable handling
     */

    void  Set_Pressed_Key(short Key_Code);

    /**
     * Put a calculator key into the queue of keys waiting for calculation.
     */
    void  Set_Read_Key  (short Key_Code);

} // Fragment
