package com.selmero.core.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {

    /**
     * The current time in the given pattern, e.g. "yyyyMMdd" gives "20240131".
     */
    fun formatTime(pattern: String): String {
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date())
    }
}
