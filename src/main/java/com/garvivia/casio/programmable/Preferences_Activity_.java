/*
 * Generated subclass that sets the preferences layout and runs After_Views whenever a content view
 * is installed. onCreate swaps in this activity's own notifier and registers the activity on it in
 * init_. It then restores the previous notifier and sets the layout. Each setContentView override
 * then notifies that own notifier, which calls onViewChanged.
 */
package com.garvivia.casio.programmable;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
final public class Preferences_Activity_
extends Preferences_Activity
implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@ Override public void onCreate(Bundle savedInstanceState) {
		// Registration in init_ goes to whichever notifier is current, so the swap must come
		// before it.
		final OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier. replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
			super. onCreate(savedInstanceState);
		OnViewChangedNotifier. replaceNotifier(previousNotifier_);
		setContentView(android.support.v7.appcompat.R. layout. preferences);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier. registerOnViewChangedListener(this);
	}

	@ Override public void setContentView(int layoutResID) {
		// Every overload notifies only after the superclass has installed the view, so After_Views
		// sees the finished layout.
		super. setContentView(layoutResID);
 		onViewChangedNotifier_. notifyViewChanged(this);
	}

	@ Override public void setContentView(View view, ViewGroup.LayoutParams params) {
		super. setContentView(view, params);
 		onViewChangedNotifier_. notifyViewChanged(this);
	}

	@ Override public void setContentView(View view) {
		super. setContentView(view);
 		onViewChangedNotifier_. notifyViewChanged(this);
	}

	@ Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Below SDK level 5, a first back press calls onBackPressed and still passes the key to
		// the superclass; otherwise the key goes straight to the superclass.
		if (SdkVersionHelper. getSdkInt() < 5) {
			if (keyCode == KeyEvent. KEYCODE_BACK && event. getRepeatCount() == 0) {
				onBackPressed();
				result = super. onKeyDown(keyCode, event);
			} else
				result = super. onKeyDown(keyCode, event);
		} else
			result = super. onKeyDown(keyCode, event);
		return result;
	}

	@ Override public void onViewChanged(HasViews hasViews) {
		After_Views();
	}
}
