/*
 * A weather screen that fills itself from a weather model, choosing between the device location
 * and a city name kept in preferences. The host calls init once with a package name to compare
 * against: it picks which layout to show, may show a location-permission tip, and starts either a
 * location lookup or a weather request by city. Both paths end in getWeatherSucceed or
 * getWeatherError through ResultData, and OnLocationSuccess feeds the found city back into a
 * weather request. refresh reloads after a city is picked elsewhere. The flags "is_first_into",
 * "select_city" and "isSelectBack" in PreferenceUtil carry state between these calls and across
 * launches.
 */
package com.raldator.weather.ui.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import com.raldator.security.SecurityVerify;
import com.raldator.weather.core.SearchListActivity;
import com.raldator.weather.core.bean.WeatherModel;
import com.raldator.weather.core.utils.ResultData;
import com.raldator.weather.ui.CustomLineChart;
import com.raldator.weather.ui.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.google.gson.Gson;

import app.tools.main.core.util.ToastUtil;

import support.doc.share.util.DocUtils;

import lib.app.util.common.CommonUtil;
import lib.app.util.common.WeatherIconUtil;
import lib.base.ui.size.SizeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as both the weather-result listener and the location listener, so every callback lands back
 * in this view. The Context passed in is cast to Activity in many places, so the view must sit in
 * an Activity.
 */
public class WeatherView extends ConstraintLayout implements ResultData.RequestResultListener, CommonUtil.LocationListener {

    public Context context;
    public ImageView screenImage;
    public ImageView backImage;
    public NestedScrollView scrollView;
    public ConstraintLayout errorLayout;
    public RelativeLayout permissionLayout;
    public TextView knowButton;
    public TextView refuseButton;
    public TextView placeText;
    public ImageView weatherIcon;
    public TextView weatherText;
    public TextView weatherInfoText;
    public CustomLineChart chart;
    public HalfAMonthWeather halfMonthWeather;
    public TextView temperatureText;
    public TextView sunriseText;
    public TextView sunsetText;
    public TextView airQualityText;
    public TextView temperatureRangeText;
    public ChangeTextViewSpace fifteenDaysText;
    public ConstraintLayout fifteenDaysLayout;
    /**
     * Holds the last model given to getWeatherSucceed, or null before the first result.
     */
    public WeatherModel weatherModel = null;
    /**
     * Set by init from whether system location services are on. refresh and onPermissionResult
     * read it to decide whether to start location or show the loading dialog.
     */
    public boolean locationEnabled = true;

    /**
     * Inflates item_weather into this layout and looks up every child view once, so all later
     * methods can use the fields directly. Click handlers are wired here, which means they exist
     * before init runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    public WeatherView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_weather, this);
        screenImage = findViewById(R.id.iv_screen);
        backImage = findViewById(R.id.iv_back);
        scrollView = findViewById(R.id.nestedScrollview);
        errorLayout = findViewById(R.id.csl_error);
        knowButton = findViewById(R.id.tvKnow);
        refuseButton = findViewById(R.id.tvRefuse);
        permissionLayout = findViewById(R.id.rtl_permission);
        placeText = findViewById(R.id.tv_place);
        weatherIcon = findViewById(R.id.iv_weather);
        weatherText = findViewById(R.id.tv_weather);
        weatherInfoText = findViewById(R.id.tv_weather_two);
        temperatureText = findViewById(R.id.tv_temperature);
        temperatureRangeText = findViewById(R.id.tv_temperature_range);
        sunriseText = findViewById(R.id.tv_sunrise_time);
        sunsetText = findViewById(R.id.tv_sunset_time);
        chart = findViewById(R.id.cc_chart);
        halfMonthWeather = findViewById(R.id.half_a_month_weather);
        airQualityText = findViewById(R.id.tv_air_quality);
        fifteenDaysText = findViewById(R.id.tv_15days_weather);
        fifteenDaysLayout = findViewById(R.id.csl_15days);
        // The 15-day header gets fixed letter spacing and text here, not from the layout.
        fifteenDaysText.setSpacing(6f);
        fifteenDaysText.setText("15天预报");

        refuseButton.setOnClickListener(v -> hidePermissionTip(v));

        knowButton.setOnClickListener(v -> requestLocationPermission(context, v));

        // Opens the city search list with argument 0. Picking a city there is expected to lead to
        // refresh reloading the saved city.
        placeText.setOnClickListener(v -> {
            SearchListActivity.starThis((Activity) context, 0);
        });
        // The back arrow closes the host Activity. showBackButton is what makes it visible.
        backImage.setOnClickListener(v -> ((Activity) context).finish());
        // Clears the flag that refresh reads, so a fresh view never reloads a city left over from
        // an earlier screen.
        PreferenceUtil.put("isSelectBack", false);

    }

    /**
     * Marks the first-run tip as handled so that init will not show it again on later launches,
     * then hides it. No permission is requested.
     */
    private void hidePermissionTip(View v) {
        PreferenceUtil.put("is_first_into", false);
        if (permissionLayout != null) {
            permissionLayout.setVisibility(GONE);
        }
    }

