/*
 * Main tab screen that hosts five fragments in the container R.id.tb, keeps the radio buttons in
 * step with the fragment that is visible, and decides what to do at launch. initView must run
 * first, because initFragments fills fragments and fragmentManager, which switchFragment uses on
 * every tab tap. At launch, App.launchType chooses between a full-screen ad and opening a stored
 * notification link. Event bus codes 2 and 3 stop or restart a repeating local notification. A
 * version check and a privacy-policy check decide whether the update icon or the dot viewTag is
 * visible.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.HistoryFragment;
import com.vr9.cv62.tvl.fragment.SeasonFragment;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.fragment.UsefulFragment;
import com.vr9.cv62.tvl.fragment.WeatherFragment;

import app.common.core.support.util.ConfigHelper;
import app.common.core.support.util.PermissionHelper;
import app.common.core.support.util.StatHelper;
import app.tools.main.core.util.event.MessageEvent;

import support.feature.common.module.push.PushHelper;
import support.feature.common.module.stats.EventTracker;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends BaseActivity {
    // UI引用
    @BindView(R.id.rbt_main_history)
    public RadioButton rbt_main_history;
    @BindView(R.id.rbt_main_season)
    public RadioButton rbt_main_season;
    @BindView(R.id.rbt_main_weather)
    public RadioButton rbt_main_weather;
    @BindView(R.id.rbt_main_useful)
    public RadioButton rbt_main_useful;
    @BindView(R.id.rbt_main_setting)
    public RadioButton rbt_main_setting;
    @BindView(R.id.viewTag)
    public View viewTag;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;

    // 界面管理器
    public final HistoryFragment historyFragment = new HistoryFragment();
    public final SeasonFragment seasonFragment = new SeasonFragment();
    public final WeatherFragment weatherFragment = new WeatherFragment();
    public final UsefulFragment usefulFragment = new UsefulFragment();
    public final SettingFragment settingFragment = new SettingFragment();

    public ArrayList<Fragment> fragments;
    public FragmentManager fragmentManager;
    /**
     * Index of the fragment that is visible now; switchFragment hides fragments.get(currentIndex),
     * so this value must always match what is on screen.
     */
    public int currentIndex = 0;

    /**
     * Makes sure the notification-permission check runs at most once for each activity instance.
     */
    public boolean privacyChecked = false;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and shows the exit
     * toast.
     */
    public long lastBackPressTime;
    public Handler handler = new Handler();

    /**
     * After sending a notification, the runnable posts itself again with a 40000 ms delay, so a
     * single post starts a chain that repeats every 40 s until removeCallbacks is called with this
     * same instance.
     */
    public Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("hhc", "发送通知");
            PushHelper.sendLocalNotification(MainActivity.this);
            handler.postDelayed(notifyRunnable, 40000);
        }
    };


    public final void setupEventBus() {
        createEventBus(new OnEventBusListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                // Code 2 stops the notification chain. Code 3 first removes any pending run so
                // that only one chain exists, then, for non-VIP users, sends the first
                // notification after 10 s.
                if (event.getCode() == 2) {
                    if (handler != null)
                        handler.removeCallbacks(notifyRunnable);
                } else if (event.getCode() == 3) {
                    if (handler != null) {
                        handler.removeCallbacks(notifyRunnable);
                        if (!ConfigHelper.isVip()) {
                            handler.postDelayed(notifyRunnable, 10 * 1000);
                        }
                    }
                }
            }
        });
    }

    public ArrayList<Fragment> buildFragmentList() {
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(historyFragment);
        list.add(seasonFragment);
        list.add(weatherFragment);
        list.add(usefulFragment);
        list.add(settingFragment);
        return list;
    }

    public final void initFragments() {
        fragments = buildFragmentList();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace puts the fragment at currentIndex into the container, and that is the history
        // fragment (index 0) because nothing has changed the index yet; the other fragments are
        // added later by switchFragment.
        transaction.replace(R.id.tb, fragments.get(currentIndex));
        transaction.commit();
        // The history radio button is checked to match index 0, which initFragments has just
        // shown.
        updateTabs(true, false, false, false, false);
    }

    public final void handleLaunchIntent() {
        int launchType = App.launchType;
        // Launch type 0 means a normal start and shows the full-screen ad; type 1 opens the link
        // saved under notifyUrl. Any other value does nothing.
        if (launchType == 0) {
            Log.e("hhc", "用户正常启动进入");
            showFullScreenAd();
        } else if (launchType == 1) {
            Log.e("hhc", "用户点击通知进入");
            // If no link is stored, the default is an empty string, and openUrl then does nothing.
            openUrl(PreferenceUtil.getString("notifyUrl", ""));
        }
        // Set back to 0 so that a later call of this method treats the start as a normal launch.
        App.launchType = 0;
    }

    @Override
    public void initAnylayerShow() {
        super.initAnylayerShow();
        // The permission check runs 300 ms after the dialog setup done by the superclass.
        new Handler().postDelayed(this::checkNotificationPermission, 300);
        // The versions are compared as integers, not as strings, so for example "10" is newer than
        // "9", while a string comparison would give the opposite order.
        int version = Integer.parseInt(BFYConfig.getUpdateVersion());
        int currentVer = Integer.parseInt(BFYConfig.getAppVersionCode());
        if (version > currentVer) {
            showUpdateTip();
        } else {
            // When there is no newer version, hasUpdate is false, and onResume is then free to
            // show or hide viewTag.
            App.hasUpdate = false;
        }
    }

    // 重写方法

    @Override
    public void initView(Bundle savedInstanceState) {
        initFragments();
        handleLaunchIntent();
        setupEventBus();
    }

    public final void checkNotificationPermission() {
        if (privacyChecked) {
            return;
        }
        privacyChecked = true;
        // allowNotify defaults to true. It is stored as false before the request is made, so the
        // permission is requested at most once across launches.
        boolean isShow = PreferenceUtil.getBoolean("allowNotify", true);
        if (!isShow) {
            return;
        }
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            PreferenceUtil.put("allowNotify", false);
            PermissionHelper.requestNotificationPermission(this);
        }
    }

    public final void showFullScreenAd() {
        // VIP users get no ad. For other users the statistics event is reported before the ad is
        // requested, and a second event is reported when the ad is shown.
        if (!ConfigHelper.isVip()) {
            String eventId = "006-1.30600.0-new2";
            StatHelper.report(eventId);
            String adServer = BFYConfig.getAdServer();
            String adJson = BFYConfig.getOtherParamsForKey("adJson", "");
            BFYAdMethod.showFullScreenVideoAd(this, adServer, adJson, new FullScreenVideoAdCallback() {
                @Override
                public void OnClose() {
                }

                @Override
                public void error(boolean isError, String errorMsg, int code) {
                }

                @Override
                public void onRewardSuccessShow() {
                    StatHelper.report("007-1.30600.0-new3");
                }
            });
        }
    }

    public final void showUpdateTip() {
        // Setting hasUpdate stops onResume from changing viewTag, so the update icon stays in its
        // place.
        App.hasUpdate = true;
        viewTag.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }

   // ===================系统回调===================//

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending notification runnable so that the chain does not keep firing after
        // the activity is destroyed.
        if (handler != null)
            handler.removeCallbacks(notifyRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at t=5000 ms is more than 2000 ms after lastBackPressTime=0, so the
            // toast shows and 5000 is stored; a press at 6500 ms is only 1500 ms later and
            // finishes the activity; a press at 7500 ms would show the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, getResources().getString(R.string.press_exit_again), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                EventTracker.onEvent(this, "finish");
                finish();
            }
            // Returning true consumes the back key, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dot is shown only when the remote privacy-policy version differs from the stored
        // one; if both are empty strings, they are equal and the dot stays hidden.
        if (!App.hasUpdate) {
            String remotePolicyVersion = BFYConfig.getOtherParamsForKey("PrivacyPolicy", "");
            String storedPolicyVersion = PreferenceUtil.getString("PrivacyPolicy", "");
            boolean isShow = remotePolicyVersion.equals(storedPolicyVersion);
            viewTag.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick({R.id.rl_main_history, R.id.rl_main_season, R.id.rl_main_weather, R.id.rl_main_useful, R.id.rl_main_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_main_history: //历史
                // switchFragment already sets currentIndex, so the assignment after it writes the
                // same value again.
                switchFragment(0);
                updateTabs(true, false, false, false, false);
                currentIndex = 0;
                break;
            case R.id.rl_main_season:  //季节
                switchFragment(1);
                updateTabs(false, true, false, false, false);
                currentIndex = 1;
                break;
            case R.id.rl_main_weather: //天气
                switchFragment(2);
                updateTabs(false, false, true, false, false);
                currentIndex = 2;
                break;
            case R.id.rl_main_useful: //实用
                switchFragment(3);
                updateTabs(false, false, false, true, false);
                currentIndex = 3;
                break;
            case R.id.rl_main_setting: //设置
                switchFragment(4);
                updateTabs(false, false, false, false, true);
                currentIndex = 4;
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    public final void updateTabs(boolean selectedHistory, boolean selectedSeason, boolean selectedWeather, boolean selectedUseful, boolean selectedSetting) {
        rbt_main_history.setChecked(selectedHistory);
        rbt_main_season.setChecked(selectedSeason);
        rbt_main_weather.setChecked(selectedWeather);
        rbt_main_useful.setChecked(selectedUseful);
        rbt_main_setting.setChecked(selectedSetting);
    }

    public final void switchFragment(int targetIndex) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment targetFragment = fragments.get(targetIndex);
        // A fragment is added on the first visit to its tab and only hidden or shown afterwards,
        // so each tab keeps its state when the user switches away.
        if (targetFragment.isAdded()) {
            transaction.hide(fragments.get(currentIndex)).show(targetFragment);
        } else {
            transaction.hide(fragments.get(currentIndex)).add(R.id.tb, targetFragment);
        }
        // commitAllowingStateLoss lets a tab switch go through even after the activity state has
        // been saved; that change can then be lost on restore.
        transaction.commitAllowingStateLoss();
        currentIndex = targetIndex;
    }

    public final void openUrl(String url) {
        // Does nothing while the activity is finishing, so no new screen is started from an
        // activity that is closing.
        if (isFinishing()) {
            return;
        }
        if (!url.equals("")) {
            // The link is passed to UrlActivity through the preference key myUrl; the Intent
            // carries no extras.
            PreferenceUtil.put("myUrl", url);
            Intent intent = new Intent(MainActivity.this, UrlActivity.class);
            startActivity(intent);
        }
    }
}
