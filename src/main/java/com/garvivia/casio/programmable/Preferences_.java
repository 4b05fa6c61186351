/*
 * Typed accessors for the app's settings, all kept in the default SharedPreferences of the given
 * context. Each method builds a field for one key with its default value. The numeric-looking
 * settings, such as FP40_Size with "8192", are stored as strings, so readers must parse them.
 */
package com.garvivia.casio.programmable;

import android.annotation.TargetApi;
import android.content.Context;
import android.preference.PreferenceManager;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

//------------------------------------------------------------------------
/**
 * The Preferences class manages the interaction with the
 * Android default SharedPreferences.
 */
@TargetApi(15)
public final class Preferences_ extends SharedPreferencesHelper {
    public Preferences_(Context context) {
        // Uses the default preference file, so these keys are shared with anything else that reads
        // or writes it through PreferenceManager.
        super(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public StringPrefField Error_Handler() {
        // Key names must match those written elsewhere; a key with a different spelling reads back
        // as the default.
        return stringField( "Error_Handler", "0");
    }

    public StringPrefField FA6_Directory() {
        return stringField( "FA6_Directory", "");
    }

    public BooleanPrefField FA6_SDCard() {
        return booleanField( "FA6_SDCard", false);
    }

    public BooleanPrefField Feedback_Vibrate() {
        return booleanField( "Feedback_Vibrate", false);
    }

    public StringPrefField FP40_Printout() {
        return stringField( "FP40_Printout", "");
    }

    public StringPrefField FP40_Size() {
        // Stored as text; callers convert it to a number themselves.
        return stringField( "FP40_Size", "8192");
    }

    public StringPrefField Large_Screen() {
        return stringField( "Large_Screen", "0");
    }

    public StringPrefField Version_Name() {
        return stringField( "Version_Name", "0.0(0)");
    }
}
