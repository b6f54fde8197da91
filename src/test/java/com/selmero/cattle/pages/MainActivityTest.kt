/*
 * Tests the main game screen through MainScreenBase, which starts a GameServer, points
 * AppSettings.apiHost at it, and offers helpers that read views, count server requests by path and
 * wait for dialogs. Each test must call start first: it builds MainActivity and waits until six
 * CattleRole views sit in gameLayout and the gold view shows server.state.gold, which shows that
 * the user and cattle replies have been applied. Tests then click views, pump the main looper, and
 * compare toasts, dialog contents, AppSettings counters and server.state with what the screen
 * shows. Time-based features are checked by advancing the looper clock in whole seconds.
 */
package com.selmero.cattle.pages

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextSwitcher
import android.widget.TextView
import com.liulishuo.filedownloader.services.FileDownloadService
import com.selmero.cattle.R
import com.selmero.cattle.base.AppSettings
import com.selmero.cattle.pages.activity.CollectCardActivity
import com.selmero.cattle.pages.activity.MainActivity
import com.selmero.cattle.pages.dialogs.RaiseResultDialog
import com.selmero.cattle.pages.dialogs.TakeResultDialog
import com.selmero.cattle.pages.dialogs.UpdateDialog
import com.selmero.cattle.server.GameServer
import com.selmero.cattle.views.game.CattleRole
import com.selmero.core.utils.random
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Random

/** The main screen against the game-server stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class MainScreenBase {
    /**
     * JUnit builds a new instance of the class for each test, so each test gets its own server,
     * and server.state does not carry from one test to the next.
     */
    val server = GameServer()
    /**
     * start sets this, and the helpers that default to a throw if they are called before it has
     * run.
     */
    lateinit var a: MainActivity

    @Before
    fun setUp() {
        AppSettings.apiHost = server.start()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Runs up to 500 rounds of due main-looper tasks, with 20 ms of real sleep between rounds for
     * the network threads, which allows about 10 s before failing.
     */
    fun waitUntil(check: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    /**
     * This helper counts whole seconds, not milliseconds.
     */
    fun idleFor(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))
    /**
     * v defaults to the activity's whole window, so an id inside a dialog needs the dialog's decor
     * view passed in.
     */
    fun text(id: Int, v: View = a.window.decorView) = v.findViewById<TextView>(id).text.toString()
    fun click(id: Int, v: View = a.window.decorView) = v.findViewById<View>(id).performClick()
    /**
     * Only children that are CattleRole count; other views in gameLayout are skipped, and indexes
     * follow child order.
     */
    fun roles() = a.findViewById<ViewGroup>(R.id.gameLayout).let { g -> (0 until g.childCount).map { g.getChildAt(it) }.filterIsInstance<CattleRole>() }
    /**
     * The cattleTime text of the i-th role holds either a countdown or a status word.
     */
    fun state(i: Int) = text(R.id.cattleTime, roles()[i])
    /**
     * Returns the latest dialog, which is not necessarily still showing; it throws if no dialog
     * has been created.
     */
    fun dialog(): Dialog = ShadowDialog.getLatestDialog()!!
    fun calls(path: String) = server.requests.count { it.path == path }
    fun gold() = text(R.id.goldView).toInt()
    /**
     * Waits until the most recent toast has exactly this text.
     */
    fun toast(t: String) = waitUntil { ShadowToast.getTextOfLatestToast() == t }

    fun start(): MainActivity {
        a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { roles().size == 6 && text(R.id.goldView) == "${server.state.gold}" }
        return a
    }

    /** Waits for a dialog of the class, checks it, then closes it. */
    fun <T : Dialog> closeDialog(c: Class<T>, check: (T) -> Unit = {}) {
        // The wait checks both the type and isShowing, so an earlier dismissed dialog of the same
        // class does not satisfy it.
        waitUntil { ShadowDialog.getLatestDialog().let { c.isInstance(it) && it.isShowing } }
        check(c.cast(dialog()))
        dialog().dismiss()
        // Idling after the dismiss lets any dismiss listeners run before the test continues.
        shadowOf(Looper.getMainLooper()).idle()
    }

}

