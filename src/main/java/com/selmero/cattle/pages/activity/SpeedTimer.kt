/*
 * A factory that builds a new Timer on each call from activity.speedColdTime, 1000L and a
 * SpeedTimerListener.
 */
package com.selmero.cattle.pages.activity

import com.selmero.core.utils.Timer

class SpeedTimer(
    val activity: MainActivity
) : () -> Timer {

    override fun invoke(): Timer {
        return Timer(
            activity.speedColdTime,
            1000L,
            SpeedTimerListener(this)
        )
    }
}
