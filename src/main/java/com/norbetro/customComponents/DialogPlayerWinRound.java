/*
 * Shows the end-of-round dialog. The winner's banner and both players' star images are picked by
 * name from drawable resources, and the winner's newest star blinks on a Handler every 250 ms. On
 * the last game, the next-round button is replaced by a finished panel whose retry and home
 * buttons set the public flag to 1 or 2. Each button and the back key cancel the blink before the
 * dialog closes. When Settings holds ads, every show also adds the same auto-advancing, slide-in
 * ad pager used by the failed dialog.
 */
package com.norbetro.customComponents;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.norbetro.R;
import com.norbetro.adapters.NativeAdAdapter;
import com.norbetro.models.Settings;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DialogPlayerWinRound extends Dialog {
    boolean isPlayer1Win;
    boolean blink;
    /**
     * When true, the next-round container is hidden and the round-finished container is shown.
     */
    boolean lastGame;
    int player1Stars;
    int player2Stars;
    ImageView nextRoundButton;
    public int flag;
    int numOfBlink;
    /**
     * The winner's star ImageView, which the blink runnable toggles.
     */
    View currentViewForBlink;
    /**
     * Drives the blink; it is created lazily by checkIsRunnableInitialize, and each cancel path
     * checks it for null.
     */
    private Handler customHandler;RelativeLayout viewDown;
    View viewUp;
    RecyclerViewPager recycleViewNative;
    NativeAdAdapter mNativeAdAdapter;
    Handler handler;
    boolean touched = false;

    Runnable runnable;
    private Runnable updateTimerThread;
    ImageView stars1,stars2;
    /**
     * Used by the retry and home buttons in the finished panel; flag records which one was
     * pressed.
     */
    View.OnClickListener click2 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.retryButton:
                    flag = 1;
                    break;
                case R.id.homeBtn:
                    flag = 2;
                    break;
            }

            if (customHandler != null)
                customHandler.removeCallbacks(updateTimerThread);

            DialogPlayerWinRound.this.dismiss();
        }
    };
    /**
     * Next-round button: it dismisses without touching flag, so flag keeps its earlier value,
     * which is 0 if it was never set.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (customHandler != null)
                customHandler.removeCallbacks(updateTimerThread);
            DialogPlayerWinRound.this.dismiss();
        }
    };
    Context mContext;
    public DialogPlayerWinRound(Context context,boolean isPlayer1Win,int player1Stars,int player2Stars,boolean lastGame) {
        super(context, R.style.Dialog);
        mContext = context;
        this.isPlayer1Win = isPlayer1Win;
        this.player1Stars = player1Stars;
        this.player2Stars = player2Stars;
        this.lastGame = lastGame;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_player_won_round);
        //set background for player
        findViewById(R.id.whoWon).setBackgroundResource(mContext.getResources().getIdentifier("player_"+(isPlayer1Win ? "one":"two")+"_won", "drawable", mContext.getPackageName()));
        //set background for player one stars
        ((ImageView)findViewById(R.id.stars1)).setImageResource(mContext.getResources().getIdentifier("player_one_star_"+player1Stars, "drawable", mContext.getPackageName()));
        //set background for player two stars
        ((ImageView)findViewById(R.id.stars2)).setImageResource(mContext.getResources().getIdentifier("player_two_star_"+player2Stars, "drawable", mContext.getPackageName()));

        findViewById(R.id.nextRoundButton).setOnClickListener(click);
        findViewById(R.id.nextRoundButton).setSoundEffectsEnabled(false);

        // Exactly one of the two containers is visible, depending on lastGame.
        findViewById(R.id.nextRoundContainer).setVisibility(lastGame ? View.GONE : View.VISIBLE);
        findViewById(R.id.roundFinishedContainer).setVisibility(lastGame ? View.VISIBLE : View.GONE);

        findViewById(R.id.homeBtn).setOnClickListener(click2);
        findViewById(R.id.homeBtn).setSoundEffectsEnabled(false);

        findViewById(R.id.retryButton).setOnClickListener(click2);
        findViewById(R.id.retryButton).setSoundEffectsEnabled(false);
        initSettings();

        // Only the winner's star image blinks.
        currentViewForBlink = isPlayer1Win ? findViewById(R.id.stars1) : findViewById(R.id.stars2);
        // Creates the handler and runnable only once; later calls reuse them.
        checkIsRunnableInitialize();
        //Will make the stars blink
        customHandler.postDelayed(updateTimerThread, 0);

        viewUp = findViewById(R.id.viewUp);
        viewDown = (RelativeLayout) findViewById(R.id.viewDown);
        recycleViewNative = (RecyclerViewPager) findViewById(R.id.recycleViewNative);
        // Same ad pager setup as the failed dialog, with its own weights for viewUp and viewDown.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                if(Settings.getInstance(DialogPlayerWinRound.this.getContext()).mynativeAds.size() > 0) {
                    ((LinearLayout.LayoutParams) viewUp.getLayoutParams()).weight = 165;
                    ((LinearLayout.LayoutParams) viewDown.getLayoutParams()).weight = 365;
                    viewDown.invalidate();
                    viewUp.invalidate();

                    recycleViewNative.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    mNativeAdAdapter = new NativeAdAdapter(mContext, ImageLoader.getInstance());
                    recycleViewNative.setAdapter(mNativeAdAdapter);



                    recycleViewNative.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            touched = true;
                            return false;
                        }
                    });

                    if (handler != null && runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    handler = new Handler();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Stops rescheduling once the pager has been touched or the dialog is
                            // no longer showing.
                            if(!touched && isShowing()){
                                try {
                                    int size = (Settings.getInstance(DialogPlayerWinRound.this.getContext()).mynativeAds.size());
                                    // Wraps to the first ad after the last; for example, with 2
                                    // ads at position 1, (1 + 1) % 2 = 0.
                                    recycleViewNative.smoothScrollToPosition((recycleViewNative.getCurrentPosition() + 1) % (size == 0 ? 1 : size));
                                    handler.postDelayed(runnable, Long.valueOf(mContext.getString(R.string.delayToNextnative)));
                                }catch (Exception e){

                                }
                            }
                        }
                    };
                    try {
                        // The first advance waits one full delay; an unparsable delay is swallowed
                        // and no loop starts.
                        handler.postDelayed(runnable, Long.valueOf(mContext.getString(R.string.delayToNextnative)));
                    }catch (Exception e){

                    }
                }



                // Slides the pager from its own height up to Y = 0 over 500 ms, whether or not ads
                // were set up.
                ObjectAnimator animator = ObjectAnimator.ofFloat(recycleViewNative, "Y", recycleViewNative.getHeight(), 0);
                animator.setDuration(500);
                animator.start();
            }
        });
    }

    /**
     * Does nothing; onCreate still calls it after binding the buttons.
     */
    public void initSettings(){
    }

    public void checkIsRunnableInitialize()
    {
        if (customHandler == null)
        {
            initRunnable();
        }
    }

    /**
     * Resets the blink state, so the first tick shows the image with one star fewer.
     */
    public void initRunnable()
    {
        numOfBlink = 0;
        blink = false;
        //handler for players blinking stars
        this.customHandler = new Handler();

        // Toggles the winner's newest star on and off.
        this.updateTimerThread = new Runnable()
        {
            public void run()
            {
                // On "on" ticks the full count is shown, for example player_one_star_3 for 3
                // stars; on "off" ticks the image for one fewer star, player_one_star_2, is shown.
                if(blink)
                {
                    numOfBlink++;
                    if (isPlayer1Win)
                    {
                        ((ImageView)currentViewForBlink).setImageResource(mContext.getResources().getIdentifier("player_one_star_"+player1Stars, "drawable", mContext.getPackageName()));
                    }
                    else
                    {
                        ((ImageView) currentViewForBlink).setImageResource(mContext.getResources().getIdentifier("player_two_star_"+player2Stars,"drawable",mContext.getPackageName()));
                    }

                }
                else //  This is the blink off part
                {

                    if (isPlayer1Win)
                    {
                        ((ImageView) currentViewForBlink).setImageResource(mContext.getResources().getIdentifier("player_one_star_"+(player1Stars-1),"drawable",mContext.getPackageName()));
                    }
                    else
                    {
                        ((ImageView) currentViewForBlink).setImageResource(mContext.getResources().getIdentifier("player_two_star_"+(player2Stars-1),"drawable",mContext.getPackageName()));

                    }

                }
                // Flipping after each tick alternates on and off; the first run is an off tick
                // because initRunnable sets blink to false.
                blink = !blink;
                // Reposts itself every 250 ms, so the star completes one on-off cycle every 500 ms
                // until removeCallbacks cancels it.
                DialogPlayerWinRound.this.customHandler.postDelayed(this, 250);
            }
        };

    }

    @Override
    public void onBackPressed() {
        // Stops the blink before the default back handling closes the dialog.
        if (customHandler != null)
            customHandler.removeCallbacks(updateTimerThread);
        super.onBackPressed();
    }
}
