/*
 * Base screen for the app's activities. Unless a subclass returns false from useImmerseToolbar,
 * the status bar is made transparent and the content is laid out beneath it. Short raw sounds play
 * through one MediaPlayer at a time. Permission requests and their results both go through one
 * lazily built HiPermission. One loading dialog is kept and reused. onDestroy releases the player
 * and hides the dialog before calling through, so subclasses overriding it should still call
 * super.
 */
package com.selmero.cattle.base

import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.annotation.RawRes
import androidx.appcompat.app.AppCompatActivity
import com.selmero.core.permission.HiPermission

open class BaseActivity : AppCompatActivity() {

    private val hiPermission by lazy { HiPermission(this) }
    private var loadingDialog: LoadingDialog? = null
    private var player: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (useImmerseToolbar()) {
            // the content is drawn under a transparent status bar
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    open fun useImmerseToolbar(): Boolean = true

    /**
     * Plays a raw sound once, only while music is switched on; a new sound stops the one before.
     */
    fun playSound(@RawRes res: Int) {
        if (!AppSettings.openMusic) return
        // The previous sound is released first, so two sounds never overlap and the old player is
        // not left unreleased.
        player?.release()
        // create returns null when the resource can't be played; player then stays null and
        // nothing starts.
        player = MediaPlayer.create(this, res)?.apply {
            setOnCompletionListener {
                it.release()
                // Clears the field only while it still points at this player, so a late completion
                // can't null out a newer player.
                if (player == it) player = null
            }
            start()
        }
    }

    fun invokeWithPermission(
        require: Array<String>,
        option: Array<String>?,
        pending: Runnable,
        reject: Runnable?
    ) {
        hiPermission.invokeWithPermission(require, option, pending, reject)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        hiPermission.handPermissionsResult(requestCode, permissions, grantResults)
    }

    fun showLoading(message: String) {
        val dialog = loadingDialog ?: LoadingDialog(this).also { loadingDialog = it }
        dialog.message = message
        if (!dialog.isShowing) dialog.show()
    }

    fun hideLoading() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onDestroy() {
        player?.release()
        player = null
        hideLoading()
        super.onDestroy()
    }
}
