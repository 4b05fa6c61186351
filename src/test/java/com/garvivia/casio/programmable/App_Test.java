package com.garvivia.casio.programmable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app started as a user starts it, driven by taps on its keys. */
@RunWith(RobolectricTestRunner.class)
public class App_Test {
    @Test
    public void Start_And_Compute() throws Exception {
        final App_Host Host = new App_Host();
        assertEquals("3.", Host.Tap("Button_1", "Button_Plus", "Button_2", "Button_Equal").trim());
        assertTrue(Host.Tap("Button_1", "Button_Div", "Button_0_RND", "Button_Equal").contains("Error"));
    }

    @Test
    public void Program_Written_And_Run() throws Exception {
        final App_Host Host = new App_Host();
        Host.Tap("Button_MODE", "Button_2", "Button_P0_P5_A", "Button_2", "Button_Mult", "Button_3", "Button_Equal");
        assertEquals("6.", Host.Tap("Button_MODE", "Button_1", "Button_AC_SAC_MAC", "Button_P0_P5_A").trim());
    }
}
