/*
 * Declares the splash ad contract: render the view, place it in a container, create or set its
 * view, and register a listener for click, show, image-loaded, error, skip and countdown-end
 * events.
 */
package ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface SplashAdView {


    // 渲染广告
    void renderAd(Activity activity);

    // 绑定广告View
    void show(Activity activity, ViewGroup viewGroup);

    // 创建广告的view
    View createView(Activity activity);

    // 设置广告的view
    void setView(View view);

    // 设置广告的状态监听
    void setListener(SplashAdListener listener);

    interface SplashAdListener {

        // 广告点击回调
        void onAdClicked(View view, int type);

        // 广告展示回调
        void onAdShow(View view, int type);

        // 开屏广告渲染成功
        void onAdImageLoaded(View view);

        // 广告错误回调
        void onAdError(int errorCode, String message);

        // 跳过广告回调
        void onAdSkip(View view);

        // 倒计时结束回调
        void onAdTimeOver();
    }
}
