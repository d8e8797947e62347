/*
 * Runs one memory game on a grid of ImageViews: newBoard deals a shuffled deck of card pairs, each
 * tap goes through turn, and a finished or failed board leads to levelWon, showFailed or
 * roundOver. Each cell carries its face drawable id as its tag, so a pair is two cells with equal
 * tags, and turning a card shows that drawable. firstCard, busy, pairsLeft, movesLeft, player and
 * found hold one board's state and newBoard resets them, while stars and round carry across the
 * rounds of a two-player match. The level and the card ids come from the starting Intent, and a
 * one-player win is written to Game and the preferences.
 */
package com.norbetro;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.customComponents.DialogFailed;
import com.norbetro.customComponents.DialogPlayerWinRound;
import com.norbetro.helpers.PreferencesManager;
import com.norbetro.helpers.SoundManager;
import com.norbetro.models.Game;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The game screen: a board of face-down pairs for one player against the moves of a level, or for
 * two players who take turns for three rounds.
 */
public class GameActivity extends Activity {

    public static final String LEVEL = "level";
    public static final String CARDS = "cards";
    /**
     * Value of the LEVEL extra that selects two players; any other value is used as an index into
     * Game's levels.
     */
    public static final int TWO_PLAYERS = -1;
    static final int TWO_PLAYER_PAIRS = 9;
    static final int ROUNDS = 3;

    int level;
    /**
     * Drawable ids of all card faces; each board takes a random prefix of pairs entries, so the
     * list must hold at least that many.
     */
    ArrayList<Integer> cards;
    GridLayout board;
    TextView gameInfo;
    final Handler handler = new Handler();
    /**
     * The card turned first in the current move, or null while no move is half done.
     */
    ImageView firstCard;
    /**
     * True while a mismatched pair waits to be turned back, so taps in that window are ignored.
     */
    boolean busy;
    /**
     * movesLeft is only tested for one player; in two-player mode it starts at zero and each move
     * takes it below zero.
     */
    int pairsLeft, movesLeft, player, round;
    /**
     * Pairs found on the current board by player 0 and player 1; newBoard replaces the array.
     */
    int[] found = new int[2];
    /**
     * Rounds won per player in a two-player match; newBoard keeps it, and it is cleared only when
     * a new match is chosen.
     */
    int[] stars = new int[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        level = getIntent().getIntExtra(LEVEL, 0);
        cards = getIntent().getIntegerArrayListExtra(CARDS);
        board = findViewById(R.id.board);
        gameInfo = findViewById(R.id.gameInfo);
        gameInfo.setTypeface(HomeActivity.typeface);
        newBoard();
    }

    void newBoard() {
        // Two players always get TWO_PLAYER_PAIRS pairs and no move limit; one player gets the
        // level's own pairs and moves.
        int pairs = level == TWO_PLAYERS ? TWO_PLAYER_PAIRS : Game.getInstance().levels.get(level).pairs;
        movesLeft = level == TWO_PLAYERS ? 0 : Game.getInstance().levels.get(level).moves;
        pairsLeft = pairs;
        player = 0;
        found = new int[2];
        firstCard = null;
        busy = false;
        // Shuffling the whole list first makes the prefix taken next a random set of faces.
        Collections.shuffle(cards);
        ArrayList<Integer> deck = new ArrayList<>(cards.subList(0, pairs));
        // Appending the list to itself gives every face exactly twice, e.g. faces A B C become A B
        // C A B C before the second shuffle.
        deck.addAll(deck);
        Collections.shuffle(deck);
        board.removeAllViews();
        // A near-square grid: 6 cards give ceil(2.45) = 3 columns, 18 cards give ceil(4.24) = 5.
        int columns = (int) Math.ceil(Math.sqrt(deck.size()));
        // Once an item width is known, the columns are capped to what fits across the screen and
        // never fall below one.
        if (HomeActivity.ITEM_WIDTH > 0) {
            columns = Math.max(1, Math.min(columns, HomeActivity.SCREEN_WIDTH / HomeActivity.ITEM_WIDTH));
        }
        board.setColumnCount(columns);
        for (Integer card : deck) {
            ImageView cell = new ImageView(this);
            // The tag is the face drawable id, used both to show the face and to compare two
            // cards.
            cell.setTag(card);
            cell.setImageResource(R.drawable.back_card);
            cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    turn((ImageView) view);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Without a known item size the cell keeps GridLayout's default wrap-content size.
            if (HomeActivity.ITEM_WIDTH > 0) {
                params.width = HomeActivity.ITEM_WIDTH;
                params.height = HomeActivity.ITEM_HEIGHT;
            }
            board.addView(cell, params);
        }
        showInfo();
    }

