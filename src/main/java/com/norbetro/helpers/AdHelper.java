/*
 * Keeps one shared helper holding three Interstitial objects and the Activity they show over. Each
 * getInstance call rebinds that Activity, so ads appear over whichever screen asked last. The
 * rewarded video records its outcome in the static isRewarded flag instead of crediting coins
 * itself.
 */
package com.norbetro.helpers;

import android.app.Activity;
import android.widget.RelativeLayout;

import standin.ads.Interstitial;

/**
 * The app's ads: the start and exit interstitials, the banner and the rewarded video of the shop.
 */
public class AdHelper {

    public static final int EXIT_AD_ONLY = 1;
    // Set when a rewarded video was watched to the end; HomeActivity.onResume credits it.
    public static boolean isRewarded = false;

    private static AdHelper instance;
    private Activity activity;
    private final Interstitial startAd = new Interstitial();
    private final Interstitial exitAd = new Interstitial();
    private final Interstitial rewardedAd = new Interstitial();

    public static AdHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new AdHelper();
        }
        // Rebinding on every call means each caller must pass its own activity; the previous one
        // is dropped.
        instance.activity = activity;
        return instance;
    }

    public void loadStartInterstitial() {
        startAd.load();
    }

    public void showStartInterstitial() {
        // Shows the start ad only when FireInterstitalOnStartHelper has decided this start should
        // have one.
        if (FireInterstitalOnStartHelper.getInstance().isFire()) {
            startAd.show(activity, null);
        }
    }

    public void addBanner(RelativeLayout container) {
        // Cleared first, so repeated calls leave a single banner.
        container.removeAllViews();
        container.addView(Interstitial.banner(activity), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    public void onReload(int which) {
        // Only EXIT_AD_ONLY reloads anything; other values are ignored.
        if (which == EXIT_AD_ONLY) {
            exitAd.load();
        }
    }

    public void showAppExitInterstitial() {
        exitAd.show(activity, null);
        // finish is called straight after show returns, not when the ad is closed.
        activity.finish();
    }

    public void showRewardedVideo() {
        rewardedAd.load();
        // Loaded and shown in one step; the callback sets isRewarded to whether the video was
        // watched to the end, overwriting any earlier value.
        rewardedAd.show(activity, watchedToEnd -> isRewarded = watchedToEnd);
    }
}
