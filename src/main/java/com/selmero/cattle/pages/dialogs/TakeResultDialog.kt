package com.selmero.cattle.pages.dialogs

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yqyxm.stormvolume.R

/**
 * Shows a reward: the title, the icon (the red packet when none is given), an optional message
 * and "+money", with a banner below. Only canCancel lets Back or a touch outside close it;
 * otherwise the button is the way out.
 */
class TakeResultDialog(
    activity: Activity?,
    private val money: Int,
    private val canCancel: Boolean = false,
    private val title: String? = null,
    private val icon: Int? = null,
    private val message: String? = null
) : BannerDialog(activity!!, R.style.AnswerResultDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_take_result)
        setCancelable(canCancel)
        findViewById<TextView>(R.id.takeTitleView).text = title ?: "恭喜获得"
        findViewById<ImageView>(R.id.takeIconView).setImageResource(icon ?: R.mipmap.result_icon)
        findViewById<TextView>(R.id.takeMessageView).apply {
            text = message
            visibility = if (message.isNullOrBlank()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.takeMoneyView).text = "+$money"
        findViewById<View>(R.id.takeButton).setOnClickListener { dismiss() }
        attachBanner(findViewById(R.id.adContainer))
    }
}
