/*
 * Runs when the notify timer finishes. It shows a random withdrawal message from the activity's
 * notifyItems with a scale animation, resets the text four seconds later, and restarts the timer.
 */
package com.selmero.cattle.pages.activity

import android.widget.TextView
import com.selmero.cattle.R
import com.selmero.core.util.startScaleAnimation

// 定时器任务
internal class NotifyTimerFinishAction(private val config: NotifyTimerConfig) : () -> Unit {

    // 播放提现动画
    private fun animateResult() {
        val activity = config.provider.activity
        // A null notifyItems skips the message, but restartNotifyTimer below still runs, so the
        // timer keeps cycling.
        activity.notifyItems?.random()
            ?.let {
                activity.findViewById<TextView>(R.id.notifyTextView)?.text = "恭喜${it.name}成功提现${it.goodName}元"
                activity.findViewById<TextView>(R.id.notifyTextView)?.startScaleAnimation(fromX = 0f, fromY = 0f) {}
                // The reset is posted on the view itself, 4000 ms after the animation starts.
                activity.findViewById<TextView>(R.id.notifyTextView)?.postDelayed({ activity.resetNotifyTextView() }, 4000)
            }
        activity.restartNotifyTimer()
    }

    override fun invoke() {

        animateResult()
    }
}
