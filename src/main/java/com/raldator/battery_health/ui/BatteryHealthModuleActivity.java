/*
 * Shows a battery status screen: initBaseView binds the views, puts a listener object into the
 * static BatteryModuleUtils.listener field whose callbacks write temperature, voltage, health,
 * charge level, source and status text into those views, and registers a BatteryReceiver for
 * ACTION_BATTERY_CHANGED. Charging is animated by a background thread, started from startProgress,
 * that posts updateProgress to the UI thread every 150 ms while running is true. startCharging and
 * stopCharging toggle that flag, and stopCharging also clears started so a later charge update can
 * launch a new thread. onDestroy clears running and unregisters the receiver.
 */
package com.raldator.battery_health.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.battery_health.R;
import com.raldator.battery_health.ui.util.BatteryModuleUtils;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import lib.app.util.common.CommonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class BatteryHealthModuleActivity extends BFYBaseActivity {

    public ProgressBar progressBar;
    public ProgressBar chargingProgressBar;
    public TextView batteryStatusView;
    public TextView healthView;
    public TextView estimateView;
    public TextView chargingView;
    public TextView temperatureView;
    public TextView voltageView;
    public ConstraintLayout healthLayout;
    public ImageView shadowView;
    public TextView dischargingView;
    public TextView oldPercentView;
    public TextView newPercentView;
    public LinearLayout chargingNumberLayout;

    public BatteryModuleUtils.BatteryReceiver batteryReceiver;


    public static final int DEFAULT_FLAG = 0;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_battery_health_module;
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initAnylayerShow() {
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // 全面屏
        CommonUtil.applyScreenImage(this, findViewById(R.id.iv_screen));
        setBarForBlack();
        chargingProgressBar = findViewById(R.id.chargingProgressBar);
        progressBar = findViewById(R.id.progressBar);
        dischargingView = findViewById(R.id.tvDischarging);
        oldPercentView = findViewById(R.id.tvOldPercent);
        newPercentView = findViewById(R.id.tvNewPercent);
        TextView batterySource = findViewById(R.id.tvTip);
        batteryStatusView = findViewById(R.id.tvBatteryStatus);
        healthView = findViewById(R.id.tvHealth);
        estimateView = findViewById(R.id.tvEstimate);
        chargingView = findViewById(R.id.tvCharging);
        TextView originalView = findViewById(R.id.tvOriginal);
        voltageView = findViewById(R.id.tvVoltage);
        temperatureView = findViewById(R.id.tvTemperature);
        healthLayout = findViewById(R.id.clBatteryHealth);
        shadowView = findViewById(R.id.ivShadow);
        chargingNumberLayout = findViewById(R.id.lnChargingNumber);

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.iv_tips).setOnClickListener(this::openTips);

        // The callbacks close over this activity's views, so they write into them for as long as
        // this object stays in the static field; each one only appends a unit to the string it is
        // given and does no formatting of its own.
        BatteryModuleUtils.listener = new BatteryModuleUtils.BatteryModuleListener() {
            @Override
            public void updateBatteryTemperature(String temperature) {
                temperatureView.setText(temperature + "℃");
            }

            @Override
            public void updateBatteryVoltage(String voltage) {
                voltageView.setText(voltage + "V");
            }

            @Override
            public void updateHealth(String health) {
                estimateView.setText(health + "%");
                newPercentView.setText(health + "%");
                healthView.setText(health + "%");
            }

            @Override
            public void updateChargingProgress(String progress) {
                // Both bars are scaled to 100 so the integer charge level maps directly onto a
                // percent of the bar.
                chargingProgressBar.setMax(100);
                progressBar.setMax(100);
                chargingView.setText(progress);
                dischargingView.setText(progress);
                oldPercentView.setText(progress);
                // Integer.parseInt throws NumberFormatException unless progress is a plain integer
                // such as "57"; startProgress returns at once while a loop thread is already
                // started, so only the first level after a start seeds the animation.
                startProgress(Integer.parseInt(progress));
            }

            @Override
            public void updateBatterySource(String source) {
                batterySource.setText(source);
            }

            @Override
            public void updateBatteryStatus(String status) {
                batteryStatusView.setText(status);
            }

            @Override
            public void startCharging() {
                // This only arms the animation; the loop thread itself is created later, from
                // updateChargingProgress through startProgress.
                running = true;
            }

            @Override
            public void stopCharging() {
                running = false;
                // Resetting started lets the next updateChargingProgress call start a fresh loop,
                // seeded with the new charge level.
                started = false;
            }
        };


        // 注册充电广播接收器
        batteryReceiver = new BatteryModuleUtils.BatteryReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registration and then again on each change.
        registerReceiver(batteryReceiver, filter);

    }

    /**
     * These fields are written by the UI thread and by the loop thread; only running is volatile,
     * so the loop thread sees it cleared.
     */
    public volatile boolean running;
    public int progress;
    public boolean started;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing running ends the loop thread within one 150 ms sleep, so it stops posting
        // updates to this destroyed activity's views.
        running = false;
        if (batteryReceiver != null)
            unregisterReceiver(batteryReceiver);
    }

    private void onBackClick(View view) {
        finish();
    }

    public final void openTips(View view) {
        // Bound to the tips icon in initBaseView; opens the swipeable tips screen.
        startActivity(new Intent(this, BatteryHealthModuleTipsActivity.class));
    }

    /**
     * started guards against starting a second loop thread on each battery update. chargeLevel is
     * the charge level captured when the thread starts.
     */
    public final void startProgress(int chargeLevel) {
        if (started) return;
        started = true;
        new Thread(() -> runProgressLoop(chargeLevel)).start();
    }

    public final void runProgressLoop(int chargeLevel) {
        // The loop exits once stopCharging or onDestroy clears running. If running is still false
        // when the thread starts, the loop body never runs.
        while (running) {
            // Posts one step to the UI thread, then bumps the counter; at 150 ms per step a sweep
            // from a level of 40 up to 100 takes about 60 steps, roughly 9 seconds.
            runOnUiThread(() -> updateProgress(chargeLevel));
            progress++;
            try {
                Thread.sleep(150L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When the count reaches 100 it wraps back to the real charge level, capped at 90. For
     * example, a level of 95 restarts at 90 and 40 restarts at 40, so the bar keeps sweeping
     * upward.
     */
    private void updateProgress(int chargeLevel) {
        if (progress >= 100) {
            if (chargeLevel > 90) {
                progress = 90;
            } else {
                progress = chargeLevel;
            }
        }
        chargingProgressBar.setProgress(progress);
    }

    public String readAverageCurrent() {
        try {
            // 执行 shell 命令来获取电池信息
            Process process = Runtime.getRuntime().exec("cat /sys/class/power_supply/battery/BatteryAverageCurrent");

            // 读取命令输出
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder result = new StringBuilder();
            char[] buffer = new char[4096];
            int read;
            while ((read = bufferedReader.read(buffer)) > 0) {
                result.append(buffer, 0, read);
            }
            bufferedReader.close();

            // 等待命令执行完成
            process.waitFor();

            // 返回结果
            return result.toString();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        // 发生异常时返回空字符串
        return "";
    }


}
