/*
 * Configures a scale animation as a single 400 ms pass with an overshoot interpolator, so it goes
 * past its end scale once, then settles.
 */
package com.selmero.cattle.views.game

import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation

class SpeedAnimationConfig : (ScaleAnimation)->Unit{
    override fun invoke(animation: ScaleAnimation) {
        animation.apply {
            duration = 400
            interpolator = OvershootInterpolator()
            repeatCount = 0
        }
    }
}
