/*
 * Holders for the cash-out screens' server responses, each wrapping its payload in a nullable data
 * field. CashConfigBean.ConfigItemEntity is reused by ExchangeCashConfigBean, so a change to its
 * fields affects both responses. Fields start at zero, false or null until a value is set.
 */
package com.selmero.cattle.bean

class CashConfigBean {
    var data: DataEntity? = null

    class DataEntity {
        var configs: ArrayList<ConfigItemEntity>? = null
        var todayAdCount: Int = 0
        var clockCount: Int = 0
        var needAdCount: Int = 0
    }

    class ConfigItemEntity {
        var id: Int = 0
        var hasTaken: Boolean = false
        var clockCount: Int = 0
        var money: Double = 0.0
    }
}

class CashResultBean {
    var data: DataEntity? = null

    class DataEntity {
        var gold: Int = 0
        var clockCount: Int = 0
    }
}

class CashRecordBean {
    var data: DataEntity? = null

    class DataEntity {
        var list: List<ItemEntity>? = null
    }

    class ItemEntity {
        var money: Double = 0.0
        var time: String? = null
        var status: String? = null
    }
}

class ExchangeCashConfigBean {
    var data: DataEntity? = null

    class DataEntity {
        var gold: Int = 0
        var configs: List<CashConfigBean.ConfigItemEntity>? = null
    }
}

class ExchangeCashResultBean {
    var data: DataEntity? = null

    class DataEntity {
        var gold: Int = 0
    }
}
