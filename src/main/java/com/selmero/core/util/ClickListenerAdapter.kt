/*
 * Wraps a Kotlin function as a click listener, so one instance can serve many views.
 */
package com.selmero.core.util

import android.view.View

internal class ClickListenerAdapter(private val action: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        action.invoke(v)
    }
}
