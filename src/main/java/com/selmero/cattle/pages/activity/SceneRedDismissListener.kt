/*
 * When the scene red dialog is dismissed, this first runs the request's success callback. It then
 * refreshes the activity's gold display and stores the returned gold in UserCenter.
 */
package com.selmero.cattle.pages.activity

import android.content.DialogInterface
import com.selmero.cattle.bean.FishMoneyBean
import com.selmero.cattle.user.UserCenter

class SceneRedDismissListener(
    private val entity: FishMoneyBean.DataEntity,
    private val owner: SceneRedObserver
) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        owner.request.successCall()
        owner.request.activity.refreshGoldDisplay()
        UserCenter.setUserData(entity.gold)
    }
}
