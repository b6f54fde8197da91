package com.selmero.cattle.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A rounded progress bar: the track over the whole width, filled from the left to the progress,
 * a ratio from 0 to 1.
 */
class TaskProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFF3DDB4") }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFFF8A00") }
    private val rect = RectF()
    private var ratio = 0f

    val progress: Float
        get() = ratio

    /**
     * Values outside 0..1 are clamped.
     */
    fun setProgress(progress: Float) {
        ratio = progress.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        if (ratio > 0f) {
            rect.right = width * ratio
            canvas.drawRoundRect(rect, radius, radius, fillPaint)
        }
    }
}
