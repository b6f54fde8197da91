package com.pelridex.union.sdk.util;

import com.pelridex.log.WNLogSdk;
import com.pelridex.log.stats.Analytics;
import com.pelridex.union.sdk.UnionAdSlot;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a failed ad request to the statistics SDK as event "union_ad_error"; nothing before
 * the statistics SDK has started (WNLogSdk has no context).
 */
public final class AdErrorReporter {

    private AdErrorReporter() {
    }

    public static void report(UnionAdSlot slot, String platform, int code, String msg) {
        if (WNLogSdk.getContext() == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("slot_id", slot.getSlotId());
            json.put("unit_id", slot.getUnitId());
            json.put("platform", platform);
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.report("union_ad_error", json);
    }
}
