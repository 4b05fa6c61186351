/*
 * Sets up the app-wide preferences and watches the FA6_Directory setting so the simulated
 * calculator's files follow it when it changes. onCreate registers a listener and records the
 * current directory. On a change the listener zips the old directory into Move_Files.zip in the
 * private files directory, unzips that into the new directory, and then treats the new one as
 * current. The Preferences field must be set before onCreate runs, because onCreate reads it to
 * get the shared settings.
 */
package com.garvivia.casio.programmable;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garvivia.casio.IO;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Remember to add this class to the applications tag in the AndroidManifest.xml.
 */
@TargetApi(15)
public class Application extends com.garvivia.casio.calculator.Application {

    private static final String TAG = Application.class.getName();
    /**
     * Kept in a field because shared preferences hold their listeners only weakly, so without this
     * reference the listener could be collected and stop firing.
     */
    private On_Directory_Changed changeListener;
    /**
     * Source for the next move; set in onCreate and replaced after every move attempt.
     */
    private File Old_Directory;
    private SharedPreferences settings;
    /**
     * Assigned by Application_ before this class's onCreate runs, since onCreate dereferences it.
     */
    Preferences_ Preferences;

    private static class On_Directory_Changed implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Weak so that a registered listener does not keep the application object alive.
         */
        private final WeakReference<Application> owner;

        private On_Directory_Changed(Application owner) {
            this.owner = new WeakReference<Application>(owner);
        }

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals("FA6_Directory")) {
                // An absent value gives an empty path.
                File New_Directory = new File(sharedPreferences.getString("FA6_Directory", ""));
                Application application = owner.get();
                if (application != null) {
                    File Temp_Directory = application.getFilesDir();
                    File Zip_File_Name = new File(Temp_Directory, "Move_Files.zip");
                    try {
                        // The copy is a zip round trip: old directory into the temporary archive,
                        // then out into the new directory, which mkdirs first creates.
                        New_Directory.mkdirs();
                        IO.Zip_Files(Zip_File_Name, application.Old_Directory);
                        IO.Un_Zip_Files(New_Directory, Zip_File_Name);
                    } catch (NullPointerException e) {
                        Log.e(TAG, "! Files could not be moved ", e);
                    } catch (IOException e) {
                        Log.e(TAG, "! Files could not be moved ", e);
                    }
                    // Updated even when the copy failed, so a later change copies from this
                    // directory and not from the earlier one.
                    application.Old_Directory = New_Directory;
                    // The archive is removed only when the JVM exits, and every move reuses the
                    // same file name.
                    Zip_File_Name.deleteOnExit();
                    Preferences_Activity.Data_Changed(application.getApplicationContext());
                }
            }
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder(100);
            sb.append(TAG).append("{");
            sb.append("super=").append(super.toString());
            sb.append(", owner=").append(owner);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * On create of this application. First create the preference listener.  That will both allows a
     * notification that FA6_Directory has changed to be made.  This will move old files to
     * the new directory.
     */
    @Override
    public synchronized void onCreate() {
        super.onCreate();
        // Both null checks stop a repeated onCreate from creating or registering a second
        // listener.
        if (changeListener == null) {
            changeListener = new On_Directory_Changed(this);
        }
        if (settings == null) {
            settings = Preferences.getSharedPreferences();
            settings.registerOnSharedPreferenceChangeListener(changeListener);
            // With false, defaults are written only if they have not been applied before, so user
            // choices are kept.
            PreferenceManager.setDefaultValues(this.getApplicationContext(), R.xml.preferences, false);
            // Read after the defaults are applied, so a fresh install starts from the default
            // directory.
            Old_Directory = new File(Preferences_Activity.FA6_Directory(this));
        }
    }

    @Override
    public synchronized void onTerminate() {
        super.onTerminate();
        if (settings != null && changeListener != null) {
            settings.unregisterOnSharedPreferenceChangeListener(changeListener);
        }
        settings = null;
        changeListener = null;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(100);
        sb.append("Application");
        sb.append("{\nchangeListener=").append(changeListener);
        sb.append(",\nOld_Directory=").append(Old_Directory);
        sb.append(",\nsettings=").append(settings);
        sb.append(",\nPreferences=").append(Preferences);
        sb.append('}');
        return sb.toString();
    }
}
