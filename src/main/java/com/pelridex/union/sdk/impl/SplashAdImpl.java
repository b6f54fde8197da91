/*
 * Wraps a loaded WN splash. Its interaction listener is installed once in the constructor, so
 * shows and clicks are reported and then forwarded. render places the splash view into a host
 * container. The caller's listener is read when each event arrives, so it can be set at any time
 * before the events it should receive.
 */
package com.pelridex.union.sdk.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelridex.sdk.WNSplashAd;
import com.pelridex.union.sdk.UnionSplashAd;
import com.pelridex.union.sdk.report.AdErrorReporter;

/**
 * Splash wrapper over a WN splash. The end of the countdown counts as a skip.
 */
public final class SplashAdImpl implements UnionSplashAd {
    private final WNSplashAd wnAd;
    private final AdData adInfo;
    /**
     * Read on every event rather than captured, so a listener set late still gets later events.
     */
    private UnionSplashAdInteractionListener interactionListener;

    public SplashAdImpl(WNSplashAd ad, AdData adData) {
        this.wnAd = ad;
        this.adInfo = adData;
        ad.setSplashInteractionListener(new WNSplashAd.SplashAdInteractionListener() {
            @Override
            public void onAdShow(View view) {
                AdErrorReporter.reportShow(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdShow(view);
                }
            }

            @Override
            public void onAdClicked(View view) {
                AdErrorReporter.reportClick(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick(view);
                }
            }

            @Override
            public void onAdSkip() {
                if (interactionListener != null) {
                    interactionListener.onAdSkip();
                }
            }

            @Override
            public void onAdTimeOver() {
                // The end of the countdown is forwarded as onAdSkip and, like a skip, sends no
                // report.
                if (interactionListener != null) {
                    interactionListener.onAdSkip();
                }
            }
        });
    }

    @Override
    public void setInteractionListener(UnionSplashAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public boolean render(Activity activity, ViewGroup container) {
        // Returns false and adds nothing when the container or activity is null or the activity is
        // finishing.
        if (container == null || activity == null || activity.isFinishing()) {
            return false;
        }
        // The container is cleared so the splash view is its only child.
        container.removeAllViews();
        container.addView(wnAd.getSplashView());
        return true;
    }
}
