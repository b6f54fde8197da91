/*
 * Holds the user's fields as mutable properties that default to null or zero; coin is a Long,
 * while gold and the counters are Int.
 */
package com.selmero.cattle.user

open class User {
    var name: String? = null
    var id: Long = 0
    var gold: Int = 0
    var head: String? = null
    var coin: Long = 0
    var harvestTotal: Int = 0
    var openid: String? = null
    var todayAdCount: Int = 0
    var todayHarvestCount: Int = 0
    var level: Level? = null
    var clockCount: Int = 0
    var clockAdCount: Int = 0
    var pippyBank: PippyBank? = null
}
