/*
 * Interstitial ad contract. The load listener receives the ad or an error. The loaded ad is shown
 * on an activity and reports dismiss, click and show to its interaction listener.
 */
package com.pelridex.union.sdk;

import android.app.Activity;

public interface UnionInterstitialAd {

    void destroy();

    UnionInterstitialAdInteractionListener getInteractionListener();

    void setInteractionListener(UnionInterstitialAdInteractionListener listener);

    void showInterstitialAd(Activity activity);

    interface UnionInterstitialAdListener {
        void onError(int code, String msg);

        void onLoad(UnionInterstitialAd ad);
    }

    interface UnionInterstitialAdInteractionListener {
        void onAdDismiss();

        void onAdClick();

        void onAdShow();
    }
}
