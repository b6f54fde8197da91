/*
 * Builds a new piggy Timer on each call from 5000 ms and a 1000 ms step, using PiggyTimerConfig.
 */
package com.selmero.cattle.pages.activity

import com.selmero.core.utils.Timer

internal class PiggyTimerProvider(internal val activity: MainActivity) : () -> Timer {
    override fun invoke(): Timer = Timer(
        5000,
        1000,
        PiggyTimerConfig(this)
    )
}
