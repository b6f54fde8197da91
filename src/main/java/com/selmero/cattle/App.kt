/*
 * Sets up process-wide services when the application starts: the file downloader and analytics run
 * in every process, while the login state, the HTTP layer and the ad SDK start only in the main
 * process. The HTTP layer is configured through a global handle. It adds a JSON device-info header
 * to each request, rewrites that header and any form "data" field through Api.mapRequestData in an
 * interceptor, and supplies fastjson serialization and a file cache. OAID lookup starts last, and
 * its callback stores the identifier in AppSettings for later headers and ad calls.
 */
package com.selmero.cattle

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import androidx.multidex.MultiDexApplication
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.util.FileDownloadLog
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.pelridex.log.WNLogSettings
import com.pelridex.sdk.WNAdConfig
import com.pelridex.sdk.WNAdSdk
import com.pelridex.union.sdk.UnionAdSdk
import com.wnl.core.http.HttpCore
import com.wnl.core.http.RequestLiveData
import com.wnl.core.http.handler.GlobalHandle
import com.selmero.cattle.base.AppSettings
import com.selmero.cattle.http.Api
import com.selmero.cattle.http.AppKeys
import com.selmero.cattle.net.HttpClients
import com.selmero.cattle.net.OkHttpConnectionCreator
import com.selmero.cattle.user.UserCenter
import com.selmero.core.util.AppEnvironment
import com.selmero.core.util.logD
import com.selmero.core.utils.getChannel
import com.selmero.core.utils.getCurProcessName
import com.selmero.core.utils.isMainProcess
import com.selmero.core.utils.DeviceUtils
import com.selmero.core.utils.NetworkUtils
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Okio
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.Charset

/**
 * Besides being the Application, the class receives the device-identifier callback started at the
 * end of onCreate.
 */
open class App : MultiDexApplication(), IIdentifierListener {

    companion object {
        /** 应用全局上下文 */
        lateinit var APP_CONTEXT: Context
    }

