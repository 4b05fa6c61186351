/*
 * Service and preferences arrive through the IFragment setters. Printout(String) stores new text
 * and posts an empty message to the Handler, the text itself staying in the volatile field so a
 * reader on another thread sees the newest value; the Handler is dropped with the view.
 */
package com.garvivia.casio.calculator;

import android.annotation.TargetApi;
import android.os.Handler;
import android.support.v4.app.Fragment;

import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

/**
 * Base fragment that shows a printout. The text reaches the UI thread as a Handler message.
 */
@TargetApi(15)
public abstract class
Printer_Fragment   <Service_Type        extends IService
                   ,Activity_Type       extends Main_Activity   <Service_Type>
                   ,Preferences_Type    extends SharedPreferencesHelper
                   >
    extends Fragment
    implements IFragment<Service_Type, Activity_Type, Preferences_Type>
{
    /** Handler that receives the text messages. */
    protected Handler   Handler;

    /** Printout text. */
    protected volatile String
                        Utf16_Text = "";

    protected Service_Type
                        Service;

    protected SharedPreferencesHelper
                        Preferences;

    @Override
    public Fragment
    As_Fragment() {
        return this;
    }

    @Override
    public void
    Bind_Activity(Main_Activity activity) {
    }

    @Override
    public void
    Bind_Preferences(SharedPreferencesHelper Preference) {
        this.Preferences = Preference;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void
    Bind_Service(IService service) {
        // The cast is unchecked: through erasure a service of another type is only caught where
        // Service is used as Service_Type.
        this.Service = (Service_Type) service;
    }

    public String
    Printout() {
        return Utf16_Text;
    }

    /** Shows the text; unchanged text sends no message. */
    public void
    Printout(String Text) {
        // Text must not be null, since equals is called on it.
        if (!Text.equals(this.Utf16_Text)) {
            this.Utf16_Text = Text;
            if (this.Handler != null) {
                // The message carries no data; the new text is read from Utf16_Text.
                this.Handler.sendMessage(this.Handler.obtainMessage());
            }
        }
    }

    @Override
    public void
    onDestroyView() {
        super.onDestroyView();
        // With no view left, later Printout calls only store the text until a new Handler is set.
        this.Handler = null;
    }
}
