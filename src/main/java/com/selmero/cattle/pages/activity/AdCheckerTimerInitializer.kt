/*
 * Builds a Timer for MainActivity whose finish handler preloads MoneyVideo and then calls
 * checkerAd on the activity; both Timer arguments are one minute (60000 ms).
 */
package com.selmero.cattle.pages.activity

import com.selmero.cattle.extension.MoneyVideo
import com.selmero.core.utils.Timer
import java.util.concurrent.TimeUnit

internal class AdCheckerTimerInitializer(private val activity: MainActivity) : () -> Timer {

    override fun invoke(): Timer {
        return Timer(TimeUnit.MINUTES.toMillis(1),TimeUnit.MINUTES.toMillis(1)) {
            onFinish {
                MoneyVideo.preload()
                activity.checkerAd()
            }
        }
    }
}
