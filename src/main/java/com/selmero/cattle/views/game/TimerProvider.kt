/*
 * Builds a Timer(0, 1000) that forwards each tick to the role and refreshes its status on finish.
 */
package com.selmero.cattle.views.game

import com.selmero.core.utils.Timer

class TimerProvider(private val role: CattleRole) : () -> Timer {
    override fun invoke(): Timer {
        return Timer(0, 1000) {
            onTick { role.onTimerTick() }
            onFinish { role.freshStatus() }
        }
    }
}
