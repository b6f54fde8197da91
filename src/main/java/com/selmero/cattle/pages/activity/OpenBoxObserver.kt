/*
 * Handles the open-box HTTP response. With a payload, it records today's open count and picks the
 * dialog value, icon and message by reward kind. It then shows a TakeResultDialog whose dismiss
 * listener applies the reward to the views and to UserCenter. Without a payload, it hides loading
 * and shows a toast with the response message or a fallback.
 */
package com.selmero.cattle.pages.activity

import android.app.Dialog
import androidx.lifecycle.Observer
import com.wnl.core.http.HttpResp
import com.yqyxm.stormvolume.R
import com.selmero.cattle.base.AppSettings
import com.selmero.cattle.bean.OpenBoxResultBean
import com.selmero.cattle.extension.messageWord
import com.selmero.cattle.pages.dialogs.TakeResultDialog
import com.selmero.core.util.showToast

// 开宝箱请求
internal class OpenBoxObserver(internal val activity: MainActivity) : Observer<HttpResp<OpenBoxResultBean>> {
    override fun onChanged(response: HttpResp<OpenBoxResultBean>) {
        response.let {
            // Both data layers must be non-null; otherwise control falls through to the failure
            // path below.
            it.data?.data?.let { entity ->
                AppSettings.boxOpenCount = entity.todayCount
                val type: Int
                val message: String
                var icon: Int? = null
                when (entity.mold) {
                    "gold" -> {
                        type = entity.updateGold
                        icon = R.mipmap.result_icon
                        message = "恭喜获得红包"
                    }
                    "coin" -> {
                        type = entity.updateCoin
                        icon = R.mipmap.dialog_result_gold
                        message = "恭喜获得金币"
                    }
                    "card" -> {
                        // Card rewards pass a fixed type of 1, and the icon comes from getCard,
                        // with id 0 when the card is missing.
                        type = 1
                        icon = getCard(entity.card?.id ?: 0)
                        message = "恭喜获得福卡"
                    }
                    else -> {
                        // An unknown mold gets type 1, no icon and an empty message.
                        type = 1
                        message = ""
                    }
                }

                val dialog: Dialog = TakeResultDialog(activity, type, icon = icon, message = message)
                dialog.setOnDismissListener(OpenBoxDismissListener(entity, this))
                // Loading is hidden before the dialog shows, just as it is on the failure path.
                activity.hideLoading()
                dialog.show()
                // Returns early, so the failure toast runs only when no payload entity exists.
                return
            }
            activity.hideLoading()
            it.messageWord("开宝箱失败").showToast(activity)
        }
    }
}
