// Stand-in for the GDT ad SDK (com.qq.e, not served): a banner view. loadAD answers on the main
// thread: a blank position id fails, any other loads. Attached to a window it reports an
// exposure; a tap on its body is a click, its close mark closes it.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (posId == null || posId.trim().isEmpty()) {
                listener.onNoAD(5004, "no ad for blank position id");
                return;
            }
            TextView body = new TextView(getContext());
            body.setText("广点通横幅 " + posId);
            addView(body, new LayoutParams(-1, -2));
            TextView close = new TextView(getContext());
            close.setText("×");
            addView(close, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            body.setOnClickListener(v -> {
                if (this.listener != null) this.listener.onADClicked();
            });
            close.setOnClickListener(v -> {
                if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
                if (this.listener != null) this.listener.onADClosed();
            });
            listener.onADReceive();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && getChildCount() > 0) listener.onADExposure();
    }

    public void destroy() {
        listener = null;
        removeAllViews();
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
