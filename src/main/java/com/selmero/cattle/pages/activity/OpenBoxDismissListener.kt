/*
 * After the open-box result dialog closes, refreshes the activity view that matches the reward
 * kind, then saves the returned gold and coin to UserCenter.
 */
package com.selmero.cattle.pages.activity

import android.content.DialogInterface
import com.selmero.cattle.bean.OpenBoxResultBean
import com.selmero.cattle.user.UserCenter

internal class OpenBoxDismissListener(private val entity: OpenBoxResultBean.DataEntity, private val observer: OpenBoxObserver) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        // Any mold other than gold, coin or card refreshes no view, but the user data is still
        // saved.
        when (entity.mold) {
            "gold" -> {
                observer.activity.updateGoldView()
            }
            "coin" -> {
                observer.activity.updateCoinView()
            }
            "card" -> {
                // A missing card falls back to id 0.
                observer.activity.openCard(entity.card?.id ?: 0)
            }
        }
        UserCenter.setUserData(entity.gold, entity.coin)
    }
}
