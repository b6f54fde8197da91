/*
 * Extends Role with abstract hooks for a task a character can start; subclasses define start
 * checks, starting and index reset.
 */
package com.selmero.cattle.views.game

import android.content.Context
import android.util.AttributeSet

/**
 * 带有任务的角色
 */
abstract class StartableRole @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    Role(
        context, attrs
    ) {

    abstract fun isStart(): Boolean

    abstract fun startGo()
    abstract fun canStart(): Boolean


    abstract fun resetStartIndex()
}
