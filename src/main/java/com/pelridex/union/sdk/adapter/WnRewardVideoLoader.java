/*
 * Requests one reward video ad from the WN SDK for a union ad slot and, on success, wraps it in a
 * RewardVideoAdImpl tagged with the slot id and the caller's uuid before passing it to the
 * listener. When the SDK reports an error or returns no ad, a non-null filler is asked to fill
 * with "wn" and the listener hears nothing; only without a filler does the listener get error
 * 70007 or 70008. If the library check fails or the slot is null, the listener gets 70001 at once
 * and the filler is never used.
 */
package com.pelridex.union.sdk.adapter;

import android.util.Log;

import com.pelridex.sdk.WNAdSdk;
import com.pelridex.sdk.WNAdSlot;
import com.pelridex.sdk.WNRewardVideoAd;
import com.pelridex.union.sdk.UnionAdSdk;
import com.pelridex.union.sdk.UnionAdSlot;
import com.pelridex.union.sdk.UnionRewardVideoAd;
import com.pelridex.union.sdk.fill.Filler;
import com.pelridex.union.sdk.impl.AdData;
import com.pelridex.union.sdk.impl.RewardVideoAdImpl;

public final class WnRewardVideoLoader {
    public static void loadRewardVideo(UnionAdSlot adSlot,
                                       UnionRewardVideoAd.UnionRewardAdListener listener,
                                       Filler filler, String uuid) {
        // Both conditions must hold; if either fails, control goes to the 70001 branch, whose
        // message names only the null slot even when the library check is what failed.
        if (UnionAdSdk.checkLibrary("com.pelridex.sdk.WNAdSdk") && adSlot != null) {
            final String slotId = adSlot.getSlotId();

            // String.valueOf turns a null slot id into the text "null" instead of throwing, and
            // exactly one ad is requested.
            WNAdSlot wnSlot = new WNAdSlot.Builder()
                    .setSlotId(String.valueOf(slotId))
                    .setOrientation(adSlot.getOrientation())
                    .setAdCount(1)
                    .build();
            WNAdSdk.getAdManager().loadRewardVideoAd(wnSlot,
                    new WNRewardVideoAd.RewardVideoAdListener() {
                        @Override
                        public void onError(int errorCode, String message) {
                            String msg = "请求WN激励视频广告失败 " + errorCode + " : " + message;
                            // A filler takes priority over the listener, so with a filler present
                            // the listener gets no error callback for this request.
                            if (filler != null) {
                                filler.fill("wn");
                            } else {
                                if (listener != null) {
                                    listener.onError(70007, msg);
                                }
                            }
                            Log.e("UAD_LOG", msg);
                        }

                        @Override
                        public void onLoad(WNRewardVideoAd wnRewardVideoAd) {
                            // A successful callback with a null ad is handled like a failure,
                            // using its own code 70008.
                            if (wnRewardVideoAd == null) {
                                if (filler != null) {
                                    filler.fill("wn");
                                } else {
                                    if (listener != null) {
                                        listener.onError(70008, "请求WN激励视频广告无返回数据");
                                    }
                                }
                                Log.e("UAD_LOG", "请求WN激励视频广告无返回数据");
                                return;
                            }
                            // Only the slot id is known here; the other two AdData fields are left
                            // as empty strings.
                            AdData adInfo = new AdData(slotId, "", "");
                            adInfo.uuid = uuid;

                            RewardVideoAdImpl rewardVideoAd = new RewardVideoAdImpl(wnRewardVideoAd, adInfo);
                            if (listener != null) {
                                // The wrapped ad is built even when the listener is null, but it
                                // is then dropped.
                                listener.onLoad(rewardVideoAd);
                            }
                        }
                    });
        } else {
            String msg = "请求WN激励视频广告失败: adSlot = null";
            if (listener != null) {
                listener.onError(70001, msg);
            }
            Log.e("UAD_LOG", msg);
        }
    }
}
