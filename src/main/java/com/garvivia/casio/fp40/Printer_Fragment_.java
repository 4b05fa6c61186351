/*
 * Wires the printer fragment to its layout with the AndroidAnnotations view notifier. During
 * onCreate this fragment's own notifier is made current just long enough for init_ to register the
 * fragment as its listener. After the view is inflated, onViewCreated notifies that listener, and
 * onViewChanged looks up the text view and buttons, attaches click listeners that forward to the
 * click methods, and then calls After_Views. findViewById searches only the inflated content view,
 * which is dropped when the view is destroyed.
 */
package com.garvivia.casio.fp40;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v7.appcompat.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@TargetApi(15)
public final class Printer_Fragment_ extends Printer_Fragment implements HasViews, OnViewChangedListener {

   private View contentView_;
   private final OnViewChangedNotifier onViewChangedNotifier_=
           new OnViewChangedNotifier();

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Restoring the previous notifier afterwards limits the registration in init_ to this
      // fragment's own notifier.
      OnViewChangedNotifier previousNotifier=
              OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
      init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }

   @Override
   public View findViewById(int id) {
      // Returns null before onCreateView and after onDestroyView.
      return (contentView_==null) ? null : contentView_.findViewById(id);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
           Bundle savedInstanceState) {
      // Inflates the printer layout itself when the superclass supplies no view.
      contentView_=super.onCreateView(inflater, container, savedInstanceState);
      if (contentView_==null) {
         contentView_=inflater.inflate(R.layout.printer, container, false);
      }
      return contentView_;
   }

   @Override
   public void onDestroyView() {
      // Dropping the view here makes later findViewById calls return null.
      contentView_=null;
      super.onDestroyView();
   }

   private void init_(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      onViewChangedNotifier_.notifyViewChanged(this);
   }

   @Override
   public void onViewChanged(HasViews hasViews) {
      // A missing id gives null, and that control then gets no listener.
      Printout=(TextView) hasViews.findViewById(R.id.Printout);
      Button_Print=(Button) hasViews.findViewById(R.id.Button_Print);
      Button_Feed=(Button) hasViews.findViewById(R.id.Button_Feed);
      Button_SecondF_Print=(Button) hasViews.findViewById(R.id.Button_SecondF_Print);
      Button_SHIFT_Print=(Button) hasViews.findViewById(R.id.Button_SHIFT_Print);
      Button_Clear=(Button) hasViews.findViewById(R.id.Button_Clear);

      if (Button_Print!=null) {
         Button_Print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Printer_Fragment_.this.Button_Print_Click();
            }
         });
      }
      if (Button_Feed!=null) {
         Button_Feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Printer_Fragment_.this.Button_Feed_Click();
            }
         });
      }

      if (Button_Clear!=null) {
         Button_Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Printer_Fragment_.this.Button_Clear_Click();
            }
         });
      }
      if (Button_SHIFT_Print!=null) {
         Button_SHIFT_Print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Printer_Fragment_.this.Button_SHIFT_Print_Click();
            }
         });
      }
      if (Button_SecondF_Print!=null) {
         Button_SecondF_Print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Printer_Fragment_.this.Button_SecondF_Print_Click();
            }
         });
      }
      
      // Runs last, after every field is set, because After_Views writes Utf16_Text into Printout.
      this.After_Views();
   }
}
