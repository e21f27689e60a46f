// Stand-in for the billing library's shrunk purchase record (c.b.a.a.a.e in the shrunk build).
package c.b.a.a.a;

public class e
{
    public final String purchaseData;
    public final String signature;

    public e(String purchaseData, String signature)
    {
        this.purchaseData = purchaseData;
        this.signature = signature;
    }
}
