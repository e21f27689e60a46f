// Stand-in for the billing library's shrunk purchase details (c.b.a.a.a.g in the shrunk build).
package c.b.a.a.a;

public class g
{
    public final e purchase;

    public g(e purchase)
    {
        this.purchase = purchase;
    }
}
