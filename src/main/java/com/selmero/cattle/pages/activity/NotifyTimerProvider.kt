/*
 * Builds a new notify Timer on each call from 60000 ms and a 1000 ms step, wired to a
 * NotifyTimerConfig that holds this provider.
 */
package com.selmero.cattle.pages.activity

import com.selmero.core.utils.Timer
import java.util.concurrent.TimeUnit

internal class NotifyTimerProvider(internal val activity: MainActivity) : () -> Timer {
    override fun invoke(): Timer = Timer(
        TimeUnit.MINUTES.toMillis(1),
        1000,
        NotifyTimerConfig(this)
    )
}
