/*
 * Generated subclass of Help_Activity that wires the AndroidAnnotations view binding and then
 * opens the help page from the assets folder. onCreate makes its own notifier current while init_
 * and super.onCreate run, so init_ registers this activity as a listener of that notifier.
 * Afterwards it puts back the caller's notifier and sets the help layout. Each setContentView
 * override fires the notifier, which calls onViewChanged; that binds Help_View and hands it, with
 * the page path, to Open_Page.
 */
package com.garvivia.casio.programmable;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garvivia.casio.calculator.Help_Activity;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds the WebView of the help layout and then opens the help page in
 * it.
 */
@TargetApi(15)
public final class Help_Activity_ extends Help_Activity
    implements HasViews, OnViewChangedListener {

    /** Help page, relative to the assets folder. */
    static final String Help_Page = "help/index.html";

    private final OnViewChangedNotifier onViewChangedNotifier_ =
        new OnViewChangedNotifier();

    WebView Help_View;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back once this
        // activity has registered with its own.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run while onViewChangedNotifier_ is current, or registerOnViewChangedListener
        // would add this activity to the caller's notifier.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called only after the old notifier is back; the override below then fires onViewChanged,
        // which binds the WebView.
        setContentView(R.layout.help);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later call to any setContentView override binds Help_View again and reopens the
        // page.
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
        // Below API level 5, the first back press, with a repeat count of 0, is routed to
        // onBackPressed here; the key still goes on to super.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast assumes that R.id.Help_View is a WebView in the layout just set.
        Help_View = ((WebView) hasViews.findViewById(R.id.Help_View));
        Open_Page(Help_View, Help_Page);
    }

}
