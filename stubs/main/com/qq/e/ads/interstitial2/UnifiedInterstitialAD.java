// Stand-in for the GDT ad SDK (com.qq.e, not served): an interstitial. loadAD answers on the
// main thread: a blank position id fails, any other loads. show puts it in a dialog over the
// activity (exposure); a tap on its body is a click, closing the dialog closes it.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private UnifiedInterstitialADListener listener;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (posId == null || posId.trim().isEmpty()) listener.onNoAD(5004, "no ad for blank position id");
            else listener.onADReceive();
        });
    }

    public void show(Activity host) {
        if (listener == null || dialog != null) return;
        dialog = new Dialog(host != null ? host : activity);
        TextView body = new TextView(dialog.getContext());
        body.setText("广点通插屏 " + posId);
        body.setOnClickListener(v -> {
            if (listener != null) listener.onADClicked();
        });
        dialog.setContentView(body);
        dialog.setOnDismissListener(d -> {
            dialog = null;
            if (listener != null) listener.onADClosed();
        });
        dialog.show();
        listener.onADExposure();
    }

    public void destroy() {
        if (dialog != null) dialog.dismiss();
        listener = null;
    }
}
