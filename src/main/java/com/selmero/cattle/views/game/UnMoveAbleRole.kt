/*
 * Gives Role's bindSourceWithAngle and action empty bodies, so calls to them leave a subclass such
 * as CattleRole unchanged.
 */
package com.selmero.cattle.views.game

import android.content.Context
import android.util.AttributeSet

/**
 * 不会移动的角色，只按位置摆放
 */
open class UnMoveAbleRole(context: Context, attrs: AttributeSet?) : Role(context, attrs) {

    override fun bindSourceWithAngle(angle: Int) {
    }

    override fun action(action: Int) {
    }
}
