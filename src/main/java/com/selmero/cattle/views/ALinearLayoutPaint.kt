/*
 * Each invocation builds a new anti-aliased Paint that fills shapes in one fixed color.
 */
package com.selmero.cattle.views

import android.graphics.Paint

private object ALinearLayoutPaint : () -> Paint {
    override fun invoke(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xffff0000.toInt()
            style = Paint.Style.FILL
        }
    }

}
