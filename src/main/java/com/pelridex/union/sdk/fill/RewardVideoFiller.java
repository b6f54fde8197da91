/*
 * Works through a list of backup ad sources for a reward video slot, one source per fill call.
 * Each call posts to the main thread, takes the head of the list, sets the slot to one ad with
 * that source's unit id, and dispatches to the wn, gdt, tt or ks loader with the slot, listener
 * and this filler. Only this filler handles wn and ks. An empty list or any other platform sends
 * error 70005 to the listener, reports it and logs it. The list is consumed in place, so the
 * caller sees it shrink.
 */
package com.pelridex.union.sdk.fill;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelridex.union.sdk.UnionAdSlot;
import com.pelridex.union.sdk.UnionRewardVideoAd;
import com.pelridex.union.sdk.adapter.ApkInstallTracker;
import com.pelridex.union.sdk.adapter.GdtAdHelper;
import com.pelridex.union.sdk.adapter.KsLoader;
import com.pelridex.union.sdk.adapter.WnRewardVideoLoader;
import com.pelridex.union.sdk.util.AdErrorReporter;
import com.pelridex.union.sdk.impl.AdSlotConfig.AdSourceItem;

import java.util.List;

/**
 * Loads a reward video from the next remaining ad source when the previous one failed.
 */
public final class RewardVideoFiller implements Filler {

    UnionAdSlot slot;
    /**
     * Taken from the front one entry per run, so no source is loaded twice by this filler.
     */
    List<AdSourceItem> pendingSources;

    /**
     * Incremented before dispatch, so unsupported sources count too. For example, four sources
     * taken means the exhausted message reports 4.
     */
    int attemptCount;
    UnionRewardVideoAd.UnionRewardAdListener listener;

    private Handler handler;

    public RewardVideoFiller(
            UnionAdSlot slot,
            List<AdSourceItem> possibleAds,
            UnionRewardVideoAd.UnionRewardAdListener listener) {
        this.slot = slot;
        this.pendingSources = possibleAds;
        this.listener = listener;

        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void fill(String unionAdType) {
        // A null slot or listener makes fill return without any callback or report.
        if (slot == null || listener == null) {
            return;
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // Posting keeps list mutation and loader calls on the main thread and orders overlapping
        // fill calls.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                if (pendingSources != null && pendingSources.size() > 0) {
                    AdSourceItem adSource = pendingSources.remove(0);
                    attemptCount++;
                    // Every backup request asks for a single ad.
                    slot.setAdCount(1);
                    slot.setUnitId(adSource.unitId);
                    // Platform keys are compared ignoring case, so "WN" and "wn" take the same
                    // branch.
                    if ("wn".equalsIgnoreCase(adSource.platform)) {
                        WnRewardVideoLoader.loadRewardVideo(slot, listener, RewardVideoFiller.this, unionAdType);

                    } else if ("gdt".equalsIgnoreCase(adSource.platform)) {
                        GdtAdHelper.load(slot, listener, RewardVideoFiller.this, unionAdType);

                    } else if ("tt".equalsIgnoreCase(adSource.platform)) {
                        ApkInstallTracker.load(slot, listener, RewardVideoFiller.this, unionAdType);

                    } else if ("ks".equalsIgnoreCase(adSource.platform)) {
                        KsLoader.load(slot, listener, RewardVideoFiller.this, unionAdType);

                    } else {
                        String errorMsg = "激励视频补余不支持广告源 " + adSource.platform;
                        AdErrorReporter.report(slot, adSource.platform, 70005, errorMsg);
                        if (listener != null) {
                            listener.onError(70005, errorMsg);
                        }
                        Log.e("UAD_LOG", errorMsg);
                    }
                } else {
                    // Reached only when no sources remain or no list was given, and reported under
                    // "wn".
                    String errorMsg = "激励视频补余失败，尝试次数 " + attemptCount;
                    AdErrorReporter.report(slot, "wn", 70005, errorMsg);
                    if (listener != null) {
                        listener.onError(70005, errorMsg);
                    }
                    Log.e("UAD_LOG", errorMsg);
                }
            }
        });
    }
}
