/*
 * Runs when the alarm from TelvoZa fires and posts one notification built entirely from the
 * intent's extras: id, icon, sound, title and two texts.
 */
package com.telvoza.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;

/**
 * Posts the reward notification when the countdown ends while the app is not shown. A tap opens
 * the app.
 */
public class TelvoZaReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int sound = intent.getIntExtra("sound", 0);
        // A channel's sound can't be changed once the channel exists, so the id includes the sound
        // resource to give each sound its own channel; creating the same id again is allowed.
        NotificationChannel channel = new NotificationChannel("telvoza_" + sound, "Reward",
                NotificationManager.IMPORTANCE_DEFAULT);
        // An android.resource URI naming the raw sound by its resource id in this package.
        channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + sound),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        manager.createNotificationChannel(channel);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The id comes from the intent, so a later alarm with the same id replaces the earlier
        // notification; auto-cancel removes it once tapped.
        manager.notify(intent.getIntExtra("id", 0), new Notification.Builder(context, channel.getId())
                .setSmallIcon(intent.getIntExtra("icon", 0))
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("message"))
                .setTicker(intent.getStringExtra("message2"))
                .setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build());
    }
}
