package com.selmero.cattle.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.yqyxm.stormvolume.R

/**
 * Built on an Activity, the dialog takes it as its owner activity (BannerDialog needs it).
 */
open class BaseDialog(context: Context, themeResId: Int = R.style.BaseDialog) : Dialog(context, themeResId) {
    init {
        if (context is Activity) {
            setOwnerActivity(context)
        }
    }
}
