/*
 * Makes a ScaleAnimation pulse: each pass lasts 1000 ms, and it repeats forever, reversing
 * direction on every pass.
 */
package com.selmero.cattle.pages.activity

import android.view.animation.Animation
import android.view.animation.ScaleAnimation

internal object PulseAnimationConfig : (ScaleAnimation) -> Unit {
    override fun invoke(anim: ScaleAnimation) {
        anim.duration = 1000
        anim.repeatCount = Animation.INFINITE
        anim.repeatMode = Animation.REVERSE
    }
}
