package com.developer.skyline.countdowndeath;

import android.content.Context;
import android.content.Intent;

/**
 * Fired by the hourly and five-minute alarms that MainActivity sets when little time is left.
 */
public class TimeNotificationFew extends TimeNotification
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        notify(context, 2, R.string.notification_few);
    }
}
