/*
 * Result of opening a box. mold is a string tag, card holds a single card id, and cards groups
 * card ids with their counts. todayCount and the gold and coin figures sit beside them.
 */
package com.selmero.cattle.bean

class OpenBoxResultBean {
    var data: DataEntity? = null

    class DataEntity {
        var mold: String? = null
        var card: CardEntity? = null
        var todayCount: Int = 0
        var updateGold: Int = 0
        var updateCoin: Int = 0
        var gold: Int = 0
        var coin: Int = 0
        var cards: List<CardGroup?>? = null
    }

    class CardEntity {
        var id: Int = 0
    }

    class CardGroup {
        var items: ArrayList<ListCardItemEntity>? = null
    }

    class ListCardItemEntity {
        var card_id: Int = 0
        var count: Int = 0
    }
}
