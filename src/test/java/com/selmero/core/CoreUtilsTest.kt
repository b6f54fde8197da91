/*
 * Checks the core package's shared helpers on a plain Activity with the paused main looper: the
 * two loading dialogs, toasts, the scale-animation and click-listener helpers, image loading, the
 * countdown Timer, and the app utilities for channel, process, float formatting and apk install.
 * Each test calls the helpers directly and reads the results from views, shadows or return values.
 * Looper time is advanced by hand for anything delayed. The activity and the looper shadow are
 * created fresh for each test instance.
 */
package com.selmero.core

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import com.selmero.core.loading.LoadingDialog
import com.selmero.core.util.load
import com.selmero.core.util.setOnClickListener
import com.selmero.core.util.showToast
import com.selmero.core.util.showCenterToast
import com.selmero.core.util.startScaleAnimation
import com.selmero.core.utils.Timer
import com.selmero.core.utils.formatFloat
import com.selmero.core.utils.getChannel
import com.selmero.core.utils.installApk
import com.selmero.core.utils.isMainProcess
import com.yqyxm.stormvolume.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import com.selmero.cattle.base.LoadingDialog as BaseLoadingDialog

@RunWith(RobolectricTestRunner::class)
class CoreUtilsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val looper = shadowOf(Looper.getMainLooper())

    @Test
    fun loadingDialogsShowMessageAndSpin() {
        val dialog = LoadingDialog(activity).setMessage("稍等")
        dialog.show()
        assertEquals("稍等", dialog.findViewById<TextView>(R.id.detail_tv).text.toString())
        assertTrue(dialog.findViewById<View>(R.id.progress).animation is RotateAnimation)
        var after = false
        // after becomes true only if the dialog had already stopped showing when the callback ran,
        // so delayDismiss must dismiss before it runs the callback.
        dialog.delayDismiss(Runnable { after = !dialog.isShowing }, 500)
        looper.idleFor(Duration.ofMillis(500))
        assertTrue(after)

        // The base LoadingDialog shows default text before any message is set, and setting message
        // updates the view at once.
        val base = BaseLoadingDialog(activity)
        base.show()
        assertEquals("加载中...", base.findViewById<TextView>(R.id.word).text.toString())
        base.message = "取奖励"
        assertEquals("取奖励", base.findViewById<TextView>(R.id.word).text.toString())
    }

    @Test
    fun toastsAnimationClicksAndImages() {
        "普通".showToast(activity)
        assertEquals("普通", ShadowToast.getTextOfLatestToast())
        "提现".showCenterToast(activity)
        assertEquals("提现", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.textView).text)

        val a = View(activity).apply { visibility = View.GONE }
        val b = View(activity)
        // Starting the animation also makes a GONE view visible; the block configures the
        // animation, here with a 100 ms duration.
        a.startScaleAnimation(toX = 0.8f) { duration = 100 }
        assertEquals(View.VISIBLE, a.visibility)
        assertEquals(100L, (a.animation as ScaleAnimation).duration)

        val hits = mutableListOf<View>()
        // The null among the views is skipped; the listener runs with the clicked view as its
        // receiver, so hits records the clicks in the order b, then a.
        setOnClickListener(a, null, b) { hits += this }
        b.performClick(); a.performClick()
        assertEquals(listOf(b, a), hits)

        // The options block runs on Glide's RequestOptions (error(Int)), not kotlin.error().
        ImageView(activity).load("") { error(R.mipmap.ic_launcher) }
    }

    @Test
    fun timerTicksFinishesCancelsAndRestarts() {
        val ticks = mutableListOf<Long>()
        var finished = 0
        // 3000 ms in total with a tick every 1000 ms: the ticks report 3000, 2000 and 1000 ms
        // remaining, and onFinish runs once the 3000 ms are up.
        val timer = Timer(3000, 1000) { onTick { ticks += it }; onFinish { finished++ } }.start()
        // The first tick is posted, so idle runs it before the clock moves.
        looper.idle()
        looper.idleFor(Duration.ofMillis(3000))
        assertEquals(listOf(3000L, 2000L, 1000L), ticks)
        assertEquals(1, finished)
        assertFalse(timer.isStarted)

        ticks.clear()
        timer.start()
        // By 1500 ms two ticks have run; cancel stops the remaining ticks and onFinish.
        looper.idleFor(Duration.ofMillis(1500))
        timer.cancel()
        looper.idleFor(Duration.ofMillis(3000))
        assertEquals(listOf(3000L, 2000L), ticks)
        assertEquals(1, finished)

        // With nothing left in the future, start calls onFinish at once, without any looper time.
        timer.mMillisInFuture = 0
        timer.start()
        assertEquals(2, finished)
    }

    @Test
    fun appUtilsHelpers() {
        assertEquals("official", getChannel(activity))
        assertTrue(isMainProcess(activity))
        // 1.2049 rounded to 2 places is 1.20, and true drops the trailing zero to give 1.2; 3.0 at
        // 1 place gives 3, and with false at 0 places the dot stays, giving "3."; the default form
        // rounds 1.2051 to 1.21.
        assertEquals("1.2", formatFloat(1.2049f, 2, true))
        assertEquals("3", formatFloat(3.0f, 1, true))
        assertEquals("3.", formatFloat(3.0f, 0, false))
        assertEquals("1.21", formatFloat(1.2051f))

        // A path with no file behind it starts nothing.
        installApk(activity, "/missing.apk")
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        val apk = File(activity.filesDir, "new.apk").apply { writeText("apk") }
        installApk(activity, apk.path)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The apk is offered through a FileProvider content URI whose path maps the file under
        // update_files.
        assertEquals("content://com.yqyxm.stormvolume.fileprovider/update_files/new.apk", intent.data.toString())
    }
}
