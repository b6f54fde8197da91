package com.selmero.cattle.user

/**
 * Answer of the login calls: {"data": {"token": ..., "user_info": {...}}}.
 */
class LoginData {
    var data: DataEntity? = null

    class DataEntity {
        var token: String? = null
        var user_info: User_infoEntity? = null
    }

    class User_infoEntity {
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
}
