/*
 * Menu page of the programmable calculator, connecting each menu entry to an action on the hosting
 * Main_Activity. Every action fetches the activity through Activity() and does nothing if it is
 * null. Otherwise it does its work, which is to start a screen, open the file chooser or copy text
 * to the clipboard, and then calls Switch_To_Page(null). Menu_Fragment_ fills in Toolbar and
 * Manager: Manager during onCreate, and Toolbar when the view is bound, just before After_Views
 * runs.
 */
package com.garvivia.casio.programmable;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.ipaulpro.afilechooser.FileChooserActivity;

@TargetApi(15)
public class Menu_Fragment extends com.garvivia.casio.calculator.Menu_Fragment<Calculator_Service, Main_Activity, Preferences_> implements IFragment {
    private static final String TAG = Menu_Fragment.class.getName();

    /**
     * Set from R.id.Menu_Toolbar when the view is bound; it stays null until then, or if the
     * layout has no such view.
     */
    Toolbar Toolbar;

    /**
     * Clipboard service fetched by Menu_Fragment_ during onCreate, so both copy actions rely on
     * onCreate having run before a menu button is pressed.
     */
    ClipboardManager Manager;

    /**
     * Runs once the views are bound, which makes the menu toolbar the activity's support action
     * bar.
     */
    protected void After_Views() {
        Main_Activity activity=(Main_Activity) Activity();
        if (activity != null) activity.setSupportActionBar(Toolbar);
    }

    public void Menu_Help(){
        Main_Activity activity=(Main_Activity) Activity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, Help_Activity_.class));
            activity.Switch_To_Page(null);
        }
    }

    /**
     * Open and Share start the same chooser on the same directory with the same file filter. Only
     * the request code differs (603 versus 1603), and that code is what lets whoever receives the
     * chooser's result tell the two apart.
     */
    public void Menu_Open(){
        final Main_Activity activity=(Main_Activity) Activity();
        if (activity != null) {
            // request code 603: open a calculator file
            FileChooserActivity.startActivity(activity,
                    603,
                    Preferences_Activity.FA6_Directory(activity),
                    com.garvivia.casio.tape.Interface.Calculator_Files);

            activity.Switch_To_Page(null);
        }
    }

    public void Menu_Feedback(){
        Main_Activity activity=(Main_Activity) Activity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, Contact_Activity_.class));
            activity.Switch_To_Page(null);
        }
    }

    /**
     * Both copy actions replace the clipboard's primary clip with plain text: this one copies
     * Printout() and Menu_Copy_Display copies Get_Text().
     */
    public void Menu_Copy_Printer() {
        Main_Activity activity = (Main_Activity) Activity();
        if (activity != null) {
            Manager.setPrimaryClip(ClipData.newPlainText("FX-602P Printout", activity.Printout()));
            activity.Switch_To_Page(null);
        }
    }

    public void Menu_Copy_Display() {
        Main_Activity activity = (Main_Activity) Activity();
        if (activity != null) {
            Manager.setPrimaryClip(ClipData.newPlainText("FX-602P Display", activity.Get_Text()));
            activity.Switch_To_Page(null);
        }
    }

    public void Menu_Share(){
        final Main_Activity activity=(Main_Activity) Activity();
        if (activity != null) {
            // request code 1603: choose a calculator file to share
            FileChooserActivity.startActivity(activity,
                    1603,
                    Preferences_Activity.FA6_Directory(activity),
                    com.garvivia.casio.tape.Interface.Calculator_Files);
            activity.Switch_To_Page(null);
        }
    }

    public void Menu_Settings(){
        Main_Activity activity=(Main_Activity) Activity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, Preferences_Activity_.class));
            activity.Switch_To_Page(null);
        }
    }

    @Override
    public String toString() {
        return TAG+
                "{super=" + super.toString()+
                "\n, Manager=" + Manager+
                "\n, Toolbar=" + Toolbar+
                '}';
    }
}
