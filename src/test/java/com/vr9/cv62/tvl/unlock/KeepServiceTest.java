/*
 * Drives KeepService through the events passed in its unLockDate extra. Each one is checked by its
 * lockState, its revived flag, the stored preferences or the looper work it posts. start() builds
 * the service and runs create and one startCommand with the given event. The tests then call
 * onStartCommand directly to send later events to the same instance.
 */
package com.vr9.cv62.tvl.unlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.push.activity.BrowserUrlActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class KeepServiceTest {
    private final App app = (App) RuntimeEnvironment.getApplication();

    private ServiceController<KeepService> start(String event) {
        Intent intent = new Intent(app, KeepService.class).putExtra("unLockDate", event);
        return Robolectric.buildService(KeepService.class, intent).create().startCommand(0, 0);
    }

    @Test
    public void foregroundAndUnlockBranches() {
        // "intoApp" starts the foreground notification from the App's title and content. It stores
        // 0 under unLockDate and tTimes and does not revive.
        KeepService s = start("intoApp").get();
        Notification n = shadowOf(s).getLastForegroundNotification();
        assertEquals(app.notificationTitle, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.notificationContent, n.extras.getString(Notification.EXTRA_TEXT));
        assertFalse(s.revived);
        assertEquals(0L, PreferenceUtil.getLong("unLockDate", 10L));
        assertEquals(0, PreferenceUtil.getInt("tTimes", -1));

        // "finish" sets lockState 2 and revives after the 10 seconds of looper time. It also
        // stores a positive unLockDate.
        s.onStartCommand(new Intent().putExtra("unLockDate", "finish"), 0, 0);
        assertEquals(2, s.lockState);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(s.revived);
        assertTrue(PreferenceUtil.getLong("unLockDate", 0L) > 0L);

        // revived is cleared between events so that each event's own revive can be seen.
        s.revived = false;
        s.onStartCommand(new Intent().putExtra("unLockDate", "screen"), 0, 0);
        assertEquals(1, s.lockState);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(s.revived);

        s.revived = false;
        // "jpush" revives at once, without any idling.
        s.onStartCommand(new Intent().putExtra("unLockDate", "jpush"), 0, 0);
        assertTrue(s.revived);
    }

    @Test
    public void nullIntentScreenOffAndDestroy() {
        ServiceController<KeepService> c = start("intoApp");
        KeepService s = c.get();
        // A null intent still returns START_STICKY and revives.
        assertEquals(Service.START_STICKY, s.onStartCommand(null, 0, 0));
        assertTrue(s.revived);

        // The screen-off broadcast refreshes the foreground notification from the current App
        // title. It also starts BouncedService and schedules exactly one job, and BouncedService
        // in turn starts KeepService again.
        app.notificationTitle = "息屏";
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("息屏", shadowOf(s).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(BouncedService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        JobScheduler js = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1, js.getAllPendingJobs().size());
        Robolectric.buildService(BouncedService.class).create().startCommand(0, 0);
        assertEquals(KeepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        s.onStartCommand(new Intent().putExtra("unLockDate", "finish"), 0, 0);
        // After destroy, neither handler has its runnable pending, and the screen-off receiver is
        // unregistered.
        c.destroy();
        assertFalse(s.handler.hasCallbacks(s.runnable) || s.delayHandler.hasCallbacks(s.delayRunnable));
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
    }

    @Test
    public void backgroundPostsLocalNotification() throws Exception {
        // A jpush start posts the stored entry as notification 2048. Sending its content intent
        // opens BrowserUrlActivity with that entry's url, go and title.
        app.getSharedPreferences(BFYConfig.STORE, 0).edit().putString("notifyLocalJson",
                "[{\"title\":\"早安\",\"content\":\"看看\",\"url\":\"https://a.cn\",\"go\":\"systemBrowser\"}]").commit();
        start("jpush");
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(2048);
        assertEquals("早安", n.extras.getString(Notification.EXTRA_TITLE));
        n.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserUrlActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://a.cn", tap.getStringExtra("url"));
        assertEquals("systemBrowser", tap.getStringExtra("go"));
        assertEquals("早安", tap.getStringExtra("title"));
    }
}
