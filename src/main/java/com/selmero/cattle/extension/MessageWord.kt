package com.selmero.cattle.extension

import com.wnl.core.http.HttpResp

/** The failure's message when it has one, else default. */
fun HttpResp<*>?.messageWord(default: String): String =
    this?.error?.message?.takeIf { it.isNotBlank() } ?: default
