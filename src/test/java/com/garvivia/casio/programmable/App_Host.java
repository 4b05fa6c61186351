package com.garvivia.casio.programmable;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of starting the app, which Robolectric records but does not run: it creates
 * Calculator_Service_, answers bindService with its binder, hands each started intent to it and
 * idles the main looper while the calculator thread runs.
 */
final class App_Host {
    final Application Application = RuntimeEnvironment.getApplication();
    final Calculator_Service_ Service;
    final Main_Activity_ Activity;
    private int Start_Id;

    App_Host() throws Exception {
        // Each start is a new process, which has no preferences cached from an earlier one.
        final java.lang.reflect.Field Cached = Preferences_Activity.class.getDeclaredField("Preferences");
        Cached.setAccessible(true);
        Cached.set(null, null);
        Service = Robolectric.buildService(Calculator_Service_.class).create().get();
        shadowOf(Application).setComponentNameAndServiceForBindService(
                new ComponentName(Application, Calculator_Service_.class), Service.onBind(null));
        Activity = Robolectric.buildActivity(Main_Activity_.class).setup().get();
        Run(1000);
    }

    /** Runs the host for the given time. */
    void Run(final long Millis) throws InterruptedException {
        final long End = System.currentTimeMillis() + Millis;
        do {
            for (Intent Started = shadowOf(Application).getNextStartedService(); Started != null;
                 Started = shadowOf(Application).getNextStartedService()) {
                Service.onStartCommand(Started, 0, ++Start_Id);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < End);
    }

    /** Taps the keys given by the names of their Button_ ids, then gives back the display text. */
    String Tap(final String... Keys) throws InterruptedException {
        for (final String Key : Keys) {
            final int Id = Activity.getResources().getIdentifier(Key, "id", Activity.getPackageName());
            Activity.findViewById(Id).performClick();
            Run(150);
        }
        Run(500);
        return Activity.Get_Text();
    }
}
