package com.selmero.cattle.pages.activity

import com.selmero.cattle.user.UserCenter

class BindClickCoinCallback(private val activity: MainActivity) : (Int) -> Unit {

    override fun invoke(coin: Int) {
        // Runs before the coin value is stored. Only the coin value is passed.
        activity.onCoinReceived()
        UserCenter.setUserData(coin = coin)
    }
}