class MainActivityTest : MainScreenBase() {
    @Test
    fun mainScreenShowsUserCattleNoticesAndUpdate() {
        // A newer version code with force set is expected to hide the update dialog's disagree
        // button.
        server.state.updateVersionCode = 2
        server.state.updateForce = 1
        start()
        assertEquals("500", text(R.id.coinView))
        assertEquals("Lv.1", text(R.id.levelView))
        assertEquals(listOf("可收获", "生病了", "领养奶牛", "2级解锁", "3级解锁"), listOf(0, 2, 3, 4, 5).map { state(it) })
        // Role 1's countdown is just under ten minutes when it is read, so the minutes can show
        // either 09 or 10.
        assertTrue(state(1).matches(Regex("00:(09|10):\\d\\d")))
        closeDialog(UpdateDialog::class.java) { assertEquals(View.GONE, it.findViewById<View>(R.id.dialog_disagree).visibility) }
        val piggy = a.findViewById<TextSwitcher>(R.id.piggyEnterView)
        // piggyEnterView flips after 5 s and flips back 3 s later; the notice appears after 52
        // more seconds and clears 5 s after that.
        idleFor(5)
        assertEquals(1, piggy.displayedChild)
        idleFor(3)
        assertEquals(0, piggy.displayedChild)
        idleFor(52)
        assertTrue(text(R.id.notifyTextView).matches(Regex("恭喜.+成功提现.+元")))
        idleFor(5)
        assertEquals("", text(R.id.notifyTextView))
    }

