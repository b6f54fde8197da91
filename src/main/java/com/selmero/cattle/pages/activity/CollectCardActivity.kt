/*
 * Shows the user's card collection and the progress toward opening the next treasure box. On
 * create it loads the layout, starts requestList, pulses the cash button and wires the click
 * handlers. When the card request returns, the server's count of boxes opened today is saved into
 * AppSettings. Each of the twelve card slots is then filled from one flattened item list, and
 * bindCattleBox redraws the box progress from that saved count. The cash button only shows a hint
 * toast, and the back icon closes the screen.
 */
package com.selmero.cattle.pages.activity

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.wnl.core.http.HttpResp
import com.selmero.cattle.R
import com.selmero.cattle.base.AppSettings
import com.selmero.cattle.base.BaseActivity
import com.selmero.cattle.bean.OpenBoxResultBean
import com.selmero.cattle.bean.OpenBoxResultBean.ListCardItemEntity
import com.selmero.cattle.extension.messageWord
import com.selmero.cattle.http.Api
import com.selmero.cattle.user.UserCenter
import com.selmero.cattle.views.TaskProgressView
import com.selmero.core.util.setOnClickListener
import com.selmero.core.util.showToast
import com.selmero.core.util.showCenterToast
import com.selmero.core.util.startScaleAnimation

class CollectCardActivity : BaseActivity() {

    /**
     * Twelve slots in three rows of four; the slot at index i shows the card whose card_id is i +
     * 1. It is lazy, so it must first be read after setContentView.
     */
    val cardGroup by lazy {
        arrayOf(
            findViewById<LinearLayout>(R.id.item1_1),
            findViewById<LinearLayout>(R.id.item1_2),
            findViewById<LinearLayout>(R.id.item1_3),
            findViewById<LinearLayout>(R.id.item1_4),
            findViewById<LinearLayout>(R.id.item2_1),
            findViewById<LinearLayout>(R.id.item2_2),
            findViewById<LinearLayout>(R.id.item2_3),
            findViewById<LinearLayout>(R.id.item2_4),
            findViewById<LinearLayout>(R.id.item3_1),
            findViewById<LinearLayout>(R.id.item3_2),
            findViewById<LinearLayout>(R.id.item3_3),
            findViewById<LinearLayout>(R.id.item3_4)
        )
    }

    /**
     * Each opened box uses up boxOpenStep harvests, and count is what is left over. With a step of
     * 5 and one box opened, 12 harvests leave 7, so the bar is full. 8 harvests leave 3, so the
     * text asks for 2 more and the bar is at 0.6.
     */
    private fun bindCattleBox() {
        val attleCount = UserCenter.user?.todayHarvestCount ?: 0//今天收获了数
        if (AppSettings.boxOpenCount >= 10) {//本日已开10
            findViewById<TextView>(R.id.progressCountView).text = "今日宝箱次数已达上限"
            findViewById<TaskProgressView>(R.id.progressView).setProgress(1f)
            return
        }
        val count = attleCount - AppSettings.boxOpenCount * AppSettings.boxOpenStep
        if (count / AppSettings.boxOpenStep > 0) {//说明可开
            findViewById<TextView>(R.id.progressCountView).text = "再养0只熊猫可开宝箱"
            findViewById<TaskProgressView>(R.id.progressView).setProgress(1f)
        } else {
            findViewById<TextView>(R.id.progressCountView).text =
                "再养${AppSettings.boxOpenStep - (count % AppSettings.boxOpenStep)}只熊猫可开宝箱"
            findViewById<TaskProgressView>(R.id.progressView).setProgress((count % AppSettings.boxOpenStep) * 1f / AppSettings.boxOpenStep)
        }

    }

    /**
     * Takes the count from the first entry whose card_id matches the slot, or 0 if there is none.
     * It then passes the 1-based id, and whether any are owned, to getCard.
     */
    private fun bindOneCard(index: Int, cards: ArrayList<ListCardItemEntity>?, cardView: View) {
        val count = cards?.filter {
            it.card_id == index + 1
        }?.getOrNull(0)?.count ?: 0
        cardView.findViewById<ImageView>(com.yqyxm.stormvolume.R.id.cardImage)
            .setImageResource(getCard(index + 1, count > 0))
        cardView.findViewById<TextView>(com.yqyxm.stormvolume.R.id.cardCount).text = "${count}张"
    }


    private fun requestList() {
        // On a response with no data, shows the server message, or the fixed fallback text.
        Api.requestAllCard().observe(this, Observer<HttpResp<OpenBoxResultBean>> { resp ->
            resp.body?.data?.apply {
                // This must be set before bindCattleBox below, which reads it.
                AppSettings.boxOpenCount = todayCount
                // Cards come back in groups, so all their items are merged first and each slot can
                // search one list.
                val list = arrayListOf<ListCardItemEntity>()
                cards?.forEach {
                    it?.items?.apply {
                        list.addAll(this)
                    }
                }
                cardGroup.forEachIndexed { index, linearLayout ->
                    bindOneCard(
                        index,
                        list,
                        linearLayout
                    )
                }
                bindCattleBox()
            } ?: resp.messageWord("获取我的福卡信息失败").showToast(this)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before requestList, because the callback reads the lazy
        // cardGroup.
        setContentView(com.yqyxm.stormvolume.R.layout.activity_collect_card)
        requestList()
        // Scales toward 1.1 and back over 500 ms each way, and repeats for as long as the screen
        // lives.
        findViewById<ImageView>(R.id.cashButton).startScaleAnimation(
            toX = 1.1f,
            toY = 1.1f
        ) {
            duration = 500
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        setOnClickListener(
            findViewById(R.id.cashButton),
            findViewById(R.id.backIconView)
        ) {
            // The clicked view is the receiver, so each case compares it against the view looked
            // up again by id.
            when (this) {
                this@CollectCardActivity.findViewById<ImageView>(R.id.cashButton) -> {
                    "集齐所有福卡，即可提现".showCenterToast(context = this@CollectCardActivity)
                }
                this@CollectCardActivity.findViewById<ImageView>(R.id.backIconView) -> {
                    finish()
                }
            }
        }
    }
}
