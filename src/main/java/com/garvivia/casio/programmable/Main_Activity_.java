/*
 * Wires Main_Activity to its layout, preferences, resources and options menu through the
 * AndroidAnnotations view-change notifier. Before the parent's onCreate runs, onCreate installs
 * its own notifier, creates Preferences and registers this activity for view changes. It then
 * restores the previous notifier and inflates the main layout. Each setContentView variant
 * notifies listeners, and onViewChanged looks up the layout, the pager and the embedded calculator
 * fragment before calling After_Views. The options menu is inflated here, and each item id is
 * routed to the matching Menu_ method.
 */
package com.garvivia.casio.programmable;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings({ "CloneableClassInSecureContext", "CloneableClassWithoutClone", "deprecation" }) @TargetApi(15)
public final class Main_Activity_
    extends Main_Activity
    implements HasViews, OnViewChangedListener {

    // A per-instance notifier, so view-change callbacks reach only this activity.
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ land on this activity's notifier; the previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run before super.onCreate, which registers the preference listener on Preferences.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after super.onCreate triggers onViewChanged, so After_Views runs once
        // Service_Intent and the listener exist.
        setContentView(R.layout.main);
    }

    private void init_(Bundle savedInstanceState) {
        Preferences = new Preferences_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        // Used as the title of the share chooser in the parent.
        Menu_Share = resources_.getString(R.string.Menu_Share);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the content is set is what makes onViewChanged and After_Views run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The manual back-key handling applies only below SDK 5; on newer versions the key goes
        // straight to the parent.
        if ((SdkVersionHelper.getSdkInt() <5)
            && (keyCode == KeyEvent.KEYCODE_BACK)
            && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        Layout = ((ViewGroup) hasViews.findViewById(R.id.Main_Layout));
        Pager = ((ViewPager) hasViews.findViewById(R.id.Main_Pager));
        // Null on layouts without the embedded calculator, which makes After_Views choose phone
        // mode.
        Calculator = ((Calculator_Fragment) findSupportFragmentById(R.id.Main_Calculator));
        Main_Activity_.this.After_Views();
    }

    private Fragment findSupportFragmentById(int fragmentId) {
        return getSupportFragmentManager().findFragmentById(fragmentId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.calculator, menu);
        // Must be set before the super call, which takes the switch view from this item.
        Menu_On_Off = menu.findItem(R.id.Menu_On_Off);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Recognised ids return true; any other id falls through to the parent, whose result is
        // returned.
        boolean itemAlreadyHandled = true;
        switch (item.getItemId()) {
            case R.id.Menu_Copy_Display:
                Menu_Copy_Display();
                break;
            case R.id.Menu_Share:
                Menu_Share();
                break;
            case R.id.Menu_Help:
                Menu_Help();
                break;
            case R.id.Menu_Copy_Printer:
                Menu_Copy_Printer();
                break;
            case R.id.Menu_Feedback:
                Menu_Feedback();
                break;
            case R.id.Menu_Open:
                Menu_Open();
                break;
            case R.id.Menu_Settings:
                Menu_Settings();
                break;
            default:
                itemAlreadyHandled = super.onOptionsItemSelected(item);
                break;
        }
        return itemAlreadyHandled;
    }

}
