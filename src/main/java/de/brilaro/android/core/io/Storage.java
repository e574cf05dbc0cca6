/*
 * Static wrappers around the default SharedPreferences; setters take the value before the key,
 * getters take the key before the default.
 */
package de.brilaro.android.core.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values kept across restarts in the default shared preferences of the application.
 */
public class Storage {
	private Storage() {
	}

	private static SharedPreferences prefs(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
	}

	public static void setStringValue(Context ctx, String value, String key) {
		// commit() writes synchronously on the calling thread, and its boolean result is not
		// passed on.
		prefs(ctx).edit().putString(key, value).commit();
	}

	public static String getStringValue(Context ctx, String key, String defaultValue) {
		return prefs(ctx).getString(key, defaultValue);
	}

	public static void setBooleanValue(Context ctx, boolean value, String key) {
		prefs(ctx).edit().putBoolean(key, value).commit();
	}

	public static boolean getBooleanValue(Context ctx, String key, boolean defaultValue) {
		return prefs(ctx).getBoolean(key, defaultValue);
	}

	public static void remove(Context ctx, String key) {
		prefs(ctx).edit().remove(key).commit();
	}
}
