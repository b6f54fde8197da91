/*
 * Builds a Timer whose finish handler preloads MoneyVideo, then calls checkerAd on MainActivity;
 * both arguments are 3000 ms rather than a minute.
 */
package com.selmero.cattle.pages.activity

import com.selmero.cattle.extension.MoneyVideo
import com.selmero.core.utils.Timer

internal class AdPreloadTimerInitializer(private val activity: MainActivity) : () -> Timer {

    override fun invoke(): Timer {
        return Timer(3000,3000) {
            onFinish {
                MoneyVideo.preload()
                activity.checkerAd()
            }
        }
    }
}
