package com.selmero.cattle.views.game

/**
 * 角色的脚本
 */
class Script {

    /**
     * One point, authored against a 1080 px wide screen: stop is the pause in ms before moving on,
     * speed the px per second (> 0) towards the next point.
     */
    class Action(val x: Int, val y: Int, val stop: Long = 0, val speed: Int = 200)
}
