package h.b.a.a;

import android.content.res.Resources;

/**
 * Stand-in for an outside size helper: dp to px.
 */
public class m_2 {
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
