/*
 * Shows the printout in a TextView, with buttons to print, feed and clear. Feed and clear call the
 * bound Calculator_Service and then reload the text with Do_Printout; the three print buttons
 * queue fixed key-code sequences on the owning activity through Set_Read_Key. The fragment binds
 * itself to the activity as the printer page on attach and resume, and unbinds on detach.
 * Text_Handler copies Utf16_Text into the view when a message arrives. After_Views has to run
 * after the view fields are set, because it creates the handler and fills the text.
 */
package com.garvivia.casio.fp40;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import com.garvivia.casio.programmable.Calculator_Service;
import com.garvivia.casio.programmable.Constants;
import com.garvivia.casio.programmable.IFragment;
import com.garvivia.casio.programmable.IMain_Activity;
import com.garvivia.casio.programmable.Main_Activity;
import com.garvivia.casio.programmable.Preferences_;

import java.lang.ref.WeakReference;

/**
 * Page showing the FP-40 printout, with buttons to print, feed and clear.
 */
@TargetApi(15)
public class Printer_Fragment extends com.garvivia.casio.calculator.Printer_Fragment<Calculator_Service, Main_Activity, Preferences_> implements IFragment {

   private static final String TAG = Printer_Fragment.class.getName();
   /**
    * The activity this fragment is attached to.
    */
   private IMain_Activity Owner;
   /**
    * Shows the printout text.
    */
   protected TextView Printout;
   /**
    * Printer_Fragment_ assigns these in onViewChanged; any of them stays null if the layout lacks
    * it.
    */
   Button Button_Clear;
   Button Button_Feed;
   Button Button_Print;
   Button Button_SHIFT_Print;
   Button Button_SecondF_Print;

   /**
    * Puts the current printout text into the view.
    */
   private static final class Text_Handler extends Handler {

      /**
       * The fragment whose printout is updated.
       */
      final WeakReference<Printer_Fragment> Owner;

      /**
       * The fragment is held weakly, so once it has been collected handleMessage finds null and
       * does nothing.
       */
      Text_Handler(Printer_Fragment owner) {
         this.Owner = new WeakReference<>(owner);
      }

      @Override
      public void handleMessage(Message msg) {
         final Printer_Fragment Owner = this.Owner.get();
         // Redraws only when the fragment is still there and the shown text differs from
         // Utf16_Text.
         if (Owner != null && !Owner.Printout.getText().toString().equals(Owner.Utf16_Text)) {
            Owner.Printout.setText("");
            Owner.Printout.append(Owner.Utf16_Text);
         }
      }

      @Override
      public String toString() {
         return (new StringBuilder(1000)).append(this.getClass().getSimpleName())
            .append('{').append('\n')
            .append("Owner=").append(this.Owner.get()).append('}')
            .toString();
      }


   }

   public Printer_Fragment() {

   }


   protected void After_Views() {
      // Made only once and reused when the view is rebuilt.
      if (this.Handler==null) {
         this.Handler=new Text_Handler(this);
      }
      // In the demo build the printout is replaced by the Not_In_Demo text before it is shown.
      if (Constants.DEMO) {
         this.Utf16_Text=Constants.Not_In_Demo;
      }
      this.Printout.setText(this.Utf16_Text);
   }

   public void Button_Clear_Click(){
      if (this.Service!=null) {
         // The text is reloaded only when a service is bound; with no service, the click does
         // nothing.
         this.Service.Clear_FP40_Printout();
         this.Do_Printout();
      }
   }

   public final void Button_Feed_Click() {
      if (this.Service!=null) {
         this.Service.FP40_New_Line();
         this.Do_Printout();
      }
   }

   public final void Button_Print_Click() {
      // Needs Owner set by onAttach; the codes are queued in call order, and the SHIFT and
      // second-function variants add one extra code before the last one.
      this.Owner.Set_Read_Key((short) 51);
      this.Owner.Set_Read_Key((short) 27);
      this.Owner.Set_Read_Key((short) 19);
   }

   public final void Button_SecondF_Print_Click() {
      this.Owner.Set_Read_Key((short) 51);
      this.Owner.Set_Read_Key((short) 27);
      this.Owner.Set_Read_Key((short) 51);
      this.Owner.Set_Read_Key((short) 19);
   }

   public final void Button_SHIFT_Print_Click() {
      this.Owner.Set_Read_Key((short) 51);
      this.Owner.Set_Read_Key((short) 27);
      this.Owner.Set_Read_Key((short) 50);
      this.Owner.Set_Read_Key((short) 19);
   }

   public void Do_Printout() {
      if (this.Service!=null) {
         this.Printout(this.Service.Get_FP40_Printout());
      }
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);

      // A monospaced font makes the characters of each printed line take equal width.
      Typeface Numeric=Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/DejaVuSansMono.ttf");

      this.Printout.setTypeface(Numeric);
      this.Printout.setText(this.Utf16_Text);
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // Only an activity that implements IMain_Activity becomes the owner and gets this fragment
      // bound as its printer page.
      if (activity instanceof IMain_Activity) {
         Owner = (IMain_Activity) activity;
         this.Owner.Bind_Fragment(this, IMain_Activity.Page_Type.Printer);
      }
   }


   @Override
   public void onDetach() {
      super.onDetach();
      if (Owner!=null) {
         this.Owner.Bind_Fragment(null, IMain_Activity.Page_Type.Printer);
         Owner = null;
      }
   }


   @Override
   public void onResume() {
      super.onResume();
      // Binds again on each resume while attached, so the activity's printer page points to this
      // fragment.
      if (Owner!=null) {
         this.Owner.Bind_Fragment(this, IMain_Activity.Page_Type.Printer);
      }
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Stores the text shown in the view under the key "Printout".
      outState.putString("Printout", this.Printout.getText().toString());
   }

   @Override
   public String toString() {
		return (new StringBuilder(100)).append(TAG)
           .append('{').append('\n')
           .append("super=").append(super.toString())
           .append('{').append('\n').append("Button_Clear=")
		    .append(this.Button_Clear).append(',').append('\n')
           .append("Button_Print=")
           .append(this.Button_Print)
           .append(',')
           .append('\n')
           .append("Button_SHIFT_Print_=")
           .append(this.Button_SHIFT_Print)
           .append(',')
           .append('\n')
           .append("Button_SecondF_Print=")
           .append(this.Button_SecondF_Print)
           .append(',')
           .append('\n')
           .append("Button_Feed=")
           .append(this.Button_Feed)
           .append(',')
           .append('\n')
           .append("Printout=")
           .append(this.Printout)
           .append('}')
           .toString();
	}


}
