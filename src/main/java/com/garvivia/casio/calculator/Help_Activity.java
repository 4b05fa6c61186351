package com.garvivia.casio.calculator;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;

/**
 * Shows bundled HTML help pages in a WebView.
 */
public class
Help_Activity extends ActionBarActivity
{
    private static final String TAG = Help_Activity.class.getName();

    /**
     * Key_Data is a path relative to the app's assets folder. The page load is posted to the UI
     * thread, so callers may use any thread.
     */
    public void
    Open_Page (final WebView Help_View,  final String Key_Data) {
        // Create URI of the corresponding HTML file
        final Uri Help_File_URI = Uri.parse ("file:///android_asset/" +  Key_Data);

        // Execute the display in the UI thread
        this.runOnUiThread (new Runnable ()
        {
            @Override
            public void
            run () {
                Help_View.loadUrl (Help_File_URI.toString());
            }
        });
    } // Open_Page

    /*
     * (non-Javadoc)
     *
     * @see android.support.v7.app.ActionBarActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void
    onCreate (final Bundle State) {
        super.onCreate (State);

        // Show the Up button in the action bar.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled (true);
    } // onCreate
}