    /**
     * Only dismisses the loading dialog and logs. The screen keeps whatever it showed before.
     */
    @Override
    public void getWeatherError(int errorCode) {
        DocUtils.hideLoading();
        Log.d("WeatherView", "getWeatherError() returned: ");
    }

    /**
     * Casts the result to WeatherModel, so any other object type throws ClassCastException. With a
     * null model, only the loading dialog is closed and the JSON log below runs.
     */
    @Override
    public void getWeatherSucceed(Object weather) {
        this.weatherModel = (WeatherModel) weather;
        DocUtils.hideLoading();

        if (weatherModel != null) {
            WeatherModel.RealtimeBean realtime = weatherModel.getRealtime();
            List<WeatherModel.WeatherBeanX> weatherBeans = weatherModel.getWeather();
            // The second daily entry, index 1, supplies the sunrise, sunset, day weather code,
            // temperature range and air quality shown below. The list therefore needs at least two
            // entries.
            WeatherModel.WeatherBeanX.InfoBeanX info = weatherBeans.get(1).getInfo();

            weatherBeans.get(2).getInfo();

            // Index 5 of the day list is read as the sunrise time and index 5 of the night list as
            // the sunset time, both as "HH:mm" strings.
            String dawn = info.getDay().get(5);
            String dusk = info.getNight().get(5);

            // Night unless the current time lies between sunrise and sunset
            boolean isNight = true;
            String time = CommonUtil.timeFormat.format(new Date());
            String[] split = time.split("-");
            // The first two "-"-separated fields of the formatted clock are turned into minutes
            // since midnight. For example, 14:30 gives 14*60+30 = 870.
            int nowTime = Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]);
            String[] dawnSplit = dawn.split(":");
            int dawnTime = Integer.parseInt(dawnSplit[0]) * 60 + Integer.parseInt(dawnSplit[1]);
            // With sunrise 05:40 (340) and sunset 19:10 (1150), a time of 870 is past 340 and
            // before 1150, so isNight becomes false. Exactly 340 or earlier keeps isNight true.
            if (nowTime > dawnTime) {
                String[] duskSplit = dusk.split(":");
                int duskTime = Integer.parseInt(duskSplit[0]) * 60 + Integer.parseInt(duskSplit[1]);
                if (nowTime >= duskTime) {
                    isNight = true;
                } else {
                    isNight = false;
                }
            }
            // The live weather image code and isNight together pick the main icon, and isNight is
            // reused for both charts.
            weatherIcon.setImageResource(WeatherIconUtil.getWeatherIcon(realtime.getWeather().getImg(), isNight));

            // Integer.valueOf throws NumberFormatException if the realtime temperature is not a
            // plain integer.
            String temperature = realtime.getWeather().getTemperature();
            int temperatureI = Integer.valueOf(temperature);
            // Only single-digit values from 0 to 9 get a leading space, e.g. "7" becomes " 7".
            // Negative and two-digit values are left as they are.
            if (temperatureI >= 0 && temperatureI < 10) {
                temperature = " " + temperature;
            }
            temperatureText.setText(temperature);
            weatherText.setText(realtime.getWeather().getInfo());
            weatherInfoText.setText(realtime.getWeather().getInfo());

