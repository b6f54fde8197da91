/*
 * Opens dialogs and web pages against a GameServer and checks both what they show and what they
 * change in UserCenter, AppSettings and server state. main() builds MainActivity and waits until
 * UserCenter has emitted a non-null user twice; tests use that activity only after it returns.
 * waitUntil pumps the main looper between real sleeps for up to 10 s, since answers come back on
 * other threads. For one check the test object itself subscribes to EventBus and counts music
 * events in events.
 */
package com.selmero.cattle.pages

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.selmero.cattle.R
import com.selmero.cattle.base.AppSettings
import com.selmero.cattle.event.MusicOpenStateChangeEvent
import com.selmero.cattle.pages.activity.AboutMeActivity
import com.selmero.cattle.pages.activity.MainActivity
import com.selmero.cattle.pages.dialogs.CashHistoryDialog
import com.selmero.cattle.pages.dialogs.PiggyTakeDialog
import com.selmero.cattle.pages.dialogs.PrivacyDialog
import com.selmero.cattle.pages.dialogs.UserCenterDialog
import com.selmero.cattle.server.GameServer
import com.selmero.cattle.user.User
import com.selmero.cattle.user.UserCenter
import com.selmero.cattle.views.TaskProgressView
import com.selmero.cattle.web.WebActivity
import com.selmero.cattle.web.WebBuilder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private val server = GameServer()
    /**
     * Raised by onMusic only while this instance is registered on EventBus.
     */
    private var events = 0
    /**
     * Assigned only in main(), so only tests that call main() may use it.
     */
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun setUp() {
        AppSettings.apiHost = server.start()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Checks first, so a condition already true returns without idling; fails once 10 s of wall
     * time have passed.
     */
    private fun waitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!check()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The main screen after the device login and the user refresh that follows it. */
    private fun main(): MainActivity {
        var sets = 0
        // A bare owner moved to RESUMED so UserCenter.observe delivers values at once, without any
        // activity; it is never destroyed, so the observer stays for the rest of the test.
        val owner = object : LifecycleOwner {
            val r = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = r
        }
        owner.r.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // Only non-null users count, so a cleared user does not end the wait.
        UserCenter.observe(owner) { if (it != null) sets++ }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = controller.get()
        waitUntil { sets >= 2 }
        return a
    }

    private fun text(d: android.app.Dialog, id: Int) = d.findViewById<TextView>(id).text.toString()

    /**
     * The latest dialog after the click is cast to PiggyTakeDialog, so the test fails if another
     * dialog opened.
     */
    private fun piggy(a: Activity): PiggyTakeDialog {
        a.findViewById<View>(R.id.piggyEnterView).performClick()
        return ShadowDialog.getLatestDialog() as PiggyTakeDialog
    }

    @Test
    fun piggyBankIsTaken() {
        val d = piggy(main())
        // Shows the server's piggy amount of 500; taking it lifts the user's gold from 1000 to
        // 1500.
        assertEquals("500", text(d, R.id.goldCountView))
        assertEquals("立即领取", text(d, R.id.takeButtonView))
        d.findViewById<View>(R.id.takeButtonView).performClick()
        waitUntil { !d.isShowing }
        assertEquals(1500, UserCenter.user!!.gold)
        assertFalse(UserCenter.user!!.pippyBank!!.canTake)
        assertFalse(server.state.piggyCanTake)
    }

    @Test
    fun piggyBankRefusedStaysOpenAndNotTakeableCloses() {
        // With no piggy gold the server refuses: a toast appears and the dialog stays open.
        server.state.piggyGold = 0
        val a = main()
        var d = piggy(a)
        d.findViewById<View>(R.id.takeButtonView).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "领取失败" }
        assertTrue(d.isShowing)
        d.dismiss()
        // canTake is cleared and the user is set back through UserCenter.user so the reopened
        // dialog reads it; its button then only closes, so the server still saw one TakePiggyBank
        // request.
        UserCenter.user = UserCenter.user!!.apply { pippyBank!!.canTake = false }
        d = piggy(a)
        assertEquals("明天可领", text(d, R.id.takeButtonView))
        d.findViewById<View>(R.id.takeButtonView).performClick()
        assertFalse(d.isShowing)
        assertEquals(1, server.requests.count { it.path == "User/TakePiggyBank" })
    }

    /**
     * Called by EventBus only between register and unregister in userCentreShowsUserAndActs.
     */
    @Subscribe
    fun onMusic(e: MusicOpenStateChangeEvent) {
        events++
    }

    @Test
    fun userCentreShowsUserAndActs() {
        // 15 harvests give progress (15 - 10) / (20 - 10) = 0.5.
        server.state.harvestTotal = 15
        val a = main()
        a.findViewById<View>(R.id.headView).performClick()
        val d = ShadowDialog.getLatestDialog() as UserCenterDialog
        assertEquals("游客10001", text(d, R.id.userNickName))
        assertEquals("ID:10001", text(d, R.id.userIdView))
        // level 2 spans 10..20 harvests
        assertEquals(0.5f, d.findViewById<TaskProgressView>(R.id.levelProgress).progress, 0.001f)

        // Registered only around the click so exactly one event from the music switch is counted.
        EventBus.getDefault().register(this)
        d.findViewById<View>(R.id.musicSwitcher).performClick()
        EventBus.getDefault().unregister(this)
        assertFalse(AppSettings.openMusic)
        assertEquals(1, events)

        // item5 and item6 each start one activity, and nextStartedActivity hands them back in
        // order.
        d.findViewById<View>(R.id.item5).performClick()
        val web = shadowOf(a).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("隐私政策", web.getStringExtra("title"))
        d.findViewById<View>(R.id.item6).performClick()
        assertEquals(AboutMeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

        // Logging out closes the dialog and clears both the in-memory user and the stored
        // userInfo.
        d.findViewById<View>(R.id.loginOutButton).performClick()
        assertFalse(d.isShowing)
        assertNull(UserCenter.user)
        assertTrue(AppSettings.userInfo.isNullOrEmpty())
        // the avatar's image loader added its fragment: the main screen still stops and resumes
        controller.pause().stop().restart().start().resume()
    }

    @Test
    fun cashHistoryListsRecordsOrSaysNone() {
        val a = main()
        // With no records the empty text is filled once the list answer arrives; a record is then
        // added on the server, and a new dialog must list it and hide the empty view.
        var d = CashHistoryDialog(a).apply { show() }
        val empty = d.findViewById<TextView>(R.id.cashHistoryEmpty)
        waitUntil { empty.text.isNotEmpty() }
        assertEquals("暂无提现记录", empty.text.toString())
        server.state.cashRecords += 0.3 to 1L
        d = CashHistoryDialog(a).apply { show() }
        val list = d.findViewById<RecyclerView>(R.id.cashHistoryList)
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, d.findViewById<View>(R.id.cashHistoryEmpty).visibility)
    }

    @Test
    fun privacyLinksOpenPagesAndButtonsClose() {
        // Set before the activity is built so MainActivity shows PrivacyDialog during setup.
        AppSettings.showPrivacyGuide = true
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val d = ShadowDialog.getShownDialogs().filterIsInstance<PrivacyDialog>().single()
        val content = d.findViewById<TextView>(R.id.dialog_privacy_title)
        // Each ClickableSpan is clicked in text order and must start one activity; the collected
        // titles show the order of the two links.
        val spans = (content.text as Spanned).getSpans(0, content.text.length, ClickableSpan::class.java)
        val titles = spans.map {
            it.onClick(content)
            shadowOf(a).nextStartedActivity.getStringExtra("title")
        }
        assertEquals(listOf("用户协议", "隐私协议"), titles)
        d.findViewById<View>(R.id.dialog_privacy_agree).performClick()
        assertFalse(d.isShowing)
    }

    @Test
    fun webPageLoadsUrlWithTitle() {
        val a = Robolectric.buildActivity(AboutMeActivity::class.java).setup().get()
        // Any activity can launch the builder; the intent it started is handed to a fresh
        // WebActivity.
        WebBuilder.newBuilder().setUrl("http://127.0.0.1/a.html").setTitle("标题").show(a)
        val w = Robolectric.buildActivity(WebActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        val web = w.findViewById<WebView>(R.id.webView)
        assertEquals("http://127.0.0.1/a.html", shadowOf(web).lastLoadedUrl)
        assertEquals(View.VISIBLE, w.findViewById<View>(R.id.webTitleBar).visibility)
        // a title that is not fixed gives way to the page's
        shadowOf(web).webChromeClient!!.onReceivedTitle(web, "页面")
        assertEquals("页面", w.findViewById<TextView>(R.id.webTitleView).text.toString())
    }

    @Test
    fun webTitleFlagsAndBadUrl() {
        val a = Robolectric.buildActivity(AboutMeActivity::class.java).setup().get()
        // A fixed title keeps "固定" even when the page reports its own, and setNeedTitle(false)
        // hides the title bar.
        WebBuilder.newBuilder().setUrl("http://127.0.0.1/b").setTitle("固定").setFixTitle(true).setNeedTitle(false).show(a)
        val w = Robolectric.buildActivity(WebActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        val web = w.findViewById<WebView>(R.id.webView)
        shadowOf(web).webChromeClient!!.onReceivedTitle(web, "页面")
        assertEquals("固定", w.findViewById<TextView>(R.id.webTitleView).text.toString())
        assertEquals(View.GONE, w.findViewById<View>(R.id.webTitleBar).visibility)
        // An empty URL makes show throw rather than start a page.
        assertThrows(RuntimeException::class.java) { WebBuilder.newBuilder().setUrl("").show(a) }
    }

    @Test
    fun userIsStoredAndReadBack() {
        // After logOut, setUserData has no user to update and the user stays null.
        UserCenter.logOut()
        UserCenter.setUserData(gold = 5)
        assertNull(UserCenter.user)
        // Setting user stores it; setUserData then writes gold, coin and clockCount through to the
        // stored user.
        UserCenter.user = User().apply { id = 7 }
        UserCenter.setUserData(gold = 9, coin = 20, clockCount = 2)
        // a change made only in memory is lost; the stored user comes back
        UserCenter.user!!.gold = 0
        assertTrue(UserCenter.isLogin())
        assertEquals(9, UserCenter.user!!.gold)
        assertEquals(20L, UserCenter.user!!.coin)
        assertEquals(7L, UserCenter.user!!.id)
        UserCenter.logOut()
        assertFalse(UserCenter.isLogin())
    }
}
