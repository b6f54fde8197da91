package com.pelridex.union.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface UnionSplashAd {

    void setInteractionListener(UnionSplashAdInteractionListener listener);

    /**
     * Puts the splash into the container; false when there is nothing to show.
     */
    boolean render(Activity activity, ViewGroup container);

    interface UnionSplashAdListener {
        void onError(int code, String msg);

        void onLoad(UnionSplashAd ad);
    }

    interface UnionSplashAdInteractionListener {
        void onAdShow(View view);

        /**
         * Called when the user skips and when the countdown ends.
         */
        void onAdSkip();

        void onAdClick(View view);
    }
}
