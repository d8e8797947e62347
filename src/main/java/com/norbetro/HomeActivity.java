/*
 * Runs the home screen: onCreate inflates the layout, sets up the shared image loader, starts
 * loading a start interstitial, loads game data and puts a pager fragment into the content frame.
 * A full-screen loading overlay fades out after a delay, and then the interstitial and a banner
 * appear unless back was pressed first. Coins, stars, sound and music flags live in
 * PreferencesManager, and updateActivity reads them back into the header after the shop dialog
 * closes or a request-code-1 result arrives. The shared background MediaPlayer held by
 * UIAplication is stopped and recreated across pause, resume and the music toggle, and TelvoZa
 * timer callbacks swap the countdown text with the collect button.
 */
package com.norbetro;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvoza.helpers.TelvoZa;
import com.telvoza.helpers.DRObserver;
import com.norbetro.customComponents.ShopDialog;
import com.norbetro.fragments.FragmentsPagerFragment;
import com.norbetro.helpers.AdHelper;
import com.norbetro.helpers.FireInterstitalOnStartHelper;
import com.norbetro.helpers.PreferencesManager;
import com.norbetro.helpers.SoundManager;
import com.norbetro.models.Game;
import com.norbetro.models.Settings;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class HomeActivity extends FragmentActivity implements DRObserver {

    /**
     * True from the start of onCreate and from onResume's end state, set back to false in onPause
     * and onStop.
     */
    static boolean IN_MAIN = false;
    /**
     * Item size in pixels, measured from the tmpImage view on the first window-focus callback; it
     * stays 0 until then.
     */
    public static int ITEM_HEIGHT;
    public static int ITEM_WIDTH;
    /**
     * Screen size in pixels, filled by setScale from the default display.
     */
    public static int SCREEN_HEIGHT;
    public static int SCREEN_WIDTH;
    /**
     * Display density, multiplied by 1.5 or 2 for large diagonals; see setScale.
     */
    public static float scale;
    FrameLayout content;
    ImageView collectReward;
    ImageView soundOnOff;
    ImageView musicOnOff;
    TextView chronometer;
    TextView numOfStarsTextView;
    TextView coinsTextView;
    /**
     * Set by onBackPressed and checked when the loading fade ends, so pressing back during the
     * loading delay stops the start interstitial and banner from appearing.
     */
    boolean backPressed = false;
    FragmentsPagerFragment mFragmentsPagerFragment;
    /**
     * Shared by static reference and created once per onCreate from the bundled font asset.
     */
    public static Typeface typeface;
    public ArrayList<String> names;
    /**
     * Drawable ids filled by listRaw, with names holding the matching field names at the same
     * index.
     */
    public ArrayList<Integer> resources;

    /**
     * Plays the loading-overlay fade: 3000 ms wait, then a 1000 ms fade to alpha 0, with ad work
     * in the end callback.
     */
    public void initLoading() {
        // An empty click listener makes the overlay clickable, so taps land on it instead of the
        // home views underneath while it is shown.
        findViewById(R.id.loadingLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.loadingLayout).animate().alpha(0).setStartDelay(3000)
                .setDuration(1000).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After back is pressed the overlay is not hidden here and no start interstitial
                // or banner is added.
                if (!backPressed) {
                    AdHelper.getInstance(HomeActivity.this)
                            .showStartInterstitial();
                    findViewById(R.id.loadingLayout).setVisibility(View.INVISIBLE);
                    AdHelper.getInstance(HomeActivity.this).addBanner((RelativeLayout)findViewById(R.id.adView));

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

    }

    /**
     * True only when the isGrid string resource is exactly "YES"; any other value leaves it false.
     */
    public static boolean isGrid = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already true while any fragment is created and
        // restored.
        IN_MAIN = true;
        super.onCreate(savedInstanceState);
        if (getString(R.string.isGrid).equals("YES")) {
            isGrid = true;
        }

        FireInterstitalOnStartHelper.getInstance().onActivityCreate(getApplicationContext(),PreferencesManager.getInstance(getApplicationContext()).getPref());

        // The layout must be inflated before initLoading, init and initSettings, because each of
        // them looks up views by id.
        setContentView(R.layout.activity_home);


        initImageLoader();

        backPressed = false;

        // Loading starts here, ahead of the overlay fade, which gives the ad about 4 seconds (3 s
        // delay plus 1 s fade) before showStartInterstitial is called.
        AdHelper.getInstance(HomeActivity.this).loadStartInterstitial();

        initLoading();

        // The reward interval in minutes comes from a string resource parsed with Integer.valueOf,
        // so a non-numeric value there throws at startup.
        TelvoZa.getInstance().initTelvoZa(getApplicationContext(), 1, Integer.valueOf(getString(R.string.dailyRewardTimeInMinutes)), R.drawable.ic_launcher,
                getString(R.string.notification_title), getString(R.string.notification_message), getString(R.string.notification_message), R.raw.level_solved);
        // Game data is loaded before the pager fragment is created below, so its pages read loaded
        // state.
        getGameSettings();

        init();

        mFragmentsPagerFragment = new FragmentsPagerFragment();
        getSupportFragmentManager().beginTransaction().remove(mFragmentsPagerFragment);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, mFragmentsPagerFragment,"FragmentPager").commit();

        initSettings();

        SoundManager.getInstance(getApplicationContext()).init(4 + 14);

        SoundManager.getInstance(getApplicationContext()).loadSounds(R.raw.level_locked, R.raw.popup_enter, R.raw.popup_exit, R.raw.click, R.raw.adding_coins);


        // The counter is seeded with the configured interval only on the first run; after that the
        // stored value is kept.
        if(!PreferencesManager.getInstance(getApplicationContext()).isContain("minutesCounter")) {
            PreferencesManager.getInstance(getApplicationContext()).setIntValue("minutesCounter", Integer.valueOf(getString(R.string.dailyRewardTimeInMinutes)));
        }

        // Runs last because it needs the drawable list that listRaw builds.
        checkCardsNumberAndDisplayAlertIfNessesery();
    }

    /**
     * Configures the global ImageLoader singleton: disk caching, exact scaling, RGB_565 bitmaps at
     * 2 bytes per pixel, a weak-reference memory cache, and one cached size per image.
     */
    public void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory();

        ImageLoaderConfiguration config = builder.build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    /**
     * Each colour setting is stored without the leading hash, so "#" is prefixed before
     * Color.parseColor; a missing or malformed value throws IllegalArgumentException.
     */
    public void initSettings() {
        TextView chronometer = (TextView) findViewById(R.id.chronometer);
        chronometer.setTextColor(Color.parseColor("#" + Settings.getInstance(getApplicationContext()).getValue("timeColor")));
        TextView coinsTextView = (TextView) findViewById(R.id.coinsTextView);
        coinsTextView.setTextColor(Color.parseColor("#" + Settings.getInstance(getApplicationContext()).getValue("coinsColor")));
        TextView numOfStarsTextView = (TextView) findViewById(R.id.numOfStarsTextView);
        numOfStarsTextView.setTextColor(Color.parseColor("#" + Settings.getInstance(getApplicationContext()).getValue("totalStarsColor")));
    }

    /**
     * Binds the header views, fills stars and coins from preferences (default 0), and wires the
     * music and sound toggles, whose initial icons come from the stored flags.
     */
    public void init() {
        typeface = Typeface.createFromAsset(getAssets(), "HelveticaRoundedLT-Bold.otf");

        soundOnOff = (ImageView) findViewById(R.id.soundOnOff);
        musicOnOff = (ImageView) findViewById(R.id.musicOnOff);
        collectReward = (ImageView) findViewById(R.id.collectReward);
        content = (FrameLayout) findViewById(R.id.content);

        // manage chronometer
        chronometer = (TextView) findViewById(R.id.chronometer);
        chronometer.setTypeface(typeface);

        numOfStarsTextView = (TextView) findViewById(R.id.numOfStarsTextView);
        coinsTextView = (TextView) findViewById(R.id.coinsTextView);

        numOfStarsTextView.setText(String.valueOf(PreferencesManager.getInstance(getApplicationContext()).getIntValue("stars_earned", 0)));
        numOfStarsTextView.setTypeface(typeface);
        coinsTextView.setText(String.valueOf(PreferencesManager.getInstance(getApplicationContext()).getIntValue("coins_earned", 0)));
        coinsTextView.setTypeface(typeface);

        findViewById(R.id.headerContainer).setSoundEffectsEnabled(false);
        findViewById(R.id.headerContainer).setOnClickListener(mOnClickListener);

        musicOnOff.setSoundEffectsEnabled(false);
        musicOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Music defaults to on when the preference was never written.
                if (PreferencesManager.getInstance(getApplicationContext()).getBooleanValue("is_music_on", true)) {
                    PreferencesManager.getInstance(getApplicationContext()).setBooleanValue("is_music_on", false);
                    musicOnOff.setImageResource(R.drawable.music_off_btn);
                    UIAplication.mediaPlayer.stop();
                } else {
                    PreferencesManager.getInstance(getApplicationContext()).setBooleanValue("is_music_on", true);
                    musicOnOff.setImageResource(R.drawable.music_on_btn);
                    if(!UIAplication.mediaPlayer.isPlaying()) {
                        // A stopped MediaPlayer cannot start again without being prepared, so
                        // turning music back on releases it and creates a fresh player.
                        UIAplication.mediaPlayer.release();
                        UIAplication.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bg_music);
                        UIAplication.mediaPlayer.setLooping(true);
                        UIAplication.mediaPlayer.setVolume(100, 100);
                        UIAplication.mediaPlayer.start();
                    }
                }
            }
        });

        soundOnOff.setSoundEffectsEnabled(false);
        soundOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound flag is written to preferences and also pushed to SoundManager, so
                // effects stop or resume at once.
                if (PreferencesManager.getInstance(getApplicationContext()).getBooleanValue("is_sound_on", true)) {
                    PreferencesManager.getInstance(getApplicationContext()).setBooleanValue("is_sound_on", false);
                    soundOnOff.setImageResource(R.drawable.sound_off_btn);
                    SoundManager.getInstance(getApplicationContext()).setSoundState(false);
                } else {
                    PreferencesManager.getInstance(getApplicationContext()).setBooleanValue("is_sound_on", true);
                    soundOnOff.setImageResource(R.drawable.sound_on_btn);
                    SoundManager.getInstance(getApplicationContext()).setSoundState(true);
                }
            }
        });


        // init Music button
        boolean isMusicOn = PreferencesManager.getInstance(getApplicationContext()).getBooleanValue("is_music_on", true);

        // The drawable is found by name, so "music_on_btn" or "music_off_btn" must exist;
        // getIdentifier returns 0 for a missing name.
        musicOnOff.setImageResource(getResources().getIdentifier("music_" + (isMusicOn ? "on" : "off") + "_btn", "drawable", getPackageName()));

        // init Sound button
        boolean isSoundOn = PreferencesManager.getInstance(getApplicationContext()).getBooleanValue("is_sound_on", true);

        soundOnOff.setImageResource(getResources().getIdentifier("sound_" + (isSoundOn ? "on" : "off") + "_btn", "drawable", getPackageName()));
        // Syncs SoundManager with the stored flag on every start, because the toggle only sets it
        // when clicked.
        SoundManager.getInstance(getApplicationContext()).setSoundState(isSoundOn);
    }

    /**
     * Opens the shop dialog from the header; Game.IS_DIALOG_UP keeps repeated taps from stacking a
     * second dialog while one is open.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.headerContainer:
                    if (!Game.IS_DIALOG_UP) {
                        Game.IS_DIALOG_UP = true;
                        final ShopDialog dialog = new ShopDialog(HomeActivity.this);
                        dialog.show();
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Sound and refresh errors are swallowed so the line after the try
                                // always clears IS_DIALOG_UP; otherwise the shop could never be
                                // opened again.
                                try {
                                    SoundManager.getInstance(getApplicationContext()).playSounds(R.raw.popup_exit);
                                    updateActivity();
                                } catch (Exception ee) {
                                }
                                Game.IS_DIALOG_UP = false;
                            }
                        });
                        SoundManager.getInstance(getApplicationContext()).playSounds(R.raw.popup_enter);
                    }
                    break;
            }

        }
    };

    public void getGameSettings() {
        Game.getInstance().loadGame(getApplicationContext());
    }

    /**
     * Works out the diagonal in inches as the pixel diagonal divided by densityDpi; for example,
     * 1080x1920 at 480 dpi gives about 2203/480 ≈ 4.6, so scale stays at density, while 1600x2560
     * at 320 dpi gives about 3019/320 ≈ 9.4 > 9, so scale doubles.
     */
    public void setScale() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        double screenInches = Math.sqrt(metrics.widthPixels * metrics.widthPixels
                + metrics.heightPixels * metrics.heightPixels)
                / metrics.densityDpi;

        scale = metrics.density;


        if (screenInches > 9) {
            scale *= 2;
        } else if (screenInches > 6) {
            scale *= 1.5;
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        SCREEN_WIDTH = size.x;
        SCREEN_HEIGHT = size.y;
    }

    boolean firstInit = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once, on the first focus gain, when the layout has been measured and
        // getHeight/getWidth return real sizes instead of 0.
        if (firstInit) {

            setScale();

            ITEM_HEIGHT = findViewById(R.id.tmpImage).getHeight();
            ITEM_WIDTH = findViewById(R.id.tmpImage).getWidth();

            ((FrameLayout) ((RecyclerView) findViewById(R.id.list)).getChildAt(0)).getChildAt(0).getWidth();
            // The height is computed in integer arithmetic before the 1.75 factor, so division
            // truncates first; for a width of 1080 it is 1080*450/720 = 675, then 675*1.75 =
            // 1181.25, cast to 1181.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (SCREEN_WIDTH * 450 / 720 * 1.75));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            content.setLayoutParams(params);

            firstInit = false;
        }
    }

    @Override
    protected void onStop() {
        TelvoZa.getInstance().onStop(HomeActivity.this);
        // Game state is saved each time the activity stops, so progress is kept if the process is
        // killed in the background.
        Game.getInstance().saveGame(getApplicationContext());
        IN_MAIN = false;

        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 1 refresh the header and the pager.
        if (requestCode == 1) {
            updateActivity();
        }

    }

    /**
     * Re-reads stars, coins and the sound and music icons from preferences and tells the pager
     * adapter its data changed; it needs onCreate to have set mFragmentsPagerFragment and the
     * views.
     */
    public void updateActivity() {
        mFragmentsPagerFragment.mFragmentsAdapter.notifyDataSetChanged();

        numOfStarsTextView.setText(String.valueOf(PreferencesManager.getInstance(getApplicationContext()).getIntValue("stars_earned", 0)));
        coinsTextView.setText(String.valueOf(PreferencesManager.getInstance(getApplicationContext()).getIntValue("coins_earned", 0)));

        // init Music button
        boolean isMusicOn = PreferencesManager.getInstance(getApplicationContext()).getBooleanValue("is_music_on", true);
        musicOnOff.setImageResource(getResources().getIdentifier("music_" + (isMusicOn ? "on" : "off") + "_btn", "drawable", getPackageName()));

        // init Sound button
        boolean isSoundOn = PreferencesManager.getInstance(getApplicationContext()).getBooleanValue("is_sound_on", true);
        soundOnOff.setImageResource(getResources().getIdentifier("sound_" + (isSoundOn ? "on" : "off") + "_btn", "drawable", getPackageName()));

    }

