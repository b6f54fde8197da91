/*
 * Shows the sick-cattle notice. The cure button dismisses the dialog and then calls onCure, which
 * holds the cure logic. The close button only dismisses, so onCure runs only from the cure button.
 */
package com.selmero.cattle.pages.dialogs

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.yqyxm.stormvolume.R
import com.selmero.cattle.base.BaseDialog

/**
 * Tells that the cattle is sick; the cure button runs onCure.
 */
class CattleSickDialog(
    activity: Activity,
    private val onCure: () -> Unit
) : BaseDialog(activity, R.style.AnswerResultDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cattle_sick)
        findViewById<View>(R.id.sickCureButton).setOnClickListener {
            dismiss()
            onCure()
        }
        findViewById<View>(R.id.closeButton).setOnClickListener { dismiss() }
    }
}
