/*
 * Draws outlined text by first drawing the layout with the shared paint switched to a rounded
 * stroke, then restoring the paint so the normal TextView drawing fills over it.
 */
package com.selmero.cattle.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text with an outline: the text is first drawn stroked in the outline colour, then filled on
 * top as usual.
 */
class StrokeText(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private val strokeColor = Color.parseColor("#FF8A3B00")
    /**
     * Converts 2 dp to pixels; at density 3 this is 6 px.
     */
    private val strokeWidth = 2 * resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        val textLayout = layout
        if (textLayout != null) {
            val p = paint
            // The shared text paint is changed in place, so its colour, style and width are saved
            // here and restored before super.onDraw; otherwise the fill would be drawn stroked in
            // the outline colour.
            val oldColor = p.color
            val oldStyle = p.style
            val oldWidth = p.strokeWidth
            p.color = strokeColor
            p.style = Paint.Style.STROKE
            p.strokeWidth = strokeWidth
            p.strokeJoin = Paint.Join.ROUND
            canvas.save()
            // Layout coordinates start at the text area, so the canvas is shifted by the left and
            // top paddings to line the outline up with the text that super draws.
            canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())
            textLayout.draw(canvas)
            canvas.restore()
            p.color = oldColor
            p.style = oldStyle
            p.strokeWidth = oldWidth
        }
        // This runs even when there is no layout yet, so the text is still drawn, just without an
        // outline.
        super.onDraw(canvas)
    }
}
