package com.selmero.cattle.pages

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextSwitcher
import android.widget.TextView
import com.selmero.cattle.R
import com.selmero.cattle.base.AppSettings
import com.selmero.cattle.pages.activity.MainActivity
import com.selmero.cattle.pages.dialogs.UpdateDialog
import com.selmero.cattle.server.GameServer
import com.selmero.cattle.views.game.CattleRole
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    val server = GameServer()
    lateinit var a: MainActivity

    @Before
    fun setUp() {
        AppSettings.apiHost = server.start()
    }

    @After
    fun tearDown() = server.stop()

    fun waitUntil(check: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    fun idleFor(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))

    fun text(id: Int, v: View = a.window.decorView) = v.findViewById<TextView>(id).text.toString()

    fun roles() = a.findViewById<ViewGroup>(R.id.gameLayout).let { g -> (0 until g.childCount).map { g.getChildAt(it) }.filterIsInstance<CattleRole>() }

    fun state(i: Int) = text(R.id.cattleTime, roles()[i])

    fun start(): MainActivity {
        a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { roles().size == 6 && text(R.id.goldView) == "${server.state.gold}" }
        return a
    }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    @Test
    fun mainScreenShowsUserCattleNoticesAndUpdate() {
        server.state.updateVersionCode = 2
        server.state.updateForce = 1
        start()
        assertEquals("500", text(R.id.coinView))
        assertEquals("Lv.1", text(R.id.levelView))
        assertEquals(listOf("可收获", "00:10:00", "生病了", "领养奶牛", "2级解锁", "3级解锁"), roles().indices.map { state(it) })
        val update = dialog() as UpdateDialog
        assertEquals(View.GONE, update.findViewById<View>(R.id.dialog_disagree).visibility)
        update.dismiss()
        val piggy = a.findViewById<TextSwitcher>(R.id.piggyEnterView)
        idleFor(5)
        assertEquals(1, piggy.displayedChild)
        idleFor(3)
        assertEquals(0, piggy.displayedChild)
        idleFor(55)
        assertTrue(text(R.id.notifyTextView).startsWith("恭喜"))
        idleFor(4)
        assertEquals("", text(R.id.notifyTextView))
    }
}
