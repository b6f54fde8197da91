/*
 * Wraps a banner ad that is either a TT express ad or just a platform name ("gdt" or "jd") whose
 * banner is held by static helpers. For TT, render wires click, show, dislike and download
 * callbacks to the reporter and the listener, then starts rendering; once the render succeeds the
 * ad view goes into the container. For GDT and JD, render and destroy only forward to the helpers.
 * destroy tears down the TT ad and both helper banners, whatever this instance's platform, and
 * render always returns false.
 */
package com.pelridex.union.sdk.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pelridex.union.sdk.UnionBannerAd;
import com.pelridex.union.sdk.adapter.ApkInstallTracker;
import com.pelridex.union.sdk.adapter.GdtAdHelper;
import com.pelridex.union.sdk.adapter.JdAdHelper;
import com.pelridex.union.sdk.report.AdErrorReporter;

public final class BannerAdImpl implements UnionBannerAd {
    /**
     * Stays "tt" for the TT constructor; the name-only constructor replaces it, and render
     * compares it without regard to case.
     */
    private String platform = "tt";
    private TTNativeExpressAd ttAd;
    private UnionBannerAd.UnionBannerAdInteractionListener interactionListener;
    /**
     * Null for name-only banners, so every reporter call made for them receives null.
     */
    AdData adInfo;

    /**
     * Updated to the current epoch milliseconds by each TT show callback.
     */
    long showTime = 0;

    public BannerAdImpl(TTNativeExpressAd ad, AdData adData) {
        this.ttAd = ad;
        this.adInfo = adData;
    }

    /**
     * No TT ad is held, so render takes the GDT or JD branch, or does nothing for any other name.
     */
    public BannerAdImpl(String platform) {
        this.platform = platform;
        adInfo = null;
    }

    @Override
    public void destroy() {
        if (ttAd != null) {
            ttAd.destroy();
            ttAd = null;
        }
        GdtAdHelper.destroyBanner();
        JdAdHelper.destroyBanner();

        adInfo = null;
    }

    @Override
    public UnionBannerAdInteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public boolean render(Activity activity, final ViewGroup container) {
        if ("tt".equalsIgnoreCase(platform) && ttAd != null) {
            // The listener is captured now, so setting a new one after render does not reach these
            // callbacks.
            final UnionBannerAd.UnionBannerAdInteractionListener listener = interactionListener;
            final TTNativeExpressAd ad = ttAd;
            if (ad != null) {
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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
                        if (container != null) {
                            // Clearing first leaves the rendered view as the container's only
                            // child; a null container means the view is never attached.
                            container.removeAllViews();
                            container.addView(view);
                        }
                    }
                });

                // Choosing a dislike reason clears the container and reports a dismiss to the
                // listener.
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        if (container != null)
                            container.removeAllViews();
                        if (listener != null) {
                            listener.onAdDismiss();
                        }
                    }

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });

                // 4: download-type ad
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // These flags belong to this download listener, so start and finish are
                        // each reported at most once per render call; a second render installs
                        // fresh flags.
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
                                    // Hands the package name from the ad info to the install
                                    // tracker; nothing is tracked when the ad info is null.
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
            // Rendering starts only after every callback is set, so the render success that
            // attaches the view cannot be missed.
            ttAd.render();
        } else if ("gdt".equalsIgnoreCase(platform)) {
            // The container is passed on even if null; the JD branch instead requires a non-null
            // container.
            GdtAdHelper.showBanner(container);
        } else if ("jd".equalsIgnoreCase(platform) && container != null) {
            JdAdHelper.bannerAd.showAd(container);
        }
        // The result is false on every path, including a TT render that later succeeds.
        return false;
    }

    @Override
    public void setInteractionListener(UnionBannerAdInteractionListener listener) {
        // Must be called before render, because render captures the listener at that moment.
        this.interactionListener = listener;
    }
}
