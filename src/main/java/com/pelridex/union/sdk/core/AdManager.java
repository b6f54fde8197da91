/*
 * Serves as the single entry point for ad requests. A reward video starts with the WN loader and
 * carries a RewardVideoFiller for fallback. Banner, feed and interstitial requests start directly
 * in their filler's fill with a fresh uuid. Splash goes only to WN, guarded by a timeout on the
 * main thread. Each call builds its own filler and source list, so the singleton keeps no
 * per-request state.
 */
package com.pelridex.union.sdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pelridex.sdk.WNAdSdk;
import com.pelridex.sdk.WNAdSlot;
import com.pelridex.sdk.WNSplashAd;
import com.pelridex.union.sdk.UnionAdSlot;
import com.pelridex.union.sdk.UnionBannerAd;
import com.pelridex.union.sdk.UnionFeedAd;
import com.pelridex.union.sdk.UnionInterstitialAd;
import com.pelridex.union.sdk.UnionRewardVideoAd;
import com.pelridex.union.sdk.UnionSplashAd;
import com.pelridex.union.sdk.adapter.WnRewardVideoLoader;
import com.pelridex.union.sdk.fill.BannerFiller;
import com.pelridex.union.sdk.fill.FeedFiller;
import com.pelridex.union.sdk.fill.InterstitialFiller;
import com.pelridex.union.sdk.fill.RewardVideoFiller;
import com.pelridex.union.sdk.impl.AdData;
import com.pelridex.union.sdk.impl.AdSlotConfig;
import com.pelridex.union.sdk.impl.SplashAdImpl;

import java.util.UUID;

/**
 * Starts every ad request. Each request gets its own copy of the slot's sources (AdSlotConfig)
 * and a request id (uuid) that travels with the loaded ad.
 */
public final class AdManager {
    /**
     * volatile so the double-checked locking below publishes a fully constructed instance to other
     * threads.
     */
    private static volatile AdManager instance;

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                // Checked again inside the lock so two threads that both passed the outer check
                // still create only one instance.
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * WN is asked first; when it fails the slot's sources are tried in order, and 70005 ends the
     * chain when none is left.
     */
    public void loadRewardVideoAd(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardAdListener listener) {
        // A null slot gives getSources a null id, which matches no configuration line, so the
        // filler gets an empty list.
        RewardVideoFiller filler = new RewardVideoFiller(slot,
                AdSlotConfig.getSources(slot == null ? null : slot.getSlotId()), listener);
        // The filler is built first because it is passed to the WN loader; the uuid is created
        // here and goes with whichever source answers.
        WnRewardVideoLoader.loadRewardVideo(slot, listener, filler, UUID.randomUUID().toString());
    }

    /**
     * Exactly one answer: onLoad, the WN error as 70007, or 70006 when no answer came within
     * timeout ms (a later ad is then dropped).
     */
    public void loadSplashAd(Activity activity, UnionAdSlot slot,
                             final UnionSplashAd.UnionSplashAdListener listener, final int timeout) {
        final String slotId = slot.getSlotId();
        // A main-looper handler, so the timeout task runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // A one-element array because anonymous classes can capture only effectively final locals.
        // The timeout task and both callbacks share this flag, so only the first of them reports.
        final boolean[] answered = new boolean[1];
        final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (!answered[0]) {
                    answered[0] = true;
                    // With timeout 3000 the message ends in "3000ms"; any WN answer after this
                    // returns early and is dropped.
                    listener.onError(70006, "请求WN开屏广告超时 " + timeout + "ms");
                }
            }
        };
        // Scheduled before the WN request starts, so the clock covers the whole load.
        handler.postDelayed(timeoutTask, timeout);

        // String.valueOf turns a null slot id into the text "null" rather than passing null on.
        WNAdSlot wnSlot = new WNAdSlot.Builder()
                .setSlotId(String.valueOf(slotId))
                .setOrientation(slot.getOrientation())
                .build();
        WNAdSdk.getAdManager().loadSplashAd(activity, wnSlot, new WNSplashAd.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if (answered[0]) return;
                answered[0] = true;
                // Cancels the pending timeout so it cannot fire after this answer.
                handler.removeCallbacks(timeoutTask);
                listener.onError(70007, "请求WN开屏广告失败 " + code + " : " + message);
            }

            @Override
            public void onLoad(WNSplashAd ad) {
                if (answered[0]) return;
                answered[0] = true;
                handler.removeCallbacks(timeoutTask);
                // The unit id is "" because the splash is requested by slot id only, and the uuid
                // is made here because splash requests have no filler to carry one.
                AdData adInfo = new AdData(slotId, "", "");
                adInfo.uuid = UUID.randomUUID().toString();
                listener.onLoad(new SplashAdImpl(ad, adInfo));
            }
        });
    }

    /**
     * Unlike loadRewardVideoAd, this path has no WN attempt and needs a non-null slot; the request
     * begins in the filler's fill with a fresh uuid.
     */
    public void loadBannerAd(Activity activity, UnionAdSlot slot, UnionBannerAd.UnionBannerAdListener listener) {
        new BannerFiller(activity, slot, AdSlotConfig.getSources(slot.getSlotId()), listener)
                .fill(UUID.randomUUID().toString());
    }

    public void loadFeedAd(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener) {
        new FeedFiller(slot, AdSlotConfig.getSources(slot.getSlotId()), listener)
                .fill(UUID.randomUUID().toString());
    }

    public void loadInterstitialAd(Activity activity, UnionAdSlot slot,
                                   UnionInterstitialAd.UnionInterstitialAdListener listener) {
        new InterstitialFiller(activity, slot, AdSlotConfig.getSources(slot.getSlotId()), listener)
                .fill(UUID.randomUUID().toString());
    }
}
