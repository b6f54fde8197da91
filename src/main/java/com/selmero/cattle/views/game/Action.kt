/*
 * Euclidean distance between two actions' points, truncated to Int: (0,0) to (3,4) gives 5.
 */
package com.selmero.cattle.views.game

import kotlin.math.sqrt

fun Script.Action.distance(other: Script.Action): Int {
    val deltaX = x.toDouble() - other.x
    val deltaY = y.toDouble() - other.y
    return sqrt(deltaX * deltaX + deltaY * deltaY).toInt()
}
