/*
 * Calls onConfirmed on MainActivity only when the passed flag is true; false does nothing.
 */
package com.selmero.cattle.pages.activity

class BindClickFlagCallback(private val activity: MainActivity) : (Boolean) -> Unit {

    override fun invoke(isReward: Boolean) {
        if (isReward) {
            activity.onConfirmed()
        }
    }
}
