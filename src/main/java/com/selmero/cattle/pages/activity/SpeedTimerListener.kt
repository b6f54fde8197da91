/*
 * Sets up a Timer's callbacks. Finish is passed to the activity, and each tick writes the
 * remaining time into the speedAllTime text view.
 */
package com.selmero.cattle.pages.activity

import android.widget.TextView
import com.selmero.cattle.R
import com.selmero.core.utils.Timer

class SpeedTimerListener(
    private val owner: SpeedTimer
) : ((Timer.ListenerBuilder) -> Unit) {

    override fun invoke(builder: Timer.ListenerBuilder) {
        builder.onFinish {
            owner.activity.onSpeedTimerFinished()
        }
        builder.onTick {
            // The tick value is treated as milliseconds. For example, 95000 gives 95 seconds, so
            // min is 1 and sec is 35, shown as "01:35".
            val seconds = it / 1000
            val min = seconds / 60
            val sec = seconds % 60
            owner.activity.findViewById<TextView>(R.id.speedAllTime).text =
                String.format("%02d:%02d后可加速", min, sec)
        }
    }
}
