/*
 * Banner ad contract. A load listener receives the ad or an error code. render then places the ad
 * into a container and returns a boolean. A separate interaction listener receives click, show and
 * dismiss events.
 */
package com.pelridex.union.sdk;

import android.app.Activity;
import android.view.ViewGroup;

public interface UnionBannerAd {

    void destroy();

    UnionBannerAdInteractionListener getInteractionListener();

    boolean render(Activity activity, ViewGroup container);

    void setInteractionListener(UnionBannerAdInteractionListener listener);

    interface UnionBannerAdListener {
        void onError(int code, String msg);

        void onLoad(UnionBannerAd ad);
    }

    interface UnionBannerAdInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();
    }
}
