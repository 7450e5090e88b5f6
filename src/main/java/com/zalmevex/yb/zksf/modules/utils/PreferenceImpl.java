/*
 * Thin wrapper over one private SharedPreferences file named "preference", opened from the
 * application context so any Context reaches the same store. Every getPreference call builds a new
 * wrapper over that file. Writes use apply, so they return at once and reach disk later.
 */
package com.zalmevex.yb.zksf.modules.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class PreferenceImpl {
    private final SharedPreferences preferences;

    private PreferenceImpl(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    public static PreferenceImpl getPreference(Context context) {
        return new PreferenceImpl(context);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Absent keys read as "" here and as 0 in getInteger, so use contains to tell a stored empty
     * or zero value from a missing one.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public int getInteger(String key) {
        return preferences.getInt(key, 0);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }
}
