package com.selmero.cattle.pages.activity

import com.selmero.core.utils.Timer

internal object SceneRedTimerConfig : (Timer.ListenerBuilder) -> Unit {
    override fun invoke(it: Timer.ListenerBuilder) {
        // Registers the no-op action, so finishing has no effect.
        it.onFinish(SceneRedEmptyAction)
    }
}
