/*
 * Requests one reward-video ad from the "ks" platform by unit id through KsAdSDK.loadRewardVideoAd
 * and wraps it in RewardVideoAdImpl with the request's slot, unit and uuid. An error is logged and
 * handed to the filler with the "ks" tag, and nothing is held between requests.
 */
package com.pelridex.union.sdk.adapter;

import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.pelridex.union.sdk.UnionAdSlot;
import com.pelridex.union.sdk.UnionRewardVideoAd;
import com.pelridex.union.sdk.fill.Filler;
import com.pelridex.union.sdk.impl.AdData;
import com.pelridex.union.sdk.impl.RewardVideoAdImpl;

/**
 * The "ks" reward-video source: ends in onLoad or filler.fill("ks").
 */
public final class KsLoader {

    private KsLoader() {
    }

    public static void load(UnionAdSlot slot, final UnionRewardVideoAd.UnionRewardAdListener listener,
                            final Filler filler, final String uuid) {
        // Read once, so the callbacks use the slot's values from the time of the request.
        final String slotId = slot.getSlotId();
        final String unitId = slot.getUnitId();
        KsAdSDK.loadRewardVideoAd(unitId, new KsAdSDK.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("UAD_LOG", "请求KS激励视频广告失败 " + code + " : " + message);
                // Passes the request to the next source; the listener hears nothing from this
                // branch.
                filler.fill("ks");
            }

            @Override
            public void onRewardVideoAdLoad(KsRewardVideoAd ad) {
                AdData adInfo = new AdData(slotId, unitId, "");
                adInfo.uuid = uuid;
                listener.onLoad(new RewardVideoAdImpl(ad, adInfo));
            }
        });
    }
}
