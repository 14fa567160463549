/*
 * Robolectric tests of MainActivity's tabs, back-to-exit, launch routing, markers, notification
 * permission, background loop and EventBus finish. start() builds and idles a fresh activity, and
 * config() writes raw values into the BFYConfig.STORE preferences that the activity reads when it
 * is created. tearDown resets the static flags on ConfigHelper and App, because they outlive each
 * activity and would leak into later tests.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.application.App;

import app.common.core.support.util.ConfigHelper;
import app.tools.main.core.util.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private void config(String key, String value) {
        app.getSharedPreferences(BFYConfig.STORE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        ConfigHelper.setVip(false);
        App.launchType = 0;
        App.hasUpdate = false;
    }

    @Test
    public void launcherOpensMainScreenOnHistoryTab() {
        // The splash screen must start MainActivity and finish itself. The activity built from
        // that intent opens on the history tab, with only its radio button checked.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.historyFragment.isVisible());
        assertTrue(main.rbt_main_history.isChecked());
        assertFalse(main.rbt_main_setting.isChecked());
    }

    @Test
    public void eachTabShowsItsFragmentAndChecksOnlyItsButton() {
        MainActivity main = start().get();
        // The tabs and buttons arrays follow the same order as main.fragments, so index j matches
        // across all three.
        int[] tabs = {R.id.rl_main_history, R.id.rl_main_season, R.id.rl_main_weather, R.id.rl_main_useful, R.id.rl_main_setting};
        RadioButton[] buttons = {main.rbt_main_history, main.rbt_main_season, main.rbt_main_weather, main.rbt_main_useful, main.rbt_main_setting};
        // The order 1, 2, 3, 4, 0 visits every tab and ends back on the first. Each click must
        // show only fragment i and check only button i.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < tabs.length; j++) {
                assertEquals(i == j, main.fragments.get(j).isVisible());
                assertEquals(i == j, buttons[j].isChecked());
            }
        }
        // Five fragments after six clicks shows that revisiting a tab reuses its fragment instead
        // of adding another.
        assertEquals(5, main.getSupportFragmentManager().getFragments().size());
    }
    @Test
    public void backTwiceWithinTwoSecondsFinishes() {
        MainActivity main = start().get();
        // The first back press only shows the press_exit_again toast, and a second press soon
        // after finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.press_exit_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void launchTypeChoosesAdOrStoredUrl() {
        start();
        // A non-vip start logs once under the BFYAdMethod tag. After clearing the log, a vip start
        // logs nothing under it.
        assertTrue(ShadowLog.getLogsForTag("BFYAdMethod").size() == 1);

        ShadowLog.clear();
        ConfigHelper.setVip(true);
        start();
        assertTrue(ShadowLog.getLogsForTag("BFYAdMethod").isEmpty());

        // With launchType 1, a stored notifyUrl is copied into myUrl and opens UrlActivity. The
        // flag is set again before the second case, and an empty notifyUrl starts nothing.
        App.launchType = 1;
        PreferenceUtil.put("notifyUrl", "https://example.com/a");
        MainActivity main = start().get();
        assertEquals(UrlActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://example.com/a", PreferenceUtil.getString("myUrl", ""));

        App.launchType = 1;
        PreferenceUtil.put("notifyUrl", "");
        assertNull(shadowOf(start().get()).getNextStartedActivity());
    }

    @Test
    public void updateAndPrivacyMarkers() {
        MainActivity main = start().get();
        assertFalse(App.hasUpdate);
        assertEquals(View.GONE, main.viewTag.getVisibility());

        // Each marker value is read when the activity is created, so every config change is
        // followed by a fresh start.
        config("PrivacyPolicy", "2");
        main = start().get();
        assertEquals(View.VISIBLE, main.viewTag.getVisibility());
        assertEquals(View.GONE, main.iv_new_update.getVisibility());

        // An update version of 99 sets App.hasUpdate and shows the update dot, while viewTag turns
        // INVISIBLE rather than VISIBLE.
        config("updateVersion", "99");
        main = start().get();
        assertTrue(App.hasUpdate);
        assertEquals(View.VISIBLE, main.iv_new_update.getVisibility());
        assertEquals(View.INVISIBLE, main.viewTag.getVisibility());
    }

    @Test
    public void notificationPermissionAskedOnceAcrossLaunches() {
        // Notifications are disabled, so the first launch asks for POST_NOTIFICATIONS after a 300
        // ms delay. A second launch in the same test asks for nothing, which shows the request is
        // made only once.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = start().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        main = start().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void backgroundStartsNotificationLoopAndReturnStopsIt() {
        // Pause and stop post notifyRunnable on the activity's handler, and start removes it.
        // While vip, stop posts nothing.
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        controller.pause().stop();
        assertTrue(main.handler.hasCallbacks(main.notifyRunnable));
        controller.start();
        assertFalse(main.handler.hasCallbacks(main.notifyRunnable));

        ConfigHelper.setVip(true);
        controller.stop();
        assertFalse(main.handler.hasCallbacks(main.notifyRunnable));
    }

    @Test
    public void codeOneFinishesOtherScreens() {
        // A MessageEvent with code 1 on the default EventBus makes HistoryActivity finish itself.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        EventBus.getDefault().post(new MessageEvent(1, null));
        assertTrue(history.isFinishing());
    }
}
