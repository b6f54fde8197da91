/*
 * Starts view animations with fixed defaults and null-safe visibility changes. Each start helper
 * builds one android.view.animation object, sets duration, fill and repeat behavior, then applies
 * the caller's config lambda last so it can override any of them. A null view turns every helper
 * into a no-op.
 */
package com.selmero.core.util

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

/**
 * Spins a view by default one full turn about its center every 250 ms, linear and restarting
 * forever, after making the view visible; it repeats until the animation is cleared or replaced.
 */
fun startRotateAnimation(
    v: View?,
    fromDegrees: Float = 0f,
    toDegrees: Float = 360f,
    pivotXType: Int = Animation.RELATIVE_TO_SELF,
    pivotXValue: Float = 0.5f,
    pivotYType: Int = Animation.RELATIVE_TO_SELF,
    pivotYValue: Float = 0.5f,
    config: RotateAnimation.() -> Unit
) {
    v?.visibility = View.VISIBLE
    v?.startAnimation(
        RotateAnimation(
            fromDegrees,
            toDegrees,
            pivotXType,
            pivotXValue,
            pivotYType,
            pivotYValue
        ).apply {
            duration = 250
            fillAfter = true
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            interpolator = LinearInterpolator()
            // Runs after the defaults, so any value the lambda sets wins.
            config.invoke(this)
        }
    )
}

// 透明度动画
fun startAlphaAnimation(
    v: View?,
    fromAlpha: Float = 1f,
    toAlpha: Float = 0f,
    config: AlphaAnimation.() -> Unit
) {
    // Unlike the other start helpers this leaves visibility as it is; with fillAfter true a 1-to-0
    // fade leaves the view transparent while it keeps its layout space.
    v?.startAnimation(AlphaAnimation(fromAlpha, toAlpha).apply {
        duration = 250
        fillAfter = true
        config()
    })
}

// 缩放动画
fun View?.startScaleAnimation(
    fromX: Float = 1f,
    toX: Float = 1f,
    fromY: Float = 1f,
    toY: Float = 1f,
    pivotXType: Int = Animation.RELATIVE_TO_SELF,
    pivotXValue: Float = 0.5f,
    pivotYType: Int = Animation.RELATIVE_TO_SELF,
    pivotYValue: Float = 0.5f,
    config: ScaleAnimation.() -> Unit
) {
    // Also repeats forever; with every scale at the default 1 nothing visibly changes unless the
    // caller passes other values, and fillAfter false leaves no scale behind once the animation
    // ends or is cleared.
    this?.visibility = View.VISIBLE
    this?.startAnimation(
        ScaleAnimation(
            fromX,
            toX,
            fromY,
            toY,
            pivotXType,
            pivotXValue,
            pivotYType,
            pivotYValue
        ).apply {
            duration = 250
            fillAfter = false
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            config()
        }
    )
}

// 平移动画
fun startTransAnimation(
    v: View?,
    fromXType: Int = Animation.RELATIVE_TO_SELF,
    fromXValue: Float = 0f,
    toXType: Int = Animation.RELATIVE_TO_SELF,
    toXValue: Float = 0f,
    fromYType: Int = Animation.RELATIVE_TO_SELF,
    fromYValue: Float = 0f,
    toYType: Int = Animation.RELATIVE_TO_SELF,
    toYValue: Float = 0f,
    config: TranslateAnimation.() -> Unit
) {
    // With all values at the default 0 the view does not move; under RELATIVE_TO_SELF values are
    // fractions of the view's own size, so toXValue 1f slides it one width right.
    v?.visibility = View.VISIBLE
    v?.startAnimation(
        TranslateAnimation(
            fromXType,
            fromXValue,
            toXType,
            toXValue,
            fromYType,
            fromYValue,
            toYType,
            toYValue
        ).apply {
            duration = 250
            fillAfter = false
            config()
        }
    )
}

// 淡出动画
fun goneAlphaAnimation(view: View?, duration: Long = 500) {
    // Visibility becomes GONE before the fade-out is started.
    view?.gone()
    view?.startAnimation(AlphaAnimation(1.0f, 0.0f).apply {
        setDuration(duration)
        fillAfter = true
    })
}

// 显示动画
fun visibleAlphaAnimation(view: View?, duration: Long = 500) {
    // Made visible first, then faded from 0 to 1 over 500 ms by default.
    view?.visible()
    view?.startAnimation(AlphaAnimation(0.0f, 1.0f).apply {
        setDuration(duration)
        fillAfter = true
    })
}

/**
 * On a null receiver these setters do nothing, which lets the helpers above pass nullable views
 * straight through.
 */
fun View?.gone(){
    this?.visibility = View.GONE
}
fun View?.invisible(){
    this?.visibility = View.INVISIBLE
}
fun View?.visible(){
    this?.visibility = View.VISIBLE
}
