package com.selmero.cattle.user

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSON
import com.selmero.cattle.base.AppSettings

/**
 * The logged-in user. Every change is stored (AppSettings.saveUserInfo, as JSON) and then handed
 * to the observers; logOut clears the stored user.
 */
object UserCenter {

    private val userData = MutableLiveData<User?>()

    var user: User? = null
        set(value) {
            field = value
            AppSettings.saveUserInfo(value?.let { JSON.toJSONString(it) })
            userData.value = value
        }

    /**
     * Reads the stored user back into memory; true when there is one.
     */
    fun isLogin(): Boolean {
        val stored = AppSettings.userInfo
        user = if (stored.isNullOrEmpty()) null else JSON.parseObject(stored, User::class.java)
        return user != null
    }

    /**
     * Copies the given values into the user; null arguments keep the old ones. Without a user
     * nothing changes.
     */
    fun setUserData(
        gold: Int? = null,
        coin: Int? = null,
        level: Level? = null,
        harvestTotal: Int? = null,
        todayHarvestCount: Int? = null,
        clockCount: Int? = null
    ) {
        user = user?.apply {
            gold?.let { this.gold = it }
            coin?.let { this.coin = it.toLong() }
            level?.let { this.level = it }
            harvestTotal?.let { this.harvestTotal = it }
            todayHarvestCount?.let { this.todayHarvestCount = it }
            clockCount?.let { this.clockCount = it }
        }
    }

    /**
     * The block gets the current user when the owner starts, then each change while it is active.
     */
    fun observe(owner: LifecycleOwner, block: (User?) -> Unit) {
        userData.observe(owner, Observer { block(it) })
    }

    fun logOut() {
        user = null
    }
}
