/*
 * Response carrying two gold figures, gold and updateGold, inside data.
 */
package com.selmero.cattle.bean

class FishMoneyBean {
    var data: DataEntity? = null

    class DataEntity {
        var gold: Int = 0
        var updateGold: Int = 0
    }
}
