/*
 * Creates the looping background music player once, when the application starts, and exposes it
 * with a pause flag as static fields for every screen.
 */
package com.norbetro;

import android.app.Application;
import android.media.MediaPlayer;

public class UIAplication extends Application {

    // The background music, shared by all screens. HomeActivity replaces it with a fresh player
    // whenever it is not playing and music is on.
    public static MediaPlayer mediaPlayer;
    public static boolean isPause;

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = MediaPlayer.create(this, R.raw.bg_music);
        mediaPlayer.setLooping(true);
    }
}
