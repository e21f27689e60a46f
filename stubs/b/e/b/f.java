// Stand-in for the billing library's shrunk signature check (b.e.b.f in the shrunk build).
package b.e.b;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class f
{
    /**
     * Checks that signature is the store's SHA1withRSA signature of signedData under the Base64
     * X.509 public key. False when anything is empty or invalid.
     */
    public static boolean X(String productId, String base64Key, String signedData, String signature)
    {
        if(TextUtils.isEmpty(productId) || TextUtils.isEmpty(base64Key) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature))
            return false;
        try
        {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT)));
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(key);
            check.update(signedData.getBytes("UTF-8"));
            return check.verify(Base64.decode(signature, Base64.DEFAULT));
        }
        catch(Exception e)
        {
            Log.e("iabv3", "Signature check failed", e);
            return false;
        }
    }
}
