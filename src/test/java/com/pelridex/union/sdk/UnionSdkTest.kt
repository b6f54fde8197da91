/*
 * Drives the union ad SDK and the app's ad helpers under Robolectric. Every listener callback is
 * recorded as a string in ev, and reports() lists the statistics events the SDK stored. setUp cuts
 * the network, starts the statistics SDK, resets the Analytics and UnionAdSdk singletons by
 * reflection and initialises the ad SDK with app id 10000649. Each test therefore starts from
 * fresh SDK state. Tests load ads through AdManager or the fillers, run the main looper with
 * idle() to deliver callbacks, and compare ev and reports() with expected sequences.
 */
package com.pelridex.union.sdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pelridex.log.SdkConfig
import com.pelridex.log.WNLogSdk
import com.pelridex.log.stats.Analytics
import com.pelridex.log.stats.StatsDbHelper
import com.pelridex.sdk.WNAdConfig
import com.pelridex.union.sdk.adapter.ApkInstallTracker
import com.pelridex.union.sdk.core.AdManager
import com.pelridex.union.sdk.fill.BannerFiller
import com.pelridex.union.sdk.fill.FeedFiller
import com.pelridex.union.sdk.fill.InterstitialFiller
import com.pelridex.union.sdk.fill.RewardVideoFiller
import com.pelridex.union.sdk.impl.AdSlotConfig.AdSourceItem
import com.selmero.cattle.ad.reward.RewardAd
import com.selmero.cattle.pages.module.BannerMoudle
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The union ad SDK as the app drives it, over the network stand-ins; statistics stay offline. */
@RunWith(RobolectricTestRunner::class)
class UnionSdkTest {
    /**
     * Shared by every listener below; the tests compare its exact contents with their expected
     * lists.
     */
    val ev = mutableListOf<String>()
    lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // With no active network, the statistics SDK keeps its events in the database, where
        // reports() reads them.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // A fresh process: the statistics SDK started (uploads only to loopback), the SDK singletons
        // bound to this test's application as App.onCreate does.
        WNLogSdk.initialize(SdkConfig.SdkConfigBuilder().setAppId("stormvolume").setChannel("official")
            .setContext(app).setReportUrl("http://127.0.0.1:9/sdk_col").build())
        // A new Analytics replaces the static instance, so it is created against this test's
        // application.
        Analytics::class.java.getDeclaredField("instance").apply { isAccessible = true }
            .set(null, Analytics::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance())
        // Clearing the instance lets the initialize below run as a first call;
        // initializeOnceWithConfigAndLifecycleListener then checks that a second call changes
        // nothing.
        UnionAdSdk::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        UnionAdSdk.initialize(WNAdConfig.Builder().setAppId("10000649").setDebug(false).setContext(app).build())
    }

    /**
     * Runs what is queued on the paused main looper without advancing its clock.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()
    fun slot(id: String) = UnionAdSlot.Builder().setSlotId(id).build()
    /**
     * "gdt:5" becomes source "gdt" with unit "5", and "ks:" gives an empty unit. A string without
     * a colon would give the whole string for both parts.
     */
    fun src(vararg s: String) = s.map { AdSourceItem(it.substringBefore(':'), it.substringAfter(':')) }.toMutableList()
    fun box(): Pair<Activity, FrameLayout> {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        return a to FrameLayout(a).also { a.setContentView(it) }
    }
    /**
     * Reads every stored event name in id order and keeps only the ad SDK's, which start with
     * union_ad_.
     */
    fun reports() = StatsDbHelper(app).use { db ->
        db.readableDatabase.query("log", arrayOf("info"), null, null, null, null, "id").use { c ->
            generateSequence { if (c.moveToNext()) JSONObject(c.getString(0)).getString("event_name") else null }
                .filter { it.startsWith("union_ad_") }.toList()
        }
    }

    val reward = object : UnionRewardVideoAd.UnionRewardAdListener {
        // onLoad shows the video at once in a fresh activity, so one fill covers load, play and
        // reward.
        override fun onLoad(ad: UnionRewardVideoAd) { ev += "load"; ad.setInteractionListener(play); ad.showRewardVideoAd(box().first) }
        override fun onError(code: Int, message: String) { ev += "error $code $message" }
    }
    val play = object : UnionRewardVideoAd.UnionRewardAdInteractionListener {
        override fun onAdShow() { ev += "show" }
        override fun onAdClick() { ev += "click" }
        override fun onAdClose() { ev += "close" }
        override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) { ev += "reward $rewardVerify" }
        override fun onVideoComplete() { ev += "complete" }
        override fun onVideoSkipped() { ev += "skipped" }
    }
    val banner = object : UnionBannerAd.UnionBannerAdInteractionListener {
        override fun onAdClick() { ev += "click" }
        override fun onAdShow() { ev += "show" }
        override fun onAdDismiss() { ev += "dismiss" }
    }
    /**
     * onLoad wires the banner listener, renders into the given container and logs render's Boolean
     * result.
     */
    fun bannerLoad(a: Activity, c: ViewGroup) = object : UnionBannerAd.UnionBannerAdListener {
        override fun onError(code: Int, msg: String) { ev += "error $code $msg" }
        override fun onLoad(ad: UnionBannerAd) { ad.interactionListener = banner; ev += "render ${ad.render(a, c)}" }
    }

    @Test
    fun initializeOnceWithConfigAndLifecycleListener() {
        // A second initialize is ignored, so the app id and context remain those from setUp.
        UnionAdSdk.initialize(WNAdConfig.Builder().setAppId("other").setContext(app).build())
        assertEquals("10000649", UnionAdSdk.getAppId())
        assertSame(app, UnionAdSdk.getContext())
        assertSame(AdManager.getInstance(), UnionAdSdk.getAdManager())
        // a helper-held banner goes with the activity it was loaded for
        val c = Robolectric.buildActivity(Activity::class.java).setup()
        val box = FrameLayout(c.get()).also { c.get().setContentView(it) }
        // The banner belongs to the built activity; the test expects destroying that activity to
        // empty the box.
        BannerFiller(c.get(), slot("s"), src("gdt:1"), bannerLoad(c.get(), box)).fill("u")
        idle()
        // render returns false here even though the banner view is added to the box.
        assertEquals(listOf("show", "render false"), ev)
        assertEquals(1, box.childCount)
        c.destroy()
        assertEquals(0, box.childCount)
    }

    @Test
    fun rewardVideoThroughTheAppsRewardAdIsVerified() {
        RewardAd("100000173002").showReward(object : RewardAd.RewardStateListener {
            override fun onShow() { ev += "shown" }
            override fun close(isReward: Boolean) { ev += "closed $isReward" }
        }, box().first, false)
        idle()
        // A completed video closes with isReward true, and only show and dismiss are stored for
        // it.
        assertEquals(listOf("shown", "closed true"), ev)
        assertEquals(listOf("union_ad_show", "union_ad_dismiss"), reports())
    }

    @Test
    fun rewardBackfillTriesEachSourceInOrderThenGivesUp() {
        val s = slot("s")
        // "ks:", "gdt:" and "tt:" carry empty units. The filler goes on to "gdt:5", the first that
        // loads, and writes that unit into the slot.
        RewardVideoFiller(s, src("ks:", "gdt:", "tt:", "gdt:5"), reward).fill("u")
        idle()
        assertEquals(listOf("load", "show", "complete", "reward true", "close"), ev)
        assertEquals("5", s.unitId)
        ev.clear()
        AdManager.getInstance().loadRewardVideoAd(slot(""), reward) // WN refuses a blank slot, no sources left
        RewardVideoFiller(s, src("xx:1"), reward).fill("u")
        AdManager.getInstance().loadRewardVideoAd(null, reward)
        idle()
        // The null slot's error comes first although its call is last, so the other two are
        // delivered later. The blank slot's error, code 70005, arrives last.
        assertEquals(listOf("error 70001 请求WN激励视频广告失败: adSlot = null", "error 70005 激励视频补余不支持广告源 xx",
            "error 70005 激励视频补余失败，尝试次数 0"), ev)
    }

    @Test
    fun splashRendersWithSkipClickShowOrFailsWithinTimeout() {
        val (a, c) = box()
        // Each load wires the interaction listener and then logs the render result; errors log
        // code and message.
        fun load(id: String, timeout: Int) = AdManager.getInstance().loadSplashAd(a, slot(id), object : UnionSplashAd.UnionSplashAdListener {
            override fun onError(code: Int, msg: String) { ev += "error $code $msg" }
            override fun onLoad(ad: UnionSplashAd) {
                ad.setInteractionListener(object : UnionSplashAd.UnionSplashAdInteractionListener {
                    override fun onAdShow(view: View?) { ev += "show" }
                    override fun onAdSkip() { ev += "skip" }
                    override fun onAdClick(view: View?) { ev += "click" }
                })
                ev += "render ${ad.render(a, c)}"
            }
        }, timeout)
        // A real slot id with a five-second timeout renders. The container's first child is the
        // splash view: its child 0 answers as a click and its child 1 as skip.
        load("100000173001", 5000)
        idle()
        val splash = c.getChildAt(0) as ViewGroup
        splash.getChildAt(0).performClick()
        splash.getChildAt(1).performClick()
        // A blank id fails with 70007 and a zero timeout with 70006; six seconds of looper time
        // let both errors arrive.
        load("", 5000)
        load("100000173001", 0)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        assertEquals(listOf("show", "render true", "click", "skip", "error 70007 请求WN开屏广告失败 40001 : slot id is blank",
            "error 70006 请求WN开屏广告超时 0ms"), ev)
    }

    @Test
    fun bannerFromBannerMoudleAndBackfillWithDownloadInstallTracking() {
        val (a, c) = box()
        // The app's banner module puts an SDK banner view into the container, and detachBanner
        // removes it again.
        BannerMoudle.attachBanner(a, c)
        idle()
        assertEquals("com.qq.e.ads.banner2.UnifiedBannerView", c.getChildAt(0).javaClass.name)
        BannerMoudle.detachBanner(c)
        assertEquals(0, c.childCount)

        // "gdt:" and "jd:" carry no unit, so the banner comes from "tt:9".
        BannerFiller(a, slot("s"), src("gdt:", "jd:", "tt:9"), bannerLoad(a, c)).fill("u")
        idle()
        val ad = c.getChildAt(0) as ViewGroup
        ad.getChildAt(0).performClick() // an app-download ad: downloads, then the app is installed
        // The package-added broadcast for the ad's app completes the tracked install, so untrack
        // finds nothing left.
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.tt.app9")))
        idle()
        assertNull(ApkInstallTracker.untrack("com.tt.app9"))
        // Child 1 closes the banner: dismiss is logged and the container is left empty.
        ad.getChildAt(1).performClick()
        // With only the empty "gdt:" source, the fill fails with 70005 after one attempt.
        BannerFiller(a, slot("s"), src("gdt:"), bannerLoad(a, c)).fill("u")
        idle()
        assertEquals(listOf("show", "render false", "click", "dismiss", "error 70005 Banner补余失败，尝试次数 1"), ev)
        assertEquals(0, c.childCount)
        // The stored events follow the banner's path from show to install; union_ad_error rows
        // from the failed sources are filtered out.
        assertEquals(listOf("show", "click", "download_start", "download_finish", "install").map { "union_ad_$it" },
            reports().filter { it != "union_ad_error" })
    }

    @Test
    fun feedAndInterstitialLoadThroughFillersShowAndRelease() {
        val (a, c) = box()
        // Both fillers start before idle(), and ev shows the feed's callbacks delivered before the
        // interstitial's.
        FeedFiller(slot("s"), src("gdt:", "tt:4"), object : UnionFeedAd.UnionFeedAdListener {
            override fun onError(code: Int, msg: String) { ev += "error $code" }
            override fun onLoad(ads: List<UnionFeedAd>) {
                ads[0].setInteractionListener(object : UnionFeedAd.UnionFeedAdInteractionListener {
                    override fun onAdClick(view: View) { ev += "feed click" }
                    override fun onAdShow(view: View) { ev += "feed show" }
                })
                c.addView(ads[0].view)
                ads[0].release()
                // After release the ad's view reads null, and the empty container checked at the
                // end shows the view was taken out.
                ev += "released ${ads[0].view}"
            }
        }).fill("u")
        InterstitialFiller(a, slot("s"), src("jd:", "tt:4"), object : UnionInterstitialAd.UnionInterstitialAdListener {
            override fun onError(code: Int, msg: String) { ev += "error $code" }
            override fun onLoad(ad: UnionInterstitialAd) {
                ad.interactionListener = object : UnionInterstitialAd.UnionInterstitialAdInteractionListener {
                    override fun onAdDismiss() { ev += "dismiss" }
                    override fun onAdClick() { ev += "click" }
                    override fun onAdShow() { ev += "show" }
                }
                // Shown as a dialog; the test dismisses the latest dialog to trigger onAdDismiss.
                ad.showInterstitialAd(a)
            }
        }).fill("u")
        idle()
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals(listOf("feed show", "released null", "show", "dismiss"), ev)
        assertEquals(0, c.childCount)
        // The stored events include a dismiss and a duration event.
        assertTrue(reports().containsAll(listOf("union_ad_dismiss", "union_ad_duration")))
    }
}
