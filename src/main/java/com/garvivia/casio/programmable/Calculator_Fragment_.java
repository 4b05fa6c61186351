/*
 * Binds the calculator screen's views to the parent fragment's fields and loads its two indicator
 * colours. During onCreate a private notifier is swapped in and this fragment registers with it.
 * init_ reads the colours before the parent's onCreate runs. onCreateView keeps the root view so
 * that findViewById can search it. When onViewCreated fires, the notifier calls onViewChanged,
 * which looks up every field by id and then calls After_Views. onDestroyView drops the root, so
 * lookups return null until the view is created again.
 */
package com.garvivia.casio.programmable;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@TargetApi(15)
public final class Calculator_Fragment_ extends Calculator_Fragment implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered in init_; it fires only from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Null before onCreateView and after onDestroyView, and findViewById returns null whenever it
     * is.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ lands here; the previous
        // notifier is restored afterwards so that later registrations elsewhere are not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the indicator colours are already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes priority. Only when it gives none is the calculator layout
        // inflated, unattached, because the framework adds the returned view to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.calculator, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent tears down, so findViewById cannot return views from the
        // destroyed layout.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity; getActivity() is already non-null once onCreate is reached.
        Resources resources_ = this.getActivity().getResources();
        Text_Inactive_Indicator = resources_.getColor(R.color.Text_Inactive_Indicator);
        Text_Active_Indicator = resources_.getColor(R.color.Text_Active_Indicator);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after contentView_ is set, so the lookups below can find the
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through this fragment's findViewById. An id missing from the layout
        // leaves its field null, and a view of another type throws ClassCastException.
        Indicator_5 = (TextView) hasViews.findViewById(R.id.Indicator_5);
        Image_Character_1_13 = (ImageView) hasViews.findViewById(R.id.Image_Character_1_13);
        Image_Character_1_14 = (ImageView) hasViews.findViewById(R.id.Image_Character_1_14);
        Image_Character_0_1 = (ImageView) hasViews.findViewById(R.id.Image_Character_0_1);
        Indicator_16 = (TextView) hasViews.findViewById(R.id.Indicator_16);
        Image_Character_0_8 = (ImageView) hasViews.findViewById(R.id.Image_Character_0_8);
        Indicator_14 = (TextView) hasViews.findViewById(R.id.Indicator_14);
        // Assigned without a cast, so the field accepts any View; note the id name differs from
        // the field name.
        Button_0 = hasViews.findViewById(R.id.Button_0_RND);
        Image_Character_1_1 = (ImageView) hasViews.findViewById(R.id.Image_Character_1_1);
        Indicator_12 = (TextView) hasViews.findViewById(R.id.Indicator_12);
        Image_Exponent_0 = (ImageView) hasViews.findViewById(R.id.Image_Exponent_0);
        Indicator_0 = (TextView) hasViews.findViewById(R.id.Indicator_0);
        Image_Character_1_8 = (ImageView) hasViews.findViewById(R.id.Image_Character_1_8);
        Image_Exponent_2 = (ImageView) hasViews.findViewById(R.id.Image_Exponent_2);
        Indicator_4 = (TextView) hasViews.findViewById(R.id.Indicator_4);
        Image_Character_1_3 = (ImageView) hasViews.findViewById(R.id.Image_Character_1_3);
        Indicator_19 = (TextView) hasViews.findViewById(R.id.Indicator_19);
        Image_Character_1_12 = (ImageView) hasViews.findViewById(R.id.Image_Character_1_12);
        Image_Character_0_7 = (ImageView) hasViews.findViewById(R.id.Image_Character_0_7);
        Indicator_10 = (TextView) hasViews.findViewById(R.id.Indicator_10);
        Image_Character_0_4 = (ImageView) hasViews.findViewById(R.id.Image_Character_0_4);
        Indicator_8 = (TextView) hasViews.findViewById(R.id.Indicator_8);
        Image_Character_1_7 = (ImageView) hasViews.findViewById(R.id.Image_Character_1_7);
        Image_Character_1_9 = (ImageView) hasViews.findViewById(R.id.Image_Character_1_9);
        Image_Character_0_12 = (ImageView) hasViews.findViewById(R.id.Image_Character_0_12);
        Image_Character_1_11 = (ImageView) hasViews.findViewById(R.id.Image_Character_1_11);
        Image_Character_1_5 = (ImageView) hasViews.findViewById(R.id.Image_Character_1_5);
        Image_Character_0_2 = (ImageView) hasViews.findViewById(R.id.Image_Character_0_2);
        Calculator_Buttons_1 = (LinearLayout) hasViews.findViewById(R.id.Calculator_Buttons_1);
        Image_Character_1_0 = (ImageView) hasViews.findViewById(R.id.Image_Character_1_0);
        Image_Character_0_14 = (ImageView) hasViews.findViewById(R.id.Image_Character_0_14);
        Image_Character_0_3 = (ImageView) hasViews.findViewById(R.id.Image_Character_0_3);
        Image_Exponent_3 = (ImageView) hasViews.findViewById(R.id.Image_Exponent_3);
        Indicator_18 = (TextView) hasViews.findViewById(R.id.Indicator_18);
        Image_Character_0_0 = (ImageView) hasViews.findViewById(R.id.Image_Character_0_0);
        Indicator_11 = (TextView) hasViews.findViewById(R.id.Indicator_11);
        Indicator_7 = (TextView) hasViews.findViewById(R.id.Indicator_7);
        Image_Character_0_10 = (ImageView) hasViews.findViewById(R.id.Image_Character_0_10);
        Indicator_3 = (TextView) hasViews.findViewById(R.id.Indicator_3);
        Image_Character_1_15 = (ImageView) hasViews.findViewById(R.id.Image_Character_1_15);
        Image_Character_1_4 = (ImageView) hasViews.findViewById(R.id.Image_Character_1_4);
        Image_Exponent_1 = (ImageView) hasViews.findViewById(R.id.Image_Exponent_1);
        Image_Character_0_11 = (ImageView) hasViews.findViewById(R.id.Image_Character_0_11);
        Image_Character_0_15 = (ImageView) hasViews.findViewById(R.id.Image_Character_0_15);
        Row_1 = (LinearLayout) hasViews.findViewById(R.id.Row_1);
        Indicator_2 = (TextView) hasViews.findViewById(R.id.Indicator_2);
        Indicator_17 = (TextView) hasViews.findViewById(R.id.Indicator_17);
        Indicator_6 = (TextView) hasViews.findViewById(R.id.Indicator_6);
        Image_Character_0_5 = (ImageView) hasViews.findViewById(R.id.Image_Character_0_5);
        Image_Character_0_9 = (ImageView) hasViews.findViewById(R.id.Image_Character_0_9);
        Indicator_15 = (TextView) hasViews.findViewById(R.id.Indicator_15);
        Indicator_1 = (TextView) hasViews.findViewById(R.id.Indicator_1);
        Image_Character_1_6 = (ImageView) hasViews.findViewById(R.id.Image_Character_1_6);
        Calculator_Buttons_2 = (LinearLayout) hasViews.findViewById(R.id.Calculator_Buttons_2);
        Image_Character_1_10 = (ImageView) hasViews.findViewById(R.id.Image_Character_1_10);
        Image_Character_0_6 = (ImageView) hasViews.findViewById(R.id.Image_Character_0_6);
        Image_Character_0_13 = (ImageView) hasViews.findViewById(R.id.Image_Character_0_13);
        Indicator_13 = (TextView) hasViews.findViewById(R.id.Indicator_13);
        Indicator_9 = (TextView) hasViews.findViewById(R.id.Indicator_9);
        Image_Character_1_2 = (ImageView) hasViews.findViewById(R.id.Image_Character_1_2);
        // Called last so every field above is bound before it runs.
        After_Views();
    }
}
