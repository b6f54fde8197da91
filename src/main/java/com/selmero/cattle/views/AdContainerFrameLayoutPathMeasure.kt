/*
 * Every invocation yields a fresh PathMeasure with no path attached yet.
 */
package com.selmero.cattle.views

import android.graphics.PathMeasure

private object AdContainerFrameLayoutPathMeasure : () -> PathMeasure {

    override fun invoke(): PathMeasure {
        return PathMeasure()
    }

}
