/*
 * Response wrappers for the unlock, feed, health, speed-one and harvest calls on a single cattle.
 * Each carries the changed CattleEntity. Feeding adds a coin figure. Harvesting adds gold figures,
 * the Level and the harvest totals.
 */
package com.selmero.cattle.bean

import com.selmero.cattle.user.Level

class UnlockCattleBean {
    var data: DataEntity? = null

    class DataEntity {
        var cattle: CattleEntity? = null
    }
}

class FeedResultBean {
    var data: DataEntity? = null

    class DataEntity {
        var cattle: CattleEntity? = null
        var coin: Int = 0
    }
}

class HealthCattleBean {
    var data: DataEntity? = null

    class DataEntity {
        var cattle: CattleEntity? = null
    }
}

class SpeedOneResultBean {
    var data: DataEntity? = null

    class DataEntity {
        var cattle: CattleEntity? = null
    }
}

class HarvestCattleBean {
    var data: DataEntity? = null

    class DataEntity {
        var updateGold: Int = 0
        var gold: Int = 0
        var level: Level? = null
        var harvestTotal: Int = 0
        var todayHarvestCount: Int = 0
        var cattle: CattleEntity? = null
    }
}
