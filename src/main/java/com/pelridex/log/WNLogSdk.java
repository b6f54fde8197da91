package com.pelridex.log;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelridex.log.stats.Analytics;
import com.pelridex.log.stats.CrashHandler;
import com.pelridex.log.stats.DeviceInfo;
import com.pelridex.log.stats.PerformanceTracker;

/**
 * 统计 SDK 入口。
 */
public final class WNLogSdk {

    private static SdkConfig config;
    private static Context context;

    /**
     * Stores the config and context first (Analytics reads the context once, when it is first
     * loaded), then fills the device info, installs the crash handler and reports app_launch.
     * Throws on a missing context, app id or channel.
     */
    public static void initialize(SdkConfig sdkConfig) {
        long start = System.currentTimeMillis();
        if (sdkConfig.getContext() == null || TextUtils.isEmpty(sdkConfig.getAppId())
                || TextUtils.isEmpty(sdkConfig.getChannel())) {
            throw new IllegalArgumentException("WNLogSdk: context, appId and channel are required");
        }
        config = sdkConfig;
        context = sdkConfig.getContext().getApplicationContext();
        DeviceInfo.getInstance().init(context);
        CrashHandler.install();
        PerformanceTracker.reportLaunch(1, System.currentTimeMillis() - start, null);
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return config != null ? config.getAppId() : "";
    }

    public static String getChannel() {
        return config != null ? config.getChannel() : "";
    }

    public static String getVersionName() {
        return "1.0.0";
    }

    public static String getReportUrl() {
        return config.getReportUrl();
    }

    /**
     * 上报成就事件, 例如 ("level", 12)
     */
    public static void onEventAchievement(String name, int value) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("achievement_name", name);
            extra.put("achievement_value", String.valueOf(value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.report("app_achievement", extra);
    }
}
