// Stand-in for the shared union ad SDK (union.sdk.shared, not on Maven Central): base of an ad
// instance holding its activity, placement, listener and loaded event.
package union.sdk.shared.core.ad.base;

import android.app.Activity;

import com.jd.ad.sdk.core.event.CustomAdEvent;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.work.JadPlacementParams;

public abstract class BaseAd {

    public Activity activity;
    public JadPlacementParams placementParams;
    public JadListener listener;
    public CustomAdEvent adEvent;

    public BaseAd(Activity activity, JadPlacementParams placementParams, JadListener listener) {
        this.activity = activity;
        this.placementParams = placementParams;
        this.listener = listener;
    }

    // Drops the loaded event.
    public void recycle() {
        adEvent = null;
    }

    // Drops the event and the listener.
    public void destroy() {
        recycle();
        listener = null;
    }

    public abstract int getAdType();

    public abstract void notifyAdClicked();

    public abstract void notifyAdDismissed();

    public abstract void notifyAdLoadSuccess();

    public abstract void notifyAdRender();

    public abstract void notifyAdExposure();

    public abstract void notifyAdLoadFailed(int errorCode, String message);

    public abstract void notifyAdRenderFailed(int errorCode, String message);

    public abstract boolean isValidAd(CustomAdEvent adEvent);
}
