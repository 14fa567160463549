/*
 * Robolectric tests that drive the weather tab of MainActivity against a local HTTP stub. setUp
 * starts the stub with a JSON fixture and stores its address under "weatherServer" in the shared
 * preference store, so the view fetches from it. open() then builds the activity, taps the weather
 * tab and returns its WeatherView. Replies arrive from the network, so await() polls a condition
 * while running the main looper. The Geocoder shadow answers every reverse lookup with 上海市, which
 * is why every located load expects 上海.
 */
package com.raldator.weather.ui.view;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.raldator.weather.core.SearchListActivity;
import com.raldator.weather.ui.R;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.sun.net.httpserver.HttpServer;
import com.vr9.cv62.tvl.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import support.doc.share.util.DocUtils;
import weather.service.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherViewTest.ShanghaiGeocoder.class)
public class WeatherViewTest {
    /**
     * Both location permissions are granted together and also passed as the permission list when
     * the request result is delivered.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Kept per test so it can receive the permission result and drive pause/resume on the same
     * activity that open() built.
     */
    private ActivityController<MainActivity> controller;

    /** Every location is in 上海. */
    @Implements(Geocoder.class)
    public static class ShanghaiGeocoder {
        /**
         * Ignores the coordinates and max and returns a single Address whose locality is 上海市. The
         * located tests then expect 上海 as the place text.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("上海市");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and the real port is read back from
        // getAddress() for the URL.
        server = WeatherServer.start(0, "stubs/weather/service/weather-data.json");
        // commit() writes synchronously, so the server address is stored before open() builds the
        // activity.
        app.getSharedPreferences(BFYConfig.STORE, Context.MODE_PRIVATE).edit()
                .putString("weatherServer", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // DocUtils.loadingDialog is static and the tests assert on it, so a dialog left open must
        // not carry into the next test.
        DocUtils.hideLoading();
    }

    private WeatherView open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Clicking the tab layout shows the weather fragment, and idling runs its posted setup so
        // that weatherFragment.weather is set before it is returned.
        controller.get().findViewById(com.vr9.cv62.tvl.R.id.rl_main_weather).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().weatherFragment.weather;
    }

    /**
     * Checks the condition before each sleep, so a condition that already holds returns at once.
     * Otherwise it sleeps 20 ms and idles the main looper, so that callbacks posted from the
     * network side run. After 10000 ms it fails with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Gives LocationManager a last known GPS fix. The coordinates do not matter, because the
     * shadow geocoder ignores them.
     */
    private void setLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.2);
        location.setLongitude(121.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void firstEntryShowsTipLoadsBeijingAndKnowLocates() throws Exception {
        WeatherView w = open();
        assertEquals(VISIBLE, w.permissionLayout.getVisibility());
        assertEquals(VISIBLE, w.errorLayout.getVisibility());
        assertEquals(GONE, w.scrollView.getVisibility());
        await(() -> w.weatherModel != null);
        assertEquals("北京", text(w.placeText));

        w.refuseButton.performClick();
        w.init("key");
        assertEquals(GONE, w.permissionLayout.getVisibility());

        w.knowButton.performClick();
        assertEquals(1015, shadowOf(controller.get()).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(LOCATION);
        setLocation();
        // Both grant results are 0, which is PackageManager.PERMISSION_GRANTED, so the activity
        // forwards a full grant to the view.
        controller.get().onRequestPermissionsResult(1015, LOCATION, new int[]{0, 0});
        await(() -> text(w.temperatureText).equals("18"));
        assertEquals("上海", text(w.placeText));
    }

    @Test
    public void chosenCityShowsItsWeather() throws Exception {
        // A stored city, with the first-entry flag cleared, skips the tip and loads 北京 straight
        // from the fixture.
        PreferenceUtil.put("select_city", "北京");
        PreferenceUtil.put("is_first_into", false);
        WeatherView w = open();
        await(() -> w.weatherModel != null);
        // The view formats the temperature with a leading space, so the exact text is " 5" rather
        // than "5".
        assertEquals(" 5", text(w.temperatureText));
        assertEquals("晴", text(w.weatherText));
        assertEquals("晴", text(w.weatherInfoText));
        assertNotNull(w.weatherInfoText.getCompoundDrawablesRelative()[0]);
        int icon = shadowOf(w.weatherIcon.getDrawable()).getCreatedFromResId();
        // Either of the two mipmaps is accepted, so the check holds whichever variant the view
        // picks.
        assertTrue(icon == R.mipmap.ic_2_qing_bai || icon == R.mipmap.ic_2_qing_wanshang);
        assertEquals("-3°/9°", text(w.temperatureRangeText));
        assertEquals("06:52", text(w.sunriseText));
        assertEquals("17:21", text(w.sunsetText));
        assertEquals("空气质量 42", text(w.airQualityText));
        // The counts come from the fixture: 24 hourly items, 3 wind children with "4级" at index 1,
        // 16 half-month items, and a day high of 9 at index 1.
        assertEquals(24, w.chart.hourlyAdapter.getItemCount());
        assertEquals(3, w.chart.windLayout.getChildCount());
        assertEquals("4级", text((TextView) w.chart.windLayout.getChildAt(1)));
        assertEquals(16, w.halfMonthWeather.weatherAdapter.getItemCount());
        assertEquals(9, w.halfMonthWeather.lineChartView.tempDay[1]);
    }

    @Test
    public void locatedCityLoadsAndNoLocationHidesLoading() throws Exception {
        PreferenceUtil.put("is_first_into", false);
        shadowOf(app).grantPermissions(LOCATION);
        WeatherView w = open();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(w.weatherModel);

        setLocation();
        w.init("key");
        assertNotNull(DocUtils.loadingDialog);
        await(() -> w.weatherModel != null);
        assertEquals("上海", text(w.placeText));
        assertEquals("18", text(w.temperatureText));
        assertNull(DocUtils.loadingDialog);
    }

    @Test
    public void placeOpensSearchAndPickedCityReloadsOnResume() throws Exception {
        PreferenceUtil.put("select_city", "北京");
        PreferenceUtil.put("is_first_into", false);
        WeatherView w = open();
        await(() -> w.weatherModel != null);
        w.placeText.performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SearchListActivity.class.getName(), next.getComponent().getClassName());

        SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class, next).setup().get();
        search.searchEdit.setText("上");
        assertEquals(2, search.adapter.getCount());
        search.cityList.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());

        // The picked city is only loaded when the activity comes back through onResume, so the
        // pause and resume must happen before the await.
        controller.pause().resume();
        await(() -> text(w.temperatureText).equals("18"));
        assertEquals("上海", text(w.placeText));
        assertFalse(PreferenceUtil.getBoolean("isSelectBack", true));
    }

    @Test
    public void unknownCityOrDownServiceEndsInError() throws Exception {
        PreferenceUtil.put("select_city", "拉萨");
        PreferenceUtil.put("is_first_into", false);
        WeatherView w = open();
        // Waits for the load started by open() to end, so the loop's first assertNotNull sees the
        // dialog from its own init call.
        await(() -> DocUtils.loadingDialog == null);
        for (int i = 0; i < 2; i++) {
            w.init("key");
            assertNotNull(DocUtils.loadingDialog);
            await(() -> DocUtils.loadingDialog == null);
            assertNull(w.weatherModel);
            server.stop(0);
            PreferenceUtil.put("select_city", "北京");
        }
    }
}
