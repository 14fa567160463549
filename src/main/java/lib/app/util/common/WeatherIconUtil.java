package lib.app.util.common;

import com.raldator.weather.ui.R;

import java.text.SimpleDateFormat;

/**
 * Picks the weather icon for a condition code of the weather service.
 */
public class WeatherIconUtil {

    /** The same hour-minute format as CommonUtil.timeFormat, e.g. "07-30". */
    public static SimpleDateFormat hourMinuteFormat = CommonUtil.timeFormat;

    /** Day icons by condition code 0 to 31. */
    private static final int[] DAY_ICONS = {
            R.mipmap.ic_2_qing_bai, R.mipmap.ic_2_duoyun_bai, R.mipmap.ic_2_yin_bai, R.mipmap.ic_2_zhenyu_bai,
            R.mipmap.ic_2_leizhenyu, R.mipmap.ic_2_bingbao, R.mipmap.ic_2_yujiaxue, R.mipmap.ic_2_xiaoyu,
            R.mipmap.ic_2_zhongyu, R.mipmap.ic_2_dayu, R.mipmap.ic_2_dayu, R.mipmap.ic_2_dayu,
            R.mipmap.ic_2_dayu, R.mipmap.ic_2_zhenxue_bai, R.mipmap.ic_2_xiaoxue, R.mipmap.ic_2_zhongxue,
            R.mipmap.ic_2_daxue, R.mipmap.ic_2_daxue, R.mipmap.ic_2_wu, R.mipmap.ic_2_yujiaxue,
            R.mipmap.ic_2_longjuanfeng, R.mipmap.ic_2_xiaoyu, R.mipmap.ic_2_zhongyu, R.mipmap.ic_2_dayu,
            R.mipmap.ic_2_dayu, R.mipmap.ic_2_dayu, R.mipmap.ic_2_xiaoxue, R.mipmap.ic_2_zhongxue,
            R.mipmap.ic_2_daxue, R.mipmap.ic_2_huichen, R.mipmap.ic_2_huichen, R.mipmap.ic_2_longjuanfeng
    };

    /**
     * Returns the icon for the code in img. At night clear, cloudy, shower and snow-shower codes
     * get their night icons; any code outside 0 to 31 (53 is haze) gets the haze icon.
     */
    public static int getWeatherIcon(String img, boolean isNight) {
        // Throws NumberFormatException for a null, empty or non-numeric img; only numeric codes
        // reach the haze fallback.
        int code = Integer.parseInt(img);
        if (isNight) {
            // Only codes 0, 1, 3 and 13 have night icons. Every other code falls through to the
            // day table, even at night.
            switch (code) {
                case 0:
                    return R.mipmap.ic_2_qing_wanshang;
                case 1:
                    return R.mipmap.ic_2_duoyun_wanshang;
                case 3:
                    return R.mipmap.ic_2_zhenyu_wanshang;
                case 13:
                    return R.mipmap.ic_2_zhenxue_wanshang;
                default:
                    break;
            }
        }
        // Negative codes get the fallback too. The table's length sets the range, so one more
        // entry would pull code 32 out of the fallback.
        if (code >= 0 && code < DAY_ICONS.length) {
            return DAY_ICONS[code];
        }
        return R.mipmap.ic_2_mai;
    }
}
