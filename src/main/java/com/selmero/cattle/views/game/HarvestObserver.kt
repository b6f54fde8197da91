/*
 * Handles a harvest response. When the body carries data, it shows a reward dialog with the gained
 * gold. Only after that dialog is dismissed does it apply the result to the user, the cattle and
 * the view, then notify the listener, refresh tasks and log events. Without data, it shows the
 * response's messageWord, given a network-error default, as a toast.
 */
package com.selmero.cattle.views.game

import androidx.lifecycle.Observer
import com.pelridex.log.WNLogSdk
import com.wnl.core.http.HttpResp
import com.selmero.cattle.bean.HarvestCattleBean
import com.selmero.cattle.extension.messageWord
import com.selmero.cattle.pages.dialogs.TakeResultDialog
import com.selmero.cattle.pages.dialogs.task.TaskCenterModule
import com.selmero.cattle.user.UserCenter
import com.selmero.cattle.utils.Analytics
import com.selmero.core.util.showToast

/**
 * 收获
 */
class HarvestObserver(private val role: CattleRole) : Observer<HttpResp<HarvestCattleBean>> {
    override fun onChanged(response: HttpResp<HarvestCattleBean>) {

        response.body?.data?.let { data ->
            TakeResultDialog(role.activity, data.updateGold, true, title = "恭喜获得红包").apply {
                setOnDismissListener {
                    // Computed before setUserData overwrites the level, so old and new can still
                    // differ; a missing level counts as 0 on either side.
                    val levelUp = (UserCenter.user?.level?.level ?: 0) != (data.level?.level ?: 0)
                    UserCenter.setUserData(gold = data.gold, level = data.level, harvestTotal = data.harvestTotal, todayHarvestCount = data.todayHarvestCount)
                    role.mData?.apply {
                        status = data.cattle?.status ?: 0
                        endTime = data.cattle?.endTime ?: ""
                    }
                    role.freshStatus()

                    WNLogSdk.onEventAchievement("level", data.harvestTotal)
                    role.actionListener?.invoke(role, 0, levelUp)
                    TaskCenterModule.freshTask()
                    Analytics.reportEvent("Home.GatherCow.UM", null)
                }

            }.show()
            return
        }

        response.messageWord("网络故障，稍后再试").showToast(role.context)
    }

}
