/*
 * Builds a new Timer on each call from 60000 ms and a 1000 ms step, using SceneRedTimerConfig.
 */
package com.selmero.cattle.pages.activity

import com.selmero.core.utils.Timer
import java.util.concurrent.TimeUnit

internal object SceneRedTimerProvider : () -> Timer {
    override fun invoke(): Timer = Timer(
        TimeUnit.MINUTES.toMillis(1),
        1000,
        SceneRedTimerConfig
    )

}
