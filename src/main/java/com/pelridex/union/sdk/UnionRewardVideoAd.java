/*
 * Reward video contract in two steps. The load listener gets the ad or an error. showRewardVideoAd
 * then plays it on an activity, while the interaction listener receives show, click, skip,
 * completion, reward verification and close.
 */
package com.pelridex.union.sdk;

import android.app.Activity;

public interface UnionRewardVideoAd {

    void setInteractionListener(UnionRewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    interface UnionRewardAdListener {
        void onLoad(UnionRewardVideoAd ad);

        void onError(int code, String message);
    }

    /**
     * Order of a show: onAdShow, onVideoComplete, onRewardVerify, onAdClose.
     */
    interface UnionRewardAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        /**
         * Carries whether the reward was verified, plus the reward's amount and name.
         */
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onVideoComplete();

        void onVideoSkipped();
    }
}
