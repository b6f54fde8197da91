// Stand-in for the WN ad SDK (com.pelridex.sdk, not served): a reward video whose show plays
// through on the main thread (shown, completed, reward verified, closed); on a missing or
// finishing activity nothing plays and it only closes.
package com.pelridex.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class WNRewardVideoAd {
    private final String slotId;
    private RewardAdInteractionListener listener;

    WNRewardVideoAd(String slotId) {
        this.slotId = slotId;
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
                l.onRewardVerify(true, 1, slotId);
            }
            l.onAdClose();
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(WNRewardVideoAd ad);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onRewardVerify(boolean verify, int amount, String name);

        void onAdClose();
    }
}
