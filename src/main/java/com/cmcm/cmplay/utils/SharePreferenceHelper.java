/*
 * Strings in the app's shared preferences, on the context that RuntimeCheck.init keeps.
 */
package com.cmcm.cmplay.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * RuntimeCheck.init must run first; before it, getContext returns null and every call here throws
 * a NullPointerException.
 */
public class SharePreferenceHelper {
    private static final String PREFS_NAME = "cmplay_pay";

    private static SharedPreferences getPreferences() {
        return RuntimeCheck.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        // apply writes to disk in the background, but a getString that follows in the same process
        // already sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }
}
