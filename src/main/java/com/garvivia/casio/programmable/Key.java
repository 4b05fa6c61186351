/*
 * Binds a calculator key to its on-screen button by filling the generic calculator Key with this
 * app's service, activity and preference types. Set_Text asks Keyboard.Get_Text for the label of
 * this key's code under the given Shift, 2ndF, Alpha, Caps, Base_N and Mode flags and shows it on
 * Java_Button.
 */
package com.garvivia.casio.programmable;

import android.annotation.TargetApi;

@TargetApi(value = 15)
public class Key extends
        com.garvivia.casio.calculator.Key<Calculator_Service, Main_Activity, Preferences_> implements IKey {

    private static final String TAG = Key.class.getName();

    public Key(
            final Calculator_Fragment Parent,
            final int Parent_Id,
            final short Name,
            final int Java_Id)

    {

        super(Parent, Parent_Id, Name, Java_Id);
    }

    @Override
    public void Set_Text(
            final boolean Shift,
            final boolean _2ndF,
            final boolean Alpha,
            final boolean Caps,
            final boolean Base_N,
            final boolean Mode)

    {

        final String T_Text = Keyboard.Get_Text(Calculator_Keycode(), Shift, _2ndF,
                Alpha, Caps, Base_N, Mode);

        Java_Button.setText(T_Text);
    }

}
