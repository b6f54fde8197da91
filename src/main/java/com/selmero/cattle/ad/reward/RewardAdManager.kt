/*
 * Hands out one RewardAd per position id, created on first use and kept in adCache. Preloads and
 * shows for the same id therefore share one cached ad and one pending request. showReward wraps
 * the caller's listener and always asks RewardAd for the loading dialog.
 */
package com.selmero.cattle.ad.reward

import android.app.Activity

object RewardAdManager {

    interface RewardShowListener {
        fun onShow()
        fun close(isReward: Boolean)
    }

    /**
     * A null listener is accepted, and its callbacks are then dropped.
     */
    class RewardListenerAdapter(private val listener: RewardShowListener?): RewardAd.RewardStateListener {
        override fun close(isReward: Boolean) {
           listener?.close(isReward)
        }

        override fun onShow() {
            listener?.onShow()
        }
    }

    private val adCache: HashMap<String, RewardAd> = hashMapOf()

    fun isPreloadSuccess(posId: String?): Boolean {
        // An unknown id returns false without creating a cache entry.
        return adCache.containsKey(posId) && adCache[posId]?.isPreload() == true
    }

    fun preLoad(posId: String) {
        val ad = if (adCache.containsKey(posId)) {
            adCache[posId]
        } else {
            RewardAd(posId).also { adCache[posId] = it }
        }

        ad!!.preload()
    }

    fun showReward(activity: Activity?,
                   posId: String,
                   listener: RewardShowListener?) {
        val ad = if (adCache.containsKey(posId)) {
            adCache[posId]
        } else {
            RewardAd(posId).also { adCache[posId] = it }
        }

        ad!!.showReward(RewardListenerAdapter(listener), activity, true)
    }

}
