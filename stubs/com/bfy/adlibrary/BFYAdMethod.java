package com.bfy.adlibrary;

import android.app.Activity;
import android.util.Log;

import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;

/**
 * Stand-in for the ad service. There is no ad network here, so every request answers through
 * error(...) that no ad is there.
 */
public class BFYAdMethod {
    public static final int NO_AD = -1;

    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson, FullScreenVideoAdCallback callback) {
        Log.i("BFYAdMethod", "no ad network: server=" + adServer);
        callback.error(true, "暂无广告", NO_AD);
    }
}
