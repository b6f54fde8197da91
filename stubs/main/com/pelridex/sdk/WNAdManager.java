// Stand-in for the WN ad SDK (com.pelridex.sdk, not served): loads answer on the main thread;
// a blank slot id, or an SDK without init, fails, any other slot loads an ad.
package com.pelridex.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class WNAdManager {

    WNAdManager() {
    }

    private static String check(WNAdSlot slot) {
        if (!WNAdSdk.isInitialized()) return "WN SDK not initialized";
        if (slot.getSlotId() == null || slot.getSlotId().trim().isEmpty()) return "slot id is blank";
        return null;
    }

    public void loadRewardVideoAd(final WNAdSlot slot, final WNRewardVideoAd.RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String error = check(slot);
            if (error != null) listener.onError(40001, error);
            else listener.onLoad(new WNRewardVideoAd(slot.getSlotId()));
        });
    }

    public void loadSplashAd(final Activity activity, final WNAdSlot slot, final WNSplashAd.SplashAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String error = check(slot);
            if (error == null && activity.isFinishing()) error = "activity is finishing";
            if (error != null) listener.onError(40001, error);
            else listener.onLoad(new WNSplashAd(activity, slot.getSlotId()));
        });
    }
}
