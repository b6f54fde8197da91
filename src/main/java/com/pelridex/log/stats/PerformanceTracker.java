/*
 * Reports app launch and page view events through Analytics, storing numeric arguments as strings
 * in the extra object. Launch events also carry the process and thread names. An app_launch is
 * uploaded at once when the device is online, while an app_page always goes to the database for
 * the next flush.
 */
package com.pelridex.log.stats;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelridex.log.util.ProcessUtil;

public final class PerformanceTracker {


    /**
     * 上报 app_launch 事件
     */
    public static void reportLaunch(int success, long duration, String errorMessage) {
        JSONObject extra = new JSONObject();
        try {
            // success is sent as text, so 1 becomes "1".
            extra.put("success", String.valueOf(success));
            extra.put("duration", String.valueOf(duration));
            extra.put("error_message",  errorMessage);
            extra.put("p_name", ProcessUtil.getProcessName(android.os.Process.myPid()));
            extra.put("t_name", Thread.currentThread().getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.report("app_launch", extra);
    }

    /**
     * 上报 app_page 事件
     */
    public static void reportPage(String pageName, int status, long duration) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("page_name", pageName);
            extra.put("status", String.valueOf(status));
            extra.put("duration",  String.valueOf(duration));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.report("app_page", extra);
    }

}
