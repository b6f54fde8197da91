package com.selmero.cattle.utils

import org.json.JSONObject

/**
 * The app's event report, through its statistics SDK; params travel as the event's extra JSON.
 */
object Analytics {
    fun reportEvent(event: String, params: Map<String, String>?) {
        com.pelridex.log.stats.Analytics.report(event, params?.let { JSONObject(it) })
    }
}
