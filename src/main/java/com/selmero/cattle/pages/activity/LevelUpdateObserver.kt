/*
 * When a level-up response arrives, this shows a reward dialog with the returned updateGold and no
 * title image, and hands dismissal to LevelUpdateDismissListener.
 */
package com.selmero.cattle.pages.activity

import androidx.lifecycle.Observer
import com.wnl.core.http.HttpResp
import com.yqyxm.stormvolume.R
import com.selmero.cattle.bean.FishMoneyBean
import com.selmero.cattle.pages.dialogs.RaiseResultDialog

/**
 * 升级后提示获得的金币信息
 */
class LevelUpdateObserver(val activity: MainActivity) : Observer<HttpResp<FishMoneyBean>> {

    override fun onChanged(response: HttpResp<FishMoneyBean>) {
        // A missing body or data returns silently, with no toast and no dialog, unlike the fruit
        // and scene red observers.
        val entity = response.body?.data ?: return
        RaiseResultDialog(
            activity,
            entity.updateGold,
            title = null,
            result = R.mipmap.result_icon
        ).apply {
            setOnDismissListener(LevelUpdateDismissListener(entity, this@LevelUpdateObserver))
        }.show()
    }
}
