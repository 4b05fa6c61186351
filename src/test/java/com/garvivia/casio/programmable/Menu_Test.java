/*
 * Drives the calculator's menu entries under Robolectric, tapping each on an App_Host activity and
 * following the intent it starts. Two helpers carry the flow: Open checks which activity the entry
 * started and builds it from that same intent, while Pick writes a file into the tape folder, runs
 * the file chooser and feeds its result back to the host. Tests then read the outcome from
 * preferences, views, log records, started intents or the clipboard.
 */
package com.garvivia.casio.programmable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.support.v4.app.NavUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.garvivia.casio.calculator.Calculator_Button_5;
import com.ipaulpro.afilechooser.FileChooserActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The menu page's actions, each tapped as a user taps it. */
@RunWith(RobolectricTestRunner.class)
public class Menu_Test {
    /**
     * The host under test; JUnit makes a fresh test instance for each method, so it starts null in
     * every test and is set by Open, Pick or the test itself.
     */
    private App_Host Host;

    /** Taps the menu entry and creates the activity it starts. */
    private <A extends Activity> A Open(final int Menu_Id, final Class<A> Type) throws Exception {
        // Reuses a host already made in this test, so Settings_Store_Each_Preference can later
        // read the same main activity the menu was tapped on.
        Host = Host != null ? Host : new App_Host();
        Host.Activity.findViewById(Menu_Id).performClick();
        // getNextStartedActivity consumes the intent; if the click started nothing, Started is
        // null and the next line throws.
        final Intent Started = shadowOf(Host.Activity).getNextStartedActivity();
        assertEquals(Type.getName(), Started.getComponent().getClassName());
        // Building from the started intent hands the new activity the extras the menu sent; setup
        // runs it through create, start and resume.
        return Robolectric.buildActivity(Type, Started).setup().get();
    }

    @Test
    public void Settings_Store_Each_Preference() throws Exception {
        final Preferences_Activity_ Settings = Open(R.id.Menu_Settings, Preferences_Activity_.class);
        final PreferenceFragment Screen = (PreferenceFragment) Settings.getFragmentManager().findFragmentById(R.id.Preferences);
        new File(Preferences_Activity.FA6_Directory(Settings), "Moved.pf").createNewFile();
        ((ListPreference) Screen.findPreference("Error_Handler")).setValue("3");
        ((CheckBoxPreference) Screen.findPreference("FA6_SDCard")).setChecked(true);
        ((CheckBoxPreference) Screen.findPreference("Feedback_Vibrate")).setChecked(true);
        ((EditTextPreference) Screen.findPreference("FP40_Size")).setText("100");
        final Path_Preference Path = (Path_Preference) Screen.findPreference("FA6_Directory");
        // Opens the folder dialog, picks the spinner's second entry and confirms, as a user would.
        Path.performClick(Screen.getPreferenceScreen());
        final AlertDialog Dialog = (AlertDialog) Path.getDialog();
        final Spinner Paths = (Spinner) Dialog.findViewById(R.id.Path_Preferences_Spinner);
        Paths.setSelection(1);
        Dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final float Small_Row = ((LinearLayout.LayoutParams) Host.Activity.findViewById(R.id.Row_1).getLayoutParams()).weight;
        ((ListPreference) Screen.findPreference("Large_Screen")).setValue("3");
        // Every assertion below runs after this Host.Run(300), so any change it checks must be
        // done by then.
        Host.Run(300);

        // The list value "3" must read back as Error_Handle_Type.All.
        assertEquals(Preferences_Activity.Error_Handle_Type.All, Preferences_Activity.Error_Handler(Settings));
        assertTrue(Preferences_Activity.FA6_SDCard(Settings) && Preferences_Activity.Feedback_Vibrate(Settings));
        assertEquals(100, Preferences_Activity.FP40_Size(Settings));
        assertEquals(Paths.getSelectedItem(), Preferences_Activity.FA6_Directory(Settings));
        assertTrue(new File(Preferences_Activity.FA6_Directory(Settings), "Moved.pf").exists());
        assertTrue(((LinearLayout.LayoutParams) Host.Activity.findViewById(R.id.Row_1).getLayoutParams()).weight > Small_Row);
        // A nonzero height for the shift label shows the buttons were laid out again after the
        // screen-size change.
        assertTrue(((Calculator_Button_5) Host.Activity.findViewById(R.id.Button_P0_P5_A)).Shift().getHeight() > 0);
        assertEquals(Main_Activity_.class.getName(), NavUtils.getParentActivityName(Settings));
    }

