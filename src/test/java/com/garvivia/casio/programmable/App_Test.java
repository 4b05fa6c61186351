/*
 * Drives the whole app, as a user would, through App_Host: it starts the service and activity,
 * taps keys by their Button_ id names and reads the display. Expected texts are compared after
 * trim, because the display text has padding. The tests cover arithmetic and errors, switching the
 * calculator off and on, writing, running and renaming programs, rounding, signs, indirect calls,
 * file names, the running notification and the info screen.
 */
package com.garvivia.casio.programmable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app started as a user starts it, driven by taps on its keys. */
@RunWith(RobolectricTestRunner.class)
public class App_Test {
    @Test
    public void Start_And_Compute() throws Exception {
        final App_Host Host = new App_Host();
        // A whole-number result shows a trailing point: 1 + 2 = shows "3.".
        assertEquals("3.", Host.Tap("Button_1", "Button_Plus", "Button_2", "Button_Equal").trim());
        // Button_0_RND is the 0 key, so this divides 1 by 0.
        assertTrue(Host.Tap("Button_1", "Button_Div", "Button_0_RND", "Button_Equal").contains("Error"));
    }

    @Test
    public void Switched_Off_And_On_Again() throws Exception {
        final App_Host Host = new App_Host();
        // The on/off switch is the action view of the menu item Menu_On_Off.
        final CompoundButton Switch = (CompoundButton) MenuItemCompat.getActionView(Host.Activity.Menu_On_Off);
        Host.Tap("Button_4", "Button_2");
        Switch.setChecked(false);
        // Gives the host time to act on the switch-off before the calculator is switched on again.
        Host.Run(500);
        Switch.setChecked(true);
        // After the restart, AC then 2 + 3 = must give 5.
        assertEquals("5.", Host.Tap("Button_AC_SAC_MAC", "Button_2", "Button_Plus", "Button_3", "Button_Equal").trim());
    }

    @Test
    public void Program_Written_And_Run() throws Exception {
        final App_Host Host = new App_Host();
        // MODE 2 then P0 stores the steps 2 × 3 = under P0; MODE 1, AC and P0 run them, which
        // gives 6.
        Host.Tap("Button_MODE", "Button_2", "Button_P0_P5_A", "Button_2", "Button_Mult", "Button_3", "Button_Equal");
        assertEquals("6.", Host.Tap("Button_MODE", "Button_1", "Button_AC_SAC_MAC", "Button_P0_P5_A").trim());
    }

    @Test
    public void Program_Renamed_Into_And_Out_Of_P10() throws Exception {
        final App_Host Host = new App_Host();
        Host.Tap("Button_MODE", "Button_2", "Button_P4_P9_E", "Button_7", "Button_Mult", "Button_2", "Button_Equal");
        // Four BST steps back from the end of the program, and C with P1 3 relabels it.
        Host.Tap("Button_BST", "Button_BST", "Button_BST", "Button_BST", "Button_C", "Button_P1_", "Button_3");
        assertEquals("14.", Host.Tap("Button_MODE", "Button_1", "Button_AC_SAC_MAC", "Button_P1_", "Button_3").trim());
        // P4 now gives 0, so the steps were moved under P1 3 rather than copied.
        assertEquals("0.", Host.Tap("Button_AC_SAC_MAC", "Button_P4_P9_E").trim());
        Host.Tap("Button_MODE", "Button_2", "Button_P1_", "Button_3", "Button_C", "Button_SHIFT", "Button_P0_P5_A");
        assertEquals("0.", Host.Tap("Button_MODE", "Button_1", "Button_AC_SAC_MAC", "Button_P1_", "Button_3").trim());
        // After the steps are relabelled from P1 3 to the shifted P0/P5 key, P1 3 gives 0 and that
        // key runs them to 14.
        assertEquals("14.", Host.Tap("Button_AC_SAC_MAC", "Button_SHIFT", "Button_P0_P5_A").trim());
    }

    @Test
    public void Listing_Held_At_Halt_Leaves_The_Entry() throws Exception {
        final App_Host Host = new App_Host();
        // The program shows 42 and halts, then continues with 1 + 2 =.
        Host.Tap("Button_MODE", "Button_2", "Button_P0_P5_A", "Button_4", "Button_2", "Button_HLT_PAUSE_G",
                "Button_1", "Button_Plus", "Button_2", "Button_Equal");
        assertEquals("42.", Host.Tap("Button_MODE", "Button_1", "Button_AC_SAC_MAC", "Button_P0_P5_A").trim());
        // Holds key code 30 for 500 ms, then releases it with -1.
        Host.Activity.Set_Pressed_Key((short) 30);
        Host.Run(500);
        Host.Activity.Set_Pressed_Key((short) -1);
        // Because the entry is kept, the program's 1 appends to 42, giving 421, and + 2 = gives
        // 423.
        assertEquals("423.", Host.Tap("Button_EXE").trim());
    }

    @Test
    public void Repeated_Rounding_Starts_From_The_Full_Value() throws Exception {
        final App_Host Host = new App_Host();
        Host.Tap("Button_2", "Button_Div", "Button_3", "Button_Equal", "Button_SHIFT", "Button_0_RND", "Button_2");
        // Five digits of the full 0.666… give 6.6667-01; a second rounding that started from the
        // two-digit result would not give these digits.
        assertEquals("6.6667-01", Host.Tap("Button_SHIFT", "Button_0_RND", "Button_5").trim());
        Host.Tap("Button_2", "Button_Div", "Button_3", "Button_Equal", "Button_SHIFT", "Button_0_RND", "Button_Dot", "Button_2");
        // The same with decimal places: rounding to .5 after .2 still gives 0.66667.
        assertEquals("0.66667", Host.Tap("Button_SHIFT", "Button_0_RND", "Button_Dot", "Button_5").trim());
    }

