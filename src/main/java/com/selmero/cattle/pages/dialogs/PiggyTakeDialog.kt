/*
 * Shows how much gold is in the user's piggy bank and lets the user collect it when it can be
 * taken. bindPage reads the cached UserCenter user to fill in the gold count and to style the
 * button as either take-now or come-back-tomorrow. Tapping take calls the take endpoint only when
 * canTake is true. On success the local bank is zeroed, the page is rebound, the optional block
 * receives the server's gold figures, and the dialog closes. On failure a toast is shown and the
 * dialog stays open.
 */
package com.selmero.cattle.pages.dialogs

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.Observer
import com.wnl.core.http.HttpResp
import com.yqyxm.stormvolume.R
import com.selmero.cattle.bean.PiggyTakeResult
import com.selmero.cattle.extension.messageWord
import com.selmero.cattle.http.Api
import com.selmero.cattle.user.UserCenter
import com.selmero.core.util.dp2pxFloat
import com.selmero.core.util.setOnClickListener
import com.selmero.core.util.showToast
import kotlinx.android.synthetic.main.dialog_piggy.*

class PiggyTakeDialog(
    context: Context,
    var block: ((gold: Int, updateGold: Int) -> Unit)? = null
) : BannerDialog(context, R.style.AnswerResultDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_piggy)
        // The two phrases added with spans get the same green colour, and the exclusive flags keep
        // later appended text from taking on that colour.
        descView.setText(
            SpannableStringBuilder()
                .append("每观看一个视频,都会有一笔")
                .append("红包存入", ForegroundColorSpan(Color.parseColor("#FF44E01A")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("存钱罐\n记得")
                .append("明天来领", ForegroundColorSpan(Color.parseColor("#FF44E01A")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("哦!")
        )
        bindPage()
        setOnClickListener(takeButtonView, closeButton) {
            when (this) {
                takeButtonView -> {
                    // This is re-read when the button is tapped rather than taken from bindPage. A
                    // missing user or bank counts as not collectable, so the tap just closes the
                    // dialog.
                    val canTake = UserCenter.user?.pippyBank?.canTake ?: false
                    if (canTake) {
                        takePipGold()
                    } else {
                        dismiss()
                    }
                }
                closeButton -> dismiss()
            }
        }
    }

    private fun bindPage() {
        val user = UserCenter.user
        // A null user or bank falls back to not collectable with 0 gold.
        val canTake = user?.pippyBank?.canTake ?: false
        val gold = user?.pippyBank?.gold ?: 0
        if (canTake) {
            takeButtonView.text = "立即领取"
            takeButtonView.setBackgroundResource(R.mipmap.money_save_can_take_button_bg)
            takeButtonView.setTextColor(Color.parseColor("#FFC14700"))
            takeButtonView.setShadowLayer(
                dp2pxFloat(3f),
                0f,
                dp2pxFloat(1f),
                Color.parseColor("#FFFFE8B0")
            )
        } else {
            takeButtonView.text = "明天可领"
            takeButtonView.setTextColor(Color.WHITE)
            takeButtonView.setBackgroundResource(R.mipmap.money_save_button_bg)
            takeButtonView.setShadowLayer(
                dp2pxFloat(3f),
                0f,
                dp2pxFloat(1f),
                Color.parseColor("#ff5cd97a")
            )
        }
        goldCountView.text = gold.toString()
    }

    private fun takePipGold() {
        // A null body and null data are both treated as failure.
        Api.takePiggyBank().observe(Observer<HttpResp<PiggyTakeResult>> {
            val result = it.body?.data
            if (result != null) {
                // the bank is emptied locally once the gold has been taken
                UserCenter.user = UserCenter.user?.apply {
                    this.pippyBank?.canTake = false
                    this.pippyBank?.gold = 0
                }
                bindPage()
                // The block receives the server's returned values, not the local gold count, which
                // has just been reset to 0.
                block?.invoke(result.gold, result.updateGold)
                dismiss()
            } else {
                it.messageWord("领取失败").showToast(context)
            }
        })
    }
}
