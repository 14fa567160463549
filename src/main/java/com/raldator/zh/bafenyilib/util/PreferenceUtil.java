/*
 * Holds one static SharedPreferences file, app_prefs, opened by init. Every getter and put reads
 * or writes it by key, with typed overloads for String, boolean, int and long.
 */
package com.raldator.zh.bafenyilib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, in one SharedPreferences file.
 */
public class PreferenceUtil {
    /**
     * Null until init runs, so any getter or put before that throws NullPointerException;
     * App.onCreate calls init.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Uses the application context so this static field keeps no activity alive.
        preferences = context.getApplicationContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue when the key is absent; a key stored with a different type throws
     * ClassCastException.
     */
    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public static void put(String key, String value) {
        // apply writes to disk in the background, but getters see the new value at once; each put
        // uses its own editor.
        preferences.edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
