/*
 * Binding contract shared by Calculator_Fragment and Menu_Fragment: the activity, the preferences
 * and the service are handed in through the Bind_ methods.
 */
package com.garvivia.casio.calculator;

import android.annotation.TargetApi;
import android.support.v4.app.Fragment;

import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

@TargetApi(15)
public interface
IFragment <Service_Type     extends IService
          ,Activity_Type    extends Main_Activity<Service_Type>
          ,Preferences_Type extends SharedPreferencesHelper
          >
{
    /*
     * Binding to component
     */
    Fragment    As_Fragment();
    void        Bind_Activity   (final Main_Activity Activity);
    void        Bind_Preferences(final SharedPreferencesHelper Preferences);
    void        Bind_Service    (final IService Service);

    /**
     * Fragment's own public getTag() satisfies this, so implementors need no extra code.
     */
    String      getTag();
}
