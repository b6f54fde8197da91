/*
 * Handles the fruit reward response. If data is missing, it shows a toast and stops. Otherwise it
 * increments the fruit take counter, refreshes the fruit state and opens a reward dialog. The
 * dialog's dismiss listener gets this observer so it can reach the same activity for cleanup.
 */
package com.selmero.cattle.pages.activity

import androidx.lifecycle.Observer
import com.wnl.core.http.HttpResp
import com.yqyxm.stormvolume.R
import com.selmero.cattle.base.AppSettings
import com.selmero.cattle.bean.FishMoneyBean
import com.selmero.cattle.extension.messageWord
import com.selmero.cattle.pages.dialogs.RaiseResultDialog
import com.selmero.core.util.showToast
import com.selmero.core.utils.random

class FruitResultObserver(val activity: MainActivity) : Observer<HttpResp<FishMoneyBean>> {

    override fun onChanged(response: HttpResp<FishMoneyBean>) {
        // A null body and null data both take this branch, so the counter and the fruit state are
        // left untouched on failure.
        val entity = response.body?.data ?: run {
            response.messageWord("网络故障，稍后再试").showToast(activity)
            return
        }
        AppSettings.fruitTakeCount++
        activity.refreshFruitState()
        RaiseResultDialog(
            activity,
            entity.updateGold,
            title = R.mipmap.title_fcsjl,
            result = R.mipmap.result_icon,
            extraMoney = random.nextBoolean()
        ).apply {
            setOnDismissListener(FruitResultDismissListener(entity, this@FruitResultObserver))
        }.show()
    }
}
