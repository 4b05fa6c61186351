package com.garvivia.casio.programmable;

/**
 * Build constants and the messages of the checks that rest on them.
 */
public final class Constants {
    /** Demo edition: the devices stay null and their operations answer with Not_In_Demo. */
    public static final boolean DEMO = true;

    public static final String Not_In_Demo = "Not available in the demo version.";

    public static final String Only_Null_In_Demo_Mode = "Device is only null in demo mode.";

    public static final String Known_To_Be_Initialized = "Known to be initialized.";
}
