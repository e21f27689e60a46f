package com.developer.skyline.countdowndeath;

import android.view.View;

/**
 * The Cancel button of the terms dialog: declining the terms closes the app.
 */
public class CancelClickListener implements View.OnClickListener
{
    private final MainActivity activity;

    public CancelClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
