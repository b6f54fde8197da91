/*
 * Interstitial ad built on BaseAd that sends ad events to the inherited listener and shows the ad
 * through adEvent.show. A missing ad event at render time and every call to notifyAdRenderFailed
 * reach the caller as onAdLoadFailed. The detach handler only removes itself from the view.
 */
package ad.render.fullscreen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.core.event.CustomAdEvent;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.work.JadPlacementParams;

import ad.sdk.core.internal.report.AdLogger;

import union.sdk.shared.core.ad.AdConstants;
import union.sdk.shared.core.ad.base.BaseAd;
import union.sdk.shared.core.log.SdkLog;

/**
 * 插屏类广告实例
 */
public final class InterstitialAd extends BaseAd implements View.OnAttachStateChangeListener {

    public InterstitialAd(Activity context, JadPlacementParams placement, JadListener adLoadListener) {
        super(context, placement, adLoadListener);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public int getAdType() {
        return AdConstants.AdType.INTERSTITIAL.getValue();
    }

    @Override
    public void recycle() {
        super.recycle();
    }

    @Override
    public void notifyAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void notifyAdDismissed() {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    @Override
    public void notifyAdLoadSuccess() {
        if (listener != null) {
            listener.onAdLoadSuccess();
        }
    }

    @Override
    public void notifyAdRender() {
        // With no listener it only logs. A missing view gives onAdRenderFailed 20070, and an
        // exception gives 20030, which is also reported to AdLogger.
        try {
            if (listener == null) {
                SdkLog.info("interstitial ad listener is null when render callback");
                return;
            }
            if (adEvent != null) {
                if (adEvent.getAdView() != null) {
                    View adView = adEvent.getAdView();
                    listener.onAdRenderSuccess(adView);
                } else {
                    listener.onAdRenderFailed(20070, "ad view is null");
                }
            } else {
                // A missing ad event is reported as a load failure with 20069, not a render
                // failure.
                listener.onAdLoadFailed(20069, "ad ins is null");
            }
        } catch (Exception e) {
            // The listener is non-null here because any exception comes after its null check.
            listener.onAdRenderFailed(20030, e.getMessage());
            AdLogger.report(AdLogger.EVENT_ERROR, AdLogger.SCENE_RENDER, 20030, e.getMessage());
        }
    }

    @Override
    public void notifyAdExposure() {
        if (listener != null) {
            listener.onAdExposure();
        }
    }

    @Override
    public boolean isValidAd(CustomAdEvent adEvent) {
        // An ad is valid only when the event and its view both exist.
        if (adEvent == null || adEvent.getAdView() == null) {
            return false;
        }
        return true;
    }

    /**
     * 全屏展示
     */
    public void showFullscreen(final ViewGroup container) {
        // Only the ad event is checked; the container is passed to adEvent.show as given,
        // including null.
        if (adEvent == null) {
            return;
        }

        adEvent.show(activity, container);

    }

    @Override
    public void notifyAdLoadFailed(int errorCode, String message) {
        if (listener != null) {
            listener.onAdLoadFailed(errorCode, message);
        }
    }

    @Override
    public void notifyAdRenderFailed(int errorCode, String message) {
        // Render failures reach the caller through onAdLoadFailed.
        if (listener != null) {
            listener.onAdLoadFailed(errorCode, message);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Unregisters this listener when the view leaves the window, so it gets no further attach
        // events from that view.
        view.removeOnAttachStateChangeListener(this);
    }

}
