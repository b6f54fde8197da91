/*
 * Abstract CustomAdEvent subclass that makes both loadAd overloads abstract.
 */
package ad.render.fullscreen;

import com.jd.ad.sdk.core.event.CustomAdEvent;

/**
 * 广告事件基类
 */
public abstract class AbstractAdEvent extends CustomAdEvent {

    @Override
    public abstract void loadAd(String token);

    @Override
    public abstract void loadAd();

}
