/*
 * Shows a banner ad inside a container the caller supplies, and detaches it when the dialog is
 * dismissed so the ad does not outlive the dialog.
 */
package com.selmero.cattle.pages.dialogs

import android.content.Context
import android.view.ViewGroup
import com.yqyxm.stormvolume.R
import com.selmero.cattle.base.BaseDialog
import com.selmero.cattle.pages.module.BannerMoudle

open class BannerDialog(
    context: Context,
    themeResId: Int = R.style.BaseDialog
) : BaseDialog(context, themeResId) {
    private var bannerContainer: ViewGroup? = null

    fun attachBanner(adContainer: ViewGroup) {
        // The owner activity must be set before this call, because the non-null assertion throws
        // otherwise.
        BannerMoudle.attachBanner(ownerActivity!!, adContainer)
        bannerContainer = adContainer
    }

    override fun dismiss() {
        // release the banner before the dialog goes away
        bannerContainer?.let {
            BannerMoudle.detachBanner(it)
        }
        super.dismiss()
    }
}
