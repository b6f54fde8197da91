// Stand-in for the JD ad SDK's banner (com.jd.ad.sdk.banner, not served). loadAd answers on the
// main thread: a blank placement id fails, any other loads. showAd puts the banner into a
// container; attached it reports an exposure, a tap on its body is a click, its close mark
// dismisses it. After destroy it shows nothing.
package com.jd.ad.sdk.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class JadBanner extends FrameLayout {
    private final String placementId;
    private Listener listener;

    public JadBanner(Activity activity, String placementId, Listener listener) {
        super(activity);
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (placementId == null || placementId.trim().isEmpty()) listener.onLoadFailed(30001, "placement id is blank");
            else listener.onLoadSuccess();
        });
    }

    public void showAd(ViewGroup container) {
        if (listener == null) return;
        removeAllViews();
        TextView body = new TextView(getContext());
        body.setText("京东横幅 " + placementId);
        addView(body, new LayoutParams(-1, -2));
        TextView close = new TextView(getContext());
        close.setText("×");
        addView(close, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        body.setOnClickListener(v -> {
            if (listener != null) listener.onClicked();
        });
        close.setOnClickListener(v -> {
            if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
            if (listener != null) listener.onDismissed();
        });
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        container.removeAllViews();
        container.addView(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) listener.onExposure();
    }

    public void destroy() {
        listener = null;
        removeAllViews();
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    public interface Listener {
        void onLoadSuccess();

        void onLoadFailed(int code, String message);

        void onExposure();

        void onClicked();

        void onDismissed();
    }
}
