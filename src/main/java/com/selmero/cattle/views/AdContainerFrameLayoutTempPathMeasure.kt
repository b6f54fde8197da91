/*
 * Every invocation returns a separate PathMeasure not yet bound to any path.
 */
package com.selmero.cattle.views

import android.graphics.PathMeasure

private object AdContainerFrameLayoutTempPathMeasure : () -> PathMeasure {

    override fun invoke(): PathMeasure {
        return PathMeasure()
    }

}
