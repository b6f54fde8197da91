// Stand-in for com.wnl.core.http (the HTTP core library, not served): holds the global handle and
// the OkHttp client built from it.
package com.wnl.core.http

import com.wnl.core.http.handler.GlobalHandle
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.io.IOException
import java.net.Proxy

object HttpCore {
    internal var handler: GlobalHandle? = null
        private set
    private var client: OkHttpClient? = null

    fun setGlobalHandle(handle: GlobalHandle) {
        handler = handle
        client = null
    }

    @Synchronized
    internal fun client(): OkHttpClient = client ?: OkHttpClient.Builder().apply {
        handler?.getPublicInterceptor()?.let { inner ->
            // a RuntimeException inside an interceptor would kill OkHttp 3's thread silently
            addInterceptor(Interceptor { chain ->
                try {
                    inner.intercept(chain)
                } catch (e: RuntimeException) {
                    throw IOException(e)
                }
            })
        }
        if (handler?.enableProxy() != true) proxy(Proxy.NO_PROXY)
    }.build().also { client = it }
}
