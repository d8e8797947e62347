/*
 * Keeps one countdown whose end time lives in its own preferences file, so it runs on while the
 * app is closed. initTelvoZa must run first: it stores the notification details and sets the first
 * end time only when none is saved. onResume and onStop pair up per screen: on resume it cancels
 * the pending alarm and, if the activity is a DRObserver, starts the one-second tick; on stop it
 * ends the tick and sets an alarm for the end time, which TelvoZaReceiver turns into a
 * notification.
 */
package com.telvoza.helpers;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * The daily reward countdown. Its end time is kept across starts; while an observer is resumed it
 * ticks once a second, and while none is, a notification is set for the end.
 */
public class TelvoZa {

    private static final String END_TIME = "end_time";
    private static TelvoZa instance;
    /**
     * Main-looper handler, so observer callbacks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private SharedPreferences pref;
    private int notificationId, minutes, iconRes, soundRes;
    private String title, message, message2;
    private DRObserver observer;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The first run is made directly, so the observer hears at once, and later runs are
            // posted a second apart; once time is up onTimeFinish is called and no further tick is
            // posted.
            long left = getTimeLeft();
            if (left > 0) {
                observer.onTimeTick(left);
                handler.postDelayed(this, 1000);
            } else {
                observer.onTimeFinish();
            }
        }
    };

    public static TelvoZa getInstance() {
        if (instance == null) {
            instance = new TelvoZa();
        }
        return instance;
    }

    public void initTelvoZa(Context context, int notificationId, int minutes, int iconRes, String title,
                            String message, String message2, int soundRes) {
        this.context = context.getApplicationContext();
        this.notificationId = notificationId;
        this.minutes = minutes;
        this.iconRes = iconRes;
        this.title = title;
        this.message = message;
        this.message2 = message2;
        this.soundRes = soundRes;
        pref = this.context.getSharedPreferences("telvoza", Context.MODE_PRIVATE);
        if (!pref.contains(END_TIME)) {
            // Multiplying by a long keeps large minute counts from overflowing int arithmetic.
            pref.edit().putLong(END_TIME, System.currentTimeMillis() + minutes * 60000L).apply();
        }
    }

    /** Starts the next countdown, once the reward is collected. */
    public void restart() {
        // Always sets a new end time, unlike initTelvoZa, which keeps a saved one.
        pref.edit().putLong(END_TIME, System.currentTimeMillis() + minutes * 60000L).apply();
        if (observer != null) {
            // Removing the pending tick before running it keeps two tick chains from running at
            // once.
            handler.removeCallbacks(tick);
            tick.run();
        }
    }

    public long getTimeLeft() {
        // Negative once the end time has passed; callers treat zero or less as finished.
        return pref.getLong(END_TIME, 0) - System.currentTimeMillis();
    }

    public void onResume(Activity activity) {
        // Cancelling matches the alarm set in onStop because notification() builds an equal
        // PendingIntent: same request code and same target.
        alarmManager().cancel(notification());
        handler.removeCallbacks(tick);
        // A screen that is not a DRObserver clears the observer, so no tick runs behind it.
        observer = activity instanceof DRObserver ? (DRObserver) activity : null;
        if (observer != null) {
            tick.run();
        }
    }

    public void onStop(Activity activity) {
        handler.removeCallbacks(tick);
        observer = null;
        // No alarm is set once the countdown has already ended.
        if (getTimeLeft() > 0) {
            // RTC_WAKEUP fires at the wall-clock end time even while the device sleeps.
            alarmManager().set(AlarmManager.RTC_WAKEUP, pref.getLong(END_TIME, 0), notification());
        }
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent notification() {
        Intent intent = new Intent(context, TelvoZaReceiver.class)
                .putExtra("id", notificationId).putExtra("icon", iconRes).putExtra("sound", soundRes)
                .putExtra("title", title).putExtra("message", message).putExtra("message2", message2);
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent that already
        // exists.
        return PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
