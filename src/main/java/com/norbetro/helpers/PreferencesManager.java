/*
 * Wraps the app's default SharedPreferences in one shared instance with typed getters and setters
 * for the string keys used across the app, such as coins_earned and stars_earned.
 */
package com.norbetro.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's stored state: stars, coins, music and sound switches, game progress.
 */
public class PreferencesManager {

    private static PreferencesManager instance;
    private SharedPreferences pref;

    public static PreferencesManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesManager();
        }
        // Rebound on every call from the application context, so the instance never holds an
        // Activity.
        instance.pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return instance;
    }

    public SharedPreferences getPref() {
        return pref;
    }

    public boolean isContain(String key) {
        return pref.contains(key);
    }

    public int getIntValue(String key, int defaultValue) {
        return pref.getInt(key, defaultValue);
    }

    public void setIntValue(String key, int value) {
        // apply writes to disk in the background, while a get right after already sees the new
        // value.
        pref.edit().putInt(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return pref.getBoolean(key, defaultValue);
    }

    public void setBooleanValue(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }
}
