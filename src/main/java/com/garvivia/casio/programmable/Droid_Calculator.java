package com.garvivia.casio.programmable;

import android.annotation.TargetApi;

import com.garvivia.casio.fa6.Droid_Serial;
import com.garvivia.casio.fa6.Droid_Tape;
import com.garvivia.casio.fp40.Droid_Printer;

/**
 * The calculator as it runs in Calculator_Service, with its devices on Android. The demo edition
 * has no devices.
 */
@TargetApi(15)
public class Droid_Calculator extends Calculator {
    private final Calculator_Service Service;

    public Droid_Calculator(final Calculator_Service Service) {
        super();
        this.Service = Service;
        if (!Constants.DEMO) {
            FA6 = new Droid_Tape(this);
            RS232 = new Droid_Serial(this);
            FP40 = new Droid_Printer(this);
        }
    }

    /**
     * Shows the exception as the Error_Handler preference says: as toast through the form, on the
     * printer, both or not at all.
     */
    @Override
    public void Display_Exception(final Throwable Exception) {
        final Preferences_Activity.Error_Handle_Type Handler = Preferences_Activity.Error_Handler(Service);
        if (Form != null && (Handler == Preferences_Activity.Error_Handle_Type.Toast
                || Handler == Preferences_Activity.Error_Handle_Type.All)) {
            Form.Display_Exception(Exception);
        }
        if (FP40 != null && (Handler == Preferences_Activity.Error_Handle_Type.Printer
                || Handler == Preferences_Activity.Error_Handle_Type.All)) {
            FP40.Print_Line(Exception + com.garvivia.casio.fp40.Printer.New_Line);
        }
    }

    /** While idle the calculator thread runs at the lowest priority. */
    @Override
    public void Save_Energy(final boolean Enable) {
        Thread.currentThread().setPriority(Enable ? Thread.MIN_PRIORITY : Thread.NORM_PRIORITY);
    }
}
