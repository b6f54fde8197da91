/*
 * Response carrying two coin figures, coin and updateCoin, inside data.
 */
package com.selmero.cattle.bean

class FishCoinBean {
    var data: DataEntity? = null

    class DataEntity {
        var coin: Int = 0
        var updateCoin: Int = 0
    }
}
