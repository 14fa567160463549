package com.vr9.cv62.tvl.unlock;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

/**
 * 守护服务: brings KeepService back when it is gone.
 */
public class BouncedService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        reviveKeepService(this);
        // START_STICKY lets the system recreate this service after killing it. The intent is then
        // null, which is never read here.
        return START_STICKY;
    }

    /** Starts KeepService again when it is not running; MyJobService does the same. */
    public static void reviveKeepService(Context context) {
        if (!KeepService.isServiceRunning(context, "KeepService")) {
            // A service started this way must call startForeground soon after, or the system stops
            // the app.
            ContextCompat.startForegroundService(context, new Intent(context, KeepService.class));
        }
    }
}