    @Test
    public void Negative_Values_Keep_Their_Sign() throws Exception {
        final App_Host Host = new App_Host();
        // −2/3 rounded to two digits keeps its sign: -6.7-01.
        assertEquals("-6.7-01", Host.Tap("Button_2", "Button_Div", "Button_3", "Button_Equal", "Button_pm",
                "Button_SHIFT", "Button_0_RND", "Button_2").trim());
        // Ten digits and a double sign change come back to the positive value unchanged.
        assertEquals("1234567891.", Host.Tap("Button_AC_SAC_MAC", "Button_1", "Button_2", "Button_3", "Button_4",
                "Button_5", "Button_6", "Button_7", "Button_8", "Button_9", "Button_1", "Button_pm", "Button_pm").trim());
        // MP on a negative value ends in Error.
        assertTrue(Host.Tap("Button_AC_SAC_MAC", "Button_3", "Button_pm", "Button_SHIFT", "Button_MP").contains("Error"));
    }

    @Test
    public void Rounded_Seconds_Carry_Into_The_Degrees() throws Exception {
        final App_Host Host = new App_Host();
        // 1.99999999 converted by drg must show the same as 2, so the rounded seconds carry into
        // the degrees.
        assertEquals(Host.Tap("Button_2", "Button_SHIFT", "Button_drg"), Host.Tap("Button_AC_SAC_MAC", "Button_1",
                "Button_Dot", "Button_9", "Button_9", "Button_9", "Button_9", "Button_9", "Button_9", "Button_9",
                "Button_9", "Button_SHIFT", "Button_drg"));
    }

    @Test
    public void Indirect_Call_Reaches_P10_To_P19() throws Exception {
        final App_Host Host = new App_Host();
        // P10 (P1 then 0) holds 7 × 2 =, and P4 holds an indirect call through memory 00.
        Host.Tap("Button_MODE", "Button_2", "Button_P1_", "Button_0_RND", "Button_7", "Button_Mult", "Button_2",
                "Button_Equal", "Button_P4_P9_E", "Button_SHIFT", "Button_LBL", "Button_GSB_LOAD_J", "Button_0_RND",
                "Button_MODE", "Button_1");
        // 10 stored in memory 00 makes P4 call P10, which gives 14.
        assertEquals("14.", Host.Tap("Button_AC_SAC_MAC", "Button_1", "Button_0_RND", "Button_Min", "Button_0_RND",
                "Button_0_RND", "Button_AC_SAC_MAC", "Button_P4_P9_E").trim());
        // With 20 in memory 00, the call finds no program and ends in Error.
        assertTrue(Host.Tap("Button_AC_SAC_MAC", "Button_2", "Button_0_RND", "Button_Min", "Button_0_RND",
                "Button_0_RND", "Button_AC_SAC_MAC", "Button_P4_P9_E").contains("Error"));
    }

    @Test
    public void Digit_After_Alphabetic_File_Name_Starts_A_Number() throws Exception {
        final App_Host Host = new App_Host();
        Host.Tap("Button_SHIFT", "Button_GSB_LOAD_J", "Button_ALPHA", "Button_P0_P5_A", "Button_ALPHA");
        // The 5 keyed after the name "A" starts a new number, shown as " 5." at the end of the
        // display.
        assertTrue(Host.Tap("Button_5").trim().endsWith(" 5."));
    }

    @Test
    public void Key_After_P1_Runs_Once_Cleared() throws Exception {
        final App_Host Host = new App_Host();
        // Stores 7 in memory 01, clears, then presses P1.
        Host.Tap("Button_7", "Button_Min", "Button_0_RND", "Button_1", "Button_AC_SAC_MAC", "Button_P1_");
        // MR then waits for its register digits, shown as "MR__".
        assertTrue(Host.Tap("Button_MR").startsWith("MR__"));
        // The digits 0 and 1 complete MR01, which recalls 7.
        assertTrue(Host.Tap("Button_0_RND", "Button_1").trim().endsWith(" 7."));
    }

    @Test
    public void Running_Program_Shows_Notification() throws Exception {
        final App_Host Host = new App_Host();
        // The program LBL1 GOTO1 loops until stopped, so the notification is read while it runs.
        Host.Tap("Button_MODE", "Button_2", "Button_P0_P5_A", "Button_LBL", "Button_1", "Button_GOTO", "Button_1",
                "Button_MODE", "Button_1", "Button_AC_SAC_MAC", "Button_P0_P5_A");
        final Notification Running = shadowOf(Host.Service).getLastForegroundNotification();
        // The program is stopped before the notification is inspected, so the loop does not keep
        // running.
        Host.Service.FX603P().stop();
        // The notification's content view is inflated to read the title that is shown.
        final View Content = Running.contentView.apply(Host.Application, null);
        assertEquals(Host.Activity.getString(R.string.Notification_Running),
                ((TextView) Content.findViewById(android.R.id.title)).getText().toString());
    }

    @Test
    public void Info_Once_Per_Version() throws Exception {
        final App_Host Host = new App_Host();
        // The first start sends the intent for the info screen, and that intent is used to build
        // it.
        final Intent Info = shadowOf(Host.Activity).getNextStartedActivity();
        final Info_Activity_ Screen = Robolectric.buildActivity(Info_Activity_.class, Info).setup().get();
        assertEquals(Screen.getString(R.string.Info_Text), Screen.Info_0.getText().toString());
        // Once the info screen has been shown, the same version no longer counts as new.
        assertFalse(Host.Activity.Is_New_Version());
    }
}
