/*
 * Copies the fields of a login response entity onto the User.
 */
package com.selmero.cattle.user

/**
 * A null entity leaves the User unchanged; otherwise each listed field is overwritten with the
 * entity's value.
 */
fun User.setLoginData(entity: LoginData.User_infoEntity?) {
    // Inside run, this is the entity, so the User receiver must be addressed as this@setLoginData.
    entity?.run {
        this@setLoginData.name = this.name
        this@setLoginData.id = this.id
        this@setLoginData.gold = this.gold
        this@setLoginData.head = this.head
        this@setLoginData.coin = this.coin
        this@setLoginData.harvestTotal = this.harvestTotal
        this@setLoginData.openid = this.openid
        this@setLoginData.todayAdCount = this.todayAdCount
        this@setLoginData.todayHarvestCount = this.todayHarvestCount
        this@setLoginData.level = this.level
        this@setLoginData.clockCount = this.clockCount
        this@setLoginData.clockAdCount = this.clockAdCount
        this@setLoginData.pippyBank = this.pippyBank
    }
}
