/*
 * Finishes the in-app billing setup once the store's billing service binds. onServiceConnected
 * turns the binder into an IInAppBillingService and asks it whether one-time ("inapp") purchases
 * are supported at API version 3. It then writes the outcome to both helper.setupDone and
 * MainActivity.billingSupported, and tells the listener the response code. onServiceDisconnected
 * only drops the service reference.
 */
package com.developer.skyline.countdowndeath.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.developer.skyline.countdowndeath.MainActivity;

/**
 * Connects the IabHelper to the billing service. Once connected it asks whether in-app billing v3
 * is supported for this app; only then is the helper set up and MainActivity's billingSupported true.
 */
public class IabServiceConnection implements ServiceConnection
{
    private final IabHelper helper;
    private final IabHelper.IabListener listener;
    private final MainActivity activity;

    public IabServiceConnection(IabHelper helper, IabHelper.IabListener listener)
    {
        this.helper = helper;
        this.listener = listener;
        // The helper must still hold its context, and that context must be the MainActivity, or
        // this cast throws.
        this.activity = (MainActivity) helper.context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder)
    {
        // A connection that arrives after dispose() leaves the helper untouched and the listener
        // uncalled.
        if(helper.disposed) return;
        helper.service = IInAppBillingService.Stub.asInterface(binder);
        // Stays 3 ("Billing Unavailable" in IabHelper's table) when the binder gives no service.
        int response = 3;
        try
        {
            if(helper.service != null) response = helper.service.d(3, activity.getPackageName(), "inapp");
        }
        catch(RemoteException e)
        {
            // A failed remote call counts as 6, "Error" in IabHelper's table.
            response = 6;
            Log.e("IabHelper", "RemoteException while setting up in-app billing", e);
        }
        // Only response 0 counts as supported. For example, 3 leaves both setupDone and
        // billingSupported false.
        helper.setupDone = response == 0;
        activity.billingSupported = helper.setupDone;
        Log.d("IabHelper", "In-app billing v3 setup: " + IabHelper.describeResponse(response));
        listener.onIabSetupFinished(response);
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        // setupDone and billingSupported keep their values here; only calls through the service
        // become impossible.
        helper.service = null;
    }
}
