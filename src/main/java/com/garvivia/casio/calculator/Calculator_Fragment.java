package com.garvivia.casio.calculator;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

/**
 * Base fragment that shows a calculator. Keys reach the calculator through a bounded queue.
 * Display text and redraw requests reach the UI thread as Handler messages.
 */
@TargetApi (15)
public abstract class
Calculator_Fragment<   Service_Type     extends IService
                    ,  Activity_Type     extends Main_Activity       <Service_Type>
                    ,  Preference_Type   extends SharedPreferencesHelper                >
    extends Fragment
    implements ICalculator_Fragment, IFragment<Service_Type, Activity_Type, Preference_Type>
{
    private  static final String    TAG  = Calculator_Fragment.class.getName();

    /** Keys of the calculator shown in this fragment. */
    protected IKey[]    Keys;

    /** Identify key pressed at this moment. {@code -1} means, no key pressed at the moment. */
    private short Pressed_Key = -1; 

    /**
     * Queue of calculator keys, waiting for calculation. Keys are stored with
     * {@link #Set_Read_Key(short)} and taken with {@link #Get_Read_Key()}.
     */
    private final ArrayBlockingQueue<Short>
                        Read_Key        = new ArrayBlockingQueue<>(16);

    /** Intent for starting Android service to start the calculator in background */
    protected Intent    Service_Intent;

    /** Handler that receives redraw and text messages. */
    protected volatile Handler
                        Handler;

    /** Display text. */
    protected volatile String
                        Utf16_Text = "";

    // Held weakly so the fragment never keeps a destroyed activity alive.
    private WeakReference<Activity_Type>
                        Activity;
    protected IService  Service;
    protected SharedPreferencesHelper
                        Preferences;

    protected Calculator_Fragment() {
        super ();
    }

    public Activity_Type
    Activity ()  {
        // Returns null when no activity is bound or the bound activity has been collected.
        return Activity != null ? Activity.get() : null;
    }

    protected void
    Activity (Main_Activity activity) {
        if (activity != null) {
            // Unchecked cast: Activity_Type erases to Main_Activity, so no type check happens
            // here.
            Activity = new WeakReference<>((Activity_Type)activity);
        }
        else {
            Activity = null;
        }
    }

    @Override
    public Fragment
    As_Fragment() {
        return this;
    }

    @Override
    public void
    Bind_Activity(Main_Activity activity)  {
        Activity(activity);
    }

    @Override
    public void
    Bind_Preferences(SharedPreferencesHelper Preference) {
        this.Preferences = Preference;
    }

    @Override
    public void
    Bind_Service(IService service)  {
        this.Service = service;

        // redraw the calculator with the newly bound service
        Send_Redraw_All();
    }

    @Override
    public short
    Get_Pressed_Key() {
        return Pressed_Key;
    }

    @Override
    public short
    Get_Read_Key() {
        // Waits at most 50 ms, so a polling calculator loop never blocks for long. Returns -1 when
        // the queue is empty or the wait is interrupted.
        Short Key = null;
        try {
            // Read the key-code of the pressed key
            Key = Read_Key.poll(50, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException Exception) {
            // Interrupted while waiting for a key
            Log.w(TAG, "Could not read key from queue!", Exception);
        }

        return Key != null ? Key : -1;
    }

    @Override
    public void
    onActivityCreated(Bundle State) {
        super.onActivityCreated(State);

        // restore if recreate view.
        if (State != null) {
            // This runs after onCreate, so saved values override the "Start…" text set there.
            Pressed_Key    = State.getShort("Pressed_Key");
            Utf16_Text     = State.getString("Utf16_Text");
        }
    }

    @Override
    public void
    onCreate(Bundle State) {
        super.onCreate(State);

        // initialise variables
        Pressed_Key = -1;
        // A new fragment instance starts with no pending keys.
        Read_Key.clear();
        Utf16_Text   = "Start…";

        // do not retain the fragment across configuration changes
        setRetainInstance(false);
    }

    @Override
    public void
    onDestroy ()  {
        super.onDestroy();

        Service_Intent = null;
    }

    @Override
    public void
    onDestroyView () {
        super.onDestroyView();

        // With Handler null, Set_Text and Send_Redraw_All stop posting messages to a view that is
        // gone.
        Handler = null;

        // release the keys bound to the destroyed views
    {
        if (Keys != null) {
            // Clearing the entries drops the key references even if another holder still has this
            // array.
            Arrays.fill (Keys, null);
            Keys = null;
        }
    }
    }

    @Override
    public void
    onSaveInstanceState (Bundle State) {
        super.onSaveInstanceState(State);
        State.putShort  ("Pressed_Key", Pressed_Key);
        State.putString ("Utf16_Text",  Utf16_Text);
    }

    protected void
    Send_Redraw_All() {
        final Handler Handler = this.Handler;
        if (   Handler != null
            && Service != null)
        {
            // Redraw messages carry the service as obj, while Set_Text sends a String as obj. The
            // two kinds differ only by the type of obj.
            Message out_screen = Handler.obtainMessage();
            out_screen.obj = Service;
            Handler.sendMessage(out_screen);
        }
    }

    @Override
    public void
    Set_Pressed_Key(short Key_Code) {
        Pressed_Key = Key_Code;
    }

    @Override
    public void
    Set_Read_Key(short Key_Code) {
        // If 16 keys are already pending, this waits up to 1 s. If the queue is still full, offer
        // returns false and the key is lost.
        try {
            // Notify the calculator about the pressed key
            Read_Key.offer(Key_Code, 1, TimeUnit.SECONDS);
        }
        catch (InterruptedException Exception) {
            // Interrupted while waiting for space in the queue
            Log.w(TAG, "Could not store key in queue!", Exception);
        }
    }

    @Override
    public void
    Set_Text (String Text) {
        // Text must not be null. Unchanged text sends no message.
        if (!Text.equals (this.Utf16_Text)) {
            // Volatile write, so the UI thread and the calculator thread see the latest text.
            this.Utf16_Text = Text;

            // Read once, as the UI thread may clear the field meanwhile.
            final Handler Handler = this.Handler;
            if (Handler != null) {
                // pass the new text to the ui-thread
                Message Event = Handler.obtainMessage();
                Event.obj = Text;
                Handler.sendMessage(Event);
            }
        }
    }

    @Override
    public String
    toString() {
        return   TAG                      + "{"
              + "\nsuper="        + super.toString()
              + "," 
              + "\nKeys="         + Keys
              + "," 
              + "\nPressed_Key="  + Pressed_Key
              + "," 
              + "\nRead_Key="     + Read_Key
              + "," 
              + "\nService_Intent=" + Service_Intent
              + "," 
              + "\nUtf16_Text=”"  + Utf16_Text               + "”"
              + "}";
    }
} // Fragment
