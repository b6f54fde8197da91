package com.selmero.cattle.user

/**
 * The piggy bank: the gold saved in it and whether it can be taken now.
 */
class PippyBank {
    var canTake: Boolean = false
    var gold: Int = 0
}
