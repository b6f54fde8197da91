/*
 * Wraps an interstitial ad that is either a TT express ad or just a platform name ("gdt" or "jd")
 * whose ad is held by static helpers. For TT, showInterstitialAd wires the callbacks and starts
 * rendering, and the ad is shown only once rendering succeeds; the show and dismiss callbacks
 * share showTime to report how long the ad stayed on screen. For GDT and JD the call goes to the
 * helpers. destroy releases the TT ad and both helper interstitials, whatever this instance's
 * platform.
 */
package com.pelridex.union.sdk.impl;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pelridex.union.sdk.UnionInterstitialAd;
import com.pelridex.union.sdk.adapter.ApkInstallTracker;
import com.pelridex.union.sdk.adapter.GdtAdHelper;
import com.pelridex.union.sdk.adapter.JdAdHelper;
import com.pelridex.union.sdk.report.AdErrorReporter;

public final class InterstitialAdImpl implements UnionInterstitialAd {
    private String platform = "tt";
    private TTNativeExpressAd ttAd;
    private UnionInterstitialAdInteractionListener interactionListener;
    /**
     * Null for name-only interstitials, so the reporter then receives null.
     */
    AdData adInfo;

    /**
     * Written by onAdShow and read by onAdDismiss to compute the on-screen duration.
     */
    long showTime = 0;

    public InterstitialAdImpl (TTNativeExpressAd ad, AdData adData) {
        ttAd = ad;
        this.adInfo = adData;
    }

    /**
     * No TT ad is held, so showInterstitialAd uses the GDT or JD helper, or does nothing for any
     * other name.
     */
    public InterstitialAdImpl(String platform) {
        this.platform = platform;
        adInfo = null;
    }

    @Override
    public void destroy() {
        if (ttAd != null) {
            ttAd.destroy();
            ttAd = null;
        }

        // Both static helper interstitials are torn down even for a TT instance.
        GdtAdHelper.destroyInterstitial();
        JdAdHelper.destroyInterstitial();

        adInfo = null;

    }

    @Override
    public UnionInterstitialAdInteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setInteractionListener(UnionInterstitialAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void showInterstitialAd(final Activity activity) {
        if ("tt".equalsIgnoreCase(platform) && ttAd != null) {
            // Captured at call time, so a listener set later misses this showing's callbacks.
            final UnionInterstitialAdInteractionListener listener = interactionListener;
            final TTNativeExpressAd ad = ttAd;
            if(ad != null) {
                // This listener type adds onAdDismiss, which the duration reporting below depends
                // on.
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        // The dismiss is reported first, then the duration, then the listener is
                        // told.
                        AdErrorReporter.reportDismiss(adInfo);
                        // Measured from the last onAdShow: a show at 1000 ms and a dismiss at 6000
                        // ms give 5000. Without a show, showTime is still 0 and duration is the full
                        // current epoch time in milliseconds.
                        long duration = System.currentTimeMillis() - showTime;
                        AdErrorReporter.reportDuration(adInfo, duration);

                        if (listener != null) {
                            listener.onAdDismiss();
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        AdErrorReporter.reportClick(adInfo);

                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        showTime = System.currentTimeMillis();
                        AdErrorReporter.reportShow(adInfo);

                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The ad appears only after a successful render; a render failure is
                        // ignored, so nothing is shown and the listener is never told.
                        if (ad != null) ad.showInteractionExpressAd(activity);
                    }
                });

                // 4: download-type ad
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // New flags come with each call, so start and finish are reported at most
                        // once per show request.
                        private boolean activeReported;
                        private boolean finishedReported;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!activeReported) {
                                AdErrorReporter.reportDownloadStart(adInfo);
                                activeReported = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!finishedReported) {
                                AdErrorReporter.reportDownloadFinish(adInfo);
                                if (adInfo != null) {
                                    ApkInstallTracker.track(adInfo.appPkg, adInfo);
                                }
                                finishedReported = true;
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
            // Rendering starts after the callbacks are set; the ad itself is shown from
            // onRenderSuccess.
            ttAd.render();
        } else if ("gdt".equalsIgnoreCase(platform)) {
            // The GDT interstitial is shown from the given activity through the static helper.
            GdtAdHelper.showInterstitial(activity);
        } else if ("jd".equalsIgnoreCase(platform) && JdAdHelper.interstitialAd != null) {
            // The JD branch runs only when the helper holds an interstitial, which is then shown
            // with a null argument.
            JdAdHelper.interstitialAd.showAd(null);
        }

    }
}
