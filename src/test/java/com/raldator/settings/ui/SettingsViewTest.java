/*
 * Opens the settings tab of MainActivity under Robolectric and checks what it shows, which screens
 * or service its rows start, and that the privacy-policy marker clears on resume after the policy
 * row is tapped.
 */
package com.raldator.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.vr9.cv62.tvl.ContactUsActivity;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.PrecautionsActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.RenameActivity;
import com.vr9.cv62.tvl.unlock.KeepService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsViewTest {
    Application app = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> controller;

    SettingsView openTab() {
        // The controller is kept so the privacy test can pause and resume the same activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.rl_main_setting).performClick();
        // Idling runs the tab switch before the settings view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.settingView);
    }

    String nextActivity(View row) {
        row.performClick();
        // Class name of the activity the tap started, as recorded by the application's shadow.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabShowsIconColourRowsAndError() {
        SettingsView v = openTab();
        assertEquals(R.mipmap.ic_launcher_round, shadowOf(v.iconView.getDrawable()).getCreatedFromResId());
        // The tab's background must be a plain ColorDrawable of 0xFFF6F6F6; another drawable type
        // fails the cast.
        assertEquals(0xFFF6F6F6, ((ColorDrawable) v.getBackground()).getColor());
        assertEquals("万年历", v.nameView.getText().toString());
        assertEquals("保活文案", v.keepRow.getText().toString());
        assertEquals(View.VISIBLE, v.errorView.getVisibility());
    }

    @Test
    public void screenRowsOpenTheirScreens() {
        SettingsView v = openTab();
        assertEquals(ContactUsActivity.class.getName(), nextActivity(v.contactRow));
        assertEquals(PrecautionsActivity.class.getName(), nextActivity(v.precautionsRow));
        assertEquals(RenameActivity.class.getName(), nextActivity(v.renameRow));
    }

    @Test
    public void privacyPolicyHidesMarkerOnResume() {
        // commit writes synchronously, so the PrivacyPolicy value is there before the activity
        // opens; with it the marker shows.
        app.getSharedPreferences("bfy_config", Context.MODE_PRIVATE).edit()
                .putString("PrivacyPolicy", "v2").commit();
        SettingsView v = openTab();
        View tag = controller.get().findViewById(R.id.viewTag);
        assertEquals(View.VISIBLE, tag.getVisibility());
        v.privacyRow.performClick();
        // Tapping the row alone is not checked; the marker is expected gone only after the pause
        // and resume that follow.
        controller.pause().resume();
        assertEquals(View.GONE, tag.getVisibility());
    }

    @Test
    public void keepAliveRowStartsKeepService() {
        openTab().keepRow.performClick();
        // Services started are recorded on the application's shadow, so the tap's KeepService
        // start is read from there.
        assertEquals(KeepService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
