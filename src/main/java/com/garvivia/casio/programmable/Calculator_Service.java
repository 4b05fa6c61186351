package com.garvivia.casio.programmable;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.garvivia.casio.Required;
import com.garvivia.casio.calculator.ICalculator;
import com.garvivia.casio.calculator.IService;
import com.garvivia.casio.calculator.Service;
import com.garvivia.casio.calculator.Two_Line_View;
import com.garvivia.casio.fa6.Droid_Serial;
import com.garvivia.casio.fa6.Droid_Tape;
import com.garvivia.casio.fp40.Droid_Printer;
import com.garvivia.casio.printer.IPrinter;
import com.garvivia.casio.ui.ICanvas;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * This service runs the simulated Casio fx-603p calculator code.  As the calculator is run this
 * service will allow the state of the calculator change without regarding to if the calculator
 * is on the visible screen or not.  Also the service will allow a foreground notification of the
 * calculator is running.
 */
@SuppressWarnings("NullableProblems")
@TargetApi(15)
public class Calculator_Service extends Service
        implements ICalculator_Service {

    /**
     * This Do_Restore_Status is used to restore the status of the simulated calculator.
     */
    static class Do_Restore_Status implements SharedPreferences.OnSharedPreferenceChangeListener {

        private final WeakReference<Calculator_Service> owner;

        private Do_Restore_Status(Calculator_Service owner) {
            this.owner = new WeakReference<Calculator_Service>(owner);
        }

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Calculator_Service service = owner.get();
            if (service != null) {
                service.Restore_Status();
            }
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append(TAG).append("{");
            sb.append("super=").append(super.toString());
            sb.append(", owner=").append(owner);
            sb.append('}');
            return sb.toString();
        }
    }
    private static final String New_Line = System.getProperty("line.separator");
    private static final String TAG = Calculator_Service.class.getName();
    /**
     * This is the constructed Casio fx-603p calculator.
     */
    private Droid_Calculator FX603P;
    /**
     * Tracks if we are in the foreground.
     */
    private boolean Foreground;
    /**
     * Track when I last put notification in the notification area.
     */
    private long Foreground_Last_Notification;
    /**
     * Held here because shared preferences only keep weak references to their listeners.
     */
    private Do_Restore_Status Restore_Listener;

    /**
     * Set the Calculator_Activity.  This allows the error messages to be made to the right activity.
     *
     * @param Calculator_Activity The current calculator Activity
     */
    @Override
    public final void Calculator_Activity(ICanvas Calculator_Activity) {
        super.Calculator_Activity(Calculator_Activity);
        if (FX603P != null) {
            FX603P.Form(Calculator_Activity);
        }
    }

    /**
     * This will clear out the FP40 printout buffer.  This is used when this new printout is
     * about to begin.
     */
    public final void Clear_FP40_Printout() {
        if (Constants.DEMO) return;
        if (FX603P == null) return;
        IPrinter FP40 = FX603P.FP40();
        if (FP40 != null) {
            FP40.Clear_Printout();
        }
    }

    /**
     * Create the notification builder so I can have the icon for my notification.
     *
     * @param Text The text I will put on the notification.  It will be separated in to top
     *             and bottom lines.  This must be 2 long
     * @return Notification Builder for this notification.
     */
    @SuppressWarnings("deprecation")
    private NotificationCompat.Builder Create_Builder(CharSequence[] Text) {
        Required.isTrue(Text.length == 2, "Text.length must be 2");
        Required.notNull(Text[0], "Text[0]");
        Required.notNull(Text[1], "Text[1]");
        NotificationCompat.Builder builder = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //noinspection ConstantConditions
            builder = new NotificationCompat.Builder(this);
            // Creates an Intent for the Activity
            //noinspection ConstantConditions
            Intent notifyIntent = new Intent(this, Main_Activity_.class);
            PendingIntent notifyPendingIntent =
                    PendingIntent.getActivity(
                            this,
            0,
                    notifyIntent,
                    0
            );
            String Text_Running = getString(R.string.Notification_Running);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                //noinspection ConstantConditions
                builder.setContent(new Two_Line_View(R.class.getPackage().getName(),
                        R.layout.two_line_layout, Text_Running,
                        Text, R.drawable.ic_launcher_fx603p));
            } else {
                builder.setContentTitle(Text_Running);
                builder.setContentText(Text[0].toString() + '|' + Text[1].toString());
            }
            builder.//
                    setSmallIcon(R.drawable.ic_launcher_fx603p).
                            setContentIntent(notifyPendingIntent).
                            setOngoing(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            }
        }

        return builder;
    }

    /**
     * Build the Droid_Calculator calculator object and put the calculator in the form of the
     * particular version of the calculator.
     *
     * @return The Calculator object that was just created.
     * @throws IOException Error creating calculator or inputting any of the programs.
     */
    @Override
    public final ICalculator Create_Calculator()
            throws IOException {

        if (FX603P == null) {
            FX603P = new Droid_Calculator(this);
            Restore_Status();
            FX603P.Init_Opcodes();
            FX603P.Init_Keycodes();
            FX603P.Init_L();
            FX603P.Init_A();
            FX603P.Form(Calculator_Activity);
            FX603P.Service(this);
        }

        return FX603P;
    }

    /**
     * If the execution of the program should occur in the foreground or the background.  When the
     * background no notification will occur.  While in the foreground the notification is
     * refreshed at most every two seconds.
     *
     * @param Foreground The simulated calculator is to receive foreground priority?
     * @param Text       Text to put in notification status line if priority is Foreground.
     * @param LCD        Indicators image determined from LCD on the FX603P.
     * @param LCD_Number Numbers image determined from LCD on the FX603P.
     */
    @Override
    public void Foreground(boolean Foreground, IService.Foreground_Text Text, short[] LCD, short[] LCD_Number) {
        if (Foreground != this.Foreground) {
            if (Foreground) {
                NotificationCompat.Builder builder = Create_Builder(Text.Build(LCD, LCD_Number));
                if (builder != null) {
                    startForeground(24101964, builder.build());
                }
                Foreground_Last_Notification = System.nanoTime();
            } else {
                //noinspection deprecation
                stopForeground(true);
            }
            this.Foreground = Foreground;
        } else {
            //noinspection ConstantConditions
            if (this.Foreground && (Foreground_Last_Notification + 2000000000L) < System.nanoTime()) {
                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder = Create_Builder(Text.Build(LCD, LCD_Number));
                if (builder != null) {
                    mNotificationManager.notify(24101964, builder.build());
                }
                Foreground_Last_Notification = System.nanoTime();
            }
        }
    }

    /**
     * This will make a new line for the buffered output.
     */
    public final void FP40_New_Line () {
        if (Constants.DEMO) return;
        if (FX603P == null) return;
        IPrinter FP40 = FX603P.FP40();
        if (FP40 != null) {
            FP40.Print_Line ();
        }
    }

    /**
     * This will return the instance of the FX-603P.
     *
     * @return Casio FX-603P instance
     */
    public Droid_Calculator FX603P() {
        return FX603P;
    }

    /**
     * This will return the buffered output from the simulated FP-40 printer.
     *
     * @return The current printout from the calculator
     */
    public final String Get_FP40_Printout() {
        if (Constants.DEMO) return "";
        if (FX603P == null) return "";
        String Result = "";
        IPrinter FP40 = FX603P.FP40();
        if (FP40 != null) {
            Result = FP40.Printout();
        }
        return Result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Restore_Listener = new Do_Restore_Status(this);
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(Restore_Listener);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // Check to see what to do on startup.
        if (intent != null) {
            if (FX603P != null) {
                Uri Data = intent.getData();
                if (Data != null) {
                    String path = Data.getPath();
                    Log.i(TAG, "LOG00920: Open file \u00ab" + path + "\u00bb");
                    FX603P.Load(path);
                }

            }
        }
    }

    /**
     * The preference data has changed for the simulated calculator.  This will
     * restore the state of the program and make the services read the data from the preferences.
     */
    @Override
    public final void Restore_Status() {
        if (Constants.DEMO) return;
        if (FX603P != null) {

            Droid_Serial Serial = (Droid_Serial) FX603P.RS232();
            Droid_Tape Tape = (Droid_Tape) FX603P.FA6();
            Droid_Printer Printer = (Droid_Printer) FX603P.FP40();
            if (Serial != null) {
                Serial.Set_Home_Directory(Preferences_Activity.FA6_Directory(this));
                Serial.Set_Use_SD_Card(true);
            }
            if (Tape != null) {
                Tape.Home_Directory(Preferences_Activity.FA6_Directory(this));
                Tape.Use_SD_Card(Preferences_Activity.FA6_SDCard(this));
            }
            if (Printer != null) {

                Printer.Set_Buffer_Size(Preferences_Activity.FP40_Size(this));
                if (Printer.Printout_Length() <= 0) {
                    Printer.Printout(Preferences_Activity.FP40_Printout(this));
                }
            }
        }
    }

    /**
     * Saves the current state of the Casio FX-603P or the state of any programs when the program
     * ends.  So they will be restored later.
     */
    @Override
    public final void Save_Status() {
        if (Constants.DEMO) return;
        if (FX603P != null) {
            FX603P.Save_Status();
            IPrinter FP40 = FX603P.FP40();
            if (FP40 != null) {
                Preferences_Activity.FP40_Printout(this, FP40.Printout());
            }
            Preferences_Activity.Data_Changed(this);
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Calculator_Service{");
        sb.append("\nFX603P=").append(FX603P);
        sb.append(",\nForeground=").append(Foreground);
        sb.append(",\nForeground_Last_Notification=").append(Foreground_Last_Notification);
        sb.append('}');
        return sb.toString();
    }
}
