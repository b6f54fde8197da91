/*
 * An action that does nothing, used as SceneRedTimerConfig's finish callback.
 */
package com.selmero.cattle.pages.activity

internal object SceneRedEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
