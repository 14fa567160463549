/*
 * Foreground keep-alive service that keeps an ongoing notification (id and channel "1024") and
 * tracks screen events. A 10-second loop on handler re-shows the notification when it is missing
 * or notifications are off, and sends a local push through PushHelper while the revived flag is
 * set. onStartCommand reads the "unLockDate" extra to set or clear revived, lockState and
 * unlockTimes. It stores them in the preferences "unLockDate" and "tTimes", which onCreate reads
 * back after a restart. delayRunnable turns revived on 10 s after certain events. ScreenReceiver
 * restarts the loop and the companion services on screen broadcasts, and onTaskRemoved schedules
 * this service again one second after the task is removed.
 */
package com.vr9.cv62.tvl.unlock;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SplashActivity;
import com.vr9.cv62.tvl.application.App;

import support.feature.common.module.push.PushHelper;

import java.util.List;

/**
 * 保活服务
 **/
public class KeepService extends Service {
    /**
     * Set by registerScreenReceiver() in onCreate; onDestroy unregisters it only if it is
     * non-null.
     */
    public ScreenReceiver screenReceiver;
    /**
     * When true, each loop tick sends a local notification; isBackground() returns this value.
     */
    public boolean revived;
    /**
     * -1 means the count has not been set yet. The "jpush" command resets it to 0 and stores a
     * timestamp only in that state.
     */
    public int unlockTimes = -1;
    /**
     * Recomputed on every showForegroundNotification() call from the system notification setting.
     */
    public boolean notificationsDisabled = false;
    /**
     * Only true is ever passed to its setter, so after the first screen broadcast it stays true
     * for the life of the service.
     */
    public boolean receivedBroadcast = false;
    /**
     * Makes the notifyLocalJson config be parsed at most once, and only after it is non-empty.
     */
    public boolean localJsonLoaded;

