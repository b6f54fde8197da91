/*
 * Wraps one loaded reward video from any of four platform SDKs behind UnionRewardVideoAd. The
 * constructor that runs decides which platform field is set. showRewardVideoAd checks the fields
 * in a fixed order, installs that SDK's listener mapping its callbacks onto the common interaction
 * listener, then starts playback. Show and close events go through shown and closed, which report
 * with this ad's AdData before notifying the caller.
 */
package com.pelridex.union.sdk.impl;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.pelridex.sdk.WNRewardVideoAd;
import com.pelridex.union.sdk.UnionRewardVideoAd;
import com.pelridex.union.sdk.report.AdErrorReporter;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * Reward-video wrapper over one platform's ad ("wn", "tt", "gdt" or "ks"). Each platform's play
 * events reach the listener set before showRewardVideoAd, and the show and close are reported.
 */
public final class RewardVideoAdImpl implements UnionRewardVideoAd {
    /**
     * Exactly one of these four is non-null per instance, set by the matching constructor.
     */
    private WNRewardVideoAd wnAd;
    private TTRewardVideoAd ttAd;
    private RewardVideoAD gdtAd;
    private KsRewardVideoAd ksAd;
    /**
     * The AdData passed to every show and close report for this ad.
     */
    private final AdData adInfo;
    private UnionRewardAdInteractionListener interactionListener;

    public RewardVideoAdImpl(WNRewardVideoAd ad, AdData adData) {
        this.wnAd = ad;
        this.adInfo = adData;
    }

    public RewardVideoAdImpl(TTRewardVideoAd ad, AdData adData) {
        this.ttAd = ad;
        this.adInfo = adData;
    }

    public RewardVideoAdImpl(RewardVideoAD ad, AdData adData) {
        this.gdtAd = ad;
        this.adInfo = adData;
    }

    public RewardVideoAdImpl(KsRewardVideoAd ad, AdData adData) {
        this.ksAd = ad;
        this.adInfo = adData;
    }

    @Override
    public void setInteractionListener(UnionRewardAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        // Captured once, so a listener set after this call does not reach the callbacks of this
        // play.
        final UnionRewardAdInteractionListener listener = interactionListener;
        // The order of checks only matters in principle, since each constructor sets a single
        // field.
        if (wnAd != null) {
            wnAd.setRewardAdInteractionListener(new WNRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    shown(listener);
                }

                @Override
                public void onVideoComplete() {
                    if (listener != null) listener.onVideoComplete();
                }

                @Override
                public void onRewardVerify(boolean verify, int amount, String name) {
                    if (listener != null) listener.onRewardVerify(verify, amount, name);
                }

                @Override
                public void onAdClose() {
                    closed(listener);
                }
            });
            wnAd.showRewardVideoAd(activity);
        } else if (ttAd != null) {
            ttAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    shown(listener);
                }

                @Override
                public void onVideoComplete() {
                    if (listener != null) listener.onVideoComplete();
                }

                @Override
                public void onRewardVerify(boolean verify, int amount, String name) {
                    if (listener != null) listener.onRewardVerify(verify, amount, name);
                }

                @Override
                public void onAdClose() {
                    closed(listener);
                }
            });
            ttAd.showRewardVideoAd(activity);
        } else if (gdtAd != null) {
            gdtAd.setPlayListener(new RewardVideoAD.PlayListener() {
                @Override
                public void onADShow() {
                    shown(listener);
                }

                @Override
                public void onVideoComplete() {
                    if (listener != null) listener.onVideoComplete();
                }

                @Override
                public void onReward() {
                    // This platform's reward callback gives no amount or name, so the reward is
                    // reported as verified with amount 1 and name "".
                    if (listener != null) listener.onRewardVerify(true, 1, "");
                }

                @Override
                public void onADClose() {
                    closed(listener);
                }
            });
            gdtAd.showAD(activity);
        } else if (ksAd != null) {
            ksAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onVideoPlayStart() {
                    // For this platform the start of playback counts as the show.
                    shown(listener);
                }

                @Override
                public void onVideoPlayEnd() {
                    if (listener != null) listener.onVideoComplete();
                }

                @Override
                public void onRewardVerify() {
                    if (listener != null) listener.onRewardVerify(true, 1, "");
                }

                @Override
                public void onPageDismiss() {
                    // Dismissal of the play page counts as the close.
                    closed(listener);
                }
            });
            ksAd.showRewardVideoAd(activity);
        }
    }

    /**
     * The report comes before the null check, so a show is reported even when no listener was set.
     */
    private void shown(UnionRewardAdInteractionListener listener) {
        AdErrorReporter.reportShow(adInfo);
        if (listener != null) listener.onAdShow();
    }

    private void closed(UnionRewardAdInteractionListener listener) {
        AdErrorReporter.reportDismiss(adInfo);
        if (listener != null) listener.onAdClose();
    }
}
