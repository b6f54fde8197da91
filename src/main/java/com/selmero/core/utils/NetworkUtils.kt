package com.selmero.core.utils

import android.content.Context
import java.net.NetworkInterface

object NetworkUtils {

    val instance: NetworkUtils
        get() = this

    /**
     * The MAC of wlan0 as "aa:bb:cc:dd:ee:ff", or "" when there is none.
     */
    fun getLocalMacAddress(context: Context): String {
        val wlan = NetworkInterface.getNetworkInterfaces()?.toList()
            ?.firstOrNull { it.name.equals("wlan0", ignoreCase = true) } ?: return ""
        val bytes = wlan.hardwareAddress ?: return ""
        return bytes.joinToString(":") { String.format("%02x", it) }
    }
}
