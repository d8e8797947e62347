/*
 * Covers the level list, saving and loading Game progress, the shop dialog opened from the header,
 * collecting the timed reward and the rewarded video. The helpers openShop and watchVideo click
 * through the home UI. Robolectric only records started activities and never launches them, so
 * watchVideo builds the ad activity itself from home's last started intent. It also moves home
 * through the stop and restart that a real ad would cause.
 */
package com.norbetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbetro.customComponents.ShopDialog;
import com.norbetro.models.Game;
import com.telvoza.helpers.TelvoZa;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.ads.Interstitial;

/** The level list, the saved progress and the shop of the home screen. */
public class LevelsAndShopTest extends AppTest {

    @Test
    public void levelListOpensOnlyOpenLevelsForRequestOne() {
        startHome();
        RecyclerView list = home.findViewById(R.id.list);
        // A row reads the level number, a newline, and three empty stars when no stars are earned.
        assertEquals("1\n☆☆☆", ((TextView) list.getChildAt(0).findViewById(R.id.levelText)).getText().toString());
        // The second level is still locked, so clicking it starts nothing.
        list.getChildAt(1).performClick();
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        list.getChildAt(0).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // Request code 1 is the code home later receives in onActivityResult.
        assertEquals(1, started.requestCode);
        assertEquals(GameActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    @Test
    public void progressSurvivesSaveAndLoad() {
        Context context = RuntimeEnvironment.getApplication();
        Game game = Game.getInstance();
        // With fresh preferences, only the first level is open.
        game.loadGame(context);
        assertTrue(game.levels.get(0).open);
        assertFalse(game.levels.get(1).open);
        // A first win with 2 stars returns 2. A later 1-star win on the same level returns 0,
        // because a worse result adds nothing. The win also opens level 1, which save and load
        // must keep.
        assertEquals(2, game.levelWon(0, 2));
        assertEquals(0, game.levelWon(0, 1));
        game.saveGame(context);
        game.loadGame(context);
        assertEquals(2, game.levels.get(0).stars);
        assertTrue(game.levels.get(1).open);
        assertFalse(game.levels.get(2).open);
    }

    /**
     * Returns the latest dialog. If the click opened none, this is the previous dialog, which is
     * how the test detects that a second shop was not opened.
     */
    Dialog openShop() {
        home.findViewById(R.id.headerContainer).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void headerOpensOneShopAtATime() {
        startHome();
        Dialog shop = openShop();
        assertTrue(shop instanceof ShopDialog);
        assertTrue(openShop() == shop);
        shop.findViewById(R.id.closeButton).performClick();
        // Idling lets the dismissal finish; after closing, the header must open a new dialog
        // instance.
        idle(Duration.ofSeconds(1));
        assertTrue(openShop() != shop);
    }

    @Test
    public void collectGivesCoinsAndRestartsTheCountdownOnlyWhenItHasFinished() {
        startHome();
        Dialog shop = openShop();
        View collect = shop.findViewById(R.id.collectButton);
        // performClick calls the listener even on a disabled view, so coins staying 0 proves the
        // click handler itself refuses to collect early.
        assertFalse(collect.isEnabled());
        collect.performClick();
        assertEquals(0, prefs().getIntValue("coins_earned", 0));
        shop.dismiss();
        // 61 minutes runs past the hour-long countdown that HomeActivityTest observes.
        idle(Duration.ofMinutes(61));

        shop = openShop();
        collect = shop.findViewById(R.id.collectButton);
        assertTrue(collect.isEnabled());
        collect.performClick();
        // Collecting adds 100 coins. A positive getTimeLeft afterwards shows that the countdown
        // restarted.
        assertEquals(100, prefs().getIntValue("coins_earned", 0));
        assertFalse(collect.isEnabled());
        assertTrue(TelvoZa.getInstance().getTimeLeft() > 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.chronometer).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.collectReward).getVisibility());
    }

    /** Opens the rewarded video from the shop, closes it with the close button or back, returns home. */
    void watchVideo(boolean toTheEnd) {
        openShop().findViewById(R.id.watchVideo).performClick();
        // The ad activity is built from the intent home recorded, since Robolectric does not
        // launch it.
        ActivityController<Interstitial.AdActivity> ad = Robolectric.buildActivity(Interstitial.AdActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // Home is paused and stopped as if the ad covered it. restart().resume() brings it back,
        // which is where the reward is expected to arrive.
        controller.pause().stop();
        // Child 0 of the content view is the ad page; its child 1 is the Close button (child 0 is
        // the label), so clicking it means watched to the end.
        if (toTheEnd) {
            ((ViewGroup) ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        } else {
            ad.get().onBackPressed();
        }
        assertTrue(ad.get().isFinishing());
        controller.restart().resume();
    }

    @Test
    public void aWatchedVideoGivesHundredCoinsOnReturnAndAnUnwatchedOneNone() {
        startHome();
        watchVideo(true);
        assertEquals(100, prefs().getIntValue("coins_earned", 0));
        watchVideo(false);
        // Closing with back earns nothing, so the total stays at 100.
        assertEquals(100, prefs().getIntValue("coins_earned", 0));
    }
}
