/*
 * Holds the levels and the player's stars and unlocks for them in one shared instance. loadGame
 * rebuilds the list from the raw levels file and the saved preferences, levelWon changes it in
 * memory after a win, and saveGame writes it back under keys numbered from 1, so progress is kept
 * across starts only if saveGame runs after levelWon.
 */
package com.norbetro.models;

import android.content.Context;

import com.norbetro.R;
import com.norbetro.helpers.PreferencesManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The levels, from res/raw/levels.txt (pairs and moves a line), and the player's progress on them.
 */
public class Game {

    // True while a dialog of the home screen is up, so that a second one does not open.
    public static boolean IS_DIALOG_UP = false;
    private static Game instance;
    /**
     * Indexed from 0, while the preference keys and the shown level numbers count from 1.
     */
    public final ArrayList<Level> levels = new ArrayList<>();

    public static class Level {
        public final int pairs, moves;
        public int stars;
        public boolean open;

        Level(int pairs, int moves) {
            this.pairs = pairs;
            this.moves = moves;
        }
    }

    public static Game getInstance() {
        if (instance == null) {
            instance = new Game();
        }
        return instance;
    }

    public void loadGame(Context context) {
        // Clearing first lets loadGame run again without duplicating levels.
        levels.clear();
        PreferencesManager prefs = PreferencesManager.getInstance(context);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.levels)))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] values = line.trim().split("\\s+");
                // Lines starting with # and lines with fewer than two values are skipped; values
                // past the second are ignored.
                if (line.startsWith("#") || values.length < 2) {
                    continue;
                }
                // A value that is not an integer throws NumberFormatException out of this method.
                Level level = new Level(Integer.parseInt(values[0]), Integer.parseInt(values[1]));
                int number = levels.size() + 1;
                level.stars = prefs.getIntValue("level_stars_" + number, 0);
                // The first level is always open; the others only once saved as open.
                level.open = number == 1 || prefs.getBooleanValue("level_open_" + number, false);
                levels.add(level);
            }
        } catch (IOException e) {
            throw new IllegalStateException("res/raw/levels cannot be read", e);
        }
    }

    public void saveGame(Context context) {
        PreferencesManager prefs = PreferencesManager.getInstance(context);
        for (int i = 0; i < levels.size(); i++) {
            prefs.setIntValue("level_stars_" + (i + 1), levels.get(i).stars);
            prefs.setBooleanValue("level_open_" + (i + 1), levels.get(i).open);
        }
    }

    /** Keeps the level's best stars, opens the next level, and gives the stars that are new. */
    public int levelWon(int index, int stars) {
        Level level = levels.get(index);
        // Worked: best 2, a win with 3 gives 1 new star and best 3; a later win with 1 gives 0 and
        // the best stays 3.
        int newStars = Math.max(0, stars - level.stars);
        level.stars = Math.max(level.stars, stars);
        // The last level has no next one to open.
        if (index + 1 < levels.size()) {
            levels.get(index + 1).open = true;
        }
        return newStars;
    }
}
