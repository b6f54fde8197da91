/*
 * When the level-up dialog closes, refreshes the activity's gold display and then stores the
 * entity's gold in UserCenter, reaching the activity through the observer.
 */
package com.selmero.cattle.pages.activity

import android.content.DialogInterface
import com.selmero.cattle.bean.FishMoneyBean
import com.selmero.cattle.user.UserCenter

internal class LevelUpdateDismissListener(private val entity: FishMoneyBean.DataEntity, private val observer: LevelUpdateObserver) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        observer.activity.updateGoldView()
        UserCenter.setUserData(entity.gold)
    }
}
