/*
 * Gives every media source an effectively endless duration and no preparation delay before the
 * app's own onCreate runs, so players created at startup work.
 */
package com.norbetro;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part under Robolectric, which takes this class in place of the manifest's
 * UIAplication: it makes the host know the app's media, so that MediaPlayer.create gives a player.
 */
public class TestUIAplication extends UIAplication {

    @Override
    public void onCreate() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
        super.onCreate();
    }
}
