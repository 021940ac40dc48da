/*
 * Static helpers read and write booleans and strings in one private SharedPreferences file, which
 * is opened again from the App instance on every call. Each write goes through apply(), so the new
 * value is seen in memory at once and is saved to disk later.
 */
package com.calriza.l22callsip.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calriza.l22callsip.App;

/**
 * Values live in the "com.calriza.easeandroid" preferences, the file SettingMenuCheck writes, so
 * both see the same keys.
 */
public class SPUtils {

    private static final String FILE_NAME = "com.calriza.easeandroid";

    private static SharedPreferences getPreferences() {
        return App.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        // A key that was never written reads as false.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Gives "" when the key is unset.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() returns without waiting for the disk write, but a read straight after still sees
        // the new value.
        getPreferences().edit().putString(key, value).apply();
    }
}
