/*
 * Level-filtered wrappers over android.util.Log: each call logs only when level is at or below its
 * own rank, so raising level silences the lower ranks.
 */
package com.selmero.core.util

import android.util.Log

private const val LOG_VERBOSE = 1

private const val LOG_DEBUG = 2

private const val LOG_INFO = 3

private const val LOG_WARN = 4

private const val LOG_ERROR = 5

/**
 * Setting 4 keeps only warn and error output; any value above 5 logs nothing.
 */
var level: Int = LOG_VERBOSE

fun logV(tag: String, msg: String?) {
    if (level <= LOG_VERBOSE) {
        // msg.toString() turns a null message into the text "null".
        Log.v(tag, msg.toString())
    }
}

fun logD(tag: String, msg: String?) {
    if (level <= LOG_DEBUG) {
        Log.d(tag, msg.toString())
    }
}

fun logI(tag: String, msg: String?) {
    if (level <= LOG_INFO) {
        Log.i(tag, msg.toString())
    }
}

fun logW(tag: String, msg: String?, throwable: Throwable? = null) {
    if (level <= LOG_WARN) {
        if (throwable == null) {
            Log.w(tag, msg.toString())
        } else {
            Log.w(tag, msg.toString(), throwable)
        }
    }
}

fun logE(tag: String, msg: String?, throwable: Throwable? = null) {
    if (level <= LOG_ERROR) {
        Log.e(tag, msg.toString(), throwable)
    }
}

fun logE(tag: String, msg: String?) {
    if (level <= LOG_ERROR) {
        Log.e(tag, msg.toString())
    }
}
