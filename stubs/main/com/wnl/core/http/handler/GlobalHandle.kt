// Stand-in for com.wnl.core.http (the HTTP core library, not served): the app's global hooks.
package com.wnl.core.http.handler

import com.wnl.core.http.RequestLiveData
import okhttp3.HttpUrl
import okhttp3.Interceptor

abstract class GlobalHandle {
    open fun enableProxy(): Boolean = false

    /** Called before each request is built, with the request's global params key. */
    open fun injectGlobalParams(globalParamsKey: String, request: RequestLiveData<*>, url: HttpUrl) {}

    open fun getPublicInterceptor(): Interceptor? = null

    abstract fun serialToJsonString(obj: Any): String

    /** "" means a cache miss. */
    abstract fun <T> readFromCache(cacheKey: String): String

    abstract fun <T> deserial(content: String, responseType: Class<T>): T

    abstract fun writeToCache(string: String, cacheKey: String)
}
