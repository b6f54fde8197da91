package com.selmero.cattle.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.yqyxm.stormvolume.R
import com.selmero.cattle.R.id

/**
 * A modal loading dialog with a text label. onCreate inflates layout_loading and writes the
 * current message into the label. Every show starts an endlessly repeating rotation of the icon.
 * Setting message after creation updates the label directly. delayDismiss closes the dialog later
 * on the calling thread's looper.
 */
class LoadingDialog(context: Context) : BaseDialog(context, R.style.DialogTheme) {

    /**
     * Before onCreate the view lookup finds nothing and the update is skipped, but onCreate
     * applies the stored value. After creation, a blank value is stored but leaves the label
     * unchanged.
     */
    var message: String? = "加载中..."
        set(value) {
            field = value
            if (!field.isNullOrBlank()) {
                findViewById<AppCompatTextView>(id.word)?.text = value
            }
        }

    init {
        setCanceledOnTouchOutside(false)
    }

    @JvmOverloads
    fun delayDismiss(delayed: Long, callback: (() -> Unit)? = null) {
        // The callback runs before dismiss, both after the delay on the calling thread's looper.
        val handler = Handler(Looper.myLooper())
        handler.postDelayed(object : Runnable {
            override fun run() {
                callback?.invoke()
                dismiss()
            }
        }, delayed)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_loading)
        val wordTv = findViewById<AppCompatTextView>(id.word)
        wordTv.text = message
    }

    override fun show() {
        super.show()

        // This spins 0 to 360 degrees around the icon's centre, one turn per 1000 ms. Each show
        // starts a new animation.
        val rotateAnim = RotateAnimation(0f,
            360f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f)
        rotateAnim.duration = 1000
        //设置重复次数
        rotateAnim.repeatCount = Animation.INFINITE
        val icon = findViewById<AppCompatImageView>(id.loading_pro_icon)
        icon!!.startAnimation(rotateAnim)
    }

}
