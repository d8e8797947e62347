/*
 * Base for Robolectric tests that drive the real HomeActivity. startHome builds and shows it, then
 * runs the main looper five seconds ahead so posted and delayed work has run; text, image and
 * nextStarted read back what the screen shows or opened.
 */
package com.norbetro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.helpers.PreferencesManager;
import com.norbetro.models.Game;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts the app as the launcher does and reads what it shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    ActivityController<HomeActivity> controller;
    HomeActivity home;

    @Before
    public void noDialogUp() {
        // The flag is static, so a value left by an earlier test could otherwise keep a dialog
        // from opening.
        Game.IS_DIALOG_UP = false;
    }

    static void idle(Duration duration) {
        // Advances the paused main looper's clock, running every task that falls due within the
        // duration.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static PreferencesManager prefs() {
        return PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
    }

    void startHome() {
        // setup runs create, start, resume and visible, and window focus is given as well.
        controller = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
        home = controller.get();
        idle(Duration.ofSeconds(5));
    }

    String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    int image(int id) {
        // Compares by the resource id the drawable was created from, not by pixels.
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The activity the app opened last, or null. */
    String nextStarted() {
        // Takes the intent off the shadow's queue, so each started activity is seen only once.
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
