// Stand-in for com.wnl.core.http (the HTTP core library, not served): one request run with OkHttp 3
// when first observed, its HttpResp posted on the main thread.
package com.wnl.core.http

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.wnl.core.http.cache.CacheMode
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class RequestLiveData<T>(private val url: String, private val responseType: Class<T>) : LiveData<HttpResp<T>>() {

    companion object {
        /** A request with this global params key gets no global params. */
        const val NO_GLOBAL_PARAMS = "no_global_params"
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    private var method = "POST"
    private val form = mutableListOf<Pair<String, String>>()
    private val headers = mutableListOf<Pair<String, String>>()
    private var cacheKey: String? = null
    private var cacheTime = 0L
    private val globalParamsKey = "default"
    private var started = false
    private var cacheHit = false
    private val foreverObservers = mutableListOf<Observer<in HttpResp<T>>>()

    fun method(method: String): RequestLiveData<T> = apply { this.method = method.uppercase() }

    /** The body is always a form, which names its own content type. */
    fun contentType(contentType: String): RequestLiveData<T> = this

    fun formBody(name: String, value: String): RequestLiveData<T> = apply { form += name to value }

    fun header(name: String, value: String): RequestLiveData<T> = apply { headers += name to value }

    fun cacheArgs(cacheKey: String, cacheTime: Long, cacheMode: CacheMode = CacheMode.CACHE_NETWORK): RequestLiveData<T> = apply {
        this.cacheKey = cacheKey
        this.cacheTime = cacheTime
    }

    /** Observes without an owner until the final result has been delivered. */
    fun observe(observer: Observer<in HttpResp<T>>) {
        foreverObservers += observer
        observeForever(observer)
    }

    override fun onActive() {
        if (started) return
        started = true
        val handle = HttpCore.handler
        val httpUrl = HttpUrl.parse(url)
        if (handle == null || httpUrl == null) {
            deliver(HttpResp(null, null, false, IOException("no global handle or bad url: $url")), true)
            return
        }
        val key = cacheKey
        if (key != null) readCache(key)
        val request = try {
            handle.injectGlobalParams(globalParamsKey, this, httpUrl)
            buildRequest(httpUrl)
        } catch (e: Exception) {
            deliver(HttpResp(null, null, false, e), true)
            return
        }
        HttpCore.client().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver(HttpResp(null, null, false, e), true)
            }

            override fun onResponse(call: Call, response: Response) {
                val raw = response.body()?.string() ?: ""
                val resp = if (!response.isSuccessful) {
                    HttpResp(null, null, false, IOException("HTTP ${response.code()}"))
                } else try {
                    val data = handle.deserial(raw, responseType)
                    key?.let {
                        handle.writeToCache(raw, it)
                        handle.writeToCache(System.currentTimeMillis().toString(), "${it}_time")
                    }
                    HttpResp(data, data, true, null)
                } catch (e: Exception) {
                    HttpResp(null, null, false, e)
                }
                deliver(resp, true)
            }
        })
    }

    private fun readCache(key: String) {
        val handle = HttpCore.handler ?: return
        val time = handle.readFromCache<String>("${key}_time").toLongOrNull() ?: return
        val raw = handle.readFromCache<T>(key)
        if (raw.isEmpty() || System.currentTimeMillis() - time > cacheTime) return
        try {
            val data = handle.deserial(raw, responseType)
            cacheHit = true
            deliver(HttpResp(data, data, true, null), false)
        } catch (e: Exception) {
        }
    }

    private fun buildRequest(httpUrl: HttpUrl): Request {
        val builder = Request.Builder()
        headers.forEach { builder.addHeader(it.first, it.second) }
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
        return builder.url(httpUrl).method(method, body).build()
    }

    /** Sets the value on the main thread; a failure after a cache hit keeps the cached value. */
    private fun deliver(resp: HttpResp<T>, last: Boolean) {
        mainHandler.post {
            if (resp.success || !cacheHit) value = resp
            if (last) {
                foreverObservers.forEach { removeObserver(it) }
                foreverObservers.clear()
            }
        }
    }
}
