/*
 * Configures a Timer so that, when it finishes, it runs NotifyTimerFinishAction, which reaches the
 * activity through this config's provider.
 */
package com.selmero.cattle.pages.activity

import com.selmero.core.utils.Timer

internal class NotifyTimerConfig(internal val provider: NotifyTimerProvider) : (Timer.ListenerBuilder) -> Unit {
    override fun invoke(builder: Timer.ListenerBuilder) {
        builder.onFinish(NotifyTimerFinishAction(this))
    }
}
