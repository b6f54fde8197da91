/*
 * Configures a Timer whose finish callback is SceneRedEmptyAction, so finishing has no effect.
 */
package com.selmero.cattle.pages.activity

import com.selmero.core.utils.Timer

internal object SceneRedTimerConfig : (Timer.ListenerBuilder) -> Unit {
    override fun invoke(builder: Timer.ListenerBuilder) {
        builder.onFinish(SceneRedEmptyAction)
    }
}
