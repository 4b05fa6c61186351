/*
 * When the app process starts, loads the typefaces that the calculator buttons share, then writes
 * the active language string, the heap limits and the device build fields to the log. Running in
 * onCreate means the typefaces are in place before any activity inflates a button.
 */
package com.garvivia.casio.calculator;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;
import android.support.v7.appcompat.R;
import android.util.Log;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
public class Application extends android.app.Application {

  private static final String TAG= Application.class.getName();

  @Override
  public synchronized void onCreate() {
    super.onCreate();

    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    // Calculator_Button_5.After_Views applies these typefaces only when both are loaded, so
    // loading them here, before any button is built, is what makes the buttons use the asset
    // fonts.
    Calculator_Button_5.Load_Typeface(getAssets());

    Log.i(TAG, "LOG02480:: Active Language XML : " + getString(R.string.Lang));
    // getMemoryClass is the per-app heap limit in megabytes; getLargeMemoryClass is the limit for
    // apps that request a large heap.
    Log.i(TAG, "LOG02290: Memory in MB         : " + am.getMemoryClass());
    Log.i(TAG, "LOG02490: Large Memory in MB   : " + am.getLargeMemoryClass());
    // Reports whether the process runs under a test harness, such as an instrumentation run.
    Log.i(TAG, "LOG02500: Run as Unit Test     : " + ActivityManager.isRunningInTestHarness());
    Log.i(TAG, "LOG02350: Board                : " + android.os.Build.BOARD);
    Log.i(TAG, "LOG02360: Brand                : " + android.os.Build.BRAND);
    Log.i(TAG, "LOG02370: CPU                  : " + android.os.Build.CPU_ABI);
    Log.i(TAG, "LOG02380: Device               : " + android.os.Build.DEVICE);
    Log.i(TAG, "LOG02390: Display              : " + android.os.Build.DISPLAY);
    Log.i(TAG, "LOG02400: Host                 : " + android.os.Build.HOST);
    Log.i(TAG, "LOG02410: Id                   : " + android.os.Build.ID);
    Log.i(TAG, "LOG02420: Manufacturer         : " + android.os.Build.MANUFACTURER);
    Log.i(TAG, "LOG02430: Model                : " + android.os.Build.MODEL);
    Log.i(TAG, "LOG02440: Product              : " + android.os.Build.PRODUCT);
    Log.i(TAG, "LOG02450: Tags                 : " + android.os.Build.TAGS);
    Log.i(TAG, "LOG02460: Type                 : " + android.os.Build.TYPE);
    Log.i(TAG, "LOG02470: User                 : " + android.os.Build.USER);

  }

}
