/*
 * Keeps a start count in the preferences it is given and, on each onActivityCreate, decides
 * whether the start interstitial fires; AdHelper reads that decision through isFire.
 */
package com.norbetro.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app's starts and tells whether this start shows the start interstitial: every start
 * but the very first.
 */
public class FireInterstitalOnStartHelper {

    private static final String STARTS = "app_starts";
    private static FireInterstitalOnStartHelper instance;
    /**
     * Stays false until onActivityCreate has run.
     */
    private boolean fire;

    public static FireInterstitalOnStartHelper getInstance() {
        if (instance == null) {
            instance = new FireInterstitalOnStartHelper();
        }
        return instance;
    }

    public void onActivityCreate(Context context, SharedPreferences pref) {
        // Counts from 1: the first start stores 1 and gives false, the second stores 2 and gives
        // true.
        int starts = pref.getInt(STARTS, 0) + 1;
        pref.edit().putInt(STARTS, starts).apply();
        fire = starts > 1;
    }

    public boolean isFire() {
        return fire;
    }
}
