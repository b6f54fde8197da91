/*
 * Exercises the app's HTTP layer against a GameServer started before and stopped after each test,
 * with AppSettings.apiHost pointed at it. Api calls return LiveData, so await registers a
 * forever-observer and pumps the main looper until a value arrives, since responses are delivered
 * through it. On the server side each test reads server.requests, which records each call's path
 * with both raw and decrypted cp header and data field, and it adjusts server.state to steer
 * answers. Further tests cover AES round-trips, ConfigCenter flags and the date-keyed daily
 * counters in AppSettings.
 */
package com.selmero.cattle.http

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.selmero.cattle.App
import com.selmero.cattle.base.AppSettings
import com.selmero.cattle.bean.ConfigBean
import com.selmero.cattle.extension.messageWord
import com.selmero.cattle.server.GameServer
import com.selmero.cattle.utils.ConfigCenter
import com.selmero.core.utils.DeviceUtils
import com.selmero.core.utils.getChannel
import com.wnl.core.http.HttpCore
import okhttp3.Request
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    /**
     * JUnit builds a new ApiTest for each test, so request logs and server state never carry over
     * between tests.
     */
    private val server = GameServer()

    @Before
    fun setUp() {
        AppSettings.apiHost = server.start()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Up to 1000 passes with 10 ms sleeps, about 10 s of wall time, before the test fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("no answer")
    }

    /**
     * Null marks "no value yet", so a LiveData whose first value is null would make this wait time
     * out.
     */
    private fun <T> LiveData<T>.await(): T {
        var result: T? = null
        val observer = Observer<T> { result = it }
        observeForever(observer)
        idleUntil { result != null }
        // Removed so later emissions of the same LiveData no longer reach this observer.
        removeObserver(observer)
        return result!!
    }

    // Job 1: App start-up set the global handle; cp header and data field travel encrypted.
    @Test
    fun startUpEncryptsCpAndDataAndBindsTheJsonResponse() {
        val resp = Api.harvestCattle(1, true).await()

        // single() also checks that the harvest sent exactly one request.
        val r = server.requests.single()
        assertEquals("Cattle/Harvest", r.path)
        // The raw header and body must not contain the plain field names, so they left encrypted;
        // the decrypted cp and data below show the same fields did arrive.
        assertFalse(r.rawCp!!.contains("clientType"))
        assertFalse(r.rawData!!.contains("number"))
        assertEquals("Android", r.cp!!.getString("clientType"))
        assertEquals(AppSettings.UUID, r.cp.getString("device"))
        // the OAID listener stored the OAID, and the header carries it
        assertFalse(AppSettings.oaid.isNullOrEmpty())
        assertEquals(AppSettings.oaid, r.cp.getString("oaid"))
        assertEquals(1, r.data.getIntValue("number"))
        assertTrue(r.data.getBooleanValue("isAd"))

        assertTrue(resp.success)
        val d = resp.body!!.data!!
        assertEquals(200, d.updateGold)
        assertEquals(1200, d.gold)
        assertEquals(1, d.harvestTotal)
        assertEquals(1, d.level!!.level)
        assertEquals(1, d.cattle!!.status)
        assertFalse(d.cattle!!.isFinish)
    }

    // Job 1: a cached call (notifyList, CACHE_NETWORK) is answered from the cache.
    @Test
    fun cachedCallIsAnsweredFromTheCacheWhenTheServerIsGone() {
        // This first call reaches the server and fills the cache; once the server is stopped only
        // the cache can answer the second call.
        assertEquals("张*", Api.notifyList().await().data!!.data!!.list!![0].name)
        server.stop()

        val cached = Api.notifyList().await()
        assertTrue(cached.success)
        assertEquals("0.5", cached.data!!.data!!.list!![1].goodName)
        // without a cache the same outage ends in a failed HttpResp carrying the error
        val failed = Api.cattleList().await()
        assertFalse(failed.success)
        assertNull(failed.data)
        // A result other than the given default shows the failed HttpResp carries its own message.
        assertNotEquals("默认", failed.messageWord("默认"))
    }

    // Job 1: a request without a cp header (the no-global-params key) passes the public interceptor.
    @Test
    fun requestWithoutCpHeaderIsSent() {
        // Built directly on the shared client with no cp header, so it passes the same
        // interceptors as Api calls; the server serves 2048 bytes for /app.apk.
        val resp = HttpCore.client().newCall(Request.Builder().url(AppSettings.apiHost + "/app.apk").build()).execute()
        assertEquals(2048, resp.body()!!.bytes().size)
        assertNull(resp.request().header("cp"))
    }

    // ConfigCenter: closeAd needs the exact version and a listed channel.
    @Test
    fun configCenterStoresConfigAndSetsFlags() {
        // The server config is made to match this build, with the exact version and this channel
        // listed, which closeAd and showPrivacyGuide both require.
        val channel = getChannel(App.APP_CONTEXT)!!
        server.state.rewardCloseVersion = DeviceUtils.getVersion(App.APP_CONTEXT)
        server.state.closeChannels = listOf(channel)
        server.state.privacyChannels = listOf("other", channel)

        ConfigCenter.updateConfig()
        // updateConfig answers asynchronously; a non-empty stored config marks that the response
        // was handled.
        idleUntil { !AppSettings.config.isNullOrEmpty() }

        assertTrue(AppSettings.closeAd)
        assertTrue(AppSettings.showPrivacyGuide)
        assertEquals(listOf(channel), ConfigCenter.getConfig().close_channel)

        // Applied directly with a version other than the app's and no privacy channels, this
        // clears both flags although the channel is still listed.
        ConfigCenter.initConfig(ConfigBean.DataEntity().apply {
            reward_close_version = "0.9"
            close_channel = listOf(channel)
        })
        assertFalse(AppSettings.closeAd)
        assertFalse(AppSettings.showPrivacyGuide)
    }

    // fishMoney: GenFish gives an encrypted id, Incident/Fish is sent the decrypted one.
    @Test
    fun fishMoneyTakesTwoStepsAndFailsWithoutAnId() {
        // One call, two requests: GenFish returns an encrypted id and the second request must
        // carry it decrypted, which the "fish-1-" prefix shows.
        val resp = Api.fishMoney("果树").await()
        assertEquals(40, resp.body!!.data!!.updateGold)
        assertEquals(1040, resp.body!!.data!!.gold)
        assertEquals(listOf("Incident/GenFish", "Incident/Fish"), server.requests.map { it.path })
        assertEquals("果树", server.requests[0].data.getString("desc"))
        assertTrue(server.requests[1].data.getString("fishId").startsWith("fish-1-"))

        // Without an id the flow stops after GenFish, adding one request for three in total, and
        // the failure carries its own message rather than the default.
        server.state.giveFishId = false
        val failed = Api.fishMoney("果树").await()
        assertFalse(failed.success)
        assertNull(failed.body)
        assertEquals("获取id失败", failed.messageWord("网络故障"))
        assertEquals(3, server.requests.size)
    }

    @Test
    fun aesIsSingleLineRoundTripAndBadInputDecryptsToEmpty() {
        // The 100 extra characters make the cipher text long enough that a line-wrapping Base64
        // encoder would insert newlines.
        val json = "{\"clientType\":\"Android\",\"model\":\"robolectric\",\"device\":\"" + "x".repeat(100) + "\"}"
        val enc = AesUtils.encrypt(json)
        assertFalse(enc.contains("\n"))
        assertEquals(json, AesUtils.decrypt(enc))
        // Empty text, input that is not Base64 and a short Base64 value that is no valid cipher
        // text all decrypt to an empty string rather than throwing.
        assertEquals("", AesUtils.decrypt(AesUtils.encrypt("")))
        assertEquals("", AesUtils.decrypt("not base64 !"))
        assertEquals("", AesUtils.decrypt("AAAA"))
    }

    // Job 19: daily counters live under a key of today's date.
    @Test
    fun settingsKeepDailyCountersPerDateAndDefaults() {
        // Keys carry yyyyMMdd of the current date, so boxOpenCount maps to cardOpen_<date> and
        // fruitTakeCount to fruit_take_count_<date>, and a new day reads the default 0.
        val today = SimpleDateFormat("yyyyMMdd").format(Date())
        assertEquals(0, AppSettings.boxOpenCount)
        AppSettings.boxOpenCount = 3
        // ++ reads the property and writes it back, giving 1 from the default 0.
        AppSettings.fruitTakeCount++
        assertEquals(3, AppSettings.getInteger("cardOpen_$today", 0))
        // Writing the key directly shows the property has no cache of its own and reads storage
        // each time.
        assertEquals(1, AppSettings.getInteger("fruit_take_count_$today", 0))
        AppSettings.putInteger("cardOpen_$today", 7)
        assertEquals(7, AppSettings.boxOpenCount)
    }
}
