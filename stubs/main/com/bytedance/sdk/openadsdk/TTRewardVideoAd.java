// Stand-in for the Pangle (TT) ad SDK (com.bytedance.sdk.openadsdk, not served): a reward video
// whose show plays through on the main thread (shown, completed, reward verified, closed); on a
// missing or finishing activity nothing plays and it only closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    private final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(final Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity != null && !activity.isFinishing()) {
                l.onAdShow();
                l.onVideoComplete();
                l.onRewardVerify(true, 1, codeId);
            }
            l.onAdClose();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onRewardVerify(boolean verify, int amount, String name);

        void onAdClose();
    }
}
