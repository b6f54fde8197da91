/*
 * Persistent app settings stored under the name "app_setting", with each property mapped to one
 * key and a fixed default passed on read. The day counters go through todayKey, so each calendar
 * day reads a fresh key starting at 0 and no reset step is needed; keys from earlier days stay
 * stored. boxOpenStep is a plain in-memory field, not persisted, and it returns to 20 on each
 * process start.
 */
package com.selmero.cattle.base

import com.selmero.core.utils.SpBase
import com.selmero.core.utils.TimeUtils

object AppSettings : SpBase("app_setting") {

    /**
     * Returns the object itself, for callers written against an instance accessor.
     */
    val instance: AppSettings get() = this

    /** Base URL of the game server that Api.host reads. */
    var apiHost: String?
        get() = getString("api_host", null)
        set(value) {
            putString("api_host", value)
        }


    private fun todayKey(keyName: String): String {
        // For example, todayKey("cardOpen") gives "cardOpen_" followed by today's eight-digit
        // yyyyMMdd string as TimeUtils formats it.
        return "${keyName}_${TimeUtils.formatTime("yyyyMMdd")}"
    }


    var closeAd: Boolean
        get() = getBoolean("is_close_ad", false)
        set(value) {
            putBoolean("is_close_ad", value)
        }
    var isFirstOut: Boolean
        get() = getBoolean("isFirstOut", false)
        set(value) {
            putBoolean("isFirstOut", value)
        }
    /**
     * Unlike apiHost, which passes null, the string settings from here down pass an empty string
     * as their default.
     */
    var UUID: String?
        get() = getString("uuid", "")
        set(value) {
            putString("uuid", value)
        }
    var oaid: String?
        get() = getString("oaid", "")
        set(value) {
            putString("oaid", value)
        }
    var config: String?
        get() = getString("global_config", "")
        set(value) {
            putString("global_config", value)
        }
    var feedAdName: String?
        get() = getString("feed_adName", "")
        set(value) {
            putString("feed_adName", value)
        }
    var feedAdid: String?
        get() = getString("feed_adid", "")
        set(value) {
            putString("feed_adid", value)
        }
    var feedAdGroup: String?
        get() = getString("feed_adGroup", "")
        set(value) {
            putString("feed_adGroup", value)
        }
    var feedCid: String?
        get() = getString("feed_cid", "")
        set(value) {
            putString("feed_cid", value)
        }
    var isFirst: Boolean
        get() = getBoolean("isFirst", false)
        set(value) {
            putBoolean("isFirst", value)
        }

    var showPrivacyGuide: Boolean
        get() = getBoolean("is_show_privacy_guide", false)
        set(value) {
            putBoolean("is_show_privacy_guide", value)
        }

    fun saveUserInfo(userInfo: String?) {
        // This is the only writer of user_info_data, which the read-only userInfo property below
        // reads back.
        putString("user_info_data", userInfo)
    }

    val userInfo: String?
        get() = getString("user_info_data", "")


    /**
     * Defaults to true, unlike the other boolean flags here.
     */
    var openMusic: Boolean
        get() = getBoolean("open_music", true)
        set(value) {
            putBoolean("open_music", value)
        }

    /**
     * 开盒子的计数器
     */
    var boxOpenCount: Int
        get() = getInteger(todayKey("cardOpen"), 0)
        set(value) {
            putInteger(todayKey("cardOpen"), value)
        }


    /**
     * 抽红包的次数
     */
    var sceneRedTakeCount: Int
        get() = getInteger(todayKey("scene1_take_count"), 0)
        set(value) {
            putInteger(todayKey("scene1_take_count"), value)
        }

    /**
     * Also kept per day, under its own key.
     */
    var fruitTakeCount: Int
        get() = getInteger(todayKey("fruit_take_count"), 0)
        set(value) {
            putInteger(todayKey("fruit_take_count"), value)
        }

    /**
     * 开试用的步伐
     */
    var boxOpenStep: Int = 20

    /**
     * Uses a fixed key, so it is not reset daily.
     */
    var lastFloatClickTime: Int
        get() = getInteger("last_click_float_time", 0)
        set(value) {
            putInteger("last_click_float_time", value)
        }

    /**
     * 最后测速时间
     */
    var lastSpeedTime: Long
        get() = getLong("last_speed_time", 0L)
        set(value) {
            putLong("last_speed_time", value)
        }

    var speedAllCount: Int
        get() = getInteger(todayKey("speed_all_count"), 0)
        set(value) {
            putInteger(todayKey("speed_all_count"), value)
        }

}
