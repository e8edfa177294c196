/*
 * The app's SharedPreferences, opened on the context given to Utils.init.
 */
package com.pridarel.api;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Preferences are reopened from Utils.getContext on every call, so Utils.init must run first;
     * otherwise the context is null and this throws NullPointerException.
     */
    private SharedPreferences prefs() {
        return Utils.getContext().getSharedPreferences("game_prefs", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    /**
     * A missing int reads as -1 and a missing boolean as false.
     */
    public int getInt(String key) {
        return prefs().getInt(key, -1);
    }

    public void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
