// Stand-in for a shrunk outside helper (c.a.b.a.a_2 in the shrunk build): sets a TextView's text colour.
package c.a.b.a;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class a_2
{
    /** Sets the text colour of the view to the colour resource colorRes. */
    public static void d(Context context, int colorRes, TextView view)
    {
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
