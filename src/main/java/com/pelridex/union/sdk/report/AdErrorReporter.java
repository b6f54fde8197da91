package com.pelridex.union.sdk.report;

import com.pelridex.log.WNLogSdk;
import com.pelridex.log.stats.Analytics;
import com.pelridex.union.sdk.impl.AdData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports what happens to a loaded ad to the statistics SDK, as events "union_ad_<action>".
 * Without ad data, or before the statistics SDK has started (WNLogSdk has no context), nothing is
 * reported.
 */
public final class AdErrorReporter {

    private AdErrorReporter() {
    }

    public static void reportClick(AdData data) {
        send("click", data, -1);
    }

    public static void reportShow(AdData data) {
        send("show", data, -1);
    }

    public static void reportDownloadStart(AdData data) {
        send("download_start", data, -1);
    }

    public static void reportDownloadFinish(AdData data) {
        send("download_finish", data, -1);
    }

    public static void reportInstall(AdData data) {
        send("install", data, -1);
    }

    public static void reportDismiss(AdData data) {
        send("dismiss", data, -1);
    }

    public static void reportDuration(AdData data, long duration) {
        send("duration", data, duration);
    }

    /**
     * duration is sent only when not negative.
     */
    private static void send(String action, AdData data, long duration) {
        if (data == null || WNLogSdk.getContext() == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("slot_id", data.slotId);
            json.put("unit_id", data.unitId);
            json.put("app_pkg", data.appPkg);
            json.put("uuid", data.uuid);
            if (duration >= 0) {
                json.put("duration", duration);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.report("union_ad_" + action, json);
    }
}
