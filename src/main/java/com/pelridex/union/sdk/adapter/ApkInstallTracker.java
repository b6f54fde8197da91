/*
 * Loads ads from the "tt" source through TTAdNative, with one overload per ad format, and keeps a
 * static map from package name to ad data. Each overload reads the slot and unit ids at call time,
 * so later in-place rewrites of the slot do not change a request already sent. A load error is
 * logged and passed to the filler instead of the caller's listener. Success wraps the results in
 * the matching impl class, each carrying an AdData built by adData.
 */
package com.pelridex.union.sdk.adapter;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.pelridex.union.sdk.UnionAdSdk;
import com.pelridex.union.sdk.UnionAdSlot;
import com.pelridex.union.sdk.UnionBannerAd;
import com.pelridex.union.sdk.UnionFeedAd;
import com.pelridex.union.sdk.UnionInterstitialAd;
import com.pelridex.union.sdk.UnionRewardVideoAd;
import com.pelridex.union.sdk.fill.Filler;
import com.pelridex.union.sdk.impl.AdData;
import com.pelridex.union.sdk.impl.BannerAdImpl;
import com.pelridex.union.sdk.impl.FeedAdImpl;
import com.pelridex.union.sdk.impl.InterstitialAdImpl;
import com.pelridex.union.sdk.impl.RewardVideoAdImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "tt" source (every load ends in onLoad or filler.fill("tt")), and the record of apps that
 * download ads fetched, waiting for their install (InstallReceiver).
 */
public final class ApkInstallTracker {
    /**
     * Keyed by package name. Tracking the same package again replaces its earlier ad data.
     */
    private static final Map<String, AdData> downloaded = new HashMap<>();

    private ApkInstallTracker() {
    }

    public static void track(String pkg, AdData adData) {
        downloaded.put(pkg, adData);
    }

    /**
     * The ad data tracked for the package, now forgotten; null when it was not tracked.
     */
    public static AdData untrack(String pkg) {
        return downloaded.remove(pkg);
    }

    /**
     * The package name comes from the ad when one is given and is "" for null, as in the reward
     * video path. The uuid is set after construction.
     */
    private static AdData adData(String slotId, String unitId, TTNativeExpressAd ad, String uuid) {
        AdData adInfo = new AdData(slotId, unitId, ad == null ? "" : ad.getAppPackage());
        adInfo.uuid = uuid;
        return adInfo;
    }

    /**
     * Errors never reach the caller's listener. The filler receives the source name "tt" and
     * decides what happens next.
     */
    private static void fail(Filler filler, String msg) {
        Log.e("UAD_LOG", msg);
        filler.fill("tt");
    }

    public static void load(UnionAdSlot slot, final UnionBannerAd.UnionBannerAdListener listener,
                            final Filler filler, final String uuid) {
        // Read before the asynchronous call, so the callback uses this request's ids even if a
        // filler rewrites the slot meanwhile.
        final String slotId = slot.getSlotId();
        final String unitId = slot.getUnitId();
        // Banner asks for exactly one ad, whatever the slot's ad count is.
        new TTAdNative(UnionAdSdk.getContext()).loadExpressAd(unitId, 1, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                fail(filler, "请求TT横幅广告失败 " + code + " : " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first returned ad is wrapped and delivered.
                listener.onLoad(new BannerAdImpl(ads.get(0), adData(slotId, unitId, ads.get(0), uuid)));
            }
        });
    }

    public static void load(UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener,
                            final Filler filler, final String uuid) {
        final String slotId = slot.getSlotId();
        final String unitId = slot.getUnitId();
        // Feed is the only format that requests the slot's ad count. For example, a count of 3
        // asks for up to three ads.
        new TTAdNative(UnionAdSdk.getContext()).loadExpressAd(unitId, slot.getAdCount(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                fail(filler, "请求TT信息流广告失败 " + code + " : " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Each returned ad gets its own AdData with that ad's package, and all of them
                // share the same uuid.
                List<UnionFeedAd> feedAds = new ArrayList<>();
                for (TTNativeExpressAd ad : ads) {
                    feedAds.add(new FeedAdImpl(ad, adData(slotId, unitId, ad, uuid)));
                }
                listener.onLoad(feedAds);
            }
        });
    }

    public static void load(UnionAdSlot slot, final UnionInterstitialAd.UnionInterstitialAdListener listener,
                            final Filler filler, final String uuid) {
        final String slotId = slot.getSlotId();
        final String unitId = slot.getUnitId();
        // Interstitial uses the express load with a count of 1, like banner.
        new TTAdNative(UnionAdSdk.getContext()).loadExpressAd(unitId, 1, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                fail(filler, "请求TT插屏广告失败 " + code + " : " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                listener.onLoad(new InterstitialAdImpl(ads.get(0), adData(slotId, unitId, ads.get(0), uuid)));
            }
        });
    }

    public static void load(UnionAdSlot slot, final UnionRewardVideoAd.UnionRewardAdListener listener,
                            final Filler filler, final String uuid) {
        final String slotId = slot.getSlotId();
        final String unitId = slot.getUnitId();
        // Reward video uses its own load call, which takes no count.
        new TTAdNative(UnionAdSdk.getContext()).loadRewardVideoAd(unitId, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                fail(filler, "请求TT激励视频广告失败 " + code + " : " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // There is no express ad in this path, so adData records an empty package name.
                listener.onLoad(new RewardVideoAdImpl(ad, adData(slotId, unitId, null, uuid)));
            }
        });
    }
}
