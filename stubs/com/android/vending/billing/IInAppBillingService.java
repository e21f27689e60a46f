// Stand-in for the store's in-app billing service interface, as the shrunk billing library calls it.
// Only a service in this process (such as UnpaidStore) can be reached through it.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface
{
    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    /** Whether billing of the given type is supported: 0 when it is, else a billing response code. */
    int d(int apiVersion, String packageName, String type) throws RemoteException;

    /** Asks for a buy intent: RESPONSE_CODE, and BUY_INTENT (a PendingIntent) when it is 0. */
    Bundle getBuyIntent(int apiVersion, String packageName, String productId, String type, String developerPayload) throws RemoteException;

    class Stub
    {
        /** The service behind the bound binder, or null when there is none in this process. */
        public static IInAppBillingService asInterface(IBinder binder)
        {
            return binder == null ? null : (IInAppBillingService) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
