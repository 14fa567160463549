/*
 * Launches BrowserUrlActivity with url, title and go extras, then checks which VIEW intent it
 * fires. browserFor registers a fake handler in package "b" for one URL, so the package manager
 * can resolve that intent. nextViewed takes the next activity started on the application and
 * returns its data string.
 */
package com.vr9.cv62.tvl.push.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;


import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserUrlActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void browserFor(String url) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.name = "b.Browser";
        ri.activityInfo.packageName = "b";
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = "b";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), ri);
    }

    private BrowserUrlActivity open(String url, String go) {
        Intent i = new Intent(app, BrowserUrlActivity.class).putExtra("url", url).putExtra("title", "今日好物推荐").putExtra("go", go);
        return Robolectric.buildActivity(BrowserUrlActivity.class, i).setup().get();
    }

    private String nextViewed() {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }

    @Test
    public void systemBrowserOpensDecodedUrl() {
        browserFor("https://a.cn/?q=天");
        // The url arrives percent-encoded and must be decoded before it is viewed. The stored
        // notifyTitle is expected one character shorter than the title extra. A service start
        // carrying "intoApp" under unLockDate must follow.
        BrowserUrlActivity a = open("https%3A%2F%2Fa.cn%2F%3Fq%3D%E5%A4%A9", "systemBrowser");
        assertEquals("https://a.cn/?q=天", nextViewed());
        assertTrue(a.isFinishing());
        assertEquals("今日好物推", PreferenceUtil.getString("notifyTitle", ""));
        Intent svc = shadowOf(app).getNextStartedService();
        assertEquals("intoApp", svc.getStringExtra("unLockDate"));
    }

    @Test
    public void alipayAbsentFallsBackToUrlPart() {
        browserFor("https://b.cn");
        // With no handler for the alipays scheme, the activity falls back to the decoded url
        // parameter of the link.
        open("alipays://platformapi/startapp?appId=1&url=https%3A%2F%2Fb.cn", "alipay");
        assertEquals("https://b.cn", nextViewed());
    }

    @Test
    public void alipayInstalledWithUnparsableLinkStartsNothing() {
        browserFor("alipays://platformapi/startApp");
        BrowserUrlActivity a = open("intent://pay#Intent;scheme=alipays", "alipay");
        assertFalse(a.hasLaunched);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void weChatAbsentOrEmptyUrlFinishes() {
        // An unresolvable weChat target and an empty url both finish the activity without starting
        // anything.
        assertTrue(open("useName=gh_1&path=p", "weChat").isFinishing());
        assertTrue(open("", "").isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutExtrasUsesStoredUrl() {
        // Without extras, the activity reads notifyUrl and notifyGo from preferences and sets
        // banService to true.
        PreferenceUtil.put("notifyUrl", "https://c.cn");
        PreferenceUtil.put("notifyGo", "systemBrowser");
        browserFor("https://c.cn");
        Robolectric.buildActivity(BrowserUrlActivity.class).setup();
        assertEquals("https://c.cn", nextViewed());
        assertTrue(PreferenceUtil.getBoolean("banService", false));
    }
}
