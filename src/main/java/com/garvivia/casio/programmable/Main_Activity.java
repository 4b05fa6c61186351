/*
 * Hosts the programmable calculator screen. It decides between tablet and phone mode, keeps
 * references to the calculator, printer and menu pages, and forwards display, key and printout
 * calls to whichever page is bound. After_Views picks the mode from whether the inflated layout
 * contains an embedded calculator fragment. Tablet_View stays null before that point and again
 * after onDestroy, so Tablet_View() and the pager adapter depend on that order. Pages reach the
 * activity through Bind_Fragment or are created by Pager_Adapter, and each is given the current
 * service, this activity and the preferences. A preference listener re-applies the display when
 * the large-screen setting changes, and the action-bar switch starts or stops the calculator.
 */
package com.garvivia.casio.programmable;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.garvivia.casio.IO;
import com.garvivia.casio.Required;
import com.garvivia.casio.calculator.IService;
import com.garvivia.casio.fp40.Printer_Fragment;
import com.garvivia.casio.fp40.Printer_Fragment_;
import com.garvivia.casio.tape.Interface;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Scanner;

import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Specialises the shared calculator activity for Calculator_Service. Each forwarding method checks
 * its target page for null and logs a warning instead of failing, returning -1 or an empty string
 * where a value is expected.
 */
@SuppressWarnings("unused") @TargetApi(15)
public class Main_Activity extends com.garvivia.casio.calculator.Main_Activity<Calculator_Service> implements IMain_Activity {
    private static final String TAG = Main_Activity.class.getName();

    /**
     * Root view group, asked to lay out again after each display switch; it stays null until view
     * lookup has run.
     */
    protected ViewGroup Layout;

    /**
     * Set by view lookup when the layout embeds the calculator (tablet mode), or by Bind_Fragment
     * and Pager_Adapter when a calculator page is bound or created; null means no calculator page
     * can be reached.
     */
    protected Calculator_Fragment Calculator;
    protected ViewPager Pager;

    private
    On_Large_Screen_Changed Change_Listener;
    private Thread CPU_Thread;
    protected Printer_Fragment Printer;
    protected Menu_Fragment Menu;
    @SuppressWarnings("FieldCanBeLocal") MenuItem Menu_On_Off;
    String Menu_Share;

    private SwitchCompat On_Off_Switch;

    protected Preferences_ Preferences;

    /**
     * Three states: null before After_Views and after onDestroy, true when the layout embeds the
     * calculator fragment, and false otherwise.
     */
    private Boolean Tablet_View = null;
    /**
     * The large-screen setting last applied by Switch_Display, also saved and restored with the
     * instance state.
     */
    private Preferences_Activity.Large_Screen_Type Large_Screen = null;

    protected void After_Views() {
        // The mode depends only on whether view lookup found the embedded calculator fragment.
        if (Calculator != null) { After_Views_Tablet(); Tablet_View = true; } else { After_Views_Phone(); Tablet_View = false; }
        // Cleared so that the following Switch_Display records the current setting.
        Large_Screen = null;
        Switch_Display();
    }

    private void After_Views_Phone() {
    }

    private void After_Views_Tablet() {
        // The embedded calculator is never created by the pager adapter, so it is bound here.
        // Service() may still return null if no connection exists yet, and that value is passed on
        // as it is.
        Calculator_Service S = Service();
        assert Calculator != null: "Function only called on tablets.";
        Calculator.Bind_Activity(this);
        Calculator.Bind_Preferences(Preferences);
        Calculator.Bind_Service(S);
    }

