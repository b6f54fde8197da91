/*
 * Abstract base over CustomSplashEvent; subclasses must supply show, readiness and both jad_an
 * overloads, one of which takes a price string.
 */
package ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.jd.ad.sdk.imp.splash.CustomSplashEvent;

public abstract class SplashEvent extends CustomSplashEvent {

    @Override
    public abstract void jad_an();

    // 将广告的 view 展示到渲染容器中
    @Override
    public abstract void show(Activity activity, ViewGroup viewGroup);

    // 返回该广告是否准备好展示
    @Override
    public abstract boolean isReady();

    @Override
    public abstract void jad_an(String price);

}
