/*
 * Splash activity that sets up a device id, shows a splash ad or waits, sends feedback, and then
 * opens MainActivity exactly once. onCreate refreshes config, sets the layout, hides system bars
 * and requests permissions. Both Runnables passed to invokeWithPermission run the same steps:
 * initDevicesId, startLoad, feedBack. startLoad schedules forceFinish as a timed fallback, and ad
 * errors, skips or render failures call forceFinish(0) sooner. The isFinish flag makes startMain
 * act only on the first of these pending calls, and onKeyDown consumes every key meanwhile.
 */
package com.selmero.cattle.pages.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.qq.gdt.action.GDTAction
import com.pelridex.union.sdk.UnionAdSdk
import com.pelridex.union.sdk.UnionAdSlot
import com.pelridex.union.sdk.UnionSplashAd
import com.yqyxm.stormvolume.R
import com.selmero.cattle.base.AppSettings
import com.selmero.cattle.base.BaseActivity
import com.selmero.cattle.http.Api
import com.selmero.cattle.utils.ConfigCenter
import com.selmero.core.util.logE
import kotlinx.android.synthetic.main.activity_guide.*
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.util.UUID

class GuideActivity : BaseActivity() {
    /**
     * Assigned in onCreate; forceFinish dereferences it with !!, so it must be set before
     * startLoad runs.
     */
    private var mAdvertContainer: ViewGroup? = null

    /**
     * Posts startMain on the container's handler. Several posts can be pending at once, such as 0
     * ms from a skip and the 7000 ms fallback; only the first to run navigates.
     */
    private fun forceFinish(delay: Long) {
        // Avoids posting more work once navigation has started.
        if (isFinish) return
        mAdvertContainer!!.postDelayed({
            startMain()
        }, delay)
    }

    private fun feedBack(){
        try {
            // Any Exception is printed and swallowed so the splash flow continues.
            Api.updateFeedBack()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Set only by startMain; guards against repeated navigation.
     */
    private var isFinish = false

    /**
     * 初始化设备id
     */
    private fun initDevicesId() {
        // Resolution order is the first line of the cache file, then the stored AppSettings UUID,
        // then a fresh random UUID.
        var uuid: String? = ""
        val sdPath =
            Environment.getExternalStorageDirectory().absolutePath + File.separator + "new_guess_cache" + File.separator
        // sdPath ends with a separator, so this is a hidden file named .uuid inside
        // new_guess_cache.
        val uuidFile = File("$sdPath.uuid")
        if (uuidFile.exists()) {
            try {
                val br = BufferedReader(FileReader(uuidFile))
                val line = br.readLine()
                // A null line (empty file) or a blank line leaves uuid empty, so the fallbacks
                // below apply.
                if (!TextUtils.isEmpty(line)) uuid = line
                br.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            val file = File(sdPath)
            // The directory is created only when the file is absent, so the write below has a
            // parent.
            if (!file.isDirectory || !file.exists()) file.mkdirs()
        }

        if (TextUtils.isEmpty(uuid)) uuid = AppSettings.instance.UUID
        if (TextUtils.isEmpty(uuid)) uuid = UUID.randomUUID().toString()
        AppSettings.instance.UUID = uuid

        try {
            // The file is rewritten on every launch, keeping it in step with AppSettings; write
            // failures such as missing storage access are only printed.
            val bw = BufferedWriter(FileWriter(uuidFile))
            bw.write(uuid!!, 0, uuid.length)
            bw.flush()
            bw.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    private fun loadAdvert() {
        val unionSlotId = "100000173001"
        val unionAdSlot = UnionAdSlot.Builder().setSlotId(unionSlotId)
            .setImageSize(1080, 1920)
            .build()
        UnionAdSdk.getAdManager().loadSplashAd(this, unionAdSlot, object : UnionSplashAd.UnionSplashAdListener{
            override fun onError(code: Int, msg: String) {
                // A load error sends the user straight on to MainActivity.
                forceFinish(0)
            }

            override fun onLoad(ad: UnionSplashAd) {
                ad.setInteractionListener(object : UnionSplashAd.UnionSplashAdInteractionListener{
                    override fun onAdShow(view: View?) {
                    }

                    override fun onAdSkip() {
                        forceFinish(0)
                    }

                    override fun onAdClick(view: View?) {
                    }
                })

                // Renders into the same view that mAdvertContainer references; a false result
                // skips the ad at once.
                val isSuccess = ad.render(this@GuideActivity, this@GuideActivity.guide_advert_container)
                if (!isSuccess) forceFinish(0)
            }
        }, 5000)
    }

    private fun startLoad() {
        // With ads closed the splash just waits 2000 ms.
        if (AppSettings.instance.closeAd) {
            forceFinish(2000)
        }
        else{
            loadAdvert()
            // The 7000 ms fallback opens MainActivity even if the ad never reports back.
            forceFinish(7000)
        }
    }

    private fun startMain() {
        if (isFinish) return
        // Set before starting MainActivity so delayed forceFinish posts that run later return
        // early.
        isFinish = true
        startActivity(Intent(this@GuideActivity, MainActivity::class.java))
        finish()
    }

    override fun useImmerseToolbar() = false

    fun hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            val v: View = this.window.decorView
            v.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            val decorView: View = window.decorView
            // Sticky immersive mode lets a swipe show the bars briefly without clearing these
            // flags.
            val uiOptions: Int = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            decorView.systemUiVisibility = uiOptions
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ConfigCenter.updateConfig()
        setContentView(R.layout.activity_guide)
        hideBottomUIMenu()
        mAdvertContainer = findViewById(R.id.guide_advert_container)
        invokeWithPermission(arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ), null, object : Runnable {
            override fun run() {
                initDevicesId()
                startLoad()
                feedBack()
            }
        }, object : Runnable {
            override fun run() {
                initDevicesId()
                startLoad()
                feedBack()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        try {
            // Logged on every resume; Throwable is caught so an SDK failure cannot crash the
            // splash.
            GDTAction.logAction("START_APP")
        } catch (e: Throwable) {
            logE("GuideActivityaaaa", "GDTAction log," + e.message)
            e.printStackTrace()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes every key, including Back, so the splash cannot be left by key
        // press.
        return true
    }
}
