package com.selmero.cattle

import com.pelridex.log.SdkConfig
import com.pelridex.log.WNLogSdk

/**
 * The app as Android starts it: the manifest's WNLoggerInitProvider initialises the statistics SDK
 * before Application.onCreate (Robolectric creates providers only on first use), here with its
 * report URL on loopback. robolectric.properties makes this the tests' application.
 */
class TestApp : App() {
    override fun onCreate() {
        WNLogSdk.initialize(SdkConfig.SdkConfigBuilder().setAppId("stormvolume").setChannel("official")
            .setContext(this).setReportUrl("http://127.0.0.1:9/sdk_col").build())
        super.onCreate()
    }
}