    /**
     * Created when the service is constructed, so both runnables run on the main looper.
     */
    public Handler handler = new Handler();
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 重复执行任务
            handler.postDelayed(this, 10000);
            if (isNotificationsDisabled() || getForegroundState() == -1) {
                refreshNotification();
            }
            Log.e("keepServiceTag", "long = " + PreferenceUtil.getLong("unLockDate", 10L));
            Log.e("keepServiceTag", "isBackground = " + isBackground());
            if (isBackground()) {
                PushHelper.sendLocalNotification(KeepService.this);
            }
        }
    };
    /**
     * 0 at start, 1 after an unrecognised unLockDate command, 2 after "finish" or a system-dialog
     * close that is not a lock.
     */
    public int lockState = 0;
    public Handler delayHandler = new Handler();
    public Runnable delayRunnable = new Runnable() {
        // Runs 10 s after being posted. In lock state 1 it marks the service revived only if no
        // screen broadcast has arrived; in any other state it always does. Each time it marks the
        // service revived, it also stores the current time.
        @Override
        public void run() {
            if (getLockState() == 1) {
                if (!hasReceivedBroadcast()) {
                    setRevived(true);
                    PreferenceUtil.put("unLockDate", System.currentTimeMillis());
                }
            } else {
                setRevived(true);
                PreferenceUtil.put("unLockDate", System.currentTimeMillis());
            }

        }
    };
    /**
     * -1 until startForeground has been called; onDestroy sets it back to -1.
     */
    public int foregroundState = -1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public boolean isNotificationsDisabled() {
        return notificationsDisabled;
    }

    public int getForegroundState() {
        return foregroundState;
    }

    public void refreshNotification() {
        showForegroundNotification();
    }

    public boolean isBackground() {
        return revived;
    }

    public int getLockState() {
        return lockState;
    }

    public boolean hasReceivedBroadcast() {
        return receivedBroadcast;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("hhc", "service: onCreate");
        // A missing value reads as 10, which is non-zero, so a service started with nothing stored
        // also counts as revived. Only an explicit 0, written by "intoApp", avoids this.
        if (PreferenceUtil.getLong("unLockDate", 10L) != 0L) {
            Log.e("hhc", "service: 被拉活");
            unlockTimes = PreferenceUtil.getInt("tTimes", -1);
            revived = true;
        }
        showForegroundNotification();
        registerScreenReceiver();
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return;
        }
        String packageName = this.getPackageName();
        // If no process carries the package name, the launcher activity is started, clearing its
        // task.
        if (!isProcessRunning(activityManager, packageName)) {
            Intent intent = this.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("hhc", "service: onDestroy");
        if (screenReceiver != null) unregisterReceiver(screenReceiver);
        // Both loops are removed so no runnable touches the service after it is destroyed.
        handler.removeCallbacks(runnable);
        delayHandler.removeCallbacks(delayRunnable);
        foregroundState = -1;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("weibo", "onStartCommand" + unlockTimes);
        // A null intent is what the system passes when it restarts a START_STICKY service. That
        // case marks the service revived and restarts the loop right away.
        if (intent == null) {
            Log.e("hhc", "重新拉活");
            showForegroundNotification();
            delayHandler.removeCallbacks(delayRunnable);
            revived = true;
            handler.removeCallbacks(runnable);
            handler.post(runnable);
            return START_STICKY;
        }
        if (this.notificationsDisabled || foregroundState == -1) {
            showForegroundNotification();
        }
        if (!localJsonLoaded) {
            String localJson = BFYConfig.getOtherParamsForKey("notifyLocalJson", "");
            if (!localJson.equals("")) {
                localJsonLoaded = true;
                PushHelper.parseLocalJson(localJson);
            }
        }
        String unLockDate = intent.getStringExtra("unLockDate");

        if (unLockDate != null) {

            // "jpush" marks the service revived and cancels any pending delayed revive.
            if (unLockDate.equals("jpush")) {
                showForegroundNotification();
                if (unlockTimes == -1) {
                    unlockTimes = 0;
                    PreferenceUtil.put("unLockDate", System.currentTimeMillis());
                }
                delayHandler.removeCallbacks(delayRunnable);
                revived = true;
            } else if (unLockDate.equals("intoApp")) {
                delayHandler.removeCallbacks(delayRunnable);
                revived = false;
                PreferenceUtil.put("unLockDate", 0L);
                unlockTimes = 0;
            } else if (unLockDate.equals("finish")) {
                delayHandler.removeCallbacks(delayRunnable);
                lockState = 2;
                delayHandler.postDelayed(delayRunnable, 10000);
                unlockTimes = 0;
            } else {
                // Any other value arms the delayed revive only while no screen broadcast has been
                // seen, and that runnable then checks again.
                if (!receivedBroadcast) {
                    delayHandler.removeCallbacks(delayRunnable);
                    lockState = 1;
                    delayHandler.postDelayed(delayRunnable, 10000);
                }
                unlockTimes = 0;
            }
            PreferenceUtil.put("tTimes", unlockTimes);
        }

        // Removing before posting keeps a single chain of the runnable; posting again without
        // removal would double the tick rate.
        handler.removeCallbacks(runnable);
        handler.post(runnable);

        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent localIntent = new Intent(getApplicationContext(), KeepService.class);
        localIntent.setPackage(getPackageName());
        // The one-shot PendingIntent restarts this service 1000 ms later on the elapsed-time
        // clock. ELAPSED_REALTIME does not wake the device.
        PendingIntent pIntent = PendingIntent.getService(getApplicationContext(), 1, localIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, pIntent);
        super.onTaskRemoved(rootIntent);
    }

    private int setLockState(int state) {
        lockState = state;
        return state;
    }

    private boolean setReceivedBroadcast(boolean received) {
        receivedBroadcast = received;
        return received;
    }

    private boolean setRevived(boolean revived) {
        this.revived = revived;
        return revived;
    }

    public final void registerScreenReceiver() {
        screenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(screenReceiver, filter);
    }

    public class ScreenReceiver extends BroadcastReceiver {
        public String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the four filtered actions counts as a received broadcast, which disables the
            // state-1 revive path.
            setReceivedBroadcast(true);
            Log.e("test11", "3");
            lastAction = intent.getAction();

            Log.e("hhc", "action=" + lastAction);
            // Service names are matched as substrings of running class names, so any class whose
            // name contains the text counts.
            if (!isServiceRunning(KeepService.this, "BouncedService")) {
                Intent myLauncher = new Intent(KeepService.this, BouncedService.class);
                startService(myLauncher);
            }
            if (!isServiceRunning(KeepService.this, "MyJobService")) {
                MyJobService.startJob(context);
            }
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(lastAction)) {
                String reason = intent.getStringExtra("reason");
                Log.e("hhc", "reason=" + reason);
                // 判断是否是锁屏
                if (reason != null && (reason.contains("screen") || reason.equals("dream") || reason.equals("lock"))) {
                } else {
                    delayHandler.removeCallbacks(delayRunnable);
                    setLockState(2);
                    delayHandler.postDelayed(delayRunnable, 10000);
                }
            }

            if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                // 解锁
                handler.removeCallbacks(runnable);
                handler.post(runnable);
            }

            if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                // 息屏
                refreshNotification();
                handler.removeCallbacks(runnable);
                handler.post(runnable);

            }

        }
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        // Empty names return false without querying the system.
        if (TextUtils.isEmpty(serviceName)) {
            return false;
        }
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 1000 running services are listed and scanned.
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(1000);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().contains(serviceName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断进程是否在运行
     *
     * @param packageName     应用包名
     */
    public final boolean isProcessRunning(ActivityManager activityManager, String packageName) {
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        //通过调用ActivityManager的getRunningAppProcesses()方法获得系统里所有正在运行的进程
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            Log.i("KeepLifeService", "进程名称: " + appProcess.processName);
            // Only a process whose name equals the package name counts, not other processes whose
            // names start with it.
            if (TextUtils.equals(appProcess.processName, packageName)) {
                return true;
            }
        }
        return false;
    }

    public final void showForegroundNotification() {
        // 通知是否可用
        boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!enabled) {
            this.notificationsDisabled = true;
        } else {
            this.notificationsDisabled = false;
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager == null) return;
        //兼容android 8.0，新增了Notification Channel，如果不设置的话，8.0手机的通知不会显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("1024", "notification channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("notification description");

            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The previous notification with the same id is cancelled before the new one is posted
        // with startForeground.
        notificationManager.cancel(1024);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1024");
        builder.setAutoCancel(false)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(App.getInstance().notificationTitle)
                .setContentText(App.getInstance().notificationContent)
                .setOngoing(true)
                .setVibrate(new long[]{0L})
                .setDefaults(16)
                .setSound(null)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher_round)//设置小图标，这里设置为app的图标啦
                .setChannelId("1024");// for android 8.0,设置通知类别ID
        startForeground(1024, builder.build());
        // Setting 1 here stops the loop and onStartCommand from rebuilding the notification until
        // notifications are turned off or the service is destroyed.
        foregroundState = 1;
    }
}
