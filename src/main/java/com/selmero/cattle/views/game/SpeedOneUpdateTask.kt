/*
 * Plays the role's speed animation, then copies the returned cattle status and end time into its
 * data, defaulting to 1 and empty.
 */
package com.selmero.cattle.views.game

import com.selmero.cattle.bean.SpeedOneResultBean

class SpeedOneUpdateTask(private val entity: SpeedOneResultBean.DataEntity, private val role: CattleRole) : Runnable {
    override fun run() {
        role.doSpeedAnimation()

        role.mData?.apply {
            status = entity.cattle?.status ?: 1
            endTime = entity.cattle?.endTime ?: ""

        }
    }
}
