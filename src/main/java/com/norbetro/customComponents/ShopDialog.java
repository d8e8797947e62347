/*
 * Shows the stored coin total and two ways to earn more: a rewarded video handed to AdHelper, and
 * a collect button tied to the TelvoZa countdown. Collecting adds REWARD to the coins_earned
 * preference, plays a sound, restarts the countdown and refreshes the coins and button through
 * update.
 */
package com.norbetro.customComponents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norbetro.R;
import com.norbetro.helpers.AdHelper;
import com.norbetro.helpers.PreferencesManager;
import com.norbetro.helpers.SoundManager;
import com.telvoza.helpers.TelvoZa;

/**
 * The shop: 100 coins for a watched video, or for the reward once its countdown has finished.
 */
public class ShopDialog extends Dialog implements View.OnClickListener {

    private static final int REWARD = 100;
    /**
     * Kept to reach the Activity the ad needs, so the dialog must be built with an Activity.
     */
    private final Context mContext;

    public ShopDialog(Context context) {
        super(context, R.style.Dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop);
        findViewById(R.id.watchVideo).setOnClickListener(this);
        findViewById(R.id.collectButton).setOnClickListener(this);
        findViewById(R.id.closeButton).setOnClickListener(this);
        update();
    }

    private void update() {
        ((TextView) findViewById(R.id.shopCoins)).setText(String.valueOf(
                PreferencesManager.getInstance(getContext()).getIntValue("coins_earned", 0)));
        // The button state is set only at each update and does not follow the countdown while the
        // dialog stays open.
        findViewById(R.id.collectButton).setEnabled(TelvoZa.getInstance().getTimeLeft() <= 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.watchVideo:
                // Only shows the video; no coins are added here.
                AdHelper.getInstance((Activity) mContext).showRewardedVideo();
                break;
            case R.id.collectButton:
                // The reward is guarded by the time left now, not only by the button's state.
                if (TelvoZa.getInstance().getTimeLeft() <= 0) {
                    PreferencesManager prefs = PreferencesManager.getInstance(getContext());
                    prefs.setIntValue("coins_earned", prefs.getIntValue("coins_earned", 0) + REWARD);
                    SoundManager.getInstance(getContext()).playSounds(R.raw.adding_coins);
                    // Restarting before update makes the refreshed button disabled for the new
                    // countdown.
                    TelvoZa.getInstance().restart();
                    update();
                }
                break;
            case R.id.closeButton:
                dismiss();
                break;
        }
    }
}
