/*
 * Holds one SoundPool and a map from raw resource id to the sample id that loading returned. init
 * must run before loadSounds, which loads each listed resource; playSounds then plays a loaded
 * sound once at full volume, and setSoundState switches all playback on or off.
 */
package com.norbetro.helpers;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short sound effects, keyed by their raw resource id. They play only while sound is on.
 */
public class SoundManager {

    private static SoundManager instance;
    private Context context;
    private SoundPool soundPool;
    private final SparseIntArray soundIds = new SparseIntArray();
    private boolean soundOn = true;

    public static SoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager();
        }
        // The application context, so later loads never hold an Activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void init(int maxStreams) {
        // Releasing the old pool makes its sample ids useless, so the map is cleared with it.
        if (soundPool != null) {
            soundPool.release();
        }
        soundIds.clear();
        soundPool = new SoundPool.Builder().setMaxStreams(maxStreams)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                .build();
    }

    public void loadSounds(int... rawIds) {
        for (int rawId : rawIds) {
            soundIds.put(rawId, soundPool.load(context, rawId, 1));
        }
    }

    public void playSounds(int rawId) {
        // Silently does nothing when sound is off, init has not run, or the id was never loaded.
        if (soundOn && soundPool != null && soundIds.indexOfKey(rawId) >= 0) {
            // Both channels at volume 1, priority 1, no loop, normal rate.
            soundPool.play(soundIds.get(rawId), 1, 1, 1, 0, 1);
        }
    }

    public void setSoundState(boolean on) {
        soundOn = on;
    }
}
