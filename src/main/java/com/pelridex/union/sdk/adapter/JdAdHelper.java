/*
 * Loads banner and interstitial ads through the "jd" platform classes JadBanner and
 * JadInterstitial and wraps them in this SDK's ad types, routing failures to the request's Filler.
 * The platform objects sit in static fields. Each load destroys the previous one before replacing
 * it, and release destroys the ones owned by an activity that is going away.
 */
package com.pelridex.union.sdk.adapter;

import android.app.Activity;
import android.util.Log;

import com.jd.ad.sdk.banner.JadBanner;
import com.jd.ad.sdk.interstitial.JadInterstitial;
import com.pelridex.union.sdk.UnionAdSlot;
import com.pelridex.union.sdk.UnionBannerAd;
import com.pelridex.union.sdk.UnionInterstitialAd;
import com.pelridex.union.sdk.fill.Filler;
import com.pelridex.union.sdk.impl.BannerAdImpl;
import com.pelridex.union.sdk.impl.InterstitialAdImpl;

/**
 * The "jd" source. The last banner and interstitial are held here; their events reach the
 * interaction listener of the wrapper handed out. Every load ends in onLoad or filler.fill("jd").
 * A destroyed banner stays referenced (it then shows nothing), since wrappers render it unchecked.
 */
public final class JdAdHelper {
    /**
     * Public so code outside this helper can reach the loaded banner; only a new banner load
     * replaces the reference.
     */
    public static JadBanner bannerAd;
    /**
     * Unlike the banner, this is nulled by destroyInterstitial.
     */
    public static JadInterstitial interstitialAd;
    /**
     * Owner of interstitialAd, read only by release for an identity check.
     */
    private static Activity interstitialActivity;

    private JdAdHelper() {
    }

    /**
     * Logs under "UAD_LOG" and passes the request on with the "jd" tag; the listener is not called
     * on this path.
     */
    private static void fail(Filler filler, String msg) {
        Log.e("UAD_LOG", msg);
        filler.fill("jd");
    }

    /**
     * A null activity goes straight to the filler. Otherwise the previous banner is destroyed, and
     * the field still points at it until the assignment below.
     */
    public static void load(Activity activity, UnionAdSlot slot, final UnionBannerAd.UnionBannerAdListener listener,
                            final Filler filler, String uuid) {
        if (activity == null) {
            fail(filler, "请求JD横幅广告失败: activity = null");
            return;
        }
        destroyBanner();
        // There is one wrapper per load, and the callbacks capture it, so this banner's events
        // reach the listener set on this wrapper even after a later load replaces bannerAd.
        final BannerAdImpl ad = new BannerAdImpl("jd");
        bannerAd = new JadBanner(activity, slot.getUnitId(), new JadBanner.Listener() {
            @Override
            public void onLoadSuccess() {
                listener.onLoad(ad);
            }

            @Override
            public void onLoadFailed(int code, String message) {
                fail(filler, "请求JD横幅广告失败 " + code + " : " + message);
            }

            @Override
            public void onExposure() {
                if (ad.getInteractionListener() != null) ad.getInteractionListener().onAdShow();
            }

            @Override
            public void onClicked() {
                if (ad.getInteractionListener() != null) ad.getInteractionListener().onAdClick();
            }

            @Override
            public void onDismissed() {
                if (ad.getInteractionListener() != null) ad.getInteractionListener().onAdDismiss();
            }
        });
        // The field is assigned before loadAd, so it already holds the new banner when onLoad
        // reaches the caller.
        bannerAd.loadAd();
    }

    public static void load(Activity activity, UnionAdSlot slot, final UnionInterstitialAd.UnionInterstitialAdListener listener,
                            final Filler filler, String uuid) {
        if (activity == null) {
            fail(filler, "请求JD插屏广告失败: activity = null");
            return;
        }
        // Same as the banner path, except that the destroyed interstitial is also unreferenced.
        destroyInterstitial();
        final InterstitialAdImpl ad = new InterstitialAdImpl("jd");
        interstitialActivity = activity;
        interstitialAd = new JadInterstitial(activity, slot.getUnitId(), new JadInterstitial.Listener() {
            @Override
            public void onLoadSuccess() {
                listener.onLoad(ad);
            }

            @Override
            public void onLoadFailed(int code, String message) {
                fail(filler, "请求JD插屏广告失败 " + code + " : " + message);
            }

            @Override
            public void onExposure() {
                if (ad.getInteractionListener() != null) ad.getInteractionListener().onAdShow();
            }

            @Override
            public void onClicked() {
                if (ad.getInteractionListener() != null) ad.getInteractionListener().onAdClick();
            }

            @Override
            public void onDismissed() {
                if (ad.getInteractionListener() != null) ad.getInteractionListener().onAdDismiss();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Destroys the banner but keeps the reference, so a repeated call destroys the same object
     * again and release can still match it by context.
     */
    public static void destroyBanner() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    public static void destroyInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // Cleared unconditionally, so no activity reference is left after a destroy.
        interstitialActivity = null;
    }

    /**
     * Destroys the held ads that belong to the given activity.
     */
    public static void release(Activity activity) {
        // Compares the banner's context with the destroyed activity by identity.
        if (bannerAd != null && bannerAd.getContext() == activity) {
            destroyBanner();
        }
        if (interstitialAd != null && interstitialActivity == activity) {
            destroyInterstitial();
        }
    }
}
