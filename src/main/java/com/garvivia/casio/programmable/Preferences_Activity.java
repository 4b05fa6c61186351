/*
 * Reads and writes the calculator's settings through one lazily built Preferences_ object. It
 * turns stored text into numbers or enum values, and falls back to a default when a value can't be
 * parsed. Every static getter goes through the synchronized Preferences helper. Data_Changed tells
 * the platform BackupManager that data has changed. The activity itself only turns on up
 * navigation once its views exist.
 */
package com.garvivia.casio.programmable;

import android.annotation.TargetApi;
import android.app.backup.BackupManager;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import java.io.File;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
public class Preferences_Activity extends ActionBarActivity {
	private static final String TAG = Preferences_Activity. class. getName();
	private static BackupManager backupManager;
	private static Preferences_ Preferences;

	/**
	 * Maps the integer kept for the error handler setting to a constant: value(2) gives Printer,
	 * while value(4) throws IllegalArgumentException after scanning all four constants.
	 */
	public enum Error_Handle_Type {
		None( 0),
		Toast( 1),
		Printer( 2),
		All( 3),
		;

		public final int pos;

		public static Error_Handle_Type value(int position) throws IllegalArgumentException {
			for (Error_Handle_Type t : values())
				if (t. pos == position)
					return t;
			throw new IllegalArgumentException("No enum const "+ Error_Handle_Type. class+ " for pos "+ position);
		}
		Error_Handle_Type(int pos) {
			this. pos = pos;
		}
		@Override
		public String toString() {
			// Prefixes the position, so Toast prints as "1: Toast".
			return pos+ ": "+ super. toString();
		}
	}
	
	/**
	 * Uses the same position scheme for the large screen setting, so value(3) gives Both.
	 */
	public enum Large_Screen_Type {
		None( 0),
		Portrait( 1),
		Landscape( 2),
		Both( 3),
		;

		public final int pos;

		public static Large_Screen_Type value(int position) throws IllegalArgumentException {
			for (Large_Screen_Type t : values())
				if (t. pos == position)
					return t;
			throw new IllegalArgumentException("No enum const "+ Large_Screen_Type. class+ " for pos "+ position);
		}
		Large_Screen_Type(int pos) {
			this. pos = pos;
		}
		@Override
		public String toString() {
			return pos+ ": "+ super. toString();
		}
	}
	
	/**
	 * Builds the BackupManager on the first call and reuses it afterwards; being synchronized,
	 * concurrent first calls create only one.
	 */
	public synchronized static void Data_Changed(final Context context) {
		if (backupManager == null)
			backupManager = new BackupManager(context);
		backupManager. dataChanged();
	}

	/**
	 * Non-numeric text and an unknown position both yield None. Unlike FP40_Size and Large_Screen,
	 * the bad stored value is left in place.
	 */
	static public Error_Handle_Type Error_Handler(final Context context) {
		final Preferences_ prefs = Preferences(context);
		Error_Handle_Type errorHandle;
		try {
			errorHandle = Error_Handle_Type. value(Integer. parseInt(prefs. Error_Handler(). get()));
		} catch (NumberFormatException e) {
			Log. e(TAG, "LOG01910: Wrong printer size \u2014 reset to default");
			errorHandle = Error_Handle_Type. None;
		} catch (IllegalArgumentException e) {
			Log. e(TAG, "LOG01911: Wrong printer size \u2014 reset to default");
			errorHandle = Error_Handle_Type. None;
		}
		return errorHandle;
	}

	/**
	 * With the SD card flag off, this returns the internal files directory. With it on, it returns
	 * the stored directory if non-empty, otherwise the external files directory, or the internal
	 * one when the external lookup returns null.
	 */
	static public String FA6_Directory(final Context context) {
		String directory;
		// This call also builds the shared Preferences_ object, which the lookup below reads
		// straight from the static field, so it must run first.
		final boolean sdCard = FA6_SDCard(context);
		final File filesDir = context. getFilesDir();
		if (sdCard) {
			directory = Preferences. FA6_Directory(). get();
			final File externalDir = context. getExternalFilesDir("");
			if (directory != null && directory. length() > 0)
				;
			else if (externalDir != null)
				directory = externalDir. getAbsolutePath();
			else
				directory = filesDir. getAbsolutePath();
		} else
			directory = filesDir. getAbsolutePath();
		return directory;
	}
	
	public static boolean FA6_SDCard(final Context context) {
		return Preferences(context). FA6_SDCard(). get();
	}

	static public boolean Feedback_Vibrate(final Context context) {
		final Preferences_ prefs = Preferences(context);
		return prefs. Feedback_Vibrate(). get();
	}
	
	public static String FP40_Printout(Context context) {
		return Preferences(context). FP40_Printout(). get();
	}

	public static void FP40_Printout(final Context context, String printout) {
		Preferences(context). FP40_Printout(). put(printout);
	}

	/**
	 * Text that parseInt rejects, including a missing value, since parseInt throws on null, is
	 * removed from settings and 8192 is returned instead.
	 */
	static public int FP40_Size(final Context context) {
		final Preferences_ prefs = Preferences(context);
		int size;
		try {
			size = Integer. parseInt(prefs. FP40_Size(). get());
		} catch (NumberFormatException e) {
			Log. e(TAG, "LOG01910: Wrong printer size \u2014 reset to default");
			FP40_Size_Clear(context);
			size = 8192;
		}
		return size;
	}

	static public void FP40_Size_Clear(final Context context) {
		final Preferences_ prefs = Preferences(context);
		prefs. FP40_Size(). remove();
	}

	/**
	 * Each of the three failures clears the stored setting and returns None, including a
	 * ClassCastException raised while reading the value.
	 */
	public static Large_Screen_Type Large_Screen(final Context context) {
		final Preferences_ prefs = Preferences(context);
		Large_Screen_Type largeScreen;
		try {
			largeScreen = Large_Screen_Type. value(Integer. parseInt(prefs. Large_Screen(). get()));
		} catch (NumberFormatException e) {
			Log. e(TAG, "LOG01913: Wrong large screen value \u2014 reset to default");
			Large_Screen_Clear(context);
			largeScreen = Large_Screen_Type. None;
		} catch (ClassCastException e) {
			Log. e(TAG, "LOG01914: Wrong large screen value \u2014 reset to default");
			Large_Screen_Clear(context);
			largeScreen = Large_Screen_Type. None;
		} catch (IllegalArgumentException e) {
			Log. e(TAG, "LOG01915: Wrong large screen value \u2014 reset to default");
			Large_Screen_Clear(context);
			largeScreen = Large_Screen_Type. None;
		}
		return largeScreen;
	}
	
	static public void Large_Screen_Clear(final Context context) {
		final Preferences_ prefs = Preferences(context);
		prefs. Large_Screen(). remove();
	}
	
	/**
	 * Creates one Preferences_ from the Context of the first call and returns it to every later
	 * caller, whatever Context they pass.
	 */
	private synchronized static Preferences_ Preferences(final Context context) {
		if (Preferences == null)
			Preferences = new Preferences_(context);
		return Preferences;
	}

	/**
	 * Runs from the generated subclass's onViewChanged once a content view is set, and shows the
	 * up arrow in the support action bar.
	 */
	public void After_Views() {
		getSupportActionBar(). setDisplayHomeAsUpEnabled(true);
	}
}
