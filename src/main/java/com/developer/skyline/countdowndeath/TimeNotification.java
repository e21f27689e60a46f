/*
 * Posts the app's reminder notifications when the daily alarm broadcast arrives;
 * TimeNotificationFew reuses notify with its own id and text. notify first makes sure the
 * "countdown" channel exists on Android 8.0 and later, then builds a notification on that channel
 * whose tap opens MainActivity. Id 1 is used here and id 2 by the subclass, so a daily reminder
 * replaces only the previous daily one and the two kinds can be shown side by side.
 */
package com.developer.skyline.countdowndeath;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Fired by the daily 22:00 alarm that MainActivity sets: reminds the user of the countdown.
 */
public class TimeNotification extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Id 1 is fixed, so each daily reminder replaces the one before it instead of stacking.
        notify(context, 1, R.string.notification_daily);
    }

    /**
     * Posts a notification with the given text that opens MainActivity when tapped.
     */
    protected void notify(Context context, int id, int textRes)
    {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification must name an existing channel or it is not shown; creating a
        // channel whose id already exists does not add a second one, so this can run on every
        // call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel("countdown", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        // Request code 0 and the same target intent give every notification the same
        // PendingIntent; FLAG_UPDATE_CURRENT keeps updating that one instead of adding new ones.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel removes the notification once the user taps it and MainActivity opens.
        manager.notify(id, new NotificationCompat.Builder(context, "countdown")
                .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(textRes))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
