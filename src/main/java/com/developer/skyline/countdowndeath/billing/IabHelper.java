package com.developer.skyline.countdowndeath.billing;

import android.content.Context;

import com.android.vending.billing.IInAppBillingService;

/**
 * Holds the state of the in-app billing service connection. MainActivity binds the service
 * through an IabServiceConnection and disposes the helper in onDestroy.
 */
public class IabHelper
{
    /** Told the outcome of the setup; MainActivity passes one that does nothing with it. */
    public interface IabListener
    {
        default void onIabSetupFinished(int response) {}
    }

    /** Thrown by dispose() while an operation holds the helper. */
    public static class OperationInProgressException extends Exception
    {
        public OperationInProgressException()
        {
            super("Can't dispose the IAB helper while an operation is in progress.");
        }
    }

    private static final String[] RESPONSES = {"0:OK", "1:User Canceled", "2:Service Unavailable",
            "3:Billing Unavailable", "4:Item unavailable", "5:Developer Error", "6:Error",
            "7:Item Already Owned", "8:Item not owned"};

    public Context context;
    public boolean setupDone;
    public boolean disposed;
    public IabServiceConnection serviceConnection;
    public IInAppBillingService service;
    public final Object operationLock = new Object();
    public boolean operationInProgress;
    public boolean disposeAfterOperation;

    /** The key is not used here: BillingProcessor verifies the purchases. */
    public IabHelper(Context context, String base64Key)
    {
        this.context = context;
    }

    public void checkNotDisposed()
    {
        if(disposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
    }

    /** Returns the text of a billing response code. */
    public static String describeResponse(int code)
    {
        return code >= 0 && code < RESPONSES.length ? RESPONSES[code] : code + ":Unknown";
    }

    /** Unbinds the billing service and marks the helper disposed. */
    public void dispose() throws OperationInProgressException
    {
        synchronized(operationLock)
        {
            if(operationInProgress) throw new OperationInProgressException();
        }
        setupDone = false;
        if(serviceConnection != null && context != null) context.unbindService(serviceConnection);
        disposed = true;
        context = null;
        serviceConnection = null;
        service = null;
    }
}
