/*
 * Feeds the base contact screen its version and mail address from resources and, once the contact
 * layout is set, adds its mail button. onCreate registers this activity on a private notifier, and
 * every setContentView override fires that notifier, which calls onViewChanged.
 */
package com.garvivia.casio.programmable;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garvivia.casio.calculator.Contact_Activity;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass for the feedback screen: binds the mail button of the contact layout. The
 * version and the mail address come from string resources.
 */
@TargetApi(15)
public final class Contact_Activity_ extends Contact_Activity
    implements HasViews, OnViewChangedListener {

    /**
     * Registration reaches this notifier only while it is swapped in as the current one in
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
        new OnViewChangedNotifier();

    @Override
    protected String Version() {
        return getString(R.string.Version_Name);
    }

    @Override
    protected String E_Mail() {
        return getString(R.string.E_Mail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes init_ register the listener here; restoring the previous
        // one afterwards leaves the shared static state as it was.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires onViewChanged, so Add_EMail_Button runs
        // once the contact views exist.
        setContentView(R.layout.contact);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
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
        // Before API level 5 the platform does not call onBackPressed on the back key, so the
        // first press without repeat calls it here.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        Add_EMail_Button(R.id.Contact_E_Mail, getString(R.string.app_name));
    }

}
