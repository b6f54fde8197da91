/*
 * Exercises the clock-off, card-collection and reward-video code under Robolectric with a fixed
 * screen size, against a GameServer started for each test and a fresh UserCenter user.
 * RewardAdManager keeps its ads in a static adCache map, reached here by reflection; setUp empties
 * it so that ads loaded or preloaded in one test cannot serve the next. Helpers read text,
 * drawable resource ids and progress values from views. idleUntil advances the looper clock in 20
 * ms steps and also sleeps, so network threads can post back. Tests launch an activity, wait for
 * server data to appear in its views, click, and then compare views, toasts, server.state and
 * UserCenter.user.
 */
package com.selmero.cattle.pages

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmero.cattle.ad.reward.RewardAd
import com.selmero.cattle.ad.reward.RewardAdManager
import com.selmero.cattle.base.AppSettings
import com.selmero.cattle.extension.MoneyVideo
import com.selmero.cattle.pages.activity.ClockOffActivity
import com.selmero.cattle.pages.activity.CollectCardActivity
import com.selmero.cattle.pages.dialogs.CashSuccessDialog
import com.selmero.cattle.pages.dialogs.TakeResultDialog
import com.selmero.cattle.server.GameServer
import com.selmero.cattle.user.User
import com.selmero.cattle.user.UserCenter
import com.selmero.cattle.views.TaskProgressView
import com.yqyxm.stormvolume.R
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ScreensTest {
    private val server = GameServer()

    @Before
    fun setUp() {
        AppSettings.apiHost = server.start()
        UserCenter.user = User()
        // RewardAdManager is a process-wide object: start each test without ads from earlier ones
        adCache().clear()
    }

    /**
     * Reads RewardAdManager's private static field adCache; the cast is unchecked, which is enough
     * for clearing the map and looking up entries by key.
     */
    private fun adCache() = RewardAdManager::class.java.getDeclaredField("adCache").apply { isAccessible = true }
        .get(null) as HashMap<*, *>

    @After
    fun tearDown() = server.stop()

    /**
     * Runs up to 300 rounds of 20 ms of looper time plus 10 ms of real sleep, which gives about 6
     * s of looper time before failing.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    private fun <T : Activity> launch(c: Class<T>) = Robolectric.buildActivity(c).setup().get()
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun text(a: Activity, id: Int) = text(a.window.decorView, id)
    /**
     * createdFromResId gives the resource id the drawable came from, so button images compare as
     * R.mipmap ids; the view id defaults to the cash button.
     */
    private fun img(v: View, id: Int = R.id.cashButton) = shadowOf(v.findViewById<ImageView>(id).drawable).createdFromResId
    private fun progress(a: Activity, id: Int) = a.findViewById<TaskProgressView>(id).progress
    /**
     * Reads the text from the textView of the custom toast layout, or returns null when there is
     * no toast or no such view.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.textView)?.text?.toString()
    /**
     * Expects four bound rows; findViewHolderForAdapterPosition returns null for a row that is not
     * bound, and !! then fails.
     */
    private fun holders(a: Activity) = a.findViewById<RecyclerView>(R.id.recyclerView)
        .let { r -> (0 until 4).map { r.findViewHolderForAdapterPosition(it)!!.itemView } }

    /**
     * Waits for both today's progress text and all four rows, so that tests start on a fully
     * loaded page.
     */
    private fun clockOff(): ClockOffActivity = launch(ClockOffActivity::class.java).also { a ->
        idleUntil { text(a, R.id.todayProgressText).isNotEmpty() && a.findViewById<RecyclerView>(R.id.recyclerView).childCount == 4 }
    }

    // Job 12: the video button plays the reward video; the verified reward counts towards today.
    @Test
    fun rewardVideoOnClockOffPageCountsTowardsToday() {
        // 4 of 5 ads are already counted today, so one more video completes the day.
        server.state.todayAdCount = 4
        val a = clockOff()
        assertEquals("4/5", text(a, R.id.todayProgressText))
        a.findViewById<View>(R.id.viewVideo).performClick()
        // The loading dialog appears at the click and must be gone once the reward has been
        // counted.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)

        idleUntil { text(a, R.id.todayProgressText) == "5/5" }
        assertEquals("今日打卡已完成", text(a, R.id.todayClockOffCount))
        assertFalse(loading.isShowing)
        // clockCount rises to 1 once today's count reaches 5.
        assertEquals(1, UserCenter.user!!.clockCount)
        assertEquals(R.mipmap.clock_off_cash, img(holders(a)[0]))
    }

    @Test
    @Config(instrumentedPackages = ["com.selmero.cattle.ad"]) // its clock then follows the looper's
    fun rewardVideoRules() {
        val a = launch(CollectCardActivity::class.java)
        val log = mutableListOf<String>()
        fun listener(tag: String) = object : RewardAdManager.RewardShowListener {
            override fun onShow() { log += "$tag shown" }
            override fun close(isReward: Boolean) { log += "$tag $isReward" }
        }
        // a blank slot loads nothing: the waiting request closes unrewarded, the loading goes
        RewardAdManager.showReward(a, "", listener("blank"))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        idleUntil { log.isNotEmpty() }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // one request at a time
        RewardAdManager.showReward(a, "s1", listener("first"))
        RewardAdManager.showReward(a, "s1", listener("second"))
        // The log holds three entries, and the second listener never logs, so a request made while
        // another is pending is dropped.
        idleUntil { log.size == 3 }
        assertEquals(listOf("blank false", "first shown", "first true"), log)
        // a preloaded ad is good for 30 minutes
        RewardAdManager.preLoad("s2")
        shadowOf(Looper.getMainLooper()).idle()
        // After exactly 30 minutes the preload still counts; 1 ms later it no longer does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30))
        assertTrue(RewardAdManager.isPreloadSuccess("s2"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertFalse(RewardAdManager.isPreloadSuccess("s2"))
        // the expired ad is not shown: a fresh one is loaded for the request
        val cached = RewardAd::class.java.getDeclaredField("preloadAd").apply { isAccessible = true }
        // Reads the RewardAd kept for slot s2 through its private preloadAd field, so the test can
        // see whether showReward replaces it.
        val expired = cached.get(adCache()["s2"])
        RewardAdManager.showReward(a, "s2", listener("late"))
        assertNotSame(expired, cached.get(adCache()["s2"]))
        idleUntil { log.size == 5 }
        // drop(3) skips the three entries logged by the earlier requests.
        assertEquals(listOf("late shown", "late true"), log.drop(3))
        // a video that does not play through earns nothing and reports nothing
        a.finish()
        // The activity is finished before MoneyVideo.show is called, and the callback is expected
        // to receive false.
        MoneyVideo.show(a) { log += "video $it" }
        idleUntil { log.size == 6 }
        assertEquals("video false", log[5])
        // The absence of a User/CompleteAd request shows that nothing was reported.
        assertTrue(server.requests.none { it.path == "User/CompleteAd" })
    }

    // Job 13: tiers, today's progress, cashing a reached tier.
    @Test
    fun clockOffPageListsTiersAndCashesOne() {
        // Sets three days in a row and 2 of 5 ads watched today.
        server.state.clockCount = 3
        server.state.todayAdCount = 2
        val a = clockOff()
        // The text counts the 3 videos still needed, that is 5 − 2.
        assertEquals("今日再看3次视频打卡", text(a, R.id.todayClockOffCount))
        // 2 of 5 ads gives a progress of 0.4.
        assertEquals(0.4f, progress(a, R.id.todayProgress), 0.001f)
        val h = holders(a)
        assertEquals("连续打卡 3 天", text(h[1], R.id.signDayView))
        assertEquals("0.5", text(h[1], R.id.cashCountView))
        // Row 2 shows 3 of 7 days; with 3 days, rows 0 and 1 show the cash image and rows 2 and 3
        // stay locked.
        assertEquals("3/7", text(h[2], R.id.clockItemProgressText))
        val cash = R.mipmap.clock_off_cash
        val locked = R.mipmap.clock_off_uncomplete
        assertEquals(listOf(cash, cash, locked, locked), h.map { img(it) })

        h[1].findViewById<View>(R.id.cashButton).performClick()
        idleUntil { ShadowDialog.getLatestDialog() is CashSuccessDialog }
        assertEquals(R.mipmap.clock_off_cash_complete, img(holders(a)[1]))
        // The server marks tier 1 as taken, and cashing leaves clockCount unchanged.
        assertTrue(server.state.tiers[1].hasTaken)
        assertEquals(3, UserCenter.user!!.clockCount)
        // the claimed tier's button no longer cashes
        holders(a)[1].findViewById<View>(R.id.cashButton).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The second click on the claimed row sends no second ConfigCashOut request.
        assertEquals(1, server.requests.count { it.path == "Cash/ConfigCashOut" })
    }

    @Test
    fun clockOffRefusalsToast() {
        server.state.clockCount = 1
        val a = clockOff()
        // The first cashButton found in the window is the page-level one, not one in a row; with a
        // clockCount of 1 it only toasts.
        a.findViewById<View>(R.id.cashButton).performClick() // the locked page button
        assertEquals("未满足等级条件，快去收钱提高等级", toast())
        // The tier is marked taken on the server but not on the page, so the client sends the
        // request, the server refuses, a toast appears, and the row keeps its cash image.
        server.state.tiers[0].hasTaken = true // taken meanwhile: the server refuses
        holders(a)[0].findViewById<View>(R.id.cashButton).performClick()
        idleUntil { toast() == "提现失败" }
        assertEquals(R.mipmap.clock_off_cash, img(holders(a)[0]))
    }

    // Job 14: 12 cards with counts and owned images, box progress.
    @Test
    fun cardPageShowsCardsAndBoxProgress() {
        // Card counts are set by index; the assertions below read index 0 on item1_1 and index 5
        // on item2_2.
        server.state.cards[0] = 2
        server.state.cards[5] = 1
        server.state.boxTodayCount = 1
        UserCenter.user = User().apply { todayHarvestCount = 33 }
        val a = launch(CollectCardActivity::class.java)
        idleUntil { text(a, R.id.progressCountView).isNotEmpty() }
        val items = listOf(R.id.item1_1, R.id.item1_2, R.id.item2_2).map { a.findViewById<View>(it) }
        assertEquals(listOf("2张", "0张", "1张"), items.map { text(it, R.id.cardCount) })
        assertEquals(listOf(R.mipmap.card_ping_sel, R.mipmap.card_ping_nor, R.mipmap.card_ren_sel),
            items.map { img(it, R.id.cardImage) })
        assertEquals("再养7只熊猫可开宝箱", text(a, R.id.progressCountView))
        assertEquals(0.65f, progress(a, R.id.progressView), 0.001f)
        // The boxTodayCount of 1 from the server is copied into AppSettings.boxOpenCount.
        assertEquals(1, AppSettings.boxOpenCount)
    }

    @Test
    fun cardPageDailyCapAndLockedCash() {
        server.state.boxTodayCount = 10
        val a = launch(CollectCardActivity::class.java)
        // With 10 boxes opened today, the cap message appears and progress is full.
        idleUntil { text(a, R.id.progressCountView) == "今日宝箱次数已达上限" }
        assertEquals(1f, progress(a, R.id.progressView), 0f)
        a.findViewById<View>(R.id.cashButton).performClick()
        // Without a full set of cards, a click on the cash button only shows a toast.
        assertEquals("集齐所有福卡，即可提现", toast())
    }

    // Job 18: a reward dialog shows a union banner in its container until dismissed.
    @Test
    fun rewardDialogShowsBannerUntilDismissed() {
        val a = launch(CollectCardActivity::class.java)
        val d = TakeResultDialog(a, 100).apply { show() }
        val box = d.findViewById<ViewGroup>(R.id.adContainer)
        // The banner arrives asynchronously, so the test waits for any child to appear.
        idleUntil { box.childCount > 0 }
        d.dismiss()
        // Dismissing the dialog empties the container.
        assertEquals(0, box.childCount)
        // dismissed before its banner arrives: the late banner is not shown
        val d2 = TakeResultDialog(a, 100).apply { show(); dismiss() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // 1 s of looper time lets the late banner arrive, yet the container stays empty.
        assertEquals(0, d2.findViewById<ViewGroup>(R.id.adContainer).childCount)
    }
}
