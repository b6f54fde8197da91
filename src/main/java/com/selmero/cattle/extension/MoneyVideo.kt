package com.selmero.cattle.extension

import android.app.Activity
import androidx.lifecycle.Observer
import com.selmero.cattle.ad.reward.RewardAdManager
import com.selmero.cattle.http.Api
import com.selmero.cattle.user.UserCenter

/**
 * The app's reward video: one slot, preloaded by the main screen's timers. A verified reward is
 * reported to the server (isGold: a video that pays gold), whose answer refreshes the user's
 * balances and video counts.
 */
object MoneyVideo {

    const val POS_ID = "100000173002"

    fun preload() {
        RewardAdManager.preLoad(POS_ID)
    }

    fun show(activity: Activity, isGold: Boolean = false, callback: (Boolean) -> Unit) {
        RewardAdManager.showReward(activity, POS_ID, object : RewardAdManager.RewardShowListener {
            override fun onShow() {}

            override fun close(isReward: Boolean) {
                if (isReward) {
                    Api.completeAd("激励视频", isGold, showId = null, data = null).observe(Observer {
                        it.data?.data?.let { d ->
                            UserCenter.user?.todayAdCount = d.todayAdCount
                            UserCenter.setUserData(d.gold, d.coin, clockCount = d.clockCount)
                        }
                    })
                }
                callback(isReward)
            }
        })
    }
}