    @Test
    public void Help_Shows_Its_Page() throws Exception {
        final Help_Activity_ Help = Open(R.id.Menu_Help, Help_Activity_.class);
        // Help must load the bundled index page from the assets folder.
        assertEquals("file:///android_asset/help/index.html", shadowOf((WebView) Help.findViewById(R.id.Help_View)).getLastLoadedUrl());
    }

    @Test
    public void Feedback_Sends_A_Mail_With_The_Version() throws Exception {
        final Contact_Activity_ Contact = Open(R.id.Menu_Feedback, Contact_Activity_.class);
        Contact.findViewById(R.id.Contact_E_Mail).performClick();
        // The click starts a chooser whose EXTRA_INTENT holds the actual send intent, which is
        // unwrapped here.
        final Intent Mail = shadowOf(Contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, Mail.getAction());
        assertTrue(Mail.getStringExtra(Intent.EXTRA_TEXT).contains(Contact.getString(R.string.Version_Name)));
    }

    /** Writes the file into the tape folder, picks it in the chooser that the menu entry opens and hands the result back. */
    private File Pick(final int Menu_Id, final String Name, final String Text) throws Exception {
        // Pick always makes a new host, so the file lands in the default tape folder.
        Host = new App_Host();
        final File File = new File(Preferences_Activity.FA6_Directory(Host.Activity), Name);
        try (FileWriter Out = new FileWriter(File)) {
            Out.write(Text);
        }
        new File(File.getParentFile(), "Notes.txt").createNewFile();
        Host.Activity.findViewById(Menu_Id).performClick();
        final ShadowActivity.IntentForResult Request = shadowOf(Host.Activity).getNextStartedActivityForResult();
        final FileChooserActivity Chooser = Robolectric.buildActivity(FileChooserActivity.class, Request.intent).setup().get();
        final ListView List = Chooser.getListView();
        assertEquals(1, List.getCount());
        shadowOf(List).performItemClick(0);
        // Passes the chooser's result, which carries the file's Uri, back to the host as its
        // activity result.
        shadowOf(Host.Activity).receiveResult(Request.intent, Activity.RESULT_OK, shadowOf(Chooser).getResultIntent());
        Host.Run(300);
        return File;
    }

    @Test
    public void Open_Hands_The_Picked_File_To_Load() throws Exception {
        final StringBuilder Log = new StringBuilder();
        // Keeps the first parameter of each log record; loading is expected to log the picked path
        // as one.
        final Handler Load_Log = new Handler() {
            @Override public void publish(LogRecord Record) { Log.append(Record.getParameters() == null ? "" : Record.getParameters()[0]); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        // A root-logger handler sees records from every logger; it is removed in finally so later
        // tests are not affected.
        Logger.getLogger("").addHandler(Load_Log);
        try {
            final String Path = Pick(R.id.Menu_Open, "Program.pf", "").getPath();
            assertTrue(Log.toString().contains(Path));
        } finally {
            Logger.getLogger("").removeHandler(Load_Log);
        }
    }

    @Test
    public void Share_Sends_The_Picked_File() throws Exception {
        Pick(R.id.Menu_Share, "Program.pt", "P0 1 + 2 =");
        // Share wraps its send intent the same way; the text must equal the file's contents
        // exactly.
        final Intent Send = shadowOf(Host.Activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, Send.getAction());
        assertEquals("P0 1 + 2 =", Send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void Copy_Fills_The_Clipboard() throws Exception {
        Host = new App_Host();
        final ClipboardManager Clipboard = (ClipboardManager) Host.Activity.getSystemService(Context.CLIPBOARD_SERVICE);
        Host.Tap("Button_7");
        Host.Activity.findViewById(R.id.Menu_Copy_Display).performClick();
        // Tapping 7 shows "7." on the display; trim drops any padding around it.
        assertEquals("7.", Clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());
        Host.Activity.findViewById(R.id.Menu_Copy_Printer).performClick();
        // Copying the printer yields the Not_In_Demo text instead of printer output.
        assertEquals(Constants.Not_In_Demo, Clipboard.getPrimaryClip().getItemAt(0).getText());
    }
}
