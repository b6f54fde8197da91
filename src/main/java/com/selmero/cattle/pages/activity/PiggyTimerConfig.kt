/*
 * Flips the piggy entry TextSwitcher between its children each time the piggy timer finishes.
 */
package com.selmero.cattle.pages.activity

import android.widget.TextSwitcher
import com.selmero.cattle.R
import com.selmero.core.utils.Timer

// 小猪入口定时器
internal class PiggyTimerConfig(internal val provider: PiggyTimerProvider) : (Timer.ListenerBuilder) -> Unit {
    override fun invoke(builder: Timer.ListenerBuilder) {
        builder.onFinish {
            val activity = provider.activity
            // From child 0 it shows the next child and starts a 3000 ms timer. From any other
            // child it goes back and resets the timer, so the display alternates.
            if (activity.findViewById<TextSwitcher>(R.id.piggyEnterView).displayedChild == 0) {
                activity.findViewById<TextSwitcher>(R.id.piggyEnterView).showNext()
                activity.startPiggyTimer(3000)
            } else {
                activity.findViewById<TextSwitcher>(R.id.piggyEnterView).showPrevious()
                activity.resetPiggyTimer()
            }
        }
    }
}
