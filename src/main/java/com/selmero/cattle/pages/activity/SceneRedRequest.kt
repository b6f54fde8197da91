/*
 * A callable that, each time it is invoked, starts the fishMoney call and observes it with the
 * activity as lifecycle owner.
 */
package com.selmero.cattle.pages.activity

import com.selmero.cattle.http.Api

class SceneRedRequest(
    val activity: MainActivity,
    val successCall: () -> Unit
) : () -> Unit {

    override fun invoke() {
        Api.fishMoney("氛围红包").observe(
            activity,
            SceneRedObserver(this)
        )
    }
}
