// Stand-in for the Pangle (TT) ad SDK (com.bytedance.sdk.openadsdk, not served): ad loading.
// Loads answer on the main thread; a blank code id or a missing context fails, any other code id
// loads. A code id ending in an odd digit serves an app-download ad (see TTNativeExpressAd).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    private String check(String codeId) {
        if (context == null) return "context is null";
        if (codeId == null || codeId.trim().isEmpty()) return "code id is blank";
        return null;
    }

    public void loadExpressAd(final String codeId, final int count, final NativeExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String error = check(codeId);
            if (error != null) {
                listener.onError(20001, error);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(count, 1); i++) ads.add(new TTNativeExpressAd(context, codeId));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(final String codeId, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String error = check(codeId);
            if (error != null) listener.onError(20001, error);
            else listener.onRewardVideoAdLoad(new TTRewardVideoAd(codeId));
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