    void turn(ImageView card) {
        // A card already face up is disabled, so it can't be picked twice in one move or again
        // after it is matched.
        if (busy || !card.isEnabled()) {
            return;
        }
        card.setEnabled(false);
        card.setImageResource((Integer) card.getTag());
        SoundManager.getInstance(this).playSounds(R.raw.click);
        // The first card of a move only turns face up; the move is judged on the second.
        if (firstCard == null) {
            firstCard = card;
            return;
        }
        final ImageView first = firstCard, second = card;
        // Cleared before judging, so the next tap starts a new move while the two cards are still
        // shown.
        firstCard = null;
        // Every move costs one, whether it finds a pair or not.
        movesLeft--;
        if (first.getTag().equals(second.getTag())) {
            pairsLeft--;
            // A match keeps the turn with the same player and leaves both cards face up and
            // disabled.
            found[player]++;
            // The win check runs before the failure check below, so finding the last pair with the
            // last move wins with one star instead of failing.
            if (pairsLeft == 0) {
                if (level == TWO_PLAYERS) {
                    roundOver();
                } else {
                    levelWon();
                }
                return;
            }
        } else {
            // A miss passes the turn to the other player, which only shows in two-player mode.
            player = 1 - player;
            busy = true;
            // After 700 ms both cards turn face down and become tappable again; the final locals
            // keep the pair after firstCard was cleared.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (ImageView view : new ImageView[]{first, second}) {
                        view.setImageResource(R.drawable.back_card);
                        view.setEnabled(true);
                    }
                    busy = false;
                }
            }, 700);
        }
        showInfo();
        // One player fails once the last move is used without clearing the board.
        if (level != TWO_PLAYERS && movesLeft == 0) {
            showFailed();
        }
    }

    void showInfo() {
        // Players are shown numbered from 1, while the arrays count from 0.
        gameInfo.setText(level == TWO_PLAYERS ? getString(R.string.player_turn, player + 1, found[0], found[1])
                : getString(R.string.moves_left, movesLeft));
    }

    void levelWon() {
        int moves = Game.getInstance().levels.get(level).moves;
        // At least half the moves left gives 3 stars, at least a quarter gives 2, else 1. With 6
        // moves: 3 left gives 3 (6 >= 6), 2 left gives 2 (4 < 6 but 8 >= 6), 1 left gives 1 (4 <
        // 6).
        int won = movesLeft * 2 >= moves ? 3 : movesLeft * 4 >= moves ? 2 : 1;
        PreferencesManager prefs = PreferencesManager.getInstance(this);
        // Only the stars above the level's previous best, as Game.levelWon returns them, are added
        // to the running total.
        prefs.setIntValue("stars_earned", prefs.getIntValue("stars_earned", 0) + Game.getInstance().levelWon(level, won));
        // The home screen starts this activity for a result, and RESULT_OK tells it the level was
        // won.
        setResult(RESULT_OK);
        finish();
    }

    void showFailed() {
        final DialogFailed dialog = new DialogFailed(this);
        // The dialog's flag picks the outcome once it closes: 1 deals a new board with the full
        // move count, 3 adds one move, 4 adds five, and any other value leaves the game.
        dialog.setOnDismissListener(d -> {
            switch (dialog.flag) {
                case 1:
                    newBoard();
                    break;
                case 3:
                    movesLeft += 1;
                    showInfo();
                    break;
                case 4:
                    movesLeft += 5;
                    showInfo();
                    break;
                default:
                    finish();
            }
        });
        dialog.show();
    }

    void roundOver() {
        // A tie counts as a round won by the second player.
        boolean player1Won = found[0] > found[1];
        stars[player1Won ? 0 : 1]++;
        round++;
        // The last argument tells the dialog whether this was the final round of the match.
        final DialogPlayerWinRound dialog = new DialogPlayerWinRound(this, player1Won, stars[0], stars[1], round == ROUNDS);
        dialog.setOnDismissListener(d -> {
            // Flag 1 starts a new match from zero stars; flag 2, or any close after the third
            // round, leaves; any other close deals the next round.
            if (dialog.flag == 1) {
                stars = new int[2];
                round = 0;
                newBoard();
            } else if (dialog.flag == 2 || round == ROUNDS) {
                finish();
            } else {
                newBoard();
            }
        });
        dialog.show();
    }
}
