package com.selmero.uiwidget

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * A modal message with buttons. The first word is the cancel button; each further word calls
 * onAlertViewButtonClick with its index. Back or a touch outside, like the cancel button, calls
 * onAlertViewCancel. Any click dismisses the dialog.
 */
class AlertView(private val context: Context) {

    interface OnClickListener {
        fun onAlertViewButtonClick(alertView: AlertView, position: Int)
        fun onAlertViewCancel(alertView: AlertView)
    }

    private var words: Array<out String> = arrayOf()
    private var message: String? = null
    private var listener: OnClickListener? = null

    fun setButtonWord(vararg words: String): AlertView {
        this.words = words
        return this
    }

    fun setMessage(message: String): AlertView {
        this.message = message
        return this
    }

    fun setClickListener(listener: OnClickListener): AlertView {
        this.listener = listener
        return this
    }

    fun show() {
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setOnCancelListener { listener?.onAlertViewCancel(this) }
        val buttons = intArrayOf(
            DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL
        )
        val dialog = builder.create()
        words.take(buttons.size).forEachIndexed { position, word ->
            dialog.setButton(buttons[position], word) { _, _ ->
                if (position == 0) listener?.onAlertViewCancel(this)
                else listener?.onAlertViewButtonClick(this, position)
            }
        }
        dialog.show()
    }
}
