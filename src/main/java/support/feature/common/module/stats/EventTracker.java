package support.feature.common.module.stats;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vr9.cv62.tvl.unlock.KeepService;

public class EventTracker {

    /**
     * Logs the event and hands it to KeepService as its unLockDate extra ("intoApp", "finish", ...).
     */
    public static void onEvent(Context context, String event) {
        Log.e("hhc", "event: " + event);
        Intent intent = new Intent(context, KeepService.class);
        intent.putExtra("unLockDate", event);
        // Each call delivers a new intent to KeepService's onStartCommand, starting the service if
        // it isn't running.
        context.startService(intent);
    }
}
