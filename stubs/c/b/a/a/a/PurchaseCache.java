// Stand-in for the billing library's shrunk purchase cache: the BillingProcessor's fields e and f.
package c.b.a.a.a;

import android.content.Context;
import android.content.SharedPreferences;

public class PurchaseCache
{
    private final SharedPreferences prefs;

    public PurchaseCache(Context context, String name)
    {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Records a purchase of productId. */
    public void i(String productId, String purchaseData, String signature)
    {
        prefs.edit().putString(productId, purchaseData).putString(productId + ".signature", signature).apply();
    }
}
