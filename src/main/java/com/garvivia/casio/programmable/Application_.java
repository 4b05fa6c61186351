/*
 * Fills in the Preferences field before the parent's onCreate runs, because that onCreate reads
 * it.
 */
package com.garvivia.casio.programmable;

import android.annotation.TargetApi;

@TargetApi(15)
public final class Application_ extends Application {
  
  private static Application INSTANCE_;

  @Override
  public void onCreate() {
    INSTANCE_ = this;
    init_();
    super.onCreate();
  }

  private void init_() {
    Preferences = new Preferences_(this);
  }
}
