package com.selmero.cattle.pages.activity

class BindClickFlagCallback(private val activity: MainActivity) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        // A false flag is ignored; only true confirms.
        if (p1) {
            activity.onConfirmed()
        }
    }
}
