/*
 * Drives the main screen's CattleRole views through clicks and long clicks, using the screen and
 * server set up by MainScreenBase. Each test seeds server.state before start, then checks the
 * resulting cattle state text, the gold and coin views, the dialog that opened and how many times
 * the server saw a path. Cattle are addressed by their index among the layout's roles, starting at
 * 0.
 */
package com.selmero.cattle.pages

import android.view.View
import com.selmero.cattle.R
import com.selmero.cattle.bean.CattleEntity
import com.selmero.cattle.pages.dialogs.CoinNotEnoughDialog
import com.selmero.cattle.pages.dialogs.FeedOneDialog
import com.selmero.cattle.pages.dialogs.RaiseResultDialog
import com.selmero.cattle.pages.dialogs.TakeResultDialog
import com.selmero.cattle.user.UserCenter
import com.selmero.cattle.views.game.CattleRole
import org.junit.Assert.*
import org.junit.Test

/** Taps on the cattle of the main screen. */
class CattleTest : MainScreenBase() {

    /**
     * Clicks cattle i and, when a button id is given, clicks that button in the dialog the click
     * opened; dialog() is read after the click so it returns the new one.
     */
    private fun tap(i: Int, button: Int? = null) {
        roles()[i].performClick()
        button?.let { click(it, dialog().window!!.decorView) }
    }

    @Test
    fun cattleHarvestCureBuyFeedUnlockAndSpeedOne() {
        // Starting at 10 harvests, one more stays inside level 2, which spans 10 to 20, so no
        // level reward dialog follows.
        server.state.harvestTotal = 10
        start()
        tap(0, R.id.resultNormalButton)
        closeDialog(TakeResultDialog::class.java)
        assertEquals(1100, gold())
        assertEquals(1, UserCenter.user!!.todayHarvestCount)
        // After harvest the cattle grows again, shown as a countdown whose hours read 00.
        assertTrue(state(0).startsWith("00:"))
        tap(2, R.id.sickCureButton)
        waitUntil { state(2) == "可收获" }
        tap(3)
        waitUntil { state(3).startsWith("00:") }
        // level 2 unlocks cattle 5, not cattle 6
        tap(4)
        waitUntil { state(4) == "领养奶牛" }
        tap(5)
        // Only the tap on cattle 5 reached the server; the tap on the still-locked cattle 6 sends
        // nothing.
        assertEquals(1, calls("Cattle/unlock"))
        tap(1)
        closeDialog(FeedOneDialog::class.java) { click(R.id.feedButton, it.window!!.decorView) }
        waitUntil { state(1) == "可收获" }
        assertTrue(text(R.id.coinView).toInt() in 200..250)
        // a long press speeds a growing cattle by a video
        roles()[3].performLongClick()
        waitUntil { state(3).matches(Regex("00:0[45]:\\d\\d")) }
    }

    @Test
    fun harvestToNextLevelShowsLevelReward() {
        // Nine harvests plus this one makes 10, the start of level 2, so the harvest result is
        // followed by the level reward dialog and one fish-money request.
        server.state.harvestTotal = 9
        start()
        tap(0, R.id.resultNormalButton)
        closeDialog(TakeResultDialog::class.java)
        closeDialog(RaiseResultDialog::class.java)
        assertEquals("Lv.2", text(R.id.levelView))
        assertEquals(server.state.gold, gold())
        assertEquals(1, calls("Incident/Fish"))
    }

    @Test
    fun growingCattleWithoutCoinsAsksForCoins() {
        // 10 coins are too few to feed, so the tap opens CoinNotEnoughDialog and no feed request
        // is sent.
        server.state.coin = 10
        start()
        tap(1)
        assertTrue(dialog() is CoinNotEnoughDialog)
        assertEquals(0, calls("Cattle/feed"))
    }

    @Test
    fun countdownEndsRipeWithoutRestarting() {
        start()
        // Built outside the layout with an end time 1.5 s ahead; the first text rounds up to
        // 00:00:02.
        val role = CattleRole(a).apply {
            mData = CattleEntity().apply { status = 1; endTime = "${System.currentTimeMillis() + 1500}" }
            freshStatus()
        }
        assertEquals("00:00:02", text(R.id.cattleTime, role))
        // Real time has to pass because the end time is compared with the system clock; the looper
        // is then run so pending ticks fire.
        Thread.sleep(1600)
        idleFor(2)
        assertEquals("可收获", text(R.id.cattleTime, role))
        assertEquals(View.VISIBLE, role.findViewById<View>(R.id.cattleStatus).visibility)
    }
}