public void musicOnPause(){
    if(UIAplication.isPause)
        UIAplication.mediaPlayer.stop();
}
    @Override
    public void onPause() {
        // Only the shared flag decides whether music stops here; onResume sets that flag to true.
        if(UIAplication.isPause)
            UIAplication.mediaPlayer.stop();

        IN_MAIN = false;
        super.onPause();
    }
    /**
     * Same music restart as in onResume: a player that is not playing is released and replaced by
     * a new looping one, but only when the music preference is on.
     */
    public void musicOnResume() {
        UIAplication.isPause = true;
        if (!UIAplication.mediaPlayer.isPlaying() && PreferencesManager.getInstance(getApplicationContext()).getBooleanValue("is_music_on", true)) {
            UIAplication.mediaPlayer.release();
            UIAplication.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bg_music);
            UIAplication.mediaPlayer.setLooping(true);
            UIAplication.mediaPlayer.setVolume(100, 100);
            UIAplication.mediaPlayer.start();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        AdHelper.getInstance(this).onReload(AdHelper.EXIT_AD_ONLY);
        TelvoZa.getInstance().onResume(HomeActivity.this);

        UIAplication.isPause = true;
        // A stopped player cannot simply be started again, so one that is not playing is released
        // and recreated when music is enabled.
        if (!UIAplication.mediaPlayer.isPlaying() && PreferencesManager.getInstance(getApplicationContext()).getBooleanValue("is_music_on", true)) {
            UIAplication.mediaPlayer.release();
            UIAplication.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.bg_music);
            UIAplication.mediaPlayer.setLooping(true);
            UIAplication.mediaPlayer.setVolume(100, 100);
            UIAplication.mediaPlayer.start();
        }


        // The flag is cleared before the grant, so each rewarded event adds exactly 100 coins
        // once; the header text is updated on the next updateActivity.
        if (AdHelper.isRewarded) {
            AdHelper.isRewarded = false;
            int numOfCoins = PreferencesManager.getInstance(HomeActivity.this).getIntValue("coins_earned", 0) + 100;
            PreferencesManager.getInstance(HomeActivity.this).setIntValue("coins_earned", numOfCoins);
        }
    }

    /**
     * super is not called, so back does not finish the activity here; it marks backPressed and
     * asks AdHelper for the exit interstitial.
     */
    @Override
    public void onBackPressed() {
        backPressed = true;
        AdHelper.getInstance(HomeActivity.this).showAppExitInterstitial();
    }

    @Override
    public void onTimeTick(long time) {
        // Each tick shows the remaining time and hides the collect button, so only one of the two
        // is visible at a time.
        chronometer.setText(convertMini(time));
        chronometer.setVisibility(View.VISIBLE);
        collectReward.setVisibility(View.INVISIBLE);
    }

    /**
     * Formats a duration as HH:mm:ss in UTC, so the local offset is not added; hours wrap at 24,
     * so 90,000,000 ms shows as "01:00:00".
     */
    public static String convert(long timeInMillis) {
        Date date = new Date(timeInMillis);
        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        df.setTimeZone(tz);

        return df.format(date);
    }

    public static String convertMini(long timeInMillis) {
        Date date = new Date(timeInMillis);
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // The format switches at one hour (3,600,000 ms): 5,400,000 ms gives "01:30" as HH:mm,
        // while 90,000 ms gives "01:30" as mm:ss.
        SimpleDateFormat df = timeInMillis >= (1000 * 60 * 60) ? new SimpleDateFormat("HH:mm") : new SimpleDateFormat("mm:ss");

        df.setTimeZone(tz);

        return df.format(date);
    }

    /**
     * When the timer ends, the countdown is replaced by the collect button, whose background is
     * looked up by name.
     */
    @Override
    public void onTimeFinish() {
        collectReward.setBackgroundResource(getResources().getIdentifier("collect_plus_btn", "drawable", getPackageName()));
        collectReward.setVisibility(View.VISIBLE);
        chronometer.setVisibility(View.INVISIBLE);
    }

    /**
     * The alert's OK button dismisses the dialog on its own, so this listener has nothing to do.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    };

    private void checkCardsNumberAndDisplayAlertIfNessesery() {
        listRaw("card_");

        // Fewer than 25 drawables named with the "card_" prefix triggers a warning alert; the
        // activity still carries on.
        if (resources.size() < 25) {
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
            builder.setMessage("MORATE IMATI NAJMANJE 25 RAZLICITIH KARTICA !!!").setNeutralButton("OK", dialogClickListener).show();
        }

    }

    // collects the names and resource ids of all drawables whose name starts with the prefix
    public void listRaw(String prefix) {
        // Reflection over the generated R.drawable class lists every drawable field in the app.
        Field[] ID_Fields = R.drawable.class.getFields();
        // clear() also empties the old list objects, so any other reference to them sees them
        // empty before the fresh lists replace them.
        if (resources != null)
            resources.clear();
        resources = new ArrayList<Integer>();
        if (names != null)
            names.clear();
        names = new ArrayList<String>();
        for (Field field : ID_Fields) {
            if (field.getName().startsWith(prefix)) {
                // The id is looked up again by name through the package resources, rather than
                // read from the field value.
                final int resID = getResources().getIdentifier(field.getName(), "drawable", getPackageName());
                names.add(field.getName());
                resources.add(resID);
            }
        }
    }

}
