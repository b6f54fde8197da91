/*
 * Loads banner, interstitial, feed and reward-video ads through the "gdt" platform classes and
 * wraps each result in this SDK's ad types; a failure goes to the request's Filler so the next
 * source can be tried. Banner and interstitial loads keep the platform object in static fields. A
 * new load therefore destroys the previous one first, showBanner and showInterstitial act on
 * whatever was created last, and release drops them when their activity is destroyed. Feed and
 * reward-video loads keep nothing here, because their platform objects live only inside the
 * wrappers passed to onLoad.
 */
package com.pelridex.union.sdk.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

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
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.ArrayList;
import java.util.List;

/**
 * The "gdt" source. Banner and interstitial are held here (one of each); their events reach the
 * interaction listener of the wrapper handed out. Every load ends in onLoad or filler.fill("gdt").
 */
public final class GdtAdHelper {
    /**
     * Holds only the most recent banner: each banner load replaces it and destroyBanner nulls it,
     * so showBanner after a destroy does nothing.
     */
    private static UnifiedBannerView banner;
    private static UnifiedInterstitialAD interstitial;
    /**
     * The activity the interstitial was created with, which release compares by identity; it is
     * cleared together with the interstitial.
     */
    private static Activity interstitialActivity;

    private GdtAdHelper() {
    }

    /**
     * Logs under the shared "UAD_LOG" tag, then hands the request to the filler with the "gdt"
     * tag; the listener is not called on this path.
     */
    private static void fail(Filler filler, String msg) {
        Log.e("UAD_LOG", msg);
        filler.fill("gdt");
    }

    /**
     * With a null activity the request fails straight to the filler and the held banner is left
     * untouched. Otherwise the held banner is destroyed before the new one is created, so at most
     * one exists at a time.
     */
    public static void load(Activity activity, UnionAdSlot slot, final UnionBannerAd.UnionBannerAdListener listener,
                            final Filler filler, String uuid) {
        if (activity == null) {
            fail(filler, "请求GDT横幅广告失败: activity = null");
            return;
        }
        // This must run before the field is overwritten below; once the old view is replaced,
        // neither destroyBanner nor release can reach it.
        destroyBanner();
        // The wrapper is created before the load so every callback closes over the same instance.
        // It gets only the "gdt" tag, not the view, and the view stays reachable through the
        // static field that showBanner uses.
        final BannerAdImpl ad = new BannerAdImpl("gdt");
        banner = new UnifiedBannerView(activity, slot.getUnitId(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(int code, String message) {
                fail(filler, "请求GDT横幅广告失败 " + code + " : " + message);
            }

            @Override
            public void onADReceive() {
                listener.onLoad(ad);
            }

            @Override
            public void onADExposure() {
                // An exposure that arrives before the caller has set an interaction listener is
                // dropped, not queued.
                if (ad.getInteractionListener() != null) ad.getInteractionListener().onAdShow();
            }

            @Override
            public void onADClicked() {
                if (ad.getInteractionListener() != null) ad.getInteractionListener().onAdClick();
            }

            @Override
            public void onADClosed() {
                if (ad.getInteractionListener() != null) ad.getInteractionListener().onAdDismiss();
            }
        });
        // The field is assigned before loading starts, so a showBanner call made from onLoad finds
        // this new view.
        banner.loadAD();
    }

    /**
     * Follows the same flow as the banner load: a null activity goes to the filler, otherwise the
     * previous interstitial is destroyed and replaced.
     */
    public static void load(Activity activity, UnionAdSlot slot, final UnionInterstitialAd.UnionInterstitialAdListener listener,
                            final Filler filler, String uuid) {
        if (activity == null) {
            fail(filler, "请求GDT插屏广告失败: activity = null");
            return;
        }
        destroyInterstitial();
        final InterstitialAdImpl ad = new InterstitialAdImpl("gdt");
        // Recorded so release can tell whether this interstitial belongs to an activity that is
        // being destroyed.
        interstitialActivity = activity;
        interstitial = new UnifiedInterstitialAD(activity, slot.getUnitId(), new UnifiedInterstitialADListener() {
            @Override
            public void onNoAD(int code, String message) {
                fail(filler, "请求GDT插屏广告失败 " + code + " : " + message);
            }

            @Override
            public void onADReceive() {
                listener.onLoad(ad);
            }

            @Override
            public void onADExposure() {
                if (ad.getInteractionListener() != null) ad.getInteractionListener().onAdShow();
            }

            @Override
            public void onADClicked() {
                if (ad.getInteractionListener() != null) ad.getInteractionListener().onAdClick();
            }

            @Override
            public void onADClosed() {
                if (ad.getInteractionListener() != null) ad.getInteractionListener().onAdDismiss();
            }
        });
        // Display happens later through showInterstitial, which passes its own activity to show.
        interstitial.loadAD();
    }

