package com.selmero.core.utils

object TimeUtils {

    /**
     * The current time in the given pattern, e.g. "yyyyMMdd" gives "20240131".
     */
    fun formatTime(pattern: String): String = getTimeString(pattern)
}
