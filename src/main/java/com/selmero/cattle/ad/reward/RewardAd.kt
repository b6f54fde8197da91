/*
 * Keeps one rewarded-video ad for a slot loaded ahead of time, so it can be shown on request.
 * showReward records a single pending request, can show a loading dialog, and then either shows
 * the cached ad or starts a load. Both load outcomes call tryShowReward. It either shows the ad
 * through a RewardInteractionListener or closes the request with no reward. When the ad appears,
 * the listener clears the cache and dismisses the dialog; on close it reports whether a reward was
 * verified.
 */
package com.selmero.cattle.ad.reward

import android.app.Activity
import com.pelridex.union.sdk.UnionAdSdk
import com.pelridex.union.sdk.UnionAdSlot
import com.pelridex.union.sdk.UnionRewardVideoAd
import com.selmero.core.loading.LoadingDialog
import java.util.concurrent.TimeUnit

/**
 * 原理是提前加载好广告，等需要展示的时候直接show就可以了
 */
class RewardAd(posId: String) {

    interface RewardStateListener {
        fun onShow()
        fun close(isReward: Boolean)
    }

    /**
     * A new one is attached in tryShowReward for each ad shown, so the rewarded flag never carries
     * over between shows.
     */
    class RewardInteractionListener( private val request: RewardRequest?,
                                    private val owner: RewardAd) : UnionRewardVideoAd.UnionRewardAdInteractionListener {

        /**
         * A close with no earlier onRewardVerify reports false; when verify fires more than once,
         * the last value wins.
         */
        private var rewarded = false

        override fun onAdShow() {
            // Dropping the cached ad here keeps it from being shown twice, so the next showReward
            // has to load again.
            owner.preloadAd =null
            owner.dismissLoadingDialog()
            request?.rewardListener?.onShow()
        }

        override fun onAdClick() {}

        override fun onAdClose() {
            request?.rewardListener?.close(rewarded)
        }

        override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) {
            rewarded = rewardVerify
        }

        override fun onVideoComplete() {}

        override fun onVideoSkipped() {}

    }

    /**
     * time is the load moment in epoch milliseconds, which isPreload compares against its
     * 30-minute window.
     */
    data class AdWrapper(var preloadAd: UnionRewardVideoAd, var time: Long)

    data class RewardRequest(var rewardListener: RewardStateListener, var activity: Activity) {
        override fun toString(): String {
            return "Wrapper(rewardListener=$rewardListener, activity=$activity)"
        }
    }

    private val adSlot = UnionAdSlot.Builder()
        .setSlotId(posId)
        // 竖屏
        .setOrientation(1)
        .build()

    /**
     * Holds at most one ad, and it is replaced or cleared on each new load.
     */
    private var preloadAd: AdWrapper? = null

    /**
     * A non-null value means a caller is waiting, and it blocks further showReward calls.
     */
    private var pendingRequest: RewardRequest? = null

    private var loadingDialog: LoadingDialog? = null

    /**
     * Guards against overlapping loads; the load callbacks reset it.
     */
    private var inLoad = false

    /**
     * 判断是否预加载可用
     */
    fun isPreload(): Boolean {
        val ad = preloadAd ?: return false
        val now = System.currentTimeMillis()
        // The check is strict: an ad loaded at time T is still usable at exactly T+30 minutes and
        // expired 1 ms later.
        if (now > ad.time + TimeUnit.MINUTES.toMillis(30)) {
            return false
        }
        return true
    }

    /**
     * 预加载
     */
    fun preload() {

        // 已经成功缓存了广告
        if (isPreload()) {
            return
        }

        // 正在请求加载广告
        if (inLoad) {
            return
        }

        inLoad = true

        // 取消旧的缓存
        preloadAd = null

        // Success and error both clear inLoad and call tryShowReward, so a waiting request is
        // either served or closed.
        UnionAdSdk.getAdManager().loadRewardVideoAd(adSlot,
            object : UnionRewardVideoAd.UnionRewardAdListener {

                override fun onLoad(ad: UnionRewardVideoAd?) {
                    inLoad = false
                    ad?.let {
                        // A null ad leaves the cache empty, and tryShowReward then closes the
                        // waiting request with false.
                        preloadAd = AdWrapper(ad, System.currentTimeMillis())
                    }
                    tryShowReward()
                }

                override fun onError(code: Int, message: String?) {
                    inLoad = false
                    tryShowReward()
                }
            })

    }

    private fun tryShowReward() {
        // A plain preload has no waiting request, so the ad just stays cached.
        val request = pendingRequest ?: return

        val wrapper = preloadAd

        // With no ad available the request is ended here and cleared, which lets the next
        // showReward through.
        if (wrapper == null) {
            dismissLoadingDialog()
            request.rewardListener.close(false)
            pendingRequest = null
            return
        }

        val ad = wrapper.preloadAd
        // The request is cleared before the show, while the dialog stays up until onAdShow
        // dismisses it.
        pendingRequest = null
        ad.setInteractionListener(RewardInteractionListener(request, this))

        ad.showRewardVideoAd(request.activity)

    }

    /**
     * 立即展示激励
     */
    fun showReward(listener: RewardStateListener?, activity: Activity?, showDialog: Boolean) {

        // 一次只能处理一个请求
        if (pendingRequest != null) {
            // A second call made while a request waits gets no callback at all.
            return
        }

        if (activity == null || listener == null) {
            listener?.close(false)
            return
        }

        pendingRequest = RewardRequest(listener, activity)

        if (showDialog) {
            showLoadingDialog(activity)
        }

        // An ad older than its 30-minute validity is not shown; preload replaces it.
        if (isPreload()) {
            tryShowReward()
        } else {
            preload()
        }
    }

    private fun showLoadingDialog(activity: Activity?) {
        if (activity == null || activity.isFinishing) {
            return
        }

        // Any exception thrown while creating or showing the dialog is swallowed.
        runCatching {
            if (loadingDialog != null) {
                if (loadingDialog!!.isShowing.not()) {
                    loadingDialog!!.show()
                }
            } else {
                loadingDialog = LoadingDialog(activity)
                loadingDialog!!.setMessage("加载中...")
                loadingDialog!!.show()
            }
        }
    }

    internal fun dismissLoadingDialog() {
        runCatching {
            // The dialog reference is dropped after dismissing, so the next show builds a new
            // dialog on whichever activity it is given.
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
                loadingDialog = null
            }
        }
    }

    fun setPreload(want: Boolean){

    }

}
