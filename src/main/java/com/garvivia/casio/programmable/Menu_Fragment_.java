/*
 * Concrete menu fragment that inflates the menu layout, looks up its views and binds each menu
 * button to the matching Menu_ action in Menu_Fragment. During onCreate it installs its own
 * OnViewChangedNotifier, so that init_ registers this fragment with that notifier and fetches the
 * clipboard service. After the view is created, the notifier calls onViewChanged, which binds the
 * toolbar and click listeners and calls After_Views last. The inflated root is kept in
 * contentView_ from onCreateView until onDestroyView and serves every view lookup.
 */
package com.garvivia.casio.programmable;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
@TargetApi(15)
public final class Menu_Fragment_
    extends Menu_Fragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier belonging to this fragment alone; listeners registered while it is the current
     * notifier are called back from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier around init_ makes registerOnViewChangedListener attach to this
        // fragment's notifier. The previous notifier is put back afterwards so that other objects
        // set up later are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no root view, so every lookup
        // yields null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the superclass supplies a view it is used; otherwise R.layout.menu is inflated
        // without attaching it, because the framework adds the returned view to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.menu, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The root is dropped first, so findViewById returns null as soon as the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is non-null here because a fragment is attached to its activity before
        // onCreate runs.
        Manager = ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on every listener registered in init_, which here is this fragment
        // itself.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the layout lacks that id. Missing buttons simply get no
        // listener, while Toolbar is stored even when it is null.
        Toolbar = ((Toolbar) hasViews.findViewById(R.id.Menu_Toolbar));
        View view_Menu_Help = hasViews.findViewById(R.id.Menu_Help);
        if (view_Menu_Help!= null) {
            view_Menu_Help.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Menu_Fragment_.this.Menu_Help();
                }
            });
        }
        View view_Menu_Open = hasViews.findViewById(R.id.Menu_Open);
        if (view_Menu_Open!= null) {
            view_Menu_Open.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Menu_Fragment_.this.Menu_Open();
                }
            });
        }
        View view_Menu_Feedback = hasViews.findViewById(R.id.Menu_Feedback);
        if (view_Menu_Feedback!= null) {
            view_Menu_Feedback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Menu_Fragment_.this.Menu_Feedback();
                }
            });
        }
        View view_Menu_Copy_Printer = hasViews.findViewById(R.id.Menu_Copy_Printer);
        if (view_Menu_Copy_Printer!= null) {
            view_Menu_Copy_Printer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Menu_Fragment_.this.Menu_Copy_Printer();
                }
            });
        }
        View view_Menu_Copy_Display = hasViews.findViewById(R.id.Menu_Copy_Display);
        if (view_Menu_Copy_Display!= null) {
            view_Menu_Copy_Display.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Menu_Fragment_.this.Menu_Copy_Display();
                }
            });
        }
        View view_Menu_Share = hasViews.findViewById(R.id.Menu_Share);
        if (view_Menu_Share!= null) {
            view_Menu_Share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Menu_Fragment_.this.Menu_Share();
                }
            });
        }
        View view_Menu_Settings = hasViews.findViewById(R.id.Menu_Settings);
        if (view_Menu_Settings!= null) {
            view_Menu_Settings.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Menu_Fragment_.this.Menu_Settings();
                }
            });
        }
        // Called last so that After_Views sees Toolbar already assigned.
        After_Views();
    }

}
