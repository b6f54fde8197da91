/*
 * Receives the scene red response for a SceneRedRequest. On failure it shows a toast. On success
 * it increments the scene red counter and opens a TakeResultDialog, whose dismissal finishes the
 * request.
 */
package com.selmero.cattle.pages.activity

import androidx.lifecycle.Observer
import com.wnl.core.http.HttpResp
import com.selmero.cattle.base.AppSettings
import com.selmero.cattle.bean.FishMoneyBean
import com.selmero.cattle.extension.messageWord
import com.selmero.cattle.pages.dialogs.TakeResultDialog
import com.selmero.core.util.showToast

class SceneRedObserver(
    val request: SceneRedRequest
) : Observer<HttpResp<FishMoneyBean>> {

    override fun onChanged(response: HttpResp<FishMoneyBean>) {
        // On this path the request's successCall is never run, because only
        // SceneRedDismissListener calls it.
        val entity = response.body?.data ?: run {
            response.messageWord("获取红包失败").showToast(request.activity)
            return
        }
        AppSettings.sceneRedTakeCount++
        TakeResultDialog(
            activity = request.activity,
            money = entity.updateGold
        ).apply {
            setOnDismissListener(SceneRedDismissListener(entity, this@SceneRedObserver))
        }.show()
    }
}
