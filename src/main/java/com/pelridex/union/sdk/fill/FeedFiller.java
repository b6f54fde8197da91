/*
 * Works through a list of backup ad sources for a feed slot, one source per fill call. Each call
 * posts to the main thread, removes the head of the list, puts its unit id on the slot, and passes
 * the slot, listener and this filler to the gdt or tt helper. Any other platform, or an empty
 * list, sends error 70005 to the listener, reports it and logs it. The list is mutated in place
 * and shared with the caller.
 */
package com.pelridex.union.sdk.fill;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelridex.union.sdk.UnionAdSlot;
import com.pelridex.union.sdk.UnionFeedAd;
import com.pelridex.union.sdk.adapter.ApkInstallTracker;
import com.pelridex.union.sdk.adapter.GdtAdHelper;
import com.pelridex.union.sdk.util.AdErrorReporter;
import com.pelridex.union.sdk.impl.AdSlotConfig.AdSourceItem;

import java.util.List;

/**
 * Loads a feed ad from the next remaining ad source when the previous one failed.
 */
public final class FeedFiller implements Filler {

    UnionAdSlot slot;
    /**
     * Consumed from the front, so each source is tried at most once by this filler.
     */
    List<AdSourceItem> pendingSources;

    /**
     * Incremented for every source taken, supported or not. With three sources taken, the
     * exhausted message reports 3.
     */
    int attemptCount;
    UnionFeedAd.UnionFeedAdListener listener;

    private Handler handler;

    public FeedFiller(
            UnionAdSlot slot,
            List<AdSourceItem> possibleAds,
            UnionFeedAd.UnionFeedAdListener listener) {
        this.slot = slot;
        this.pendingSources = possibleAds;
        this.listener = listener;

        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void fill(String unionAdType) {
        // A missing slot or listener makes fill a silent no-op.
        if (slot == null || listener == null) {
            return;
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // Posting moves the list removal and helper call onto the main thread and serializes
        // overlapping fill calls.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                if (pendingSources != null && pendingSources.size() > 0) {
                    AdSourceItem adSource = pendingSources.remove(0);
                    attemptCount++;
                    // Unlike the other fillers here, this one leaves the slot's ad count as the
                    // caller set it; only the unit id changes.
                    slot.setUnitId(adSource.unitId);
                    if ("gdt".equalsIgnoreCase(adSource.platform)) {
                        GdtAdHelper.load(slot, listener, FeedFiller.this, unionAdType);

                    } else if ("tt".equalsIgnoreCase(adSource.platform)) {
                        ApkInstallTracker.load(slot, listener, FeedFiller.this, unionAdType);

                    } else {
                        String errorMsg = "信息流补余不支持广告源 " + adSource.platform;
                        AdErrorReporter.report(slot, adSource.platform, 70005, errorMsg);
                        if (listener != null) {
                            listener.onError(70005, errorMsg);
                        }
                        Log.e("UAD_LOG", errorMsg);
                    }
                } else {
                    // Reached when the list is empty or null; the report uses "wn" since no source
                    // platform remains.
                    String errorMsg = "信息流补余失败，尝试次数 " + attemptCount;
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
