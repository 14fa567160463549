package com.raldator.weather.core.bean;

import java.util.List;

/**
 * The weather service's answer for one city, read by Gson. Only the fields the weather screen
 * shows are kept.
 */
public class WeatherModel {

    /**
     * Any key missing from the JSON leaves its field null; readers check before using it.
     */
    public RealtimeBean realtime;
    public List<WeatherBeanX> weather;
    public List<HourlyForecastBean> hourly_forecast;

    public RealtimeBean getRealtime() {
        return realtime;
    }

    public List<WeatherBeanX> getWeather() {
        return weather;
    }

    public List<HourlyForecastBean> getHourly_forecast() {
        return hourly_forecast;
    }

    public static class RealtimeBean {
        public WeatherBean weather;

        public WeatherBean getWeather() {
            return weather;
        }

        /** The current weather: icon code, temperature (an integer string) and condition text. */
        public static class WeatherBean {
            public String img;
            public String temperature;
            public String info;

            public String getImg() {
                return img;
            }

            public String getTemperature() {
                return temperature;
            }

            public String getInfo() {
                return info;
            }
        }
    }

    /** One forecast day; the list starts with yesterday, so index 1 is today. */
    public static class WeatherBeanX {
        /**
         * Null when the day has no info in the answer.
         */
        public InfoBeanX info;
        public String aqi;

        public InfoBeanX getInfo() {
            return info;
        }

        public String getAqi() {
            return aqi;
        }

        /**
         * Day and night lists: 0 condition code, 1 condition text, 2 temperature, 3 wind
         * direction, 4 wind force, 5 sunrise (day) or sunset (night) as "HH:mm".
         */
        public static class InfoBeanX {
            public List<String> day;
            public List<String> night;

            public List<String> getDay() {
                return day;
            }

            public List<String> getNight() {
                return night;
            }
        }
    }

    /** One hour of the hourly forecast. */
    public static class HourlyForecastBean {
        public String temperature;
        public String wind_speed;

        public String getTemperature() {
            return temperature;
        }

        public String getWind_speed() {
            return wind_speed;
        }
    }
}
