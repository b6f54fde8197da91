/*
 * Builds a Timer timed by the activity's delayTime that, on finish, pulses the coin icon: a 30 ms
 * scale toward 0.8, reversed and repeated 10 more times, about 330 ms in all.
 */
package com.selmero.cattle.pages.activity

import android.view.animation.Animation
import android.widget.ImageView
import com.selmero.cattle.R
import com.selmero.core.util.startScaleAnimation
import com.selmero.core.utils.Timer

internal class AniTimerCoinInitializer(private val activity: MainActivity) : () -> Timer {

    override fun invoke(): Timer {
        return Timer(activity.delayTime,activity.delayTime) {
            onFinish {
                // Clearing first stops a pulse still running, so each finish starts a fresh
                // animation.
                activity.findViewById<ImageView>(R.id.coinIconView)?.clearAnimation()
                activity.findViewById<ImageView>(R.id.coinIconView)?.startScaleAnimation(toX = 0.8f, toY = 0.8f){
                    duration = 30
                    repeatCount = 10
                    repeatMode = Animation.REVERSE
                }
            }
        }
    }
}