    /**
     * A null fragment clears the slot for its page type. A fragment of the wrong class is logged
     * and ignored, which leaves the old binding in place.
     */
    @Override public void Bind_Fragment(IFragment F, Page_Type Type) {
        switch (Type) {
            case Calculator:
                if (F == null) { Calculator = null; }
                else if (F instanceof Calculator_Fragment) {
                    // Rebinding replaces the old reference and only logs a warning.
                    if (Calculator != null) { Log.w(TAG, "Rebind " + Calculator.getTag() + " => " + F.getTag()); }
                    Calculator = (Calculator_Fragment)F;
                }
                else {
                    Log.e(TAG, "LOG01880:The bound fragment is not calculator page");
                }
                break;
            case Printer:
                if (F == null) { Printer = null; }
                else if (F instanceof Printer_Fragment) {
                    if (Printer != null) { Log.w(TAG, "Rebind " + Printer.getTag() + " => " + F.getTag()); }
                    Printer = (Printer_Fragment)F;
                }
                else {
                    Log.e(TAG, "LOG01890:The bound fragment is not printer page");
                }
                break;
            case Menu:
                if (F == null) { Menu = null; }
                else if (F instanceof Menu_Fragment) {
                    if (Menu != null) { Log.w(TAG, "Rebind " + Menu.getTag() + " => " + F.getTag()); }
                    Menu = (Menu_Fragment)F;
                }
                else {
                    Log.e(TAG, "LOG01880:The bound fragment is not menu page");
                }
                break;
        }
        // After the switch, any non-null fragment is given the service when one is connected.
        Calculator_Service S = Service();
        if (S != null && F != null) {
            F.Bind_Service(S);
        }
    }

    /**
     * Only the calculator and printer pages receive the service here; the menu page gets it only
     * when it is bound or created.
     */
    @Override public void Bind_Service(Calculator_Service S) {
        if (Calculator != null) { Calculator.Bind_Service(S); }
        if (Printer != null) { Printer.Bind_Service(S); }
    }

    @Override public short Get_Pressed_Key() {
        if (Calculator != null) { return Calculator.Get_Pressed_Key(); }
        else { Log.w(TAG, "LOG01840:Calculator fragment missing"); }
        // -1 signals that no calculator page is bound.
        return (short)-1;
    }

    @Override public short Get_Read_Key() {
        if (Calculator != null) { return Calculator.Get_Read_Key(); }
        Log.w(TAG, "LOG01830:Calculator fragment missing");
        return -1;
    }

    public String Get_Text() {
        if (Calculator != null) { return Calculator.Get_Text(); }
        Log.w(TAG, "LOG01831:Calculator fragment missing");
        return "";
    }

    /**
     * Compares the stored version name with the app's version name, ignoring case, and then
     * overwrites the stored one. For example, stored "1.0" against resource "1.1" gives true once,
     * and every later call gives false until the resource changes again.
     */
    public boolean Is_New_Version() {
        Resources Res = getResources();
        StringPrefField Stored_Version = Preferences.Version_Name();
        String Stored = Stored_Version.get();

        String New = Res.getString(R.string.Version_Name);

        Log.i(TAG, "LOG01750:Version : " + Stored + " -> " + New);

        // The value is written before the result is returned, so a second call in a row always
        // sees the new name.
        Stored_Version.put(New);
        return !New.equalsIgnoreCase(Stored);
    }

    /**
     * The menu actions delegate to the menu page and do nothing while it is unbound.
     */
    public void Menu_Copy_Display() {
        if (Menu != null) { Menu.Menu_Copy_Display(); }
    }
    public void Menu_Copy_Printer() {
        if (Menu != null) { Menu.Menu_Copy_Printer(); }
    }
    public void Menu_Feedback() {
        if (Menu != null) { Menu.Menu_Feedback(); }
    }
    public void Menu_Help() {
        if (Menu != null) { Menu.Menu_Help(); }
    }
    public void Menu_Open() {
        if (Menu != null) { Menu.Menu_Open(); }
    }
    public void Menu_Settings() {
        // Settings opens in its own activity, and the pager then moves back to its default page.
        startActivity(new Intent(this, Preferences_Activity_.class));
        Switch_To_Page(null);
    }
    public void Menu_Share() {
        if (Menu != null) { Menu.Menu_Share(); }
    }