    @Test
    fun updateAgreeDownloadsAndInstalls() {
        // A second mock server answers every request with 2048 zero bytes, which become the body
        // of the apk download.
        val files = MockWebServer().apply {
            setDispatcher(object : Dispatcher() {
                override fun dispatch(r: RecordedRequest) = MockResponse().setBody(Buffer().write(ByteArray(2048)))
            })
        }
        server.state.updateVersionCode = 2
        server.state.updateUrl = files.url("/app.apk").toString()
        // Robolectric binds a service only when told: FileDownloader gets its own service, in process
        val service = FileDownloadService.SeparateProcessService::class.java
        val app = RuntimeEnvironment.getApplication()
        // The download library binds to its service, and Robolectric gives no binder unless one is
        // registered, so the binder returned by a built instance of that service is mapped to its
        // component.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, service),
            Robolectric.buildService(service).create().get().onBind(Intent()))
        start()
        closeDialog(UpdateDialog::class.java) { click(R.id.dialog_update_agree, it.window!!.decorView) }
        // Runs up to 100 rounds: while no activity start is queued, it sleeps 50 ms for the
        // download thread and then advances the looper by 100 ms; peek is used so that the start
        // is not consumed before the assertion.
        repeat(100) {
            if (shadowOf(a).peekNextStartedActivity() == null) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
        }
        // The install intent is recognised by its package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(a).nextStartedActivity.type)
        files.shutdown()
    }

    @Test
    fun speedAllSpeedsCattleThenCoolsDown() {
        start()
        click(R.id.speedAllView)
        // Once the speed-all reply arrives, the cooldown label counts down from a value whose
        // minutes read 01 or 02.
        waitUntil { text(R.id.speedAllTime).matches(Regex("0[12]:\\d\\d后可加速")) }
        assertTrue(state(1).startsWith("00:0"))
        assertEquals(1, calls("Cattle/SpeedUpAll"))
        click(R.id.speedAllView)
        assertEquals("加速冷却中", ShadowToast.getTextOfLatestToast())
        // 121 s passes the cooldown, so the label goes back to its idle text.
        idleFor(121)
        assertEquals("一键加速", text(R.id.speedAllTime))
    }

    @Test
    fun fruitTreeGivesGoldOncePerShowAndStopsAtDailyCap() {
        start()
        val count = AppSettings.fruitTakeCount
        // random is a shared property: every nextBoolean returns true while the fruit click is
        // handled, and random is put back to a fresh Random once the dialog is up.
        random = object : Random() { override fun nextBoolean() = true }
        click(R.id.fruitGroup)
        waitUntil { ShadowDialog.getLatestDialog() is RaiseResultDialog }
        random = Random()
        val gold = server.state.gold
        // the extra share: a verified video that pays gold
        val extra = dialog().findViewById<View>(R.id.raiseExtraButton)
        assertEquals(View.VISIBLE, extra.visibility)
        extra.performClick()
        // Waits both for the server's gold to rise by 50 and for the screen to show the new total.
        waitUntil { server.state.gold == gold + 50 && gold() == server.state.gold }
        assertEquals(count + 1, AppSettings.fruitTakeCount)
        assertEquals(View.GONE, a.findViewById<View>(R.id.fruitGroup).visibility)
        // With the counter at the cap, the next click is refused locally with a toast, so the test
        // makes only one Incident/Fish call.
        AppSettings.fruitTakeCount = MainActivity.FRUIT_MAX
        click(R.id.fruitGroup)
        assertEquals("今天的摇钱树已经摘完了", ShadowToast.getTextOfLatestToast())
        assertEquals(1, calls("Incident/Fish"))
    }

    @Test
    fun sceneRedPacketPaysThenCoolsDownAndHasDailyCap() {
        start()
        val count = AppSettings.sceneRedTakeCount
        click(R.id.sceneRedView)
        closeDialog(TakeResultDialog::class.java)
        assertEquals(count + 1, AppSettings.sceneRedTakeCount)
        assertEquals(server.state.gold, gold())
        click(R.id.sceneRedView)
        assertEquals("红包还没准备好，稍后再来", ShadowToast.getTextOfLatestToast())
        // 61 s passes the cooldown, so the next refusal comes from the daily cap rather than from
        // the red packet not being ready.
        idleFor(61)
        AppSettings.sceneRedTakeCount = MainActivity.SCENE_RED_MAX
        click(R.id.sceneRedView)
        assertEquals("今天的红包已经领完了", ShadowToast.getTextOfLatestToast())
        assertEquals(1, calls("Incident/GenFish"))
    }

    @Test
    fun treasureBoxGivesGoldCoinAndCard() {
        server.state.todayHarvestCount = 60
        start()
        click(R.id.boxView)
        closeDialog(TakeResultDialog::class.java) { assertEquals("恭喜获得红包", text(R.id.takeMessageView, it.window!!.decorView)) }
        // The three opens give, in turn, gold bringing the total to 1200, coins of +300 (500 to
        // 800), and a card, which also starts CollectCardActivity.
        assertEquals(1200, gold())
        assertEquals(1, AppSettings.boxOpenCount)
        click(R.id.boxView)
        closeDialog(TakeResultDialog::class.java) { assertEquals("+300", text(R.id.takeMoneyView, it.window!!.decorView)) }
        assertEquals("800", text(R.id.coinView))
        click(R.id.boxView)
        closeDialog(TakeResultDialog::class.java) { assertEquals("恭喜获得福卡", text(R.id.takeMessageView, it.window!!.decorView)) }
        assertEquals(CollectCardActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun treasureBoxRefusedHidesLoading() {
        start()
        click(R.id.boxView)
        toast("开宝箱失败")
        // A refused open must leave no loading dialog showing.
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing })
    }

    @Test
    fun tasksListTakeOnceAndRefusal() {
        start()
        click(R.id.taskView)
        val list = a.findViewById<ViewGroup>(R.id.taskListView)
        // The list holds three tasks: index 2 is used as the sign-in task and index 0 as the
        // harvest task.
        waitUntil { list.childCount == 3 }
        val sign = list.getChildAt(2)
        assertEquals("+100", text(R.id.taskCount, sign))
        assertEquals("领取", text(R.id.taskTakeButton, sign))
        // the second click comes while the first take is in flight
        click(R.id.taskTakeButton, sign)
        click(R.id.taskTakeButton, sign)
        closeDialog(TakeResultDialog::class.java) { assertEquals("+100", text(R.id.takeMoneyView, it.window!!.decorView)) }
        // The two clicks produce only one Task/Take request, and coins rise from 500 to 600.
        assertEquals(1, calls("Task/Take"))
        assertEquals("600", text(R.id.coinView))
        assertEquals("已领取", text(R.id.taskTakeButton, list.getChildAt(2)))
        val harvest = list.getChildAt(0)
        assertEquals("未完成", text(R.id.taskTakeButton, harvest))
        click(R.id.taskTakeButton, harvest)
        toast("领取奖励失败")
        // a refused take frees the guard
        click(R.id.taskTakeButton, harvest)
        // After the refusal, the next click sends again, which makes three calls in total: one for
        // sign-in and two for harvest.
        waitUntil { calls("Task/Take") == 3 }
    }
}
