package app.common.core.support.util;

import android.util.Log;

/**
 * Stand-in for the analytics service: logs each reported event id.
 */
public class StatHelper {
    public static void report(String eventId) {
        Log.i("StatHelper", "report " + eventId);
    }
}
