/*
 * Walks the battery-health module from the useful tab's entry through its guide, detail and tips
 * screens under Robolectric, feeding fake battery-changed broadcasts and checking the shown
 * readings and the charging-progress loop. Real sleeps let the loop advance, and idling the main
 * looper runs the posted work before each check.
 */
package com.raldator.battery_health.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.raldator.battery_health.R;
import com.vr9.cv62.tvl.fragment.UsefulFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BatteryHealthModuleTest {

    /**
     * Builds and runs up to resumed the activity that from last started, taken from its shadow's
     * record of started intents.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static void battery(int status, int plugged) {
        // Every broadcast carries level 170 of scale 200, 365 tenths of a degree, 4120 millivolts
        // and overheat health; only status and plug type vary, so the expected texts come from
        // these: 170/200 is 85, 365 is 36.5℃, 4120 is 4.12V.
        Intent i = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 170)
                .putExtra(BatteryManager.EXTRA_SCALE, 200).putExtra(BatteryManager.EXTRA_TEMPERATURE, 365)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4120).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        // Idling the main looper delivers the broadcast to the registered receiver before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void guideDetailBatteryScreenTipsAndBack() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        UsefulFragment f = new UsefulFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.iv_useful_1.performClick();
        BatteryHealthModuleGuideActivity guide = next(host, BatteryHealthModuleGuideActivity.class);
        assertEquals(View.VISIBLE, guide.guideView.errorLayout.getVisibility());

        guide.guideView.detailView.performClick();
        ActivityController<BatteryHealthModuleActivity> bc = Robolectric.buildActivity(
                BatteryHealthModuleActivity.class, shadowOf(guide).getNextStartedActivity()).setup();
        BatteryHealthModuleActivity b = bc.get();
        battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("85", text(b, R.id.tvOldPercent));
        assertEquals("36.5℃", text(b, R.id.tvTemperature));
        assertEquals("4.12V", text(b, R.id.tvVoltage));
        assertEquals("80%", text(b, R.id.tvHealth));
        assertEquals("正在充电", text(b, R.id.tvBatteryStatus));
        assertEquals("电源：交流充电器", text(b, R.id.tvTip));
        // A real sleep lets the progress loop run on wall-clock time; the idle then runs any
        // main-thread work it posted, so progress has moved past 0.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.running && b.chargingProgressBar.getProgress() > 0);

        // Charging ends, then begins again: a fresh loop must start.
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertFalse(b.running);
        assertEquals("电源：电池", text(b, R.id.tvTip));
        Thread.sleep(200);
        battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        // Progress is read after charging resumes, so a rise over the next 400 ms shows a new loop
        // is running rather than a stopped one.
        int before = b.progress;
        Thread.sleep(400);
        assertTrue(b.progress > before);
        battery(BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_USB);
        assertFalse(b.running);

        b.findViewById(R.id.iv_tips).performClick();
        BatteryHealthModuleTipsActivity tips = next(b, BatteryHealthModuleTipsActivity.class);
        // Four tip pages; moving the pager to page 2 must move the indicator's selection with it.
        assertEquals(4, tips.pageIndicator.count);
        tips.pager.setCurrentItem(2);
        assertEquals(2, tips.pageIndicator.selection);

        // Back is pressed on tips first, then on the detail screen, each finishing its own
        // activity.
        for (Activity a : new Activity[]{tips, b}) {
            a.findViewById(R.id.iv_back).performClick();
            assertTrue(a.isFinishing());
        }
        // Leaving while charging ends the loop.
        battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        bc.destroy();
        assertFalse(b.running);
        guide.guideView.closeView.performClick();
        assertTrue(guide.isFinishing());
    }
}
