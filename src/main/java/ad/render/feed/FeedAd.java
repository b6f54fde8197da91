/*
 * Feed ad built on BaseAd that wraps the ad view in a fresh transparent FrameLayout on each render
 * and gives that container to the listener. It listens to the view's attach and detach events to
 * keep the attached flag, and destroy empties and drops the container.
 */
package ad.render.feed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jd.ad.sdk.core.event.CustomAdEvent;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.work.JadPlacementParams;

import ad.sdk.core.internal.report.AdLogger;

import union.sdk.shared.core.ad.AdConstants;
import union.sdk.shared.core.ad.base.BaseAd;
import union.sdk.shared.core.log.SdkLog;

/**
 * feed类广告实例
 */
public final class FeedAd extends BaseAd implements View.OnAttachStateChangeListener {

    /**
     * True only between an attach event seen while an ad event exists and the next detach.
     */
    public boolean attached;

    /**
     * Replaced on each successful render, so the container made in the constructor is dropped once
     * a render succeeds.
     */
    public FrameLayout container;

    public FeedAd(Activity context, JadPlacementParams placement, JadListener adLoadListener) {
        super(context, placement, adLoadListener);
        // Assigns the inherited placement params field again after the superclass constructor.
        this.placementParams = placement;

        this.container = createContainer(context);
    }

    /**
     * 创建容器
     */
    private FrameLayout createContainer(Activity context) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        return frameLayout;
    }

    /**
     * 销毁时清空容器
     */
    @Override
    public void destroy() {
        super.destroy();
        // Removes the ad view from the container before the reference is cleared, so the view can
        // be added to another parent.
        if (container != null) {
            container.removeAllViews(); //移除掉已有的广告
            container = null;
        }
    }

    /**
     * 广告类型
     */
    @Override
    public int getAdType() {
        return AdConstants.AdType.FEED.getValue();
    }

    /**
     * 回收
     */
    @Override
    public void recycle() {
        super.recycle();
    }

    /**
     * 点击
     */
    @Override
    public void notifyAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    /**
     * 关闭
     */
    @Override
    public void notifyAdDismissed() {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    /**
     * 加载成功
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
        try {
            if (listener == null) {
                SdkLog.info("feed ad listener is null when render callback");
                return;
            }

            if (adEvent != null) {
                if (adEvent.getAdView() != null) {

                    View adView = adEvent.getAdView();

                    // Removing before adding keeps this listener registered only once when the
                    // render callback runs more than once.
                    adView.removeOnAttachStateChangeListener(this);    //移除掉绑定事件

                    // An Android View can have only one parent, and addView below throws if the
                    // view is still inside a previous container.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }

                    adView.addOnAttachStateChangeListener(this);
                    // A new container is made per render, and the previous one is left empty by
                    // the removal above.
                    container = createContainer(activity);
                    container.addView(adView);

                    listener.onAdRenderSuccess(container);

                } else {
                    // Codes 20066 for a missing view and 20067 for a missing event are distinct
                    // from the banner's codes.
                    listener.onAdRenderFailed(20066, "ad view is null");
                }
            } else {
                listener.onAdRenderFailed(20067, "ad ins is null");
            }
        } catch (Exception e) {
            // The listener is non-null here because any exception comes after its null check. Code
            // 20022 is also reported to AdLogger.
            listener.onAdRenderFailed(20022, e.getMessage());
            AdLogger.report(AdLogger.EVENT_ERROR, AdLogger.SCENE_RENDER, 20022, e.getMessage());
        }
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

    @Override
    public boolean isValidAd(CustomAdEvent adEvent) {
        if (adEvent == null || adEvent.getAdView() == null) {
            return false;
        }
        return true;
    }

    @Override
    public void notifyAdLoadFailed(int errorCode, String message) {
        if (listener != null) {
            listener.onAdLoadFailed(errorCode, message);
        }
    }

    @Override
    public void notifyAdRenderFailed(int errorCode, String message) {
        if (listener == null) {
            return;
        }
        listener.onAdRenderFailed(errorCode, message);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // Repeated attach events are ignored until a detach resets the flag.
        if (attached) {
            return;
        }
        if (adEvent != null) {
            attached = true;
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        attached = false;
        // After a detach this object stops receiving attach events until notifyAdRender registers
        // it again.
        view.removeOnAttachStateChangeListener(this);
    }

    /**
     * 展示在容器中
     */
    public void showInContainer(final ViewGroup container) {
        if (container == null) {
            return;
        }

        if (adEvent == null) {
            return;
        }

        adEvent.show(activity, container);
    }

}
