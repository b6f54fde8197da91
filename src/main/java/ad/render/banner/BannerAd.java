/*
 * Banner ad built on BaseAd that sends ad events to the inherited listener and shows the ad by
 * calling adEvent.show with the activity and a caller's container. The render callback reports
 * success with the raw ad view, or a failure code when the event or its view is missing.
 */
package ad.render.banner;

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
 * banner广告实例
 */
public final class BannerAd extends BaseAd {

    public BannerAd(Activity context, JadPlacementParams adSlot, JadListener adLoadListener) {
        super(context, adSlot, adLoadListener);
    }

    /**
     * 展示在容器中
     */
    public void showInContainer(final ViewGroup container) {
        // Returns silently when the container or the ad event is missing, with no callback to the
        // listener.
        if (container == null) {
            return;
        }

        if (adEvent == null) {
            return;
        }

        adEvent.show(activity, container);

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * 当前广告类型
     */
    @Override
    public int getAdType() {
        return AdConstants.AdType.BANNER.getValue();

    }

    @Override
    public void recycle() {
        super.recycle();
    }

    /**
     * 广告内容点击
     */
    @Override
    public void notifyAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    /**
     * 广告关闭
     */
    @Override
    public void notifyAdDismissed() {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    /**
     * 广告加载成功的回调
     */
    @Override
    public void notifyAdLoadSuccess() {
        if (listener != null) {
            listener.onAdLoadSuccess();
        }
    }

    /**
     * 渲染结果回调
     */
    @Override
    public void notifyAdRender() {
        // With no listener it only logs. Otherwise it reports 20063 when no ad event exists, 20064
        // when the event has no view, and passes the bare view, not wrapped, on success.
        try {
            if (listener == null) {
                SdkLog.info("banner ad listener is null when render callback");
                return;
            }
            if (adEvent != null) {
                if (adEvent.getAdView() != null) {
                    View adView = adEvent.getAdView();
                    listener.onAdRenderSuccess(adView);
                } else {
                    listener.onAdRenderFailed(20064, "ad view is null");
                }
            } else {
                listener.onAdRenderFailed(20063, "ad ins is null");
            }
        } catch (Exception e) {
            // The listener is non-null here because any exception comes after the null check
            // above. The failure is also sent to AdLogger under the render scene with code 20008.
            listener.onAdRenderFailed(20008, e.getMessage());
            AdLogger.report(AdLogger.EVENT_ERROR, AdLogger.SCENE_RENDER, 20008, e.getMessage());
        }
    }

    /**
     * 检测广告的合法性
     */
    @Override
    public boolean isValidAd(CustomAdEvent adEvent) {
        // An ad is valid only when the event and its view both exist, the same two conditions
        // notifyAdRender checks.
        if (adEvent == null || adEvent.getAdView() == null) {
            return false;
        }
        return true;
    }

    /**
     * 加载出错
     */
    @Override
    public void notifyAdLoadFailed(int errorCode, String message) {
        if (listener != null) {
            listener.onAdLoadFailed(errorCode, message);
        }
    }

    /**
     * 渲染出错
     */
    @Override
    public void notifyAdRenderFailed(int errorCode, String message) {
        if (listener == null) {
            return;
        }
        listener.onAdRenderFailed(errorCode, message);
    }

    /**
     * 广告展示曝光
     */
    @Override
    public void notifyAdExposure() {
        if (listener != null) {
            listener.onAdExposure();
        }
    }
}
