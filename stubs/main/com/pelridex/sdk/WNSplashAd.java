// Stand-in for the WN ad SDK (com.pelridex.sdk, not served): a splash view with a skip button;
// shown when attached, counts down 5 s from then, reports clicks on its body.
package com.pelridex.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class WNSplashAd {
    private final FrameLayout view;
    private SplashAdInteractionListener listener;

    WNSplashAd(Activity activity, String slotId) {
        view = new FrameLayout(activity);
        TextView body = new TextView(activity);
        body.setText("WN 开屏广告 " + slotId);
        body.setGravity(Gravity.CENTER);
        view.addView(body, new FrameLayout.LayoutParams(-1, -1));
        TextView skip = new TextView(activity);
        skip.setText("跳过");
        view.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));

        final Runnable timeOver = () -> {
            if (listener != null) listener.onAdTimeOver();
        };
        body.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(view);
        });
        skip.setOnClickListener(v -> {
            view.removeCallbacks(timeOver);
            if (listener != null) listener.onAdSkip();
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow(view);
                view.postDelayed(timeOver, 5000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                view.removeCallbacks(timeOver);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(SplashAdInteractionListener listener) {
        this.listener = listener;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onLoad(WNSplashAd ad);
    }

    public interface SplashAdInteractionListener {
        void onAdShow(View view);

        void onAdClicked(View view);

        void onAdSkip();

        void onAdTimeOver();
    }
}
