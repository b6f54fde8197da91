/*
 * Holds the app context and last accepted click time for the util helpers.
 */
package com.selmero.core.util

import android.content.Context

object AppEnvironment {

    lateinit var APP_CONTEXT: Context

    var lastClickTime = 0L

}
