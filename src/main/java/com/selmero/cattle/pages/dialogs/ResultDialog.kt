package com.selmero.cattle.pages.dialogs

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.yqyxm.stormvolume.R
import com.selmero.cattle.base.BaseDialog
import com.selmero.cattle.extension.MoneyVideo

/**
 * The harvest choice: take it as it is (callback(false)) or watch a reward video for the
 * doubled harvest (callback(true), only once the reward is verified).
 */
class ResultDialog(
    private val activity: Activity,
    private val callback: (Boolean) -> Unit
) : BaseDialog(activity, R.style.AnswerResultDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_result)
        findViewById<View>(R.id.resultNormalButton).setOnClickListener {
            dismiss()
            callback(false)
        }
        findViewById<View>(R.id.resultAdButton).setOnClickListener {
            dismiss()
            MoneyVideo.show(activity) { verified ->
                if (verified) callback(true)
            }
        }
        findViewById<View>(R.id.closeButton).setOnClickListener { dismiss() }
    }
}
