/*
 * Loading dialog whose progress view spins while shown, and which a touch outside does not cancel.
 * The message is kept in a field so that text set before the views exist is applied in onCreate.
 * show() calls super.show() first because the dialog's onCreate, which binds progressView, runs
 * during it.
 */
package com.selmero.core.loading

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.TextView
import com.selmero.core.R

class LoadingDialog(context: Context?) :
    Dialog(context!!, R.style.LoadingDialogTheme) {

    private var progressView: View? = null
    private var messageView: TextView? = null
    private var message: String? = null

    init {
        setCanceledOnTouchOutside(false)
    }

    /**
     * @param delayMillis 延迟时间
     */
    fun delayDismiss(delayMillis: Long) {
        delayDismiss(Runnable { dismiss() }, delayMillis)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        progressView = findViewById(R.id.progress)
        messageView = findViewById(R.id.detail_tv)
        messageView!!.text = message
    }

    fun setMessage(message: String?): LoadingDialog {
        this.message = message
        // Before onCreate messageView is null, so the text only waits in the field until onCreate
        // copies it.
        messageView?.text = this.message
        return this
    }

    override fun show() {
        super.show()
        val rotateAnimation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        // One full turn about the view's centre each second, repeating without end.
        rotateAnimation.duration = 1000
        rotateAnimation.repeatCount = Animation.INFINITE
        progressView!!.startAnimation(rotateAnimation)
    }

    /**
     * @param runnable    dialog dismiss 后需要执行的动作
     * @param delayMillis 延迟时间
     */
    fun delayDismiss(runnable: Runnable, delayMillis: Long) {
        // Runs on the calling thread's looper after delayMillis; the dialog is dismissed before
        // runnable runs.
        Handler(Looper.myLooper())
            .postDelayed(
                {
                    dismiss()
                    runnable.run()
                },
                delayMillis
            )
    }

    companion object Factory {
        fun newInstance(context: Context?): LoadingDialog = LoadingDialog(context)
    }
}
