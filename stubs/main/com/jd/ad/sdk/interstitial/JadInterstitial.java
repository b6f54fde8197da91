// Stand-in for the JD ad SDK's interstitial (com.jd.ad.sdk.interstitial, not served). loadAd
// answers on the main thread: a blank placement id fails, any other loads. showAd puts it in a
// dialog over the given activity, or the one it was loaded for when given null (exposure); a
// tap on its body is a click, closing the dialog dismisses it.
package com.jd.ad.sdk.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class JadInterstitial {
    private final Activity activity;
    private final String placementId;
    private Listener listener;
    private Dialog dialog;

    public JadInterstitial(Activity activity, String placementId, Listener listener) {
        this.activity = activity;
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

    public void showAd(Activity host) {
        if (listener == null || dialog != null) return;
        dialog = new Dialog(host != null ? host : activity);
        TextView body = new TextView(dialog.getContext());
        body.setText("京东插屏 " + placementId);
        body.setOnClickListener(v -> {
            if (listener != null) listener.onClicked();
        });
        dialog.setContentView(body);
        dialog.setOnDismissListener(d -> {
            dialog = null;
            if (listener != null) listener.onDismissed();
        });
        dialog.show();
        listener.onExposure();
    }

    public void destroy() {
        if (dialog != null) dialog.dismiss();
        listener = null;
    }

    public interface Listener {
        void onLoadSuccess();

        void onLoadFailed(int code, String message);

        void onExposure();

        void onClicked();

        void onDismissed();
    }
}