    /**
     * Handles two file-picker results. Request code 603 loads the chosen file into the simulator,
     * and request code 1603 shares it. Both first turn the returned Uri into a file path and stop
     * if that path is null. Any exception is logged, and the base class still receives every
     * result afterwards.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case 603:
                if (resultCode == RESULT_OK && data != null) {
                    final Uri Uri = data.getData();
                    try {
                        // Get the File path from the Uri
                        String Path = com.ipaulpro.afilechooser.utils.FileUtils.getPath(this, Uri);
                        if (Path != null) {
                            Calculator_Service S = Service();
                            if (S != null) {
                                // Without a service or a simulator the file is silently not
                                // loaded.
                                Droid_Calculator Simulator = S.FX603P();
                                if (Simulator != null) {
                                    Simulator.Load(Path);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "LOG02250:File select error", e);
                    }
                }
                break;
            case 1603:
                if (resultCode == RESULT_OK && data != null) {
                    // Get the Uri of the selected file
                    final Uri Uri = data.getData();
                    try {
                        // Get the File path from the Uri
                        String Path = com.ipaulpro.afilechooser.utils.FileUtils.getPath(this, Uri);
                        if (Path != null) {
                            // Create a new Intent to send messages
                            Interface.File_Type File_Type = Interface.Type_Of_File(Path);
                            Intent Intent = new Intent();

                            // Menu_Share, read from resources during initialisation, is the
                            // chooser title.
                            final Intent Chooser = Intent.createChooser(Intent, Menu_Share);

                            Intent.setAction(Intent.ACTION_SEND);
                            Intent.putExtra(Intent.EXTRA_SUBJECT, "Casio File «" + Uri.getLastPathSegment() + "»");
                            //noinspection ConstantConditions
                            if (File_Type.Is_Text()) {
                                Scanner Scanner = new Scanner(new File(Path)).useDelimiter("\\Z");
                                Scanner.close();
                                // Text files are read whole into memory and sent as plain text.
                                String Content = IO.Read_File(Path);
                                Intent.setType("text/plain");
                                Intent.putExtra(Intent.EXTRA_TEXT, Content);
                            } else {
                                // Other files are sent by Uri, with the MIME type that File_Type
                                // gives for "603".
                                Intent.setType(File_Type.Mime_Type("603"));
                                Intent.putExtra(Intent.EXTRA_STREAM, Uri);
                            }
                            startActivity(Chooser);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "LOG02250: File select error", e);
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override public void onCreate(Bundle state) {
        super.onCreate(state);
        if (state != null) {
            Object o = state.getSerializable("Large_Screen");
            if (o instanceof Preferences_Activity.Large_Screen_Type) {
                Large_Screen = (Preferences_Activity.Large_Screen_Type)o;
            }
            else {
                Large_Screen = Preferences_Activity.Large_Screen_Type.None;
            }
        }
        if (Service_Intent == null) {
            Service_Intent = new Intent(this, Calculator_Service_.class);
        }

        if (Change_Listener == null) {
            // The listener reaches the activity only through a WeakReference, so registering it
            // does not keep the activity reachable.
            Change_Listener = new On_Large_Screen_Changed(this);
        }
        Preferences.getSharedPreferences().registerOnSharedPreferenceChangeListener(Change_Listener);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Menu_On_Off must already have been set from the inflated menu, or the switch view cannot
        // be found.
        On_Off_Switch = (SwitchCompat) MenuItemCompat.getActionView(Menu_On_Off);
        assert On_Off_Switch != null: "Views should now be set";
        On_Off_Switch.setOnCheckedChangeListener(new Toggle_On_Off());
        // When the state changes, this fires Toggle_On_Off and therefore Restart_Calculator, which
        // starts the service only if the calculator is not running.
        On_Off_Switch.setChecked(true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        Service_Intent = null;
        Calculator = null;
        Printer = null;
        // The mode returns to unknown, which makes the pager adapter report zero pages.
        Tablet_View = null;
    }

    @Override public boolean onKeyUp(int key_code, KeyEvent event) {
        return super.onKeyUp(key_code, event);
    }

    @Override @SuppressLint("NewApi")
    public final void onResume() {
        super.onResume();
        // Service status is restored only when a connection object exists and the service is
        // available. The display setting is then re-applied, because it may have changed while the
        // activity was paused.
        if (Connection != null) {
            IService S = Service();
            if (S != null) { S.Restore_Status(); }
        }

        Switch_Display();
    }

    @Override public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putSerializable("Large_Screen", Large_Screen);
    }

    @Override public void onStart() {
        super.onStart();

        // Is_New_Version also stores the new name, so the info screen appears once per version
        // change.
        if(Is_New_Version()) {
            startActivity(new Intent(this, Info_Activity_.class));
        }

        // A fresh adapter is set on every start, so the page count matches the mode chosen in
        // After_Views.
        Pager.setAdapter(new Pager_Adapter(this));

        Switch_To_Page(null);
    }

    public String Printout() {
        if (Printer != null) { return Printer.Printout(); }
        Log.w(TAG, "LOG01832:Printer fragment missing");
        return "";
    }

    public void Printout(String S) {
        if (Printer != null) { Printer.Printout(S); }
        else { Log.w(TAG, "LOG01825:Printer fragment missing"); }
    }

    /**
     * Starts the service only when it is not bound or reports that the calculator has not started;
     * otherwise it does nothing.
     */
    public void Restart_Calculator() {
        IService Service = Service();
        if (Service == null || !Service.Calculator_Started()) {
            startService(Service_Intent);
        }

    }