    override fun onCreate() {
        super.onCreate()
        // Both static context holders are assigned before any of the setup calls below run.
        APP_CONTEXT = this
        AppEnvironment.APP_CONTEXT = this
        initDownloader()
        initTalkingData()
        // Every other process skips login, HTTP and ad setup and only sets a WebView
        // data-directory suffix.
        if (isMainProcess(this)) {
            UserCenter.isLogin()
            initHttpCore()
            initOtherSDK()
            initAd()
        } else {
            // 多进程，必须设置一个后缀来处理，否则WebView会抛出异常
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WebView.setDataDirectorySuffix(getCurProcessName(this))
            }
        }
        // This passes this App as the listener, so OnSupport receives the result, and it runs
        // after initAd. The OAID that initAd passes to the log settings is therefore whatever
        // AppSettings held before this call.
        MdidSdkHelper.InitSdk(this, true, this)
    }


    private fun initOtherSDK() {

    }

    private fun initAd() {
        val adSdkConfig = WNAdConfig.Builder().setAppId("10000649")
            .setDebug(false)
            .setContext(this)
            .build()

        UnionAdSdk.initialize(adSdkConfig)
        WNLogSettings.enableLog(false)
        WNLogSettings.setOaid(AppSettings.instance.oaid)
    }

    private fun initDownloader() {
        FileDownloadLog.NEED_LOG = false
        // Downloads use connections from the shared OkHttp client built by HttpClients, through
        // OkHttpConnectionCreator.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(OkHttpConnectionCreator.Factory(
                        HttpClients.createOkHttp()
                ))
                .commit()
    }

    private fun initHttpCore() {
        HttpCore.setGlobalHandle(object : GlobalHandle() {
            override fun enableProxy(): Boolean {
                // The proxy switch is the "open_proxy" setting, which is false when it is unset.
                return AppSettings.instance.getBoolean("open_proxy", false)
            }

            override fun injectGlobalParams(globalParamsKey: String, request: RequestLiveData<*>,
                                            url: HttpUrl) {
                // The key is compared case-insensitively. A request with the no-global-params key
                // gets no "cp" header, so the interceptor has nothing to map.
                if (RequestLiveData.NO_GLOBAL_PARAMS.equals(globalParamsKey, true)) {
                    return
                }
                request.header("cp", getHeaderData(this@App))
            }

            override fun getPublicInterceptor(): Interceptor {
                return object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val request = chain.request()
                        val cp = request.header("cp")
                        val body = request.body()
                        val newReqBuilder = request.newBuilder()
                        newReqBuilder.removeHeader("cp")
                        // A cp header is replaced by its mapped form; a request without one, made
                        // with the no-global-params key, goes on without it.
                        cp?.let { newReqBuilder.addHeader("cp", Api.mapRequestData(it)) }
                        // postNewBody returns null for a non-form body or an empty form, so the
                        // original body is kept. Any request that has a body is rebuilt with
                        // post().
                        val newBody = postNewBody(body) ?: body
                        if (newBody != null) {
                            newReqBuilder.post(newBody)
                        }
                        return chain.proceed(newReqBuilder.build())
                    }
                }
            }

            override fun serialToJsonString(obj: Any): String {
                // Strings pass through unchanged. fastjson objects and arrays use their own
                // toJSONString, and any other object is serialized by JSON.toJSONString.
                return when (obj) {
                    is String -> {
                        obj
                    }
                    is JSONObject -> {
                        obj.toJSONString()
                    }
                    is JSONArray -> {
                        obj.toJSONString()
                    }
                    else -> {
                        JSON.toJSONString(obj)
                    }
                }
            }

            override fun <T> readFromCache(cacheKey: String): String {
                try {
                    // A missing or unreadable cache file raises an IOException, and an empty
                    // string is returned instead.
                    return Okio.buffer(Okio.source(openFileInput(cacheKey)))
                            .use { it.readString(Charset.forName("utf-8")) }
                } catch (e: IOException) {
                    return ""
                }
            }

            override fun <T> deserial(content: String, responseType: Class<T>): T {
                // String targets get the raw content. JSONObject and JSONArray are parsed as
                // trees, and any other class is bound field by field by fastjson.
                if (responseType == String::class.java) {
                    return content as T
                }
                return if (responseType == JSONObject::class.java) {
                    JSON.parseObject(content) as T
                } else if (responseType == JSONArray::class.java) {
                    JSON.parseArray(content) as T
                } else {
                    JSON.parseObject(content, responseType)
                }
            }

            override fun writeToCache(string: String, cacheKey: String) {
                try {
                    // MODE_PRIVATE replaces any earlier file under the same key. Any failure is
                    // only logged, so the caller never sees it.
                    val stream = openFileOutput(cacheKey, Context.MODE_PRIVATE)
                    stream.write(string.toByteArray(Charset.forName("utf-8")))
                    stream.flush()
                    stream.close()
                } catch (ex: Throwable) {
                    Log.e("Fuck", "写缓存失败" + cacheKey + ":" + string, ex)
                }
            }

        })
    }

    /**
     * The new form keeps the field order and changes only fields named "data", in any letter case.
     * For example, a=1&DATA=x becomes a=1&DATA=Api.mapRequestData(x).
     */
    private fun postNewBody(body: RequestBody?): FormBody? {
        if (body is FormBody) {
            val size = body.size()
            if (size <= 0) {
                return null
            }
            val bodyBuilder = FormBody.Builder()
            for (i in 0 until size) {
                val name = body.name(i)
                var value = body.value(i)
                if ("data".equals(name, true)) {
                    value = Api.mapRequestData(value)
                }
                bodyBuilder.add(name, value)
            }
            return bodyBuilder.build()

        }
        return null
    }

    private fun initTalkingData() {
        val channel = getChannel(this)
        UMConfigure.setLogEnabled(false)
        // Umeng is given the channel read from the app package, together with the app key and
        // secret from AppKeys.
        UMConfigure.init(this, AppKeys.UMENG_APP_KEY,
                channel, UMConfigure.DEVICE_TYPE_PHONE, AppKeys.UMENG_APP_SECRET)
        //友盟初始化
        PlatformConfig.setWeixin(AppKeys.WX_APP_ID, AppKeys.WX_APP_SECRET)

        val shareConfig = UMShareConfig()
        // With this flag set, share logins also request the user's profile when authorizing.
        shareConfig.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(this).setShareConfig(shareConfig)

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    /**
     * Builds the "cp" header value as a JSON string that describes the client, device and channel.
     */
    fun getHeaderData(context: Context): String {
        val json = JSONObject()

        json["clientType"] = "Android"
        json["version"] = DeviceUtils.instance.getVersionCode(context)
        json["channel"] = getChannel(context)
        json["model"] = DeviceUtils.instance.getModel()

        json["timestamp"] = (System.currentTimeMillis() / 1000).toString()
        json["device"] = AppSettings.instance.UUID ?: ""

        try {
            // The MAC address is URL-encoded as UTF-8. If lookup or encoding throws, the "mac" key
            // is left out.
            json["mac"] = URLEncoder.encode(
                    NetworkUtils.getLocalMacAddress(this@App), "utf-8")
        } catch (ex: Throwable) {
        }
        // userId is added only when UserCenter holds a logged-in user.
        UserCenter.user?.let { user ->
            json["userId"] = user.id

        }

        json["timestamp"] = System.currentTimeMillis()
        val oaid = AppSettings.instance.oaid
        // oaid is sent only once OnSupport has stored a non-empty value.
        if (!TextUtils.isEmpty(oaid)) {
            json["oaid"] = oaid
        }
        json["androidId"] = DeviceUtils.instance.getAndroidId(this@App)

        return json.toJSONString()
    }

    private val TAG = "App"
    override fun OnSupport(isSupported: Boolean, idSupplier: IdSupplier?) {
        // A missing supplier or a null OAID leaves the stored value unchanged. Otherwise the new
        // OAID is saved for later headers and passed to the ad SDK.
        idSupplier ?: return
        val oaid = idSupplier.getOAID() ?: return
        AppSettings.instance.oaid = oaid
        WNAdSdk.setOaid(oaid)
        logD(TAG, "oaid:$oaid")
    }

}
