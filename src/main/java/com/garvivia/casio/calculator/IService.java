package com.garvivia.casio.calculator;

import com.garvivia.casio.ui.ICanvas;

import java.io.IOException;

/**
 * Contract of the calculator service that Main_Activity starts and binds to. onStop only unbinds,
 * so the service keeps running while no activity is attached. In that phase Calculator_Activity
 * has been given null, and any drawing by the service has to cope with a missing activity.
 * Foreground passes two parallel key arrays to Foreground_Text.Build, which turns them into
 * display text.
 */
public interface
IService
{
    /*
     * Methods that are called by the calculator activity.
     */

    /**
     * Assign given calculator activity to the service. This method is called by
     * the activity on binding  with the service
     * ({@link Main_Activity.Service_Connection#onServiceConnected(ComponentName, IBinder)})
     * and on disconnect ({@link Main_Activity.Service_Connection#onServiceDisconnected(ComponentName)})
     * with {@code null}.
     *
     * @param Calculator_Activity The calculator activity bound to the service or {@code null}
     */
    void    Calculator_Activity         (ICanvas Calculator_Activity);

    /**
     * @return {@code true} if the calculator has been started, else {@code false}.
     */
    boolean Calculator_Started          ();

    /** Create the calculator. */
    ICalculator Create_Calculator       () throws IOException;

    /**
     * Move the service in the foreground or back.
     *
     * @param Move_Foreground
     *            {@code true} if move to foreground, else {@code false}
     *
     * @param Key_Data_Text
     *            converts key data to text
     *
     * @param Key_Data
     *            list of key data
     *
     * @param Key_Code
     *            key codes
     */
    void Foreground (final boolean Move_Foreground, final Foreground_Text Key_Data_Text,
                     final short [] Key_Data, final short [] Key_Code);

    /**
     * Save the status of the calculator service.
     */
    void Save_Status();


    /** Restore the status of the calculator service. */
    void Restore_Status();

    /*
     * Interface definition of callback classes that are bound to the service
     */

    /**
     * Create text for display while the service is in the foreground.
     */
    interface
    Foreground_Text
    {
        /**
         * Convert array of key-coded to array of readable Unicode sequences for
         * printing text on a display.
         * @return Array of keynames, that can be displayed by text on the
         * display.
         */
        CharSequence [] Build (short [] Key_Data,  short [] Key_Code);
    } // Foreground_Text

} // IService
