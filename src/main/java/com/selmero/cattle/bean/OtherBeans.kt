/*
 * Response wrappers for four calls. CompleteAdBean is read after a rewarded video to set balances,
 * today's ad count and clock count. NotifyListBean fills the main screen's notifyItems. UpdateData
 * is compared by versionCode against the installed build. FeedEventBean carries four strings.
 */
package com.selmero.cattle.bean

class CompleteAdBean {
    var data: DataEntity? = null

    class DataEntity {
        var updateGold: Int = 0
        var gold: Int = 0
        var coin: Int = 0
        var todayAdCount: Int = 0
        var clockCount: Int = 0
    }
}

class NotifyListBean {
    var data: DataEntity? = null

    class DataEntity {
        var list: List<ItemEntity>? = null
    }

    class ItemEntity {
        var name: String? = null
        var goodName: String? = null
    }
}

class UpdateData {
    var data: Bean? = null

    class Bean {
        var force: Int = 0
        var description: String? = null
        var versionCode: Int = 0
        var url: String? = null
    }
}

class FeedEventBean {
    var data: DataEntity? = null

    class DataEntity {
        var adid: String? = null
        var cid: String? = null
        var adName: String? = null
        var group: String? = null
    }
}
