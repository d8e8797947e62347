/*
 * Shows the failed-level dialog, where the player can buy one or five extra moves with saved
 * coins, retry, or go home. The choice is stored in the public flag before the dialog is
 * dismissed: 1 for retry, 2 for home, 3 for one extra move and 4 for five extra moves. onCreate
 * binds the four buttons to one shared listener, applies button colors from Settings in
 * initSettings, and registers a show listener. On each show, if Settings holds ads, the layout
 * weights change to make room for a horizontal ad pager. That pager auto-advances on a Handler
 * until the user touches it or the dialog closes. The pager also slides in with a short animation
 * on every show.
 */
package com.norbetro.customComponents;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.norbetro.R;
import com.norbetro.adapters.NativeAdAdapter;
import com.norbetro.helpers.PreferencesManager;
import com.norbetro.helpers.SoundManager;
import com.norbetro.models.Settings;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DialogFailed extends Dialog {
    RelativeLayout one_move;
    RelativeLayout two_move;
    ImageView homeButton;
    ImageView retryButton;
    public int flag;
    TextView oneMoveTextView;
    TextView twoMoveTextView;
    RelativeLayout viewDown;
    View viewUp;
    RecyclerViewPager recycleViewNative;
    NativeAdAdapter mNativeAdAdapter;
    Handler handler;
    /**
     * Set by the first touch on the ad pager; after that the auto-advance runnable stops
     * rescheduling itself.
     */
    boolean touched = false;

    /**
     * The auto-advance step, kept in a field so that a later show can cancel the pending post left
     * by an earlier one.
     */
    Runnable runnable;

    /**
     * Shared by all four buttons; the chosen action is left in flag for whoever reads it after
     * dismissal.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.one_move:
                    int coinsEarned = PreferencesManager.getInstance(mContext).getIntValue("coins_earned",0);
                    // The price comes from a string resource, so Integer.valueOf throws
                    // NumberFormatException if that string is not a plain integer.
                    int priceForOneMove = Integer.valueOf(mContext.getString(R.string.extra_move));
                    // Example: with 120 coins and a price of 100, 20 coins are saved and flag
                    // becomes 3; with 80 coins the toast shows and nothing else changes.
                    if (coinsEarned >= priceForOneMove)
                    {
                        PreferencesManager.getInstance(mContext).setIntValue("coins_earned",coinsEarned-priceForOneMove);
                        flag = 3;
                        SoundManager.getInstance(mContext).playSounds(R.raw.click);
                    }else{
                        Toast.makeText(mContext,mContext.getString(R.string.no_enough_coins_message),Toast.LENGTH_LONG).show();
                        // Returning here skips the dismiss below, so the dialog stays open and
                        // flag keeps its previous value.
                        return;
                    }
                    break;
                case R.id.two_move:
                    // Same purchase check as above, but with the five-move price and flag 4.
                    coinsEarned = PreferencesManager.getInstance(mContext).getIntValue("coins_earned", 0);
                    int priceForFiveMoves = Integer.valueOf(mContext.getString(R.string.extra_5_move));
                    if (coinsEarned >= priceForFiveMoves)
                    {
                        PreferencesManager.getInstance(mContext).setIntValue("coins_earned",coinsEarned-priceForFiveMoves);
                        flag = 4;
                        SoundManager.getInstance(mContext).playSounds(R.raw.click);
                    }else{
                        Toast.makeText(mContext,mContext.getString(R.string.no_enough_coins_message),Toast.LENGTH_LONG).show();
                        return;
                    }
                    break;
                case R.id.retryButton:
                    flag = 1;
                    break;
                case R.id.homeButton:
                    flag = 2;
                    break;
            }
            // Reached after a successful purchase or a retry or home press; a failed purchase has
            // already returned.
            DialogFailed.this.dismiss();
        }
    };
    Context mContext;
    public DialogFailed(Context context) {
        super(context, R.style.Dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_failed);
        oneMoveTextView = (TextView) findViewById(R.id.oneMoveTextView);
        twoMoveTextView = (TextView) findViewById(R.id.twoMoveTextView);
        // If the font asset cannot be loaded, the exception is ignored and both text views keep
        // their default typeface.
        try
        {
            Typeface myFont = Typeface.createFromAsset(mContext.getAssets(),"HelveticaRoundedLT-Bold.otf");
            oneMoveTextView.setTypeface(myFont);
            twoMoveTextView.setTypeface(myFont);
        }catch (Exception e)
        {
        }
        one_move = (RelativeLayout) findViewById(R.id.one_move);
        one_move.setOnClickListener(click);
        // Platform click sounds are turned off on every button; only a successful purchase plays a
        // sound, through SoundManager.
        one_move.setSoundEffectsEnabled(false);
        two_move = (RelativeLayout) findViewById(R.id.two_move);
        two_move.setOnClickListener(click);
        two_move.setSoundEffectsEnabled(false);
        retryButton = (ImageView) findViewById(R.id.retryButton);
        retryButton.setOnClickListener(click);
        retryButton.setSoundEffectsEnabled(false);
        homeButton = (ImageView) findViewById(R.id.homeButton);
        homeButton.setOnClickListener(click);
        homeButton.setSoundEffectsEnabled(false);
        viewUp = findViewById(R.id.viewUp);
        viewDown = (RelativeLayout) findViewById(R.id.viewDown);
        recycleViewNative = (RecyclerViewPager) findViewById(R.id.recycleViewNative);
        // Runs each time the dialog is shown, so the ad setup and the slide-in animation repeat on
        // every show.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                // With no ads, the pager gets no adapter and no auto-advance starts, but the slide
                // animation below still runs.
                if(Settings.getInstance(DialogFailed.this.getContext()).mynativeAds.size() > 0) {
                    ((LinearLayout.LayoutParams) viewUp.getLayoutParams()).weight = 130;
                    ((LinearLayout.LayoutParams) viewDown.getLayoutParams()).weight = 330;
                    viewDown.invalidate();
                    viewUp.invalidate();

                    recycleViewNative.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    mNativeAdAdapter = new NativeAdAdapter(mContext, ImageLoader.getInstance());
                    recycleViewNative.setAdapter(mNativeAdAdapter);



                    recycleViewNative.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            touched = true;
                            // Returning false lets the pager still receive the touch and scroll
                            // normally.
                            return false;
                        }
                    });

                    // Cancels the runnable left by an earlier show, so two loops do not advance
                    // the pager together.
                    if (handler != null && runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    handler = new Handler();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Once touched or dismissed, the runnable stops rescheduling itself,
                            // so the loop ends.
                            if(!touched && isShowing()){
                                try {
                                    int size = (Settings.getInstance(DialogFailed.this.getContext()).mynativeAds.size());
                                    // Advances one page and wraps around: with 3 ads at position
                                    // 2, (2 + 1) % 3 = 0 returns to the first ad. A size of 0 is
                                    // replaced by 1 so the modulo never divides by zero.
                                    recycleViewNative.smoothScrollToPosition((recycleViewNative.getCurrentPosition() + 1) % (size == 0 ? 1 : size));
                                    // The delay is read from a string resource on every step; if
                                    // it does not parse, the exception is swallowed and the loop
                                    // ends.
                                    handler.postDelayed(runnable, Long.valueOf(mContext.getString(R.string.delayToNextnative)));
                                }catch (Exception e){

                                }
                            }
                        }
                    };
                    try {
                        // The first step is posted after one full delay, so the first ad stays on
                        // screen for that long.
                        handler.postDelayed(runnable, Long.valueOf(mContext.getString(R.string.delayToNextnative)));
                    }catch (Exception e){

                    }
                }



                // Animates the pager's Y from its own height down to 0 over 500 ms, sliding it
                // into place.
                ObjectAnimator animator = ObjectAnimator.ofFloat(recycleViewNative, "Y", recycleViewNative.getHeight(), 0);
                animator.setDuration(500);
                animator.start();
            }
        });


        // Applies the colors after the text views have been bound above.
        initSettings();

    }

    public void initSettings(){
        // Set the text color for the move buttons.
        int oneMoveColor =     Color.parseColor("#"+Settings.getInstance(mContext).getValue("priceForOneMoveColor"));
        ((TextView)findViewById(R.id.oneMoveTextView)).setTextColor(oneMoveColor);
        int twoMoveColor =     Color.parseColor("#"+Settings.getInstance(mContext).getValue("priceForFiveMovesColor"));
        ((TextView)findViewById(R.id.twoMoveTextView)).setTextColor(twoMoveColor);
    }
}
