/*
 * Feed ad contract. The load listener gets a list of ads or an error. Each ad supplies its own
 * view, takes an interaction listener for clicks and shows, and is released when done.
 */
package com.pelridex.union.sdk;

import android.view.View;

import java.util.List;

public interface UnionFeedAd {

    View getView();

    void setInteractionListener(UnionFeedAdInteractionListener listener);

    void release();

    interface UnionFeedAdListener {
        void onError(int code, String msg);

        /**
         * Up to the slot's ad count of ads.
         */
        void onLoad(List<UnionFeedAd> ads);
    }

    interface UnionFeedAdInteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);
    }
}