    /**
     * No activity is needed: NativeExpressAD is built on the SDK context and asked for
     * slot.getAdCount() ads.
     */
    public static void load(UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener,
                            final Filler filler, final String uuid) {
        final String slotId = slot.getSlotId();
        final String unitId = slot.getUnitId();
        new NativeExpressAD(UnionAdSdk.getContext(), unitId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                // Each returned view becomes its own FeedAdImpl, and all of them share slot id,
                // unit id and request uuid, with appPkg set to "". For example, three views give a
                // list of three wrappers with one uuid. An empty list is passed on to onLoad as it
                // is.
                List<UnionFeedAd> ads = new ArrayList<>();
                for (NativeExpressADView view : views) {
                    AdData adInfo = new AdData(slotId, unitId, "");
                    adInfo.uuid = uuid;
                    ads.add(new FeedAdImpl(view, adInfo));
                }
                listener.onLoad(ads);
            }

            @Override
            public void onNoAD(int code, String message) {
                fail(filler, "请求GDT信息流广告失败 " + code + " : " + message);
            }
        }).loadAD(slot.getAdCount());
    }

    /**
     * The platform ad object itself goes into the wrapper, which later shows it; nothing is held
     * in this helper.
     */
    public static void load(UnionAdSlot slot, final UnionRewardVideoAd.UnionRewardAdListener listener,
                            final Filler filler, final String uuid) {
        final String slotId = slot.getSlotId();
        final String unitId = slot.getUnitId();
        new RewardVideoAD(UnionAdSdk.getContext(), unitId, new RewardVideoAD.RewardVideoADListener() {
            @Override
            public void onADLoad(RewardVideoAD ad) {
                // uuid is set after construction because the AdData constructor takes only slot,
                // unit and package.
                AdData adInfo = new AdData(slotId, unitId, "");
                adInfo.uuid = uuid;
                listener.onLoad(new RewardVideoAdImpl(ad, adInfo));
            }

            @Override
            public void onNoAD(int code, String message) {
                fail(filler, "请求GDT激励视频广告失败 " + code + " : " + message);
            }
        }).loadAD();
    }

    /**
     * Puts the held banner into the container; nothing without a banner or container.
     */
    public static void showBanner(ViewGroup container) {
        if (banner == null || container == null) {
            return;
        }
        // A view can have only one parent, and addView throws if it already has one, so the banner
        // is first detached from any earlier container.
        if (banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        // The container is cleared so the banner becomes its only child.
        container.removeAllViews();
        container.addView(banner);
    }

    public static void showInterstitial(Activity activity) {
        // This acts on the last created interstitial whether or not its load has finished; the
        // activity given here may differ from the one it was built with.
        if (interstitial != null) {
            interstitial.show(activity);
        }
    }

    /**
     * A second call does nothing, because the field is nulled after destroy.
     */
    public static void destroyBanner() {
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
    }

    /**
     * The owner activity is cleared even when no interstitial is held, so no activity reference
     * remains.
     */
    public static void destroyInterstitial() {
        if (interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
        interstitialActivity = null;
    }

    /**
     * Destroys the held ads that belong to the given activity.
     */
    public static void release(Activity activity) {
        // The banner view's context is compared to the activity by identity, so a banner built
        // from another activity survives.
        if (banner != null && banner.getContext() == activity) {
            destroyBanner();
        }
        if (interstitial != null && interstitialActivity == activity) {
            destroyInterstitial();
        }
    }
}
