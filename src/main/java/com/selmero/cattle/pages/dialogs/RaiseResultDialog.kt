package com.selmero.cattle.pages.dialogs

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yqyxm.stormvolume.R
import com.selmero.cattle.extension.MoneyVideo

/**
 * Shows gold gained: an optional title image, the result image and "+money", with a banner below.
 * With extraMoney it also offers a reward video for one more share, which the video's reward
 * brings.
 */
class RaiseResultDialog(
    private val activity: Activity,
    private val money: Int,
    private val title: Int?,
    private val result: Int,
    private val extraMoney: Boolean = false
) : BannerDialog(activity, R.style.AnswerResultDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_raise_result)
        setCancelable(false)
        findViewById<ImageView>(R.id.raiseTitleImage).apply {
            if (title == null) {
                visibility = View.GONE
            } else {
                setImageResource(title)
            }
        }
        findViewById<ImageView>(R.id.raiseResultImage).setImageResource(result)
        findViewById<TextView>(R.id.raiseMoneyView).text = "+$money"
        findViewById<View>(R.id.raiseExtraButton).apply {
            visibility = if (extraMoney) View.VISIBLE else View.GONE
            setOnClickListener {
                dismiss()
                MoneyVideo.show(activity, isGold = true) {}
            }
        }
        findViewById<View>(R.id.closeButton).setOnClickListener { dismiss() }
        attachBanner(findViewById(R.id.adContainer))
    }
}
