package com.garvivia.casio.calculator;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.garvivia.casio.ui.ICanvas;

/**
 * Base activity for the calculator. It starts the service and binds to it in onStart, and unbinds
 * in onStop. The service reference lives in Service_Connection.
 */
@TargetApi (15)
public abstract class
Main_Activity	<Service_Type extends IService>
    extends 	   ActionBarActivity
    implements IMain_Activity<Service_Type>, ICanvas 
{
    private static final String    TAG  = Main_Activity.class.getName();

    /** Connection to the calculator service. */
    protected Main_Activity<Service_Type>.Service_Connection
                        Connection = null;

    /** Intent for starting Android service to start the calculator in background */
    protected Intent    Service_Intent;

    /** Screen orientation, saved across recreation of the activity. {@code -1} if unknown. */
    private int         Old_Orientation = -1;

    protected
    Main_Activity () {
        super ();
    }

    /**
     * Show the exception message as toast.
     *
     * @see ICanvas#Display_Exception(Throwable)
     */
    @Override
    public void
    Display_Exception (final Throwable Exception) {
        // post a message to the UI-Thread (display the exception on the screen)
        this.runOnUiThread (new Display_Exception_Toast (Exception));
    }

    /**
     * Unbind the activity from the service. If {@code Parameter_Loading} is
     * {@code true}, also drop the connection, stop the service and finish the
     * activity.
     *
     * @param Parameter_Loading
     *            if {@code true}, stop the service and finish the activity
     */
    public synchronized void
    Do_Stop (boolean Parameter_Loading) {
        // Unbind service
        if (Connection != null) {  // may be service  connection is already closed.

            // Remove the bound activity from the service, so the service has no
            // reference to this activity.
            IService Service = Connection.Get_Service();
            // The service is detached first, so it stops calling into this activity before the
            // unbind.
            if   (Service   !=  null)
                  Service       . Calculator_Activity   (null);

            // When Parameter_Loading is false, Connection is kept so the next onStart binds with
            // it again.
            this.unbindService (Connection);
        }

        if (Parameter_Loading) {
            // Set to null so a later Do_Stop does not unbind a second time.
            Connection = null;

            if (Service_Intent != null) {
                // onStart also starts the service, so unbinding alone would leave it running.
                stopService (Service_Intent);
            }
            this.finish();
        }
    }

    @Override
    public void
    onCreate (final Bundle State) {

        // On recreation delete the saved status of the fragments.
        Resources Resources = this.getResources();
        if (State != null) {
            int New_Orientation = Resources.getConfiguration().orientation;

            // restore the last orientation
            this.Old_Orientation
                = State.getInt ("Screen_Orientation", -1);

            // remove saved fragment status of the support library
            Log.i(TAG, "LOG01920:Delete Fragments");

            // Must happen before super.onCreate, which restores this support-library fragment
            // state. Removing it means no fragments are recreated from State.
            State.remove("android:support:fragments");
            // The saved value is replaced by the current orientation. Old_Orientation therefore
            // holds this instance's orientation, or -1 without saved state.
            this.Old_Orientation = New_Orientation;
        }

         super.onCreate(State);

        if  (       this.Connection == null) {
            // An existing connection is reused.
            this.Connection = new Service_Connection();
        }
    } // onCreate

    /**
     * Save the screen orientation, so it is available after the activity is recreated.
     */
    @Override
    public void
    onSaveInstanceState (Bundle State) {
        super.onSaveInstanceState(State);

        State.putInt ("Screen_Orientation", this.Old_Orientation);
    }

    @Override
    public void
    onStart() {
        super.onStart();

        // pass the data of the starting intent to the service
        Intent Intent = this.getIntent();
        if (Intent != null) {
            Uri Data    = Intent.getData();
            if (Data != null) {
                // Intent data is forwarded only if the subclass has already set Service_Intent.
                if (Service_Intent != null) {
                    Service_Intent.setData (Data);
                }
            }
        }

        // Start the service and bind this activity to it.
        this.startService (Service_Intent);
        // Flags 0 means no BIND_AUTO_CREATE. Binding relies on startService having created the
        // service.
        this.bindService (Service_Intent, Connection, 0);

        /*
         * Log the display metrics, for debugging the layouts
         */
        DisplayMetrics  Metric  = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics (Metric);

        Log.i (TAG, "LOG00071: density (dpi) = " + Metric.densityDpi);
        Log.i (TAG, "LOG00072: density (dp)  = " + Metric.density);
        Log.i (TAG, "LOG00073: density (sp)  = " + Metric.scaledDensity);
        Log.i (TAG, "LOG00074: height  (px)  = " + Metric.heightPixels);
        Log.i (TAG, "LOG00075: width   (px)  = " + Metric.widthPixels);
        // dp = px / density, e.g. 1920 px at density 3.0 gives 640 dp.
        Log.i (TAG, "LOG00076: height  (dp)  = " + Metric.heightPixels / Metric.density);
        Log.i (TAG, "LOG00077: width   (dp)  = " + Metric.widthPixels  / Metric.density);
    }

    /*
     * Unbind service
     */
    @Override
    public void
    onStop () {
        super.onStop();

        // false: only unbind. The service keeps running and the activity is not finished.
        this.Do_Stop (false);
    } //  onStop

    /*
     * Methods
     */
    @SuppressWarnings("unchecked")
    public Service_Type
    Service()
    {
        // Returns null before onCreate, after Do_Stop(true), or before the first connection.
        return this.Connection != null ?    (Service_Type) Connection.Get_Service() : null;
    }

    @Override
    public String
    toString()
    {
        return TAG                  + "{"
                + "\nsuper="        + super.toString()
                + ",\nOld_Orientation="    + this.Old_Orientation
                + ",\nService_Intent="    + Service_Intent
                + "”"                            + "}"
                ;
    }

    protected class
    Service_Connection implements ServiceConnection
    {
        private IService    Service;

        public IService
        Get_Service()
        {
            return Service;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void
        onServiceConnected (     ComponentName   Binder_Name,
                            final android.os.IBinder Service_Binder) {
            // Only a binder implementing IBinder is used, i.e. one from the same process. Other
            // binders leave the service unset.
            if   (Service_Binder instanceof IBinder<?>) {

                // Create reference to the service
                this.Set_Service (((IBinder<Service_Type>) Service_Binder).getService());

                IService    Service =  this.Get_Service();
                assert      Service !=  null  :   "has just been fetched with Service_Binder.getService ()";

                // Reference the bound Activity by the service
                Service.Calculator_Activity (    Main_Activity.this);

                // Bind the activity with the service
                Main_Activity.this.Bind_Service ((Service_Type) Service);

            }
        }

        @Override
        public void
        onServiceDisconnected (ComponentName Binder_Name) {
            IService    Service =  this.Get_Service();
            if   (Service   !=  null)
                  Service       . Calculator_Activity   (null);

            // Unbind the activity from the service
            Main_Activity.this.Bind_Service (null);
        }

        public void
        Set_Service (IService Service)
        {
            this.Service = Service;
        }

        @Override
        public String
        toString()
        {
            return "Service_Connection"
                    + '{'
                    + "\nService="  +   this.Service
                    + '}'
                    ;
        }
    } // [subclass] Service_Connection

    // Display_Exception may be called off the UI thread. This Runnable moves the Toast creation
    // onto it.
    private class
    Display_Exception_Toast implements Runnable
    {
        private final Throwable exception;

        private
        Display_Exception_Toast (final Throwable exception) {
            this.exception = exception;
        }

        @Override
        public void
        run()
        {
            Toast.makeText
            (   Main_Activity.this,
                exception.getMessage(),
                Toast.LENGTH_LONG
            ).show();
        }

        @Override
        public String
        toString()
        {
            return Main_Activity.TAG + '{'
                                    + "super="  +  super.toString()
                                    + ", exception="   + exception
                                    + '}';
        }

    } // [subclass] Display_Exception_Toast

} // Activity
