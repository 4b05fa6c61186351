/*
 * Builds a preference screen from the preferences XML resource when the fragment is created, after
 * the superclass setup.
 */
package com.garvivia.casio.programmable;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
public class Preferences_Fragment extends PreferenceFragment {
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        // Load the prefs from an XML resource
	        addPreferencesFromResource(android.support.v7.appcompat.R.xml. preferences);
	    }
}
