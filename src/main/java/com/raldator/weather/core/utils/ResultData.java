package com.raldator.weather.core.utils;

import android.app.Activity;

import com.google.gson.Gson;
import com.raldator.weather.core.bean.WeatherModel;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a city's weather from the weather service, whose address is the "weatherServer"
 * setting (this machine by default).
 */
public class ResultData {

    /** Code passed to getWeatherError when the service could not be reached or read. */
    public static final int ERROR_NETWORK = -1;

    public interface RequestResultListener {
        /** Called on the UI thread with a WeatherModel. */
        void getWeatherSucceed(Object weather);

        /** Called on the UI thread with the HTTP status, or ERROR_NETWORK. */
        void getWeatherError(int errorCode);
    }

    /**
     * Requests GET {server}/weather?city={city} on a background thread and answers on the
     * activity's UI thread.
     */
    public static void getCityWeather(Activity activity, String city, RequestResultListener listener) {
        String server = BFYConfig.getOtherParamsForKey("weatherServer", "http://127.0.0.1:8686");
        new Thread(() -> {
            WeatherModel model = null;
            int code;
            try {
                // The city is URL-encoded as UTF-8, so spaces and non-ASCII names reach the server
                // intact.
                URL url = new URL(server + "/weather?city=" + URLEncoder.encode(city, "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // 10 s to connect and 10 s for each read; a timeout throws and is reported as
                // ERROR_NETWORK.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                code = connection.getResponseCode();
                // Any other status leaves model null, so that status itself goes to
                // getWeatherError.
                if (code == HttpURLConnection.HTTP_OK) {
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                        // A body Gson can't parse throws into the catch below; an empty body gives
                        // null, so a 200 is then reported as an error.
                        model = new Gson().fromJson(reader, WeatherModel.class);
                    }
                }
                connection.disconnect();
            } catch (Exception e) {
                code = ERROR_NETWORK;
            }
            // Effectively final copies, which the lambda below needs.
            WeatherModel result = model;
            int errorCode = code;
            // runOnUiThread still posts after the activity has finished, so the listener can be
            // called for a closed screen.
            activity.runOnUiThread(() -> {
                if (result != null) {
                    listener.getWeatherSucceed(result);
                } else {
                    listener.getWeatherError(errorCode);
                }
            });
        }).start();
    }
}
