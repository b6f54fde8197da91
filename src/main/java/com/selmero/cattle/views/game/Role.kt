/*
 * Game character view placed in an AbsoluteLayout and moved between script action points. move()
 * either jumps or runs a linear animation, reporting facing via bindSourceWithAngle and state via
 * action(2) while moving and action(1) on arrival; currentAction is replaced only once a move
 * completes.
 */
package com.selmero.cattle.views.game

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.AbsoluteLayout
import android.widget.FrameLayout
import com.selmero.cattle.R
import com.selmero.core.util.getScreenSize

abstract class Role @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    var currentAction: Script.Action? = null

    /*
     * 角色图片的位置，x、y轴偏移量
     */
    var offset: Point = Point()

    /**
     * getScreenSize()[0] divided by 1080, applied to every coordinate in setPosition; 720 gives
     * about 0.667.
     */
    val scale: Float by lazy { getScreenSize()[0] / 1080f }

    val mInterpolator: LinearInterpolator by lazy {
        LinearInterpolator()
    }

    init {
        val taArray = context.obtainStyledAttributes(attrs, R.styleable.Role)
        // Styleable indices 0 and 1 give the x and y offsets, 0 when unset.
        offset.x = taArray.getDimensionPixelSize(0, 0)
        offset.y = taArray.getDimensionPixelSize(1, 0)
        taArray.recycle()
    }

    /**
     * 角色方向，由移动方向决定，取值 1、2、3、4
     * 1、2：x 不减小；3、4：x 减小
     * 1、3：y 不减小；2、4：y 减小
     */
    var currentAngle = 1

    private fun calculateAngle(start: Script.Action?, end: Script.Action?) {
        if (start == null || end == null) {
            return
        }
        // Start minus end, so non-positive means not decreasing: (0,0) to (5,-3) gives deltaX -5,
        // deltaY 3, hence angle 2.
        val deltaX = start.x - end.x
        val deltaY = start.y - end.y
        if (deltaX <= 0) {
            if (deltaY <= 0) {
                currentAngle = 1
            } else {
                currentAngle = 2
            }
        } else {
            if (deltaY <= 0) {
                currentAngle = 3
            } else {
                currentAngle = 4
            }
        }

        bindSourceWithAngle(currentAngle)
    }

    /**
     * 根据角色方向，绑定图片
     */
    abstract fun bindSourceWithAngle(angle: Int)

    /**
     * 角色动作，1-normal，2-move
     */
    abstract fun action(action: Int)

    /**
     * Casting throws unless layoutParams is AbsoluteLayout.LayoutParams; requestLayout makes the
     * parent apply the scaled point.
     */
    private fun setPosition(x: Int, y: Int) {
        (layoutParams as AbsoluteLayout.LayoutParams).apply {
            this.x = (x * scale).toInt()
            this.y = (y * scale).toInt()
        }
        requestLayout()
    }

    fun move(endAction: Script.Action, withAnimation: Boolean = false, block: (() -> Unit)? = null) {
        val start = currentAction
        if (start != null && withAnimation) {
            val distance = start.distance(endAction)
            val anim = ValueAnimator.ofFloat(0f, 1f)
            // Waits start.stop ms, then lasts 1000*distance/speed ms: distance 300 at speed 150
            // gives 2000 ms.
            anim.startDelay = start.stop
            anim.duration = (1000L * distance).div(start.speed)
            anim.interpolator = mInterpolator
            anim.addUpdateListener {
                val ratio = it.animatedValue as Float
                // currentAction stays the start point until onAnimationEnd, so this interpolates
                // start to end.
                val x = currentAction!!.x + ((endAction.x - currentAction!!.x) * ratio).toInt()
                val y = currentAction!!.y + ((endAction.y - currentAction!!.y) * ratio).toInt()
                setPosition(x, y)
            }
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    // Facing is computed when movement actually begins, after the start delay.
                    calculateAngle(currentAction, endAction)
                    action(2)
                }

                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    currentAction = endAction
                    action(1)
                    block?.invoke()
                }
            })
            anim.start()
        } else {
            // With no animation or no prior point, facing updates if possible and the view jumps
            // to the target.
            calculateAngle(currentAction, endAction)
            currentAction = endAction
            setPosition(endAction.x, endAction.y)
            block?.invoke()
        }
    }

}
