/*
 * Maps a task's mold string to its reward amount and to an icon resource, falling back to the coin
 * amount and task_icon_gold for any other mold.
 */
package com.selmero.cattle.pages.dialogs

import com.yqyxm.stormvolume.R
import com.selmero.cattle.bean.TaskListBean

fun getRewardCount(task: TaskListBean.ItemEntity): Int {
    return when (task.mold) {
        "coin" -> {
            task.coin
        }
        "gold" -> {
            task.gold
        }
        else -> task.coin
    }
}

fun getIcon(type: String): Int {
    return when (type) {
        "coin" -> {
            R.mipmap.task_icon_gold
        }
        "gold" -> {
            R.mipmap.task_icon_red_package
        }
        else -> R.mipmap.task_icon_gold
    }
}
