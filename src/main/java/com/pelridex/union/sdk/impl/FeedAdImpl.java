/*
 * Wraps a feed ad that is backed by either a TT express ad or a GDT NativeExpressADView and
 * exposes it as one View. The TT constructor wires click, show and download reporting, then starts
 * rendering straight away; callers take the view from getView. TT callbacks read
 * interactionListener when each event fires, so a listener set after construction still gets
 * events. The GDT constructor wires nothing, so its events never reach the listener or the
 * reporter from here. release destroys whichever ad is held.
 */
package com.pelridex.union.sdk.impl;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.pelridex.union.sdk.UnionFeedAd;
import com.pelridex.union.sdk.adapter.ApkInstallTracker;
import com.pelridex.union.sdk.report.AdErrorReporter;

public final class FeedAdImpl implements UnionFeedAd {
    private String platform = "tt";
    private TTNativeExpressAd ttAd;
    private NativeExpressADView gdtAd;
    private UnionFeedAd.UnionFeedAdInteractionListener interactionListener;
    private AdData adInfo;

    public FeedAdImpl(TTNativeExpressAd ad, AdData adData) {
        this.ttAd = ad;
        this.adInfo = adData;
        if (ad != null) {
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    // Callbacks read the field at event time, and the listener is notified before
                    // the click is reported.
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view);
                    }
                    AdErrorReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view);
                    }
                    AdErrorReporter.reportShow(adInfo);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                }

                // Nothing is attached here; the caller adds the view returned by getView.
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                }
            });

            // 4: download-type ad
            if (ad.getInteractionType() == 4) {
                ad.setDownloadListener(new TTAppDownloadListener() {
                    // Per-ad flags keep the download start and finish each reported at most once,
                    // even if the SDK repeats those callbacks.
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
                                // The install tracker is started with the ad info's package name
                                // only when the ad info is present.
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
            // Rendering starts as the last step of construction, after the listeners are in place.
            ad.render();
        }
    }

    public FeedAdImpl(NativeExpressADView ad, AdData adData) {
        this.platform = "gdt";
        this.gdtAd = ad;
        this.adInfo = adData;
    }

    @Override
    public View getView() {
        // Returns null after release, because release nulls both ad fields.
        if ("tt".equalsIgnoreCase(platform) && ttAd != null) {
            return ttAd.getExpressAdView();
        } else if ("gdt".equalsIgnoreCase(platform) && gdtAd != null) {
            return gdtAd;
        }
        return null;
    }

    @Override
    public void setInteractionListener(UnionFeedAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void release() {
        if (ttAd != null) {
            ttAd.destroy();
            ttAd = null;
        }
        if (gdtAd != null) {
            gdtAd.destroy();
            gdtAd = null;
        }

    }
}
