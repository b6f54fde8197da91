/*
 * Configures the ScaleAnimation that freshStatus runs on a ripe cattle's status icon, so the icon
 * keeps pulsing until the next redraw clears it.
 */
package com.selmero.cattle.views.game

import android.view.animation.Animation
import android.view.animation.ScaleAnimation

class FreshStatusRipePulse : (ScaleAnimation) -> Unit {
    override fun invoke(animation: ScaleAnimation) {
        animation.apply {
            duration = 300
            // Same settings as FreshStatusSickPulse; each half-cycle lasts 300 ms.
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }
    }
}
