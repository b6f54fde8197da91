package com.selmero.cattle.utils

import com.pelridex.log.stats.Analytics2
import org.json.JSONObject

/**
 * The app's event report, through its statistics SDK; params travel as the event's extra JSON.
 */
object Analytics {
    fun reportEvent(event: String, params: Map<String, String>?) {
        Analytics2.report(event, params?.let { JSONObject(it) })
    }
}
