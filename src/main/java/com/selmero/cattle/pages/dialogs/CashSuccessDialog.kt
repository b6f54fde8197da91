/*
 * Confirms a cash-out request in the AnswerResultDialog style; its only button dismisses it, and
 * nothing is reported back to the caller.
 */
package com.selmero.cattle.pages.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import com.yqyxm.stormvolume.R
import com.selmero.cattle.base.BaseDialog

/**
 * Confirms a cash-out request.
 */
class CashSuccessDialog(context: Context) : BaseDialog(context, R.style.AnswerResultDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cash_success)
        findViewById<View>(R.id.cashSuccessButton).setOnClickListener { dismiss() }
    }
}
