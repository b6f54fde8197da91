/*
 * Returns a new empty RectF on every invocation, never a shared instance.
 */
package com.selmero.cattle.views

import android.graphics.RectF

private object ALinearLayoutRect : () -> RectF {
    override fun invoke(): RectF {
        return RectF()
    }

}
