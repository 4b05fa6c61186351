/*
 * Binds the key to its inflated child layout through the AndroidAnnotations notifier. Every
 * constructor calls init_, which registers this view as a listener on its own notifier and reads
 * the large-mode minimum text size. onFinishInflate inflates the layout into this view once and
 * then notifies, which leads to onViewChanged looking up the five children and calling
 * After_Views. The build factories call onFinishInflate themselves, because the framework calls it
 * only for views inflated from XML.
 */
package com.garvivia.casio.calculator;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
public final class Calculator_Button_5_ extends Calculator_Button_5 implements OnViewChangedListener {
  
    /**
     * Keeps the child layout from being inflated twice if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public Calculator_Button_5_(Context context) {
        super(context);
        init_();
    }

    public Calculator_Button_5_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public Calculator_Button_5_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static Calculator_Button_5 build(Context context) {
        Calculator_Button_5_ instance = new Calculator_Button_5_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.calculator_button_5, this);
            // ViewGroup.findViewById is final and generic from API 26 on, so a HasViews view of this
            // button hands the lookups on.
            onViewChangedNotifier_.notifyViewChanged(new HasViews() {
                @Override
                public View findViewById(int id) {
                    return Calculator_Button_5_.this.findViewById(id);
                }
            });
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is a static current slot, so this view's own notifier is swapped in for the
        // registration call, and the previous one is put back afterwards so that registrations
        // made by other views are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getContext().getResources();
        // Set here so that it is ready before Switch_Display can use it as the floor for
        // large-mode text.
        Text_Inv_Textsize = resources_.getDimension(R.dimen.Text_Inv_Textsize);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static Calculator_Button_5 build(Context context, AttributeSet attrs) {
        Calculator_Button_5_ instance = new Calculator_Button_5_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static Calculator_Button_5 build(Context context, AttributeSet attrs, int defStyle) {
        Calculator_Button_5_ instance = new Calculator_Button_5_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The calculator_button_5 layout must contain all five ids with matching view types,
        // because After_Views uses every one of these fields.
        Alpha = ((TextView) hasViews.findViewById(R.id.Alpha));
        SecondF = ((TextView) hasViews.findViewById(R.id.SecondF));
        Shift = ((TextView) hasViews.findViewById(R.id.Shift));
        Hex = ((TextView) hasViews.findViewById(R.id.Hex));
        Button = ((Button) hasViews.findViewById(R.id.Button));

        After_Views();
    }

}
