/*
 * Builds a new OkHttpClient on each call, with 15-second connect and 30-second read timeouts.
 */
package com.selmero.cattle.net

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object HttpClients {
    fun createOkHttp(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
}
