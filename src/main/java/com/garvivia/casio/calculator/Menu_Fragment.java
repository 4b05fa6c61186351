/*
 * Holds the activity, preferences and service handed in through the IFragment Bind_ methods, for
 * subclasses to read. Unlike Calculator_Fragment, it keeps no key queue and no display text, and
 * it sends nothing to its Handler. The activity is held weakly. The Handler is dropped in
 * onDestroyView and the Service_Intent in onDestroy.
 */
package com.garvivia.casio.calculator;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

@TargetApi (15)
public abstract class
Menu_Fragment      <Service_Type        extends IService
                   ,Activity_Type       extends Main_Activity   <Service_Type>
                   ,Preferences_Type    extends SharedPreferencesHelper
                   >
    extends Fragment
    implements IFragment<Service_Type, Activity_Type, Preferences_Type>
{
    private  final static String    TAG  = Menu_Fragment.class.getName();

    // Held weakly, so a fragment that outlives its activity does not keep the activity from being
    // collected; Activity() then yields null.
    private WeakReference<Activity_Type>
                Activity;

    /** Handler of the fragment. */
    protected Handler   Handler;

    /** Shared Preference access. */
    protected SharedPreferencesHelper 
                Preferences;

    protected IService  Service;

    /** Intent for starting Android service to start the calculator in background */
    protected Intent    Service_Intent;

    protected Main_Activity
    Activity() {
        return Activity != null ? Activity.get() : null;
    }

    // Passing null clears the reference, so Activity() returns null afterwards. The cast to
    // Activity_Type is unchecked and does not verify the type at runtime.
    protected void
    Activity (Main_Activity activity) {
        if (activity != null) {
            Activity = new WeakReference<>((Activity_Type)activity);
        }
        else {
            Activity = null;
        }
    }

    /*
     * IFragment
     */

    @Override
    public Fragment
    As_Fragment() {
        // Lets callers that only see IFragment reach Fragment methods such as getActivity(), as
        // the Key constructor does.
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
        // Only stores the service, and null is stored as it is. Unlike
        // Calculator_Fragment.Bind_Service, no redraw message is sent.
        this.Service = service;

    }

    @Override
    public void
    onCreate (Bundle State){
        super  .onCreate (  State);

        setRetainInstance(false); // do not retain the fragment across configuration changes

    }

    /**
     * Release the service intent when the fragment is destroyed.
     */
    @Override
    public void
    onDestroy ()  {
        super.onDestroy()  ;

        this.Service_Intent = null;
    }

    /**
     * Release the handler when the view is destroyed.
     */
    @Override
    public void
    onDestroyView (){
        super.onDestroyView();

        // unbind handler
        this.Handler = null;
    }

    @Override
    public String
    toString() {
        return TAG
            + "{"
            + "super="	          +   super.toString()
            + ", Handler="		  +   Handler
            + ", Preferences="    +   Preferences
            + ", Service="    +   Service
            + ", Service_Intent=" +
                  Service_Intent
            + "}"
            ;
    }
}
