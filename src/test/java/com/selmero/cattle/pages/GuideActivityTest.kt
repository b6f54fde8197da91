/*
 * Drives the launch screen under Robolectric against a local GameServer, whose host is written
 * into AppSettings before each test so that every network call the activity makes lands in
 * server.requests and is answered from server.state. AppSettings and the uuid file outlive a
 * single test, so setUp first resets the id, the ad flags and the file. Each test builds the
 * activity and pumps the main looper until a setting changes. It then checks which activity was
 * started by reading the shadow's queue of started activities. One test covers granted permissions
 * and a skipped splash ad; the other covers permanent denial with ads switched off by config.
 */
package com.selmero.cattle.pages

import android.Manifest.permission.*
import android.app.Activity
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import com.selmero.cattle.base.AppSettings
import com.selmero.cattle.pages.activity.GuideActivity
import com.selmero.cattle.pages.activity.MainActivity
import com.selmero.cattle.server.GameServer
import com.selmero.core.utils.DeviceUtils
import com.selmero.core.utils.getChannel
import com.yqyxm.stormvolume.R
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GuideActivityTest {
    private val server = GameServer()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The activity reads and writes the device id at this path; setUp deletes it so a value from
     * an earlier test cannot leak in.
     */
    private val uuidFile = File(Environment.getExternalStorageDirectory(), "new_guess_cache/.uuid")

    @Before
    fun setUp() {
        AppSettings.apiHost = server.start()
        // AppSettings keeps its preferences object across tests
        AppSettings.UUID = ""
        AppSettings.closeAd = false
        AppSettings.feedAdid = ""
        uuidFile.delete()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Polls for up to 500 rounds: each round runs all due main-looper tasks, then sleeps 10 ms so
     * that background network threads can post their results, which gives about 5 s of real time
     * before failing.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /**
     * Advances the paused looper clock by ms and runs whatever becomes due, so timed callbacks
     * fire without waiting in real time; idleFor(0) only runs tasks that are already due.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * nextStartedActivity removes the intent it returns, so each call consumes one start; a null
     * on a later call proves that no further start was queued.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    // Job 2: granted permissions, id from the uuid file, splash ad, feedback, MainActivity once.
    @Test
    fun splashShowsAdThenStartsMainOnce() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        uuidFile.parentFile!!.mkdirs()
        uuidFile.writeText("file-uuid\n")
        val a = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        // feedAdid being filled in is taken as the sign that the startup requests have finished.
        idleUntil { !AppSettings.feedAdid.isNullOrEmpty() }

        assertEquals("file-uuid", AppSettings.UUID)
        // single fails if the feedback event was sent zero times or more than once.
        val feed = server.requests.single { it.path == "track/jrttEvent" }
        assertEquals("file-uuid", feed.cp!!.getString("device"))
        assertTrue(server.requests.any { it.path == "Common/config" })
        // Child 1 of the splash view group is used as its skip control.
        val splash = a.findViewById<ViewGroup>(R.id.guide_advert_container).getChildAt(0) as ViewGroup
        assertNull(started(a))

        splash.getChildAt(1).performClick() // skip
        idleFor(0)
        assertEquals(MainActivity::class.java.name, started(a))
        assertTrue(a.isFinishing)
        // 8000 ms passes the 7 s fallback, so a null here shows that neither timer starts
        // MainActivity a second time.
        idleFor(8000) // the ad's time-over and the 7 s fallback both come to nothing
        assertNull(started(a))
    }

    // Config closes ads; permissions denied for good: settings offered, cancel goes on, new id, 2 s wait.
    @Test
    fun deniedForGoodWithAdsClosedGoesOnAfterTwoSeconds() {
        // The config reply is made to match both the installed version and the channel, which is
        // what is expected to set closeAd.
        server.state.rewardCloseVersion = DeviceUtils.getVersion(app)
        server.state.closeChannels = listOf(getChannel(app)!!)
        val a = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        idleUntil { AppSettings.closeAd }
        val req = shadowOf(a).lastRequestedPermission
        // 10012 is the request code the permission helper answers to, and every one of the three
        // requested permissions is answered as denied.
        a.onRequestPermissionsResult(10012, req.requestedPermissions, IntArray(3) { PERMISSION_DENIED })
        idleFor(0)
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(alert).message.contains("为必要权限"))
        assertNull(started(a))

        alert.cancel()
        idleFor(0)
        // With no uuid file present, a fresh id is generated; 36 characters is the length of a
        // dashed UUID string, and the same value must have been written to the file.
        val uuid = AppSettings.UUID!!
        assertEquals(36, uuid.length)
        assertEquals(uuid, uuidFile.readText())
        // 1900 ms after the cancel, nothing has started and no splash view was added, because ads
        // are closed; another 200 ms passes the 2 s wait, and MainActivity then starts.
        idleFor(1900)
        assertNull(started(a))
        assertNull(a.findViewById<ViewGroup>(R.id.guide_advert_container).getChildAt(0))
        idleFor(200)
        assertEquals(MainActivity::class.java.name, started(a))
    }
}
