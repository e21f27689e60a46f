package com.developer.skyline.countdowndeath;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

/**
 * The Accept button of the terms dialog: closes the dialog, hides the terms and shows the ten
 * counter views that onCreate hid on the first start.
 */
public class AcceptClickListener implements View.OnClickListener
{
    private final MainActivity activity;
    private final Dialog dialog;

    public AcceptClickListener(MainActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        activity.termsScroll.setVisibility(View.GONE);
        for(TextView counter : new TextView[] {activity.yearsText, activity.yearsText2, activity.daysText, activity.daysText2,
                activity.hoursText, activity.hoursText2, activity.minutesText, activity.minutesText2,
                activity.secondsText, activity.secondsText2})
            counter.setVisibility(View.VISIBLE);
    }
}
