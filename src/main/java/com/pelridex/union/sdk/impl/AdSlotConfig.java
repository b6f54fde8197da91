package com.pelridex.union.sdk.impl;

import android.content.Context;
import android.content.res.Resources;

import com.pelridex.union.sdk.UnionAdSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered ad sources of each slot, read from the host's string array "union_ad_slots"
 * (res/values/union.xml). Each item reads "slotId platform:unitId platform:unitId ...".
 */
public final class AdSlotConfig {

    public static class AdSourceItem {
        public String platform;
        public String unitId;

        public AdSourceItem(String platform, String unitId) {
            this.platform = platform;
            this.unitId = unitId;
        }
    }

    private AdSlotConfig() {
    }

    /**
     * A new list on every call, so a filler may consume it. Empty when the slot has no entry or
     * the SDK has no context yet.
     */
    public static List<AdSourceItem> getSources(String slotId) {
        List<AdSourceItem> sources = new ArrayList<>();
        Context context = UnionAdSdk.getContext();
        if (context == null) {
            return sources;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("union_ad_slots", "array", context.getPackageName());
        if (id == 0) {
            return sources;
        }
        for (String line : res.getStringArray(id)) {
            String[] parts = line.trim().split("\\s+");
            if (!parts[0].equals(slotId)) {
                continue;
            }
            for (int i = 1; i < parts.length; i++) {
                int colon = parts[i].indexOf(':');
                sources.add(new AdSourceItem(parts[i].substring(0, colon), parts[i].substring(colon + 1)));
            }
        }
        return sources;
    }
}
