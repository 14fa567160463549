/*
 * Runs once per process. It stores itself as the shared instance, starts PreferenceUtil and
 * BFYConfig, reads the notification title and text, and counts started activities. When that count
 * rises from zero it posts MessageEvent 2 on the default EventBus, and when it falls to zero it
 * posts MessageEvent 3.
 */
package com.vr9.cv62.tvl.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;

import app.tools.main.core.util.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets up the static helpers and tells MainActivity's notification loop when the app goes to the
 * background (event 3) and comes back (event 2).
 */
public class App extends Application {
    private static App instance;
    /** 0: started normally; 1: started from a notification. */
    public static int launchType = 0;
    public static boolean hasUpdate;

    public String notificationTitle;
    public String notificationContent;
    /**
     * Number of activities between onStart and onStop; only the lifecycle callbacks below change
     * it.
     */
    public int startedActivities;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the helpers start, so they and later code can call getInstance.
        instance = this;
        // Must run before any PreferenceUtil read, including UrlActivity's.
        PreferenceUtil.init(this);
        BFYConfig.init(this);
        notificationTitle = getString(R.string.app_name);
        notificationContent = getString(R.string.keep_notification_content);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Postfix ++ compares the old value. Opening A goes 0 to 1 and posts 2, starting B
                // goes 1 to 2, stopping A goes 2 to 1, and stopping B goes 1 to 0 in the branch
                // below and posts 3.
                if (startedActivities++ == 0) {
                    EventBus.getDefault().post(new MessageEvent(2, null));
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Prefix -- compares the new value, so the event fires only when the last started
                // activity stops.
                if (--startedActivities == 0) {
                    EventBus.getDefault().post(new MessageEvent(3, null));
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
