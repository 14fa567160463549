package com.raldator.zh.bafenyilib.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Stand-in for the maker's remote configuration service. Its values come from a local store, the
 * "bfy_config" preferences, which a test or a try can fill; with nothing stored the update version
 * is the app's own version code, so no update is offered.
 */
public class BFYConfig {
    public static final String STORE = "bfy_config";

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    private static SharedPreferences store() {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public static String getAppVersionCode() {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static String getUpdateVersion() {
        return store().getString("updateVersion", getAppVersionCode());
    }

    public static String getAdServer() {
        return store().getString("adServer", "");
    }

    public static String getOtherParamsForKey(String key, String defaultValue) {
        return store().getString(key, defaultValue);
    }
}
