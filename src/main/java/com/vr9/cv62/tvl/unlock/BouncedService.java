package com.vr9.cv62.tvl.unlock;

import android.app.Service;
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
        if (!KeepService.isServiceRunning(this, "KeepService")) {
            ContextCompat.startForegroundService(this, new Intent(this, KeepService.class));
        }
        return START_STICKY;
    }
}
