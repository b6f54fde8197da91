// Stand-in for the Pangle (TT) ad SDK (com.bytedance.sdk.openadsdk, not served): an express ad.
// Its view reports a show when attached to a window and a click when its body is tapped; the
// close mark dismisses an interstitial or else reports a dislike. A code id ending in an odd
// digit makes an app-download ad (interaction type 4, package "com.tt.app" + code id) whose click
// downloads the app at once; other ads open a landing page (type 3).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final FrameLayout view;
    private final String appPackage;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTAppDownloadListener downloadListener;
    private Dialog dialog;

    TTNativeExpressAd(Context context, String codeId) {
        char last = codeId.charAt(codeId.length() - 1);
        appPackage = (Character.isDigit(last) && (last - '0') % 2 == 1) ? "com.tt.app" + codeId : "";
        view = new FrameLayout(context);
        TextView body = new TextView(context);
        body.setText("穿山甲广告 " + codeId);
        view.addView(body, new FrameLayout.LayoutParams(-1, -2));
        TextView close = new TextView(context);
        close.setText("×");
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        body.setOnClickListener(v -> click());
        close.setOnClickListener(v -> {
            if (dialog != null) dialog.dismiss();
            else if (dislikeCallback != null) dislikeCallback.onSelected(0, "不感兴趣", false);
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow(view, getInteractionType());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void click() {
        if (listener != null) listener.onAdClicked(view, getInteractionType());
        if (getInteractionType() == 4 && downloadListener != null) {
            long total = 1024 * 1024;
            downloadListener.onDownloadActive(total, 0, appPackage + ".apk", appPackage);
            downloadListener.onDownloadFinished(total, appPackage + ".apk", appPackage);
        }
    }

    public int getInteractionType() {
        return appPackage.isEmpty() ? 3 : 4;
    }

    /**
     * The package of the advertised app, "" when the ad is no app download.
     */
    public String getAppPackage() {
        return appPackage;
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void render() {
        if (listener != null) listener.onRenderSuccess(view, -1, -2);
    }

    public void showInteractionExpressAd(Activity activity) {
        detach();
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            dialog = null;
            detach();
            if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
        });
        dialog.show();
    }

    public void destroy() {
        listener = null;
        dislikeCallback = null;
        downloadListener = null;
        if (dialog != null) dialog.dismiss();
        detach();
    }

    private void detach() {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
