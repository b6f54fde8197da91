/*
 * Configures a scale animation as an endless pulse, where each 300 ms pass plays forward, then
 * reverses, until cancelled.
 */
package com.selmero.cattle.views.game

import android.view.animation.Animation
import android.view.animation.ScaleAnimation

class FreshStatusSickPulse : (ScaleAnimation)->Unit{
    override fun invoke(animation: ScaleAnimation) {
        animation.apply {
            duration = 300
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }
    }
}
