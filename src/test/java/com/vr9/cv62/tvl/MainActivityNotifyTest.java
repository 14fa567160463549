/*
 * Checks that sending MainActivity to the background starts a loop that posts a local notification
 * from the stored notifyLocalJson. It advances the main looper's clock to show that nothing
 * appears with id 2048 within 9 seconds, but the notification is there by 10.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.raldator.zh.bafenyilib.config.BFYConfig;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.feature.common.module.push.PushHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityNotifyTest {

    @Test
    public void backgroundLoopPostsLocalNotification() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(BFYConfig.STORE, 0).edit().putString("notifyLocalJson",
                "[{\"title\":\"午安\",\"content\":\"c\",\"url\":\"https://a.cn\",\"go\":\"\"}]").commit();
        // localNotifies is static, so it is replaced with an empty list before the activity
        // starts, and entries left by other tests cannot carry over.
        PushHelper.localNotifies = new ArrayList<>();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // idleFor moves the looper's clock forward and runs what falls due. The first post
        // therefore lands after 9 seconds but no later than 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shadowOf(nm).getNotification(2048));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("午安", shadowOf(nm).getNotification(2048).extras.getString(Notification.EXTRA_TITLE));
    }
}
