// Stand-in for the GDT ad SDK (com.qq.e, not served): a reward video. loadAD answers on the main
// thread: a blank position id or a missing context fails, any other loads. showAD plays through
// on the main thread (shown, completed, rewarded, closed); on a missing or finishing activity
// nothing plays and it only closes.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private PlayListener playListener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null || posId == null || posId.trim().isEmpty()) listener.onNoAD(5004, "no ad for position id " + posId);
            else listener.onADLoad(this);
        });
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public void showAD(final Activity activity) {
        final PlayListener l = playListener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity != null && !activity.isFinishing()) {
                l.onADShow();
                l.onVideoComplete();
                l.onReward();
            }
            l.onADClose();
        });
    }

    public interface RewardVideoADListener {
        void onADLoad(RewardVideoAD ad);

        void onNoAD(int code, String message);
    }

    public interface PlayListener {
        void onADShow();

        void onVideoComplete();

        void onReward();

        void onADClose();
    }
}
