/*
 * Handles the response to a task reward claim: when the body has data, it marks the entity's
 * source as taken, stores the returned gold and coin, and shows the result; otherwise it toasts
 * the response's message.
 */
package com.selmero.cattle.pages.activity

import android.view.View
import androidx.lifecycle.Observer
import com.wnl.core.http.HttpResp
import com.selmero.cattle.bean.TaskListBean
import com.selmero.cattle.bean.TaskTakeResultBean
import com.selmero.cattle.extension.messageWord
import com.selmero.cattle.pages.dialogs.task.TaskCenterModule
import com.selmero.cattle.user.UserCenter
import com.selmero.core.util.showToast

class BindClickObserver(private val entity: TaskListBean.ItemEntity, private val activity: MainActivity, private val view: View) : Observer<HttpResp<TaskTakeResultBean?>> {

    override fun onChanged(responseData: HttpResp<TaskTakeResultBean?>?) {
        // Releases the "task" entry before anything else, so it is cleared on success and failure
        // alike.
        activity.requestInter.remove("task")
        responseData?.body?.data?.also {
            TaskCenterModule.takeTask(entity.source)

            UserCenter.setUserData(it.gold, it.coin)

            activity.showTaskResult(it)
        }?: run {
            responseData!!.messageWord("领取奖励失败").showToast(view.context)
        }
    }
}
