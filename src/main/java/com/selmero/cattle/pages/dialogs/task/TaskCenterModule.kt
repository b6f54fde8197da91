package com.selmero.cattle.pages.dialogs.task

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.selmero.cattle.bean.TaskListBean
import com.selmero.cattle.http.Api

/**
 * Holds the day's task list; pages observe taskList to show it.
 */
object TaskCenterModule {

    val taskList = MutableLiveData<List<TaskListBean.ItemEntity>?>()

    /**
     * Asks the server for the list again; a failed answer keeps the old list.
     */
    fun freshTask() {
        Api.requestTaskListInfo().observe(Observer {
            it.body?.data?.let { data -> taskList.value = data.list }
        })
    }

    /**
     * Marks the task of this source taken in the held list.
     */
    fun takeTask(source: String) {
        taskList.value = taskList.value?.onEach { if (it.source == source) it.hasTaken = true }
    }
}