    public void Set_Indicators(boolean[] Indicator_List) {
        if (Calculator != null) { Calculator.Set_Indicators(Indicator_List); }
        else { Log.w(TAG, "LOG01810:Calculator fragment missing"); }
    }

    /**
     * May be called off the UI thread, so the switch is changed via runOnUiThread and re-checked
     * for null there. Changing it fires Toggle_On_Off, which starts or stops the calculator.
     */
    public void Set_On_Off(final boolean On) {
        if (On_Off_Switch != null) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                if (On_Off_Switch != null) { On_Off_Switch.setChecked(On); } }
            });
        }
    }

    public void Set_Pressed_Key(short Key) {
        if (Calculator != null) { Calculator.Set_Pressed_Key(Key); }
        else { Log.w(TAG, "LOG01790:Calculator fragment missing"); }
    }

    public void Set_Read_Key(short code) {
        if (Calculator != null) { Calculator.Set_Read_Key(code);}
        else { Log.w(TAG, "LOG01810:Calculator fragment missing"); }
    }

    public void Set_Text(int Row, short[] Text) {
        if (Calculator != null) { Calculator.Set_Text(Row, Text); }
        else { Log.w(TAG, "LOG01791:Calculator fragment missing"); }
    }

    /**
     * The text goes both to the display and to the printer page, and a missing page on either side
     * is handled separately.
     */
    public void Set_Text(String S) {
        if (Calculator != null) { Calculator.Set_Text(S); }
        else { Log.w(TAG, "LOG01820:Calculator fragment missing"); }

        Printout(S);
    }

    public void Show_Menu(View v) {
        Switch_To_Page(Page_Type.Menu);
    }

    public void Stop_Calculator() {
        Calculator_Service S = Service();
        // Stops only when the service reports a started calculator and supplies a simulator.
        if (S != null && S.Calculator_Started()) {
            Droid_Calculator Simulator = S.FX603P();
            if (Simulator != null) { Simulator.stop(); }
        }
    }

    private void Switch_Display() {
        // Reads the current large-screen setting, records it, and then asks the calculator page
        // and the layout to refresh for it.
        Preferences_Activity.Large_Screen_Type Large_Display = Preferences_Activity.Large_Screen(this);
        if (Large_Screen != null && Large_Screen != Large_Display) {
        }
        Large_Screen = Large_Display;
        if (Calculator != null) { Calculator.Switch_Display(); }
        if (Layout != null) { Layout.requestLayout(); }
    }

    public void Switch_To_Page(Page_Type Tab) {
        // A null page selects the default: the printer page on tablets, where the calculator is
        // part of the layout, and the calculator page on phones.
        if (Tab == null) {
            if (Tablet_View()) {
                Pager.setCurrentItem(Page_Type.Printer.pos);
            } else {
                Pager.setCurrentItem(Page_Type.Calculator.pos);
            }
        } else {
            Pager.setCurrentItem(Tab.pos);
        }
    }

    public boolean Tablet_View() {
        // Valid only between After_Views and onDestroy; Tablet_View is checked with
        // Required.notNull before it is unboxed.
        Required.notNull(Tablet_View, "Tablet mode is only known between onCreate and onDestroy");
        return Tablet_View;
    }

    @Override public String toString() {
        return "Main_Activity{\n" +
                "super=" + super.toString() + ",\n" +
                "Layout=" + Layout + ",\n" +
                "Change_Listener=" + Change_Listener + ",\n" +
                "CPU_Thread=" + CPU_Thread + ",\n" +
                "Menu_On_Off=" + Menu_On_Off + ",\n" +
                "On_Off_Switch=" + On_Off_Switch + ",\n" +
                "Large_Screen=" + Large_Screen + ",\n" +
                "Pager=" + Pager + ",\n" +
                "Preferences=" + Preferences + ",\n" +
                "Tablet_View=" + Tablet_View + "}";
    }

    private class Toggle_On_Off implements CompoundButton.OnCheckedChangeListener {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking the switch starts the calculator, and unchecking it stops the simulator.
            if(isChecked) Restart_Calculator(); else Stop_Calculator();
        }
    }

    /**
     * Supplies the pager pages. On tablets the calculator page is left out, so positions from
     * Calculator.pos upwards map to the next Page_Type. The activity is held weakly.
     */
    public static class Pager_Adapter extends FragmentPagerAdapter {
        WeakReference<Main_Activity> owner;

        public Pager_Adapter(Main_Activity sender) { super(sender.getSupportFragmentManager());
            owner = new WeakReference<Main_Activity>(sender);
        }


        @Override public int getCount() {
            Main_Activity sender = owner.get();
            // Zero pages while the mode is unknown or the activity is gone. On tablets there is
            // one page fewer than Page_Type.Count, because the calculator sits in the layout.
            return sender != null && sender.Tablet_View != null
                    ? (sender.Tablet_View() ? Page_Type.Count - 1: Page_Type.Count): 0;
        }

        @Override public Fragment getItem(int position) {
            IFragment Page = null;

            Main_Activity sender = owner.get();
            if (sender != null) {
                Page_Type Type;
                // For example, if Calculator.pos is 1, tablet position 1 gives Page_Type.value(2),
                // and position 0 stays value(0).
                if (sender.Tablet_View() && position >= Page_Type.Calculator.pos) {
                    Type = Page_Type.value(position + 1);
                } else {
                    Type = Page_Type.value(position);
                }

                switch (Type) {
                    case Menu:
                        // Each created page also replaces the activity's reference for its type.
                        sender.Menu = new Menu_Fragment_();
                        Page = sender.Menu;
                        break;
                    case Calculator:
                        sender.Calculator = new Calculator_Fragment_();
                        Page = sender.Calculator;
                        break;
                    case Printer:
                        sender.Printer = new Printer_Fragment_();
                        Page = sender.Printer;
                        break;
                }
            }

            if (Page != null) {
                // Service() may be null here, and it is bound before the activity and the
                // preferences.
                Page.Bind_Service(sender.Service());
                Page.Bind_Activity(sender);
                Page.Bind_Preferences(sender.Preferences);
            }

            // An unmatched position or a collected activity yields an empty placeholder Fragment.
            return Page != null? Page.As_Fragment(): new Fragment();
        }

        @Override public CharSequence getPageTitle(int position) {
            Main_Activity sender = owner.get();
            // Shifted on tablets as in getItem.
            Page_Type Type = Page_Type.value(sender != null && sender.Tablet_View() && position >= Page_Type.Calculator.pos ? position + 1 : position);

            // If the activity is gone, the position is used unshifted and the title is empty.
            return sender != null ? sender.getResources().getString(Type.titleResId) : "";
        }

        @Override public float getPageWidth(int position) {
            // On a phone in landscape the printer page takes two thirds and the menu half of the
            // width, so neighbouring pages stay visible. Otherwise pages take the full width,
            // except the menu, which takes two thirds. The position is compared without the tablet
            // shift.
            if (position == Page_Type.Printer.pos && Landscape_View()) {
                return 2.0f / 3.0f;
            } else if (position == Page_Type.Menu.pos && Landscape_View()) {
                return 1.0f / 2;
            } else if (position != Page_Type.Menu.pos) { return 1.0f; }
            else { return 2.0f / 3.0f; }
        }

        /**
         * True only for a phone in landscape; tablets always give false.
         */
        private boolean Landscape_View() {
            Main_Activity sender = owner.get();
            return sender != null
                    && sender.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && !sender.Tablet_View();
        }

        @Override public String toString() {
            return TAG + "{" +
                    "super=" + super.toString() + ", " +
                    "owner=" + owner + "}";
        }
    }

    private static class On_Large_Screen_Changed implements SharedPreferences.OnSharedPreferenceChangeListener {
        private final WeakReference<Main_Activity> owner;

        private On_Large_Screen_Changed(Main_Activity Owner) {
            owner = new WeakReference<Main_Activity>(Owner);
        }

        @Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only the large-screen key triggers a display switch, and other keys are ignored.
            if (key.equals("Large_Screen")) {
                Main_Activity sender = owner.get();
                if (sender != null) {
                    sender.Switch_Display();
                }
            }
        }

        @Override public String toString() {
            return TAG + "{" +
                    "super=" + super.toString() + ", " +
                    "owner=" + owner + "}";
        }
    }
}
