/*
 * Lets a custom key view hand Key the inner Button it keeps as Java_Button.
 */
package com.garvivia.casio.calculator;

import android.widget.Button;

public interface
ICalculator_Button
{
    final  String    TAG
                       = ICalculator_Button.class.getName();

    Button  Button      ();

    void    Switch_Display (final boolean Enable);

} // Button
