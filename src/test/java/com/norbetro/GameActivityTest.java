/*
 * Drives GameActivity end to end from the home level list: openGame starts the exact Intent the
 * list produced, turnTwo plays one whole move, and the tests check stars, coins, the dialogs'
 * buttons and their house ads. The asserts rely on the first level having three pairs and six
 * moves, and on the prices the failed dialog charges for extra moves.
 */
package com.norbetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.customComponents.DialogFailed;
import com.norbetro.customComponents.DialogPlayerWinRound;
import com.norbetro.models.Game;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The game screen, opened from the level list, with its two dialogs. */
public class GameActivityTest extends AppTest {

    GameActivity game;

    /** Taps the level list's entry at the position and opens the game it asks for. */
    void openGame(int position) {
        // Scrolling and a short idle make sure a view holder is bound at the position before it is
        // clicked.
        RecyclerView list = home.findViewById(R.id.list);
        list.scrollToPosition(position);
        idle(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Pops the intent the click started for a result and builds a real GameActivity from it,
        // so the extras are exactly those the list set.
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
    }

    /** Turns two face-down cards, a pair or two different ones, and waits for them to settle. */
    void turnTwo(boolean pair) {
        ViewGroup board = game.findViewById(R.id.board);
        for (int i = 0; i < board.getChildCount(); i++) {
            for (int j = i + 1; j < board.getChildCount(); j++) {
                View a = board.getChildAt(i), b = board.getChildAt(j);
                // Enabled cells are the face-down ones; equal tags mean the same face, and pair
                // decides whether the two cells must match or differ.
                if (a.isEnabled() && b.isEnabled() && a.getTag().equals(b.getTag()) == pair) {
                    a.performClick();
                    b.performClick();
                    // One second outlasts the 700 ms flip-back delay, so the next call sees
                    // settled cards.
                    idle(Duration.ofSeconds(1));
                    return;
                }
            }
        }
        // Reached when no face-down cells of the wanted kind remain.
        throw new AssertionError("no such cards left");
    }

    /** Taps the view and lets what it posts, such as a dialog's dismiss listener, run. */
    static void tap(View view) {
        view.performClick();
        idle(Duration.ofSeconds(1));
    }

    String info() {
        return ((TextView) game.findViewById(R.id.gameInfo)).getText().toString();
    }

    Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the dialog's house ad pager still has its next scroll posted. */
    static boolean adScrollPosted(Dialog dialog) throws Exception {
        // Reads private fields named handler and runnable declared on the dialog's own class by
        // reflection, so renaming them there breaks this helper.
        Field handler = dialog.getClass().getDeclaredField("handler");
        Field runnable = dialog.getClass().getDeclaredField("runnable");
        handler.setAccessible(true);
        runnable.setAccessible(true);
        return ((Handler) handler.get(dialog)).hasCallbacks((Runnable) runnable.get(dialog));
    }

    @Test
    public void onePlayerWinsStarsByMovesLeftAndOpensTheNextLevel() {
        startHome();
        openGame(0);
        // Three pairs give six cells.
        assertEquals(6, ((ViewGroup) game.findViewById(R.id.board)).getChildCount());
        turnTwo(false);
        for (int i = 0; i < 3; i++) {
            turnTwo(true);
        }
        // One miss and three pairs use 4 of the 6 moves, leaving 2: 2*2 < 6 but 2*4 >= 6, so 2
        // stars, all of them new.
        assertTrue(game.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        assertEquals(2, Game.getInstance().levels.get(0).stars);
        assertTrue(Game.getInstance().levels.get(1).open);
        assertEquals(2, prefs().getIntValue("stars_earned", 0));

        // Three straight pairs leave 3 moves: 3*2 >= 6 gives 3 stars, and only the 1 above the
        // best of 2 is added to stars_earned.
        openGame(0);
        for (int i = 0; i < 3; i++) {
            turnTwo(true);
        }
        assertEquals(3, Game.getInstance().levels.get(0).stars);
        assertEquals(3, prefs().getIntValue("stars_earned", 0));
    }

    @Test
    public void outOfMovesTheFailedDialogBuysMovesRetriesAndGoesHome() throws Exception {
        startHome();
        openGame(0);
        // Six misses use all six moves, which opens the failed dialog.
        for (int i = 0; i < 6; i++) {
            turnTwo(false);
        }
        DialogFailed failed = (DialogFailed) dialog();
        // With no coins the one-move button spends nothing and leaves the dialog open.
        tap(failed.findViewById(R.id.one_move));
        assertTrue(failed.isShowing());
        assertEquals(0, prefs().getIntValue("coins_earned", 0));

        prefs().setIntValue("coins_earned", 100);
        tap(failed.findViewById(R.id.one_move));
        assertFalse(failed.isShowing());
        // One extra move costs 20 of the 100 coins and leaves the game with one move.
        assertEquals(80, prefs().getIntValue("coins_earned", 0));
        assertEquals(game.getString(R.string.moves_left, 1), info());
        turnTwo(false);
        // That move is missed too, so the dialog comes back; five moves then take the remaining 80
        // coins.
        tap(dialog().findViewById(R.id.two_move));
        assertEquals(0, prefs().getIntValue("coins_earned", 0));
        assertEquals(game.getString(R.string.moves_left, 5), info());
        for (int i = 0; i < 5; i++) {
            turnTwo(false);
        }
        // Retry deals a fresh board with the level's full six moves and keeps the activity
        // running.
        tap(dialog().findViewById(R.id.retryButton));
        assertEquals(game.getString(R.string.moves_left, 6), info());
        assertFalse(game.isFinishing());
        for (int i = 0; i < 6; i++) {
            turnTwo(false);
        }
        failed = (DialogFailed) dialog();
        // Home leaves the game; after idling, the dialog must no longer have its ad scroll posted.
        tap(failed.findViewById(R.id.homeButton));
        assertTrue(game.isFinishing());
        idle(Duration.ofSeconds(5));
        assertFalse(adScrollPosted(failed));
    }

    @Test
    public void failedDialogShowsTheHouseAdsAndATapOpensTheLink() {
        startHome();
        openGame(0);
        for (int i = 0; i < 6; i++) {
            turnTwo(false);
        }
        RecyclerView pager = dialog().findViewById(R.id.recycleViewNative);
        // Expects two house ads from the settings, the first with the title checked below.
        assertEquals(2, pager.getAdapter().getItemCount());
        View page = pager.getChildAt(0);
        assertEquals("Picture Puzzles", ((TextView) page.findViewById(R.id.adTitle)).getText().toString());
        // Tapping a page should start an ACTION_VIEW intent for that ad's link.
        page.performClick();
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/puzzles"), opened.getData());
    }

    /** Plays a round of two players in which one player finds every pair, and returns its dialog. */
    DialogPlayerWinRound playRound(boolean player1Wins) {
        // A miss first hands the turn to player two, who then finds every pair.
        if (!player1Wins) {
            turnTwo(false);
        }
        for (int i = 0; i < GameActivity.TWO_PLAYER_PAIRS; i++) {
            turnTwo(true);
        }
        return (DialogPlayerWinRound) dialog();
    }

    int background(Dialog dialog, int id) {
        return shadowOf(dialog.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void twoPlayersPlayThreeRoundsThenANewMatchOrHome() throws Exception {
        startHome();
        // The position after the last level is the two-player entry.
        openGame(Game.getInstance().levels.size());
        DialogPlayerWinRound round = playRound(true);
        assertEquals(R.drawable.player_one_won, background(round, R.id.whoWon));
        // The next-round controls show after rounds one and two.
        assertEquals(View.VISIBLE, round.findViewById(R.id.nextRoundContainer).getVisibility());
        tap(round.findViewById(R.id.nextRoundButton));
        round = playRound(false);
        assertEquals(R.drawable.player_two_won, background(round, R.id.whoWon));
        tap(round.findViewById(R.id.nextRoundButton));
        round = playRound(true);
        // After the third round the finished controls show instead.
        assertEquals(View.VISIBLE, round.findViewById(R.id.roundFinishedContainer).getVisibility());

        // Retry starts a new match with cleared stars, so after player two wins its first round,
        // player one shows zero stars.
        tap(round.findViewById(R.id.retryButton));
        assertFalse(game.isFinishing());
        round = playRound(false);
        assertEquals(R.drawable.player_one_star_0,
                shadowOf(((ImageView) round.findViewById(R.id.stars1)).getDrawable()).getCreatedFromResId());
        // Back closes the dialog without choosing home or a new match, so the test expects the
        // next round of this match to be dealt.
        round.onBackPressed();
        idle(Duration.ofSeconds(1));
        // Rounds two and three of the new match, each won by player one.
        tap(playRound(true).findViewById(R.id.nextRoundButton));
        round = playRound(true);
        // Home after the final round leaves the game and must stop the dialog's ad scroll.
        tap(round.findViewById(R.id.homeBtn));
        assertTrue(game.isFinishing());
        idle(Duration.ofSeconds(5));
        assertFalse(adScrollPosted(round));
    }
}
