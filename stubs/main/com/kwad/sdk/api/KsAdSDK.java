// Stand-in for the Kuaishou (KS) ad SDK (com.kwad.sdk.api, not served): init and reward-video
// loading. Loads answer on the main thread; before init, or for a blank position id, they fail;
// any other position id loads.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class KsAdSDK {
    private static Context appContext;

    private KsAdSDK() {
    }

    public static void init(Context context) {
        appContext = context;
    }

    public static void loadRewardVideoAd(final String posId, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appContext == null) listener.onError(40003, "KS SDK not initialized");
            else if (posId == null || posId.trim().isEmpty()) listener.onError(40003, "position id is blank");
            else listener.onRewardVideoAdLoad(new KsRewardVideoAd());
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(KsRewardVideoAd ad);
    }
}
