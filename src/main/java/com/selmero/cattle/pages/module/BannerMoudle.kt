package com.selmero.cattle.pages.module

import android.app.Activity
import android.view.ViewGroup
import com.pelridex.union.sdk.UnionAdSdk
import com.pelridex.union.sdk.UnionAdSlot
import com.pelridex.union.sdk.UnionBannerAd

/**
 * Loads a union-SDK banner into a dialog's container and releases it when the dialog goes.
 */
object BannerMoudle {

    const val SLOT_ID = "100000173003"

    /**
     * Containers waiting for or showing a banner; a container detached before its banner loaded
     * is no longer here, and the late banner is destroyed unshown.
     */
    private val banners = HashMap<ViewGroup, UnionBannerAd?>()

    fun attachBanner(activity: Activity, container: ViewGroup) {
        banners[container] = null
        val slot = UnionAdSlot.Builder().setSlotId(SLOT_ID).build()
        UnionAdSdk.getAdManager().loadBannerAd(activity, slot, object : UnionBannerAd.UnionBannerAdListener {
            override fun onError(code: Int, msg: String?) {
                banners.remove(container)
            }

            override fun onLoad(ad: UnionBannerAd?) {
                if (ad == null) return
                if (!banners.containsKey(container) || activity.isFinishing) {
                    ad.destroy()
                    return
                }
                banners[container] = ad
                ad.render(activity, container)
            }
        })
    }

    fun detachBanner(container: ViewGroup) {
        banners.remove(container)?.destroy()
        container.removeAllViews()
    }
}
