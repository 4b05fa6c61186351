/*
 * Base activity that shows the action bar Up button and turns layout buttons into links.
 * Add_Web_Button attaches a listener that holds the parsed URL. A click opens that URL through an
 * ACTION_VIEW chooser and then finishes the activity. Subclasses call Add_Web_Button after setting
 * their content view, so that findViewById can find the button.
 */
package com.garvivia.casio.calculator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class
Info_Activity extends ActionBarActivity
{
    private static final String TAG = Info_Activity.class.getName();

    protected void
    Add_Web_Button (int Id,  String Url) {
        final Button   Web_Button =
            (Button)    findViewById (Id);

        // A missing id leaves the URL unused and sets no listener.
        if (Web_Button != null) {
            Web_Button.setOnClickListener (new Web_Button_Listener (Uri.parse (Url)));

            // the URL serves as content description, e.g. for screen readers
            Web_Button.setContentDescription (Url);
        } // if
    } // Add_Web_Button

    /*
     * (non-Javadoc)
     *
     * @see android.support.v7.app.ActionBarActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void
    onCreate(final Bundle State) {
        super.onCreate(State);

        // Show the Up button in the action bar.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled (true);
    } // onCreate

    /**
     * Not static, so onClick can start the chooser from the enclosing activity and finish it.
     */
    private class
    Web_Button_Listener
        implements Button.OnClickListener
    {
        private final  Uri   Url;

        private
        Web_Button_Listener (Uri Url)
        {
            super();

            this.Url = Url;
        }

        @Override
        public void
        onClick (final View Web_Button)
        {
            final Intent    Url_Intent =
                new Intent (Intent.ACTION_VIEW);

            Url_Intent.setData (this.Url);

            // If no app can handle the view intent, the failure is logged and the activity still
            // finishes below.
            try {
                Info_Activity.this.startActivity
                (   Intent.createChooser (Url_Intent, null)
                );
            }
            catch (final ActivityNotFoundException Exception) {
                Log.e (TAG, "Could not open browser.", Exception);
            }

            // finish() runs on every click, so the info screen closes once the link is handed off.
            Info_Activity.this.finish();

        } // onClick

        @Override
        public String
        toString()
        {
            return "Web_Button_Listener"
                    + '{'
                    + "\nUrl="      +   Url
                    + '}'
                    ;
        } // toString

    } // [subclass]
} // Activity
