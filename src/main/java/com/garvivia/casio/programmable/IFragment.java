package com.garvivia.casio.programmable;

/**
 * A page of Main_Activity.
 */
public interface IFragment
        extends com.garvivia.casio.calculator.IFragment<Calculator_Service, Main_Activity, Preferences_> {
}
