package com.raldator.battery_health.ui.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.util.Locale;

/**
 * Shared pieces of the battery module: the double-tap guard, the static listener the battery
 * screen sets, and the receiver that feeds it from ACTION_BATTERY_CHANGED.
 */
public class BatteryModuleUtils {

    /**
     * The one listener BatteryReceiver reports to; BatteryHealthModuleActivity sets it.
     */
    public static BatteryModuleListener listener;

    /**
     * Starts at 0, so the first call is never counted as a double click.
     */
    public static long lastClickTime;

    /**
     * True when called again within 500 ms of the last call that returned false.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // abs also counts a clock set back by under 500 ms. Calls at 1000 and 1400 give true, and
        // lastClickTime stays 1000, so a call at 1600 gives false.
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public interface BatteryModuleListener {
        /** Degrees Celsius, e.g. "36.5". */
        void updateBatteryTemperature(String temperature);

        /** Volts, e.g. "4.12". */
        void updateBatteryVoltage(String voltage);

        /** Health percent without the sign, e.g. "100". */
        void updateHealth(String health);

        /** Charge level percent as a plain integer string, e.g. "85". */
        void updateChargingProgress(String progress);

        void updateBatterySource(String source);

        void updateBatteryStatus(String status);

        void startCharging();

        void stopCharging();
    }

    /**
     * Turns each ACTION_BATTERY_CHANGED into listener calls. While charging, startCharging comes
     * before updateChargingProgress so the progress loop it starts keeps running; otherwise
     * stopCharging comes after it, so the next charge can start a fresh loop.
     */
    public static class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to level 0 of scale 100, which reads as 0 %.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // Tenths of a degree and millivolts.
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

            // The listener must be set before the receiver gets a broadcast, or this throws
            // NullPointerException. Example: 365 gives "36.5"; 4123 mV gives "4.12", with
            // Locale.US keeping the dot.
            listener.updateBatteryTemperature(String.valueOf(temperature / 10f));
            listener.updateBatteryVoltage(String.format(Locale.US, "%.2f", voltage / 1000f));
            listener.updateHealth(String.valueOf(healthPercent(intent.getIntExtra(BatteryManager.EXTRA_HEALTH,
                    BatteryManager.BATTERY_HEALTH_UNKNOWN))));
            listener.updateBatteryStatus(statusText(status));
            listener.updateBatterySource(sourceText(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)));

            // Integer percent, rounded down: level 45 of scale 50 gives "90". A scale of 0 would
            // throw ArithmeticException.
            String percent = String.valueOf(level * 100 / scale);
            // Only CHARGING counts here; FULL while plugged in goes to stopCharging.
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                listener.startCharging();
                listener.updateChargingProgress(percent);
            } else {
                listener.updateChargingProgress(percent);
                listener.stopCharging();
            }
        }
    }

    /**
     * A rough health percent for each health code; an unknown code counts as good.
     */
    private static int healthPercent(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
            case BatteryManager.BATTERY_HEALTH_COLD:
                return 80;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return 60;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return 50;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return 0;
            default:
                return 100;
        }
    }

    private static String statusText(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "正在充电";
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return "正在放电";
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return "未充电";
            case BatteryManager.BATTERY_STATUS_FULL:
                return "已充满";
            default:
                return "未知状态";
        }
    }

    private static String sourceText(int plugged) {
        // EXTRA_PLUGGED is 0 on battery; any value not listed here also reads as battery.
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return "电源：交流充电器";
            case BatteryManager.BATTERY_PLUGGED_USB:
                return "电源：USB";
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return "电源：无线充电";
            default:
                return "电源：电池";
        }
    }
}
