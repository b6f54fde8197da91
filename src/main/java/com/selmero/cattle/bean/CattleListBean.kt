package com.selmero.cattle.bean

class CattleListBean {
    var data: DataEntity? = null

    class DataEntity {
        var list: List<CattleEntity>? = null
    }
}

/**
 * One cattle slot. status 0 = empty (buy), 1 = growing; endTime = epoch ms when it is ripe.
 */
class CattleEntity {
    var number: Int = 0
    var status: Int = 0
    var endTime: String = ""
    var isSick: Boolean = false
    var locked: Boolean = false
    var unlockLevel: Int = 0

    /** Seconds left until ripe, rounded up; 0 once ripe. */
    val seconds: Long
        get() = maxOf(0L, ((endTime.toLongOrNull() ?: 0L) - System.currentTimeMillis() + 999) / 1000)

    val isFinish: Boolean
        get() = status == 1 && seconds == 0L
}
