/*
 * Returns the speed cooldown: 2 * 60 * 1000 = 120000 ms, which is two minutes.
 */
package com.selmero.cattle.pages.activity

object SpeedColdTime : () -> Long {

    override fun invoke(): Long {
        return 2 * 60 * 1000L
    }

}
