/*
 * Gives a subclass a button that mails a plain-text report to the address from E_Mail(). The
 * subclass calls Add_EMail_Button after setting its layout, because the button is found with
 * findViewById. On click, the listener builds the report from the version, the build fields and
 * the display metrics. It then hands the send intent to a chooser and finishes the activity.
 */
package com.garvivia.casio.calculator;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;

@TargetApi (15)
public abstract class
Contact_Activity extends Info_Activity
{
    private static final String    TAG = Contact_Activity.class.getName();

    protected abstract String   Version();
    protected abstract String   E_Mail();

    // If the id is not in the current layout, findViewById returns null and the button gets no
    // listener.
    protected void
    Add_EMail_Button (int Id,  String Product_Name) {
        final Button E_Mail_Button =
                   (Button) findViewById (Id);

        if (E_Mail_Button != null) {
            E_Mail_Button.setOnClickListener (new Mail_Button_Listener (Product_Name));
            E_Mail_Button.setContentDescription (this.E_Mail());
        }
    }

    // Not static, so onClick can call Version(), E_Mail() and getWindowManager() of the enclosing
    // activity.
    private class
    Mail_Button_Listener
        implements Button.OnClickListener
    {
        private final  String Product;

        private
        Mail_Button_Listener(final String Product_Name)
        {
            super();

            this.Product = Product_Name;
        }

        @Override
        public void
        onClick (final View E_Mail_Button) {
            // The capacity of 1000 chars only sizes the builder at the start; it grows if the
            // report is longer.
            StringBuilder   Body = new StringBuilder (1000);
            {
                Body    .   append ("\nVersion       = ").append (Contact_Activity.this.Version())
                        .   append ("\nBoard         = ").append (Build.BOARD)
                        .   append ("\nBrand         = ").append (Build.BRAND)
                        .   append ("\nCPU           = ").append (Build.CPU_ABI)
                        .   append ("\nDevice        = ").append (Build.DEVICE)
                        .   append ("\nDisplay       = ").append (Build.DISPLAY)
                        .   append ("\nManufacturer  = ").append (Build.MANUFACTURER)
                        .   append ("\nModel         = ").append (Build.MODEL)
                        ;

                DisplayMetrics    Metric = new DisplayMetrics();
                // getMetrics fills Metric in place from the default display of this activity's
                // window manager.
                Contact_Activity.this.getWindowManager ().getDefaultDisplay ().getMetrics (Metric);

                Body    .   append ("\ndensityDpi    = ").append (Metric.densityDpi)
                        .   append ("\ndensity       = ").append (Metric.density)
                        .   append ("\nscaledDensity = ").append (Metric.scaledDensity)
                        .   append ("\nheight (px)   = ").append (Metric.heightPixels)
                        .   append ("\nwidth  (px)   = ").append (Metric.widthPixels)
                        ;
            } // Body

            Intent    Mail    =   new Intent (Intent.ACTION_SEND);
            {
                Mail.setType    ("text/plain");
                // EXTRA_EMAIL takes a String array, so the single address is wrapped in one.
                Mail.putExtra   (Intent.EXTRA_EMAIL,
                                 new String [] {Contact_Activity.this.E_Mail ()});
                Mail.putExtra   (Intent.EXTRA_SUBJECT, this.Product);
                Mail.putExtra   (Intent.EXTRA_TEXT,    Body.toString());
            }

            try {
                // A null title lets the chooser fall back to its default title.
                Contact_Activity.this.startActivity (Intent.createChooser (Mail, null));
            }
            catch (final ActivityNotFoundException Exception) {
                Log.e (TAG, "Could not open email.", Exception);
            }

            // This runs after a successful start and also after a caught
            // ActivityNotFoundException, so the activity closes whether or not a mail app was
            // offered.
            Contact_Activity.this.finish();

        } // onClick

        @Override
        public String
        toString()
        {
            return "Mail_Button_Listener"
                        + '{'
                        + "\nProduct="  + "“" +  Product + "”"
                        + '}'
                    ;
        } // toString
    } // [subclass]
} // Activity
