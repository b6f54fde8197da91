/*
 * Boots the app in Robolectric the way a device would, waits for the launcher activity to start
 * the next one, then drives MainActivity until its cattle views and gold count match the
 * GameServer's state. The server is started first and its base address is written to
 * AppSettings.apiHost, so every request the app makes goes to it; the server is stopped at the
 * end. Both waits poll the main looper with real sleeps between passes, because network answers
 * arrive on other threads and are posted back to it. Each screen is drawn into a bitmap and
 * written out as a PNG.
 */
package com.selmero.cattle

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.selmero.cattle.base.AppSettings
import com.selmero.cattle.pages.activity.MainActivity
import com.selmero.cattle.server.GameServer
import com.selmero.cattle.views.game.CattleRole
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Starts the app as Android does (App, then the launcher activity, then MainActivity) against the
 * game-server stand-in on loopback, prints what the main screen shows and saves a PNG of each
 * screen under target/screens/. Run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    /**
     * A getter, so each poll fetches the main looper's shadow afresh.
     */
    private val main get() = shadowOf(Looper.getMainLooper())

    @Test
    fun start() {
        val server = GameServer()
        val base = server.start()
        AppSettings.apiHost = base
        val app = RuntimeEnvironment.getApplication()
        // Granted before any activity is built, so permission checks made while activities are set
        // up already pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The class comes from the launch intent, so the test follows whichever activity the
        // manifest marks as launcher.
        val guide = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get()
        println("launcher: ${guide.javaClass.simpleName}")
        save(guide, "1-splash")
        var next = shadowOf(guide).nextStartedActivity
        // Up to 100 rounds, each 100 ms of looper time plus 20 ms of real sleep, for the launcher
        // to start its successor; the real sleep gives work on other threads time to finish.
        for (i in 0 until 100) {
            if (next != null) break
            main.idleFor(Duration.ofMillis(100)); Thread.sleep(20)
            next = shadowOf(guide).nextStartedActivity
        }
        assertNotNull("the splash did not hand on", next)
        val a = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // A lambda rather than a list, so each call re-reads gameLayout's current children and
        // sees roles added after a response.
        val cattle = { a.findViewById<ViewGroup>(R.id.gameLayout).let { g -> (0 until g.childCount).map { g.getChildAt(it) }.filterIsInstance<CattleRole>() } }
        // Polls up to 300 times until at least one CattleRole exists and the gold text equals the
        // server's gold, which shows user data was loaded and bound; on timeout it goes on and
        // prints whatever is shown.
        for (i in 0 until 300) {
            main.idle()
            if (cattle().isNotEmpty() && text(a, R.id.goldView) == "${server.state.gold}") break
            Thread.sleep(20)
        }
        println("main screen: gold ${text(a, R.id.goldView)}, coin ${text(a, R.id.coinView)}, ${text(a, R.id.levelView)}")
        cattle().forEachIndexed { i, r ->
            val d = r.mData
            println("cattle ${i + 1}: number ${d?.number}, status ${d?.status}, sick ${d?.isSick}, locked ${d?.locked}, shows \"${text(r, R.id.cattleTime)}\"")
        }
        save(a, "2-main")
        server.stop()
    }

    /**
     * Finds the TextView under an Activity or a ViewGroup and returns its text, or an empty string
     * when the view is absent; any other receiver fails the cast.
     */
    private fun text(v: Any, id: Int) = (if (v is Activity) v.findViewById<TextView>(id) else (v as ViewGroup).findViewById<TextView>(id))?.text?.toString() ?: ""

    private fun save(a: Activity, name: String) {
        val v = a.window.decorView
        // Width and height are raised to at least 1 because createBitmap rejects zero sizes, which
        // a decor view has if it was never laid out.
        val b = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        val f = File("target/screens/$name.png")
        // Creates target/screens on the first run; FileOutputStream would fail without the
        // directory.
        f.parentFile!!.mkdirs()
        FileOutputStream(f).use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved: $f")
    }
}
