/*
 * Drives the home activity under Robolectric through helpers inherited from AppTest (startHome,
 * the shared home and controller fields, prefs, text, image, idle, nextStarted), then checks its
 * views, stored preferences, the shared media player, alarms, notifications and the activities it
 * starts. Every test begins with startHome. Lifecycle steps go through controller, and home is
 * reassigned whenever the activity is rebuilt. Time moves only when idle advances the main looper,
 * which is what drives the countdown and any posted work.
 */
package com.norbetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.norbetro.models.Game;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import standin.ads.Interstitial;

/** The home screen as the launcher starts it: header, switches, reward countdown and ads. */
public class HomeActivityTest extends AppTest {

    @Test
    public void homeScreenComesUpWithStoredStarsAndCoins() {
        // Values are stored before startHome, so the header has to read them while the activity is
        // created.
        prefs().setIntValue("stars_earned", 7);
        prefs().setIntValue("coins_earned", 250);
        startHome();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.loadingLayout).getVisibility());
        assertEquals("7", text(R.id.numOfStarsTextView));
        assertEquals("250", text(R.id.coinsTextView));
        RecyclerView list = home.findViewById(R.id.list);
        // The adapter holds one item more than there are levels: 20 levels would give 21.
        assertEquals(Game.getInstance().levels.size() + 1, list.getAdapter().getItemCount());
        // A positive child count shows that rows were actually laid out, not only counted.
        assertTrue(list.getChildCount() > 0);

        // recreate destroys and rebuilds the activity, so home must be taken again. A single
        // fragment afterwards means restoring state did not add a second copy.
        home = controller.recreate().get();
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void musicAndSoundSwitchesFlipTheirStateAndImage() {
        startHome();
        // Music plays right after launch. This depends on TestUIAplication giving every media
        // source a duration, so that a player can be created.
        assertTrue(UIAplication.mediaPlayer.isPlaying());
        home.findViewById(R.id.musicOnOff).performClick();
        assertFalse(prefs().getBooleanValue("is_music_on", true));
        assertEquals(R.drawable.music_off_btn, image(R.id.musicOnOff));
        assertFalse(UIAplication.mediaPlayer.isPlaying());
        // The old player is kept because turning music on again must release it (END state) and
        // put a new player in UIAplication.mediaPlayer.
        MediaPlayer stopped = UIAplication.mediaPlayer;
        home.findViewById(R.id.musicOnOff).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
        assertTrue(prefs().getBooleanValue("is_music_on", false));
        assertEquals(R.drawable.music_on_btn, image(R.id.musicOnOff));
        assertTrue(UIAplication.mediaPlayer.isPlaying());
        stopped = UIAplication.mediaPlayer;
        // A pause and resume must likewise release the playing player and start a fresh one.
        controller.pause().resume();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());

        home.findViewById(R.id.soundOnOff).performClick();
        assertFalse(prefs().getBooleanValue("is_sound_on", true));
        assertEquals(R.drawable.sound_off_btn, image(R.id.soundOnOff));
        home.findViewById(R.id.soundOnOff).performClick();
        assertTrue(prefs().getBooleanValue("is_sound_on", false));
        assertEquals(R.drawable.sound_on_btn, image(R.id.soundOnOff));
    }

    @Test
    public void countdownTicksThenShowsTheCollectButton() {
        startHome();
        // The countdown shows minutes:seconds and starts at 59:xx. Thirty idle minutes leave
        // 29:xx, and thirty more reach zero.
        assertTrue(text(R.id.chronometer).matches("59:\\d\\d"));
        idle(Duration.ofMinutes(30));
        assertTrue(text(R.id.chronometer).matches("29:\\d\\d"));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.collectReward).getVisibility());
        idle(Duration.ofMinutes(30));
        // At zero the chronometer is hidden and the collect button takes its place.
        assertEquals(View.VISIBLE, home.findViewById(R.id.collectReward).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.chronometer).getVisibility());
    }

    @Test
    public void stoppedHomeSetsTheRewardNotification() throws Exception {
        startHome();
        // Stopping home schedules an alarm with the AlarmManager for the reward.
        controller.pause().stop();
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // Sending the alarm's PendingIntent by hand stands in for the alarm firing. The one-second
        // idle lets queued work run, so that notification id 1 is posted.
        alarm.operation.send();
        idle(Duration.ofSeconds(1));
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertEquals(app.getString(R.string.notification_title), shadowOf(posted).getContentTitle());

        // Coming back to the foreground must cancel the pending alarm.
        controller.start().resume();
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void startAdComesFromTheSecondStartAndTheBannerIsShown() {
        startHome();
        // On the first start no interstitial opens, and the banner container holds exactly one
        // view. An ad is expected only from the second start on.
        assertNull(nextStarted());
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.adView)).getChildCount());
        startHome();
        assertEquals(Interstitial.AdActivity.class.getName(), nextStarted());
    }

    @Test
    public void backShowsTheExitAdAndLeaves() {
        startHome();
        // Back starts the ad activity and finishes home in the same call, without waiting for the
        // ad to close.
        home.onBackPressed();
        assertEquals(Interstitial.AdActivity.class.getName(), nextStarted());
        assertTrue(home.isFinishing());
    }
}
