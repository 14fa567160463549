/*
 * Robolectric tests for the secondary screens. They open HistoryActivity and SeasonActivity from
 * the tab images and close them with their back buttons, and check the info screens, the URL
 * screen and GeneralFragment's buttons. BaseActivity and BaseFragment drop repeated clicks using a
 * static lastClickTime. The @Before method zeroes it, so the first click in every test counts.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.fragment.GeneralFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void resetClickWindows() {
        BaseActivity.lastClickTime = 0;
        BaseFragment.lastClickTime = 0;
    }

    /** Runs ButterKnife's re-enable of clicks before the looper is reset for the next test. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the tab image, checks the screen it opens, then that its back button closes it. */
    private void opensAndCloses(int tab, int image, Class<? extends Activity> screen, int backButton) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        // Idling lets the tab's fragment show before its image is tapped.
        idle();
        main.findViewById(image).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The second tap follows at once, so it falls inside the click window and must start
        // nothing.
        main.findViewById(image).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
        opened.findViewById(backButton).performClick();
        assertTrue(opened.isFinishing());
    }

    @Test
    public void historyImageOpensHistoryScreen() {
        opensAndCloses(R.id.rl_main_history, R.id.iv_history_1, HistoryActivity.class, R.id.iv_history_back);
    }

    @Test
    public void seasonImageOpensSeasonScreen() {
        opensAndCloses(R.id.rl_main_season, R.id.iv_season_1, SeasonActivity.class, R.id.iv_season_back);
    }

    @Test
    public void infoScreensShowCopyrightAndCloseOnBack() {
        // Both info screens use the same tv_copyright and iv_back ids, so one loop covers them.
        for (Class<? extends Activity> screen : new Class[]{ContactUsActivity.class, PrecautionsActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertEquals("Copyright © Example Studio", ((TextView) activity.findViewById(R.id.tv_copyright)).getText().toString());
            activity.findViewById(R.id.iv_back).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void renameDropsFastRepeatOfBack() {
        RenameActivity rename = Robolectric.buildActivity(RenameActivity.class).setup().get();
        // Setting lastClickTime to now puts the next click inside the window, so back is dropped.
        // Zeroing it lets the second click finish the screen.
        BaseActivity.lastClickTime = System.currentTimeMillis();
        rename.findViewById(R.id.iv_back).performClick();
        assertFalse(rename.isFinishing());
        idle();
        BaseActivity.lastClickTime = 0;
        rename.findViewById(R.id.iv_back).performClick();
        assertTrue(rename.isFinishing());
    }

    @Test
    public void urlScreenLoadsStoredAddress() {
        // UrlActivity loads whatever address is stored under myUrl into its WebView.
        PreferenceUtil.put("myUrl", "https://example.com/page");
        UrlActivity url = Robolectric.buildActivity(UrlActivity.class).setup().get();
        assertEquals("https://example.com/page", shadowOf(url.webView).getLastLoadedUrl());
    }

    /**
     * Hosts the fragment alone in a plain FragmentActivity. commitNow makes its view exist before
     * the method returns.
     */
    private GeneralFragment hostGeneral() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GeneralFragment fragment = new GeneralFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void generalRewardButtonToastsAdError() {
        GeneralFragment fragment = hostGeneral();
        // With no rewarded ad available, the button shows the "暂无广告" toast.
        fragment.btn_reward_ad.performClick();
        assertEquals("暂无广告", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void generalPermissionButtonAsksThenToastsOnceGranted() {
        GeneralFragment fragment = hostGeneral();
        fragment.requireView().findViewById(R.id.btn_request_permission).performClick();
        String[] asked = shadowOf(fragment.requireActivity()).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[1]);
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        BaseFragment.lastClickTime = 0;
        fragment.requireView().findViewById(R.id.btn_request_permission).performClick();
        assertEquals("当前拥有存储权限 执行你要做的事", ShadowToast.getTextOfLatestToast());
    }
}
