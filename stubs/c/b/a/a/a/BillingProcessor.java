// Stand-in for the billing library's shrunk BillingProcessor, with the members MainActivity uses.
// It binds the store's billing service and starts purchases; MainActivity handles their results.
package c.b.a.a.a;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.UUID;

public class BillingProcessor
{
    /** Told of each verified purchase. */
    public interface c_3
    {
        void onProductPurchased(String productId, g details);
    }

    public Context a;
    public IInAppBillingService b;
    public String c_4;
    public String d;
    public PurchaseCache e;
    public PurchaseCache f;
    public c_3 g;
    public boolean h;
    public ServiceConnection i = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            b = IInAppBillingService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            b = null;
        }
    };
    private final SharedPreferences prefs;

    public BillingProcessor(Context context, String base64Key, c_3 handler)
    {
        a = context.getApplicationContext();
        c_4 = a.getPackageName();
        d = base64Key;
        g = handler;
        prefs = a.getSharedPreferences(c_4 + "_billing", Context.MODE_PRIVATE);
        e = new PurchaseCache(a, b() + ".products.cache.v2_6");
        f = new PurchaseCache(a, b() + ".subscriptions.cache.v2_6");
    }

    /** Binds the store's billing service when one resolves. */
    public void e()
    {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        if(a.getPackageManager().queryIntentServices(intent, 0).isEmpty())
            Log.e("iabv3", "No billing service to bind");
        else
            a.bindService(intent, i, Context.BIND_AUTO_CREATE);
    }

    /** Whether the billing service is bound. */
    public boolean h()
    {
        return b != null;
    }

    /** The prefix of the keys this processor saves. */
    public String b()
    {
        return c_4;
    }

    public String c(String key, String defaultValue)
    {
        return prefs.getString(key, defaultValue);
    }

    /** Saves the payload of the purchase under way; null clears it. */
    public void m(String payload)
    {
        prefs.edit().putString(b() + ".purchase.last.v2_6", payload).apply();
    }

    /** Starts a one-time purchase of productId; its result comes back to the activity with request code 32459. */
    public void k(Activity activity, String productId)
    {
        try
        {
            String payload = "inapp:" + UUID.randomUUID();
            m(payload);
            Bundle answer = b.getBuyIntent(3, c_4, productId, "inapp", payload);
            int response = answer.getInt("RESPONSE_CODE");
            if(response == 0)
            {
                PendingIntent buyIntent = answer.getParcelable("BUY_INTENT");
                activity.startIntentSenderForResult(buyIntent.getIntentSender(), 32459, new Intent(), 0, 0, 0);
            }
            else l(response, null);
        }
        catch(Exception ex)
        {
            l(110, ex);
        }
    }

    /** Reports a billing error; the handler has no error callback, so it is logged. */
    public void l(int code, Throwable error)
    {
        Log.e("iabv3", "Billing error " + code, error);
    }
}
