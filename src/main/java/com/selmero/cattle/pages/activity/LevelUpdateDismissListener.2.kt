package com.selmero.cattle.pages.activity

import android.content.DialogInterface
import com.selmero.cattle.bean.FishMoneyBean
import com.selmero.cattle.user.UserCenter

class LevelUpdateDismissListener(
    private val entity: FishMoneyBean.DataEntity,
    private val owner: LevelUpdateObserver
) : DialogInterface.OnDismissListener {

    /**
     * Saves the server's gold total once the reward dialog closes.
     */
    override fun onDismiss(di: DialogInterface?) {
        UserCenter.setUserData(entity.gold)
    }
}
