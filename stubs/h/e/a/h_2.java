package h.e.a;

import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * Stand-in for an outside status-bar helper: lays the content under a transparent status bar.
 */
public class h_2 {
    public static void b(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
