package com.garvivia.casio.calculator;

import android.annotation.TargetApi;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.garvivia.casio.Required;

import java.lang.ref.WeakReference;

import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

/*
 * Button (View) <- Key(View.OnTouchListener) <- Fragment(Parent) <- View (own)
 */
@TargetApi (15)
public abstract class
Key    <Service_Type        extends IService
       ,Activity_Type       extends Main_Activity       <Service_Type>
       ,Preferences_Type    extends SharedPreferencesHelper
       >
    implements View.OnClickListener, View.OnTouchListener, IKey
{
    // One calculator key. A touch marks it as the pressed key in the owner fragment, and a click
    // queues its code for calculation.
    private static final String    TAG = Key.class.getName();

    /**
     * Associated touchscreen display button, that will be pressed for
     * simulating by a user
     */
    public final Button    Java_Button;

    /** Calculator key code. */
    private final short    Calculator_Keycode;

    /** Java key code. */
    private final int      Java_Key_Code;

    /** Fragment, where this key is visible */
    protected final WeakReference<ICalculator_Fragment>
                        Owner;

    /**
     * Bind button and key code to the event handler.
     *
     * @param Owner
     *            Owner of the key or the GUI
     * @param Button_Id
     *            Id of the button
     * @param Calculator_Keycode
     *            Calculator key code
     * @param Java_Key_Code
     *            Java key code
     */
    @TargetApi (16)
    protected
    Key (   Calculator_Fragment<Service_Type, Activity_Type, Preferences_Type>  Owner,
            int                         Button_Id,
            short                       Calculator_Keycode,
            int                         Java_Key_Code
        )
    {
        // Precondition: the fragment is attached to its activity, and Bind_Activity was called
        // with that same activity. Both are checked by Required.
        super();

        // get access to the origin owner (Context) for getting the resources
        this.Owner = new WeakReference<>   (Owner);

        FragmentActivity  Activity = Owner.As_Fragment().getActivity();
        Main_Activity    Bound_Activity = Owner.Activity();

        Required.notNull(Activity);
        Required.isTrue(Activity == Bound_Activity);

        View view = Activity.findViewById (Button_Id);
        if (view instanceof Button) {
            Java_Button = (Button) view;
            Required.notNull(Java_Button);
        } // if
        else if (view instanceof ICalculator_Button ) {
            Java_Button =  ((ICalculator_Button)view).Button();
        }
        else {
            // Not in the layout. The listeners then go to this unshown button.
            view = Java_Button = new Button (Owner.getActivity());
        } // else

        // setup as listener for touch button
        view.setOnClickListener(this);
        view.setOnTouchListener(this);

        // initialise the external values
        this.Calculator_Keycode = Calculator_Keycode;
        this.Java_Key_Code      = Java_Key_Code;
    } // Key

    public short
    Calculator_Keycode() {
        return Calculator_Keycode;
    }

    /**
     * Notify the calculator that the button has been pressed.
     *
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void
    onClick (final View Button) {
        final ICalculator_Fragment Fragment = this.Owner.get();

        if (Fragment != null) {
            // Release the pressed key and queue the key for calculation
            Fragment.Set_Pressed_Key ((short)-1);
            // Runs on the UI thread. If 16 keys are already pending, this can block for up to 1 s.
            Fragment.Set_Read_Key    (this.Calculator_Keycode);
        } // if
    } // onClick

    /**
     * Mark this key as the pressed key when the button is touched.
     *
     * @see View.OnTouchListener#onTouch(View, MotionEvent)
     */
    @Override
    public boolean
    onTouch (final View Button, final MotionEvent Event) {
        ICalculator_Fragment Fragment = this.Owner.get();

        if (Fragment != null) {
            short    Key_Code = Fragment.Get_Pressed_Key ();

            // Writes only on change, so repeated move events leave the value as it is.
            if (Key_Code != this.Calculator_Keycode) {
                Fragment.Set_Pressed_Key (this.Calculator_Keycode);
            } // if
        } // if

        // Returns false so the view still handles the touch and delivers onClick.
        return false;
    } // onTouch

    @Override
    public String
    toString() {
        return "Key{"
                + "\nJava_Key_Code="            +   Java_Key_Code
                + ",\nJava_Button="   +   Java_Button
                + ",\nCalc_Key_Code=" +   Calculator_Keycode
                + "}";
    }

} // Key