            Drawable drawable;
            // Maps the day weather code at index 0 to a small drawable shown beside the weather
            // text. Several codes share one image, and any code not listed falls through to the
            // default branch.
            switch (Integer.parseInt(info.getDay().get(0))) {
                case 0:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_qing_bai);
                    break;
                case 1:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_duoyun_bai);
                    break;
                case 2:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_yin_bai);
                    break;
                case 3:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_zhenyu_bai);
                    break;
                case 4:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_leizhenyu);
                    break;
                case 5:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_bingbao);
                    break;
                case 6:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_yujiaxue);
                    break;//雨夹雪
                case 7:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_xiaoyu);
                    break;//小雨
                case 8:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_zhongyu);
                    break;
                case 9:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_dayu);
                    break;
                case 10:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_dayu);
                    break;//大雨
                case 11:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_dayu);
                    break;//大雨
                case 12:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_dayu);
                    break;//大雨
                case 13:
                    // Unlike the sunrise and sunset check above, this case uses a fixed window.
                    // Day runs strictly between 06:00 (360) and 18:00 (1080), so 19:00 (1140) gets
                    // the night icon and exactly 06:00 does too.
                    String clockTime = WeatherIconUtil.hourMinuteFormat.format(new Date());
                    String[] clockSplit = clockTime.split("-");
                    int clockMinutes = Integer.parseInt(clockSplit[0]) * 60 + Integer.parseInt(clockSplit[1]);
                    boolean isDay = true;
                    if (clockMinutes > 6 * 60 && clockMinutes < 18 * 60) {
                        isDay = true;
                    } else {
                        isDay = false;
                    }
                    if (isDay) {
                        drawable = getResources().getDrawable(R.mipmap.ic_2_zhenxue_bai);
                    } else {
                        drawable = getResources().getDrawable(R.mipmap.ic_2_zhenxue_wanshang);
                    }

                    break;//阵雪
                case 14:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_xiaoxue);
                    break;//小雪
                case 15:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_zhongxue);
                    break;//中雪
                case 16:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_daxue);
                    break;//大雪
                case 17:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_daxue);
                    break;//大雪
                case 18:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_wu);
                    break;//雾
                case 19:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_yujiaxue);
                    break;  //冻雨
                case 20:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_longjuanfeng);
                    break;  //龙卷风
                case 21:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_xiaoyu);
                    break;  //小雨-中雨
                case 22:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_zhongyu);
                    break;  //中雨-大雨
                case 23:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_dayu);
                    break;  //大雨-暴雨
                case 24:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_dayu);
                    break;  //大雨-特大暴雨
                case 25:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_dayu);
                    break;  //暴雨-大暴雨
                case 26:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_xiaoxue);
                    break;  //小雪-中雪
                case 27:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_zhongxue);
                    break;  //中雪-大雪
                case 28:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_daxue);
                    break;  //大雪-暴雪
                case 29:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_huichen);
                    break;  //浮尘
                case 30:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_huichen);
                    break;  //扬沙
                case 31:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_longjuanfeng);
                    break;  //强沙尘暴
                case 53:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_mai);
                    break;  //霾
                default:
                    drawable = getResources().getDrawable(R.mipmap.ic_2_mai);
                    break;  //霾

            }

            weatherInfoText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            // Index 2 of the night list is shown as the low and index 2 of the day list as the
            // high, e.g. "3°/12°".
            String lowTemp = info.getNight().get(2);
            String highTemp = info.getDay().get(2);
            temperatureRangeText.setText(lowTemp + "°/" + highTemp + "°");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chart.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The hourly chart is made 48 sixteenths of the screen width wide, three screen widths
            // in all. With w = 1080, wp = 67 after integer division, so the width is 3216. The
            // chart's parent must use LinearLayout params, or the cast fails.
            int w = manager.getDefaultDisplay().getWidth();
            int wp = w / 16;
            layoutParams.width = 48 * wp;
            chart.setLayoutParams(layoutParams);
            List<WeatherModel.HourlyForecastBean> data = weatherModel.getHourly_forecast();
            chart.isNight = isNight;
            // One slot per hourly entry; the temperature strings must parse as integers.
            int[] temp = new int[24];

            // Group consecutive hours with the same wind speed
            ArrayList<CustomLineChart.WindItem> windItems = new ArrayList<CustomLineChart.WindItem>();
            String wind = "";
            int n = 0;
            // Run-length groups consecutive equal wind speeds into items with a count. Speeds
            // A,A,B,B,B give (A,2) then (B,3). A,A,B gives (A,2) then (B,1) through the last-index
            // branch. An empty list adds nothing.
            for (int i = 0; i < data.size(); i++) {

                temp[i] = Integer.parseInt(data.get(i).getTemperature());
                String windSpeed = data.get(i).getWind_speed();
                if (i == 0) {
                    wind = windSpeed;
                    n = 1;
                } else {
                    if (wind.equals(windSpeed)) {
                        n++;
                        // A run is only flushed when the speed changes, so the final run must be
                        // added here, on the last index.
                        if (i == data.size() - 1) {
                            windItems.add(chart.new WindItem(windSpeed, n));
                        }
                        wind = windSpeed;
                    } else {
                        // On the last index, a change has to flush both the previous run and the
                        // new single-hour run at once.
                        if (i == data.size() - 1) {
                            windItems.add(chart.new WindItem(wind, n));
                            windItems.add(chart.new WindItem(windSpeed, 1));
                            wind = windSpeed;
                        } else {
                            windItems.add(chart.new WindItem(wind, n));
                            wind = windSpeed;
                            n = 1;
                        }
                    }

                }

            }

            // The line chart, the hourly adapter and the wind row are all fed the same hourly list
            // so their columns line up.
            chart.lineChartView.setSelectBg(isNight);
            chart.lineChartView.setTempDay(temp);
            chart.lineChartView.setHourlyData(data);
            chart.lineChartView.redraw();

            CustomLineChart.HourlyAdapter adapter = chart.hourlyAdapter;
            adapter.data = data;
            adapter.notifyDataSetChanged();


            // Old wind cells are removed first, because this method runs again on every reload.
            // The left padding of one sixteenth of the screen width matches wp.
            chart.windLayout.removeAllViews();
            chart.windLayout.setPadding(w / 16, 0, 0, 0);
            for (int i = 0; i < windItems.size(); i++) {
                // Each wind view is given its run item, twice wp, and its position in the row.
                chart.windLayout.addView(new CustomTextView(
                        chart.context, windItems.get(i), wp * 2,
                        i));
            }
            chart.invalidate();


            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) halfMonthWeather.getLayoutParams();
            layoutParams1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            int w2 = manager.getDefaultDisplay().getWidth();
            // Each daily item gets a sixth of the screen width (w = 1080 gives 180), and the whole
            // strip is 16 of those wide (2880).
            int wp1 = w2 / 6;
            layoutParams1.width = 16 * wp1;
            halfMonthWeather.setLayoutParams(layoutParams1);

            // Day highs and night lows come from index 2 of each daily entry, one value per entry
            // in the list.
            int[] dayTemps = new int[weatherBeans.size()];
            int[] nightTemps = new int[weatherBeans.size()];

            for (int i = 0; i < weatherBeans.size(); i++) {
                dayTemps[i] = Integer.parseInt(weatherBeans.get(i).getInfo().getDay().get(2));
                nightTemps[i] = Integer.parseInt(weatherBeans.get(i).getInfo().getNight().get(2));
            }

            // Only the line is redrawn when the chart view exists; the adapter below is updated
            // either way.
            if (halfMonthWeather.lineChartView != null) {
                halfMonthWeather.lineChartView.setSelectBg(isNight);
                halfMonthWeather.lineChartView.setTempDay(dayTemps);
                halfMonthWeather.lineChartView.setTempNight(nightTemps);
                // Redrawing keeps the chart's current selectedIndex, so a reload does not move the
                // user's selection.
                halfMonthWeather.lineChartView.redraw(halfMonthWeather.lineChartView.selectedIndex);
            }

            HalfAMonthWeather.WeatherAdapter weatherAdapter = halfMonthWeather.weatherAdapter;
            weatherAdapter.data = weatherBeans;
            weatherAdapter.itemWidth = wp1;
            weatherAdapter.notifyDataSetChanged();
            sunsetText.setText(dusk);
            sunriseText.setText(dawn);
            // The AQI from the same daily entry used above is formatted into the
            // air_quality_number string.
            airQualityText.setText(context.getString(R.string.air_quality_number, weatherBeans.get(1).getAqi()));


        }
        // Serializes the whole result to JSON on every call, including when the model is null.
        Log.e("WeatherView", "getWeatherSucceed: " + new Gson().toJson(weather));

    }

    public void showBackButton() {
        if (backImage != null) {
            backImage.setVisibility(VISIBLE);
        }
    }

    /**
     * Must run after the constructor and before results arrive. It sets the size tweaks and the
     * background image, decides between the content and error layouts, then starts the first load.
     */
    public void init(String packageName) {
        // dpToPx(1) gives pixels per dp. Screens at 2 or below get 70sp temperature text and a
        // 343:480 ratio for the 15-day card.
        float density = SizeUtil.dpToPx(1);
        if (density <= 2) {
            temperatureText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 70);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) fifteenDaysLayout.getLayoutParams();
            layoutParams.dimensionRatio = "343:480";
            fifteenDaysLayout.setLayoutParams(layoutParams);
        }

        Log.e("WeatherView", "init: " + SizeUtil.dpToPx(88));
        Log.e("WeatherView", "init: " + SizeUtil.spToPx(80));
        CommonUtil.applyScreenImage((Activity) context, screenImage);

        // The check compares this app's package name with the argument. When it fails, the content
        // is hidden and the error layout shown, but the loading steps below still run.
        if (SecurityVerify.securityPackageName(context.getPackageName(), packageName)) {
            scrollView.setVisibility(VISIBLE);
            errorLayout.setVisibility(GONE);
        } else {
            scrollView.setVisibility(GONE);
            errorLayout.setVisibility(VISIBLE);
        }
        // An empty saved city means no city has been chosen, so the device location is tried
        // first.
        if (PreferenceUtil.getString("select_city", "").equals("")) {
            // With permission and location services on, the city comes from OnLocationSuccess.
            // With services off, the default city string is loaded at once.
            if (CommonUtil.hasPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
                if (CommonUtil.isLocationEnabled(context)) {
                    locationEnabled = true;
                    DocUtils.showLoading(context, "加载中...");
                    CommonUtil.startLocation((Activity) context, this);
                } else {
                    locationEnabled = false;
                    placeText.setText(PreferenceUtil.getString("select_city", "北京"));
                    ResultData.getCityWeather((Activity) context, PreferenceUtil.getString("select_city", "北京"), this);
                }
            } else {
                // Without permission, locationEnabled still tracks whether services are on. On
                // first run the tip is shown instead of the loading dialog, and the default city
                // loads either way.
                boolean getSuccess = false;
                if (CommonUtil.isLocationEnabled(context)) {
                    getSuccess = true;
                } else {
                    getSuccess = false;
                }
                locationEnabled = getSuccess;
                if (PreferenceUtil.getBoolean("is_first_into", true)) {
                    permissionLayout.setVisibility(VISIBLE);
                } else {
                    DocUtils.showLoading(context, "加载中...");
                }
                placeText.setText(PreferenceUtil.getString("select_city", "北京"));
                ResultData.getCityWeather((Activity) context, PreferenceUtil.getString("select_city", "北京"), this);
            }
        } else {
            // A saved city is always loaded here. The first-run tip still appears, and the loading
            // dialog is shown only when location services are on.
            boolean getSuccess = false;
            if (PreferenceUtil.getBoolean("is_first_into", true)) {
                permissionLayout.setVisibility(VISIBLE);
                if (CommonUtil.isLocationEnabled(context)) {
                    getSuccess = true;
                } else {
                    getSuccess = false;
                }
            } else {
                if (CommonUtil.isLocationEnabled(context)) {
                    getSuccess = true;
                    DocUtils.showLoading(context, "加载中...");
                } else {
                    getSuccess = false;
                }

            }
            locationEnabled = getSuccess;
            placeText.setText(PreferenceUtil.getString("select_city", "北京"));
            ResultData.getCityWeather((Activity) context, PreferenceUtil.getString("select_city", "北京"), this);
        }


    }

    /**
     * Meant for the host's resume. The "isSelectBack" flag is cleared before the reload, so one
     * city pick causes only one reload.
     */
    public void refresh() {
        if (PreferenceUtil.getBoolean("isSelectBack", false)) {
            PreferenceUtil.put("isSelectBack", false);
            if (!PreferenceUtil.getString("select_city", "").equals("")) {
                ResultData.getCityWeather((Activity) context, PreferenceUtil.getString("select_city", ""), this);
                placeText.setText(PreferenceUtil.getString("select_city", ""));
            }
        }

        // If permission now exists but location was off during init, and no city is saved, a
        // location lookup is started.
        if (CommonUtil.hasPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
            if (!locationEnabled) {
                if (PreferenceUtil.getString("select_city", "").equals("")) {
                    CommonUtil.startLocation((Activity) context, this);
                }
            }
        }

    }

    /**
     * Shows the found city and requests its weather. The loading dialog opened earlier is closed
     * by the weather callbacks.
     */
    @Override
    public void OnLocationSuccess(String city) {
        Log.e("WeatherView", "OnLocationSuccess: ");
        if (null != placeText) {
            placeText.setText(city);
        }

        ResultData.getCityWeather((Activity) context, city, this);
    }

    /**
     * Records that the tip was answered and hides it, then asks for both location permissions with
     * request code 1015.
     */
    private void requestLocationPermission(Context context, View v) {
        PreferenceUtil.put("is_first_into", false);
        if (permissionLayout != null) {
            permissionLayout.setVisibility(GONE);
        }
        // The host must be a BFYBaseActivity. Its permissionsLinsten field is replaced with a
        // handler that routes results into onPermissionResult, dropping any earlier handler.
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1015);
        ((BFYBaseActivity) context).permissionsLinsten = (requestCode, permissions, grantResults) -> {
            onPermissionResult(context, requestCode, permissions, grantResults);
        };
    }

    /**
     * Ignores any result whose request code is not 1015. On grant it re-checks the permissions
     * itself rather than reading grantResults.
     */
    private void onPermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1015) {
            if (CommonUtil.hasPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
                // The loading dialog is shown only when services were on at init, but the location
                // lookup starts in both cases.
                if (locationEnabled) {
                    DocUtils.showLoading(context, "加载中...");
                }
                CommonUtil.startLocation((Activity) context, this);
            } else {
                ToastUtil.show(context, "未授予权限不能进行定位！");
                boolean showRationale = false;
                // Rationale exists only from API 23 (M). Below that, showRationale stays false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showRationale = ((Activity) context).shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                PreferenceUtil.getBoolean("needPermissionTips" + Manifest.permission.ACCESS_FINE_LOCATION, false);

                // When no rationale will be shown, for example after "don't ask again", the
                // "needPermissionTips" flag for fine location is stored as true.
                if (!showRationale) {
                    PreferenceUtil.put("needPermissionTips" + Manifest.permission.ACCESS_FINE_LOCATION, true);
                }
            }
        }


    }

    /**
     * Closes the loading dialog and logs. No fallback city is loaded here.
     */
    @Override
    public void OnLocationError(String error) {
        DocUtils.hideLoading();
        Log.e("WeatherView", "OnLocationError: ");
    }
}
