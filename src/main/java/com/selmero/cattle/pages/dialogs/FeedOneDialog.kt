/*
 * Asks whether to feed the cattle and shows cost in the message. The feed button dismisses the
 * dialog and then runs onFeed, which does the feeding; close only dismisses.
 */
package com.selmero.cattle.pages.dialogs

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.yqyxm.stormvolume.R
import com.selmero.cattle.base.BaseDialog

/**
 * Offers to feed the cattle for cost coins; the feed button runs onFeed.
 */
class FeedOneDialog(
    activity: Activity,
    private val cost: Int,
    private val onFeed: () -> Unit
) : BaseDialog(activity, R.style.AnswerResultDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_feed_one)
        // cost is only displayed here and no balance is checked; for example, cost 10 reads
        // 消耗10金币喂养奶牛.
        findViewById<TextView>(R.id.feedCostView).text = "消耗${cost}金币喂养奶牛"
        findViewById<View>(R.id.feedButton).setOnClickListener {
            dismiss()
            onFeed()
        }
        findViewById<View>(R.id.closeButton).setOnClickListener { dismiss() }
    }
}
