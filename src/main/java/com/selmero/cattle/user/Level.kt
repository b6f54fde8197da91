package com.selmero.cattle.user

/**
 * The player's level: count is the harvest total at which it began, nextCount the total that
 * reaches the next one.
 */
class Level {
    var level: Int = 0
    var count: Int = 0
    var nextCount: Int = 0
}
