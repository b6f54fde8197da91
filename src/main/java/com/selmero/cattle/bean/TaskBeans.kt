/*
 * Task list and task-claim responses. A task's button reads taken when hasTaken, claimable once
 * progress reaches target, and unfinished otherwise. source names the task in the claim request,
 * and mold picks its icon and decides coin versus gold.
 */
package com.selmero.cattle.bean

class TaskListBean {
    var data: DataEntity? = null

    class DataEntity {
        var list: List<ItemEntity>? = null
    }

    class ItemEntity {
        var source: String = ""
        var title: String? = null
        var mold: String? = null
        var coin: Int = 0
        var gold: Int = 0
        var progress: Int = 0
        var target: Int = 0
        var hasTaken: Boolean = false
    }
}

class TaskTakeResultBean {
    var data: DataEntity? = null

    class DataEntity {
        var source: String? = null
        var mold: String? = null
        var updateGold: Int = 0
        var updateCoin: Int = 0
        var gold: Int = 0
        var coin: Int = 0
    }
}
