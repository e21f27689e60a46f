// Stand-in for Google Play's billing service, which cannot be had here. It says in-app billing is
// supported and refuses every buy as not paid. The app never registers it; only a test may.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

public class UnpaidStore extends Binder implements IInAppBillingService
{
    /** BILLING_RESPONSE_RESULT_ERROR: no buy can be paid for here. */
    public static final int NOT_PAID = 6;

    /** The product of the last buy asked for. */
    public String lastProductId;

    public UnpaidStore()
    {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public int d(int apiVersion, String packageName, String type)
    {
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String productId, String type, String developerPayload)
    {
        lastProductId = productId;
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", NOT_PAID);
        return answer;
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }
}
