package com.selmero.cattle

import androidx.core.content.FileProvider
import com.pelridex.log.SdkConfig
import com.pelridex.log.WNLogSdk

/**
 * The app as Android starts it: the manifest's WNLoggerInitProvider initialises the statistics SDK
 * before Application.onCreate (Robolectric creates providers only on first use), here with its
 * report URL on loopback. robolectric.properties makes this the tests' application. Each test is a
 * fresh process: FileProvider's static cache of roots from an earlier test's data dir is dropped.
 */
class TestApp : App() {
    override fun onCreate() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        WNLogSdk.initialize(SdkConfig.SdkConfigBuilder().setAppId("stormvolume").setChannel("official")
            .setContext(this).setReportUrl("http://127.0.0.1:9/sdk_col").build())
        super.onCreate()
    }
}
