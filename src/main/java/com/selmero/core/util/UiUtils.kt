/*
 * UI helpers built on AppEnvironment.APP_CONTEXT: batch click listeners, dp/px conversion, screen
 * and status bar sizes, number string trimming, a global click throttle and the shared settings
 * preferences.
 */
package com.selmero.core.util

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.selmero.core.util.AppEnvironment.APP_CONTEXT
import com.selmero.core.util.AppEnvironment.lastClickTime

fun TextView.setFont(font: Int) {
    typeface = ResourcesCompat.getFont(context, font)
}

fun setOnClickListener(v: Array<View?>, listener: View.OnClickListener) {
    for (view in v) {
        view?.setOnClickListener(listener)
    }
}

fun setOnClickListener1(v: Array<out View>?, block: (View) -> Unit) {
    // One adapter is shared by all views; a null array sets nothing.
    val adapter = ClickListenerAdapter(block)
    if (v != null) {
        for (view in v) {
            view.setOnClickListener(adapter)
        }
    }
}

fun setOnClickListener(vararg v: View?, block: View.() -> Unit) {
    val adapter = ClickListenerAdapter(block)
    for (view in v) {
        view?.setOnClickListener(adapter)
    }
}

fun setOnLongClickListener(v: Array<View?>, block: ((View) -> Boolean)) {
    val action = View.OnLongClickListener { block.invoke(it) }
    for (view in v) {
        view?.setOnLongClickListener(action)
    }
}

fun String.subZeroAndDot(): String {
    var str = this
    // Only strings with a dot after the first character are trimmed: "12.500" gives "12.5", "3.00"
    // gives "3".
    if (str.indexOf(".") > 0) {
        //去掉多余的0
        str = str.replace("0+?$".toRegex(), "")
        //如最后一位是.则去掉
        str = str.replace("[.]$".toRegex(), "")
    }
    return str
}

fun px2dp(pxValue: Float): Int {
    val scale = APP_CONTEXT.resources.displayMetrics.density
    // Rounds to nearest: 31 px at density 2.0 gives 15.5 + 0.5, so 16.
    return (pxValue / scale + 0.5f).toInt()
}

fun getScreenSize(): IntArray {
    var size = IntArray(2)
    val resources: Resources = APP_CONTEXT.resources
    val resourceId =
        resources.getIdentifier("navigation_bar_height", "dimen", "android")
    //获取NavigationBar的高度
    var navigationBarH = 0
    if (resourceId > 0) {
        navigationBarH = resources.getDimensionPixelSize(resourceId)
    }
    val hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME)

    val wm: WindowManager =
        APP_CONTEXT.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    var display: Display = wm.defaultDisplay
    var dm = DisplayMetrics()
    display.getMetrics(dm)
    var point = Point()

    // From API 17 the real size is used; below that the navigation bar height is added only when
    // no home key is reported.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        display.getRealSize(point)
        size[0] = point.x
        size[1] = point.y
    } else if (hasHomeKey) {
        size[0] = dm.widthPixels
        size[1] = dm.heightPixels
    } else {
        size[0] = dm.widthPixels
        size[1] = dm.heightPixels + navigationBarH
    }

    return size
}

fun getStatusBarHeight(): Int {
    val resources: Resources = APP_CONTEXT.resources
    val resourceId: Int =
        resources.getIdentifier("status_bar_height", "dimen", "android")
    var statusBarHeight = resources.getDimensionPixelSize(resourceId)
    // A non-positive size falls back to 20 dp, 60 px at density 3.0.
    if (statusBarHeight <= 0) {
        statusBarHeight = dp2px(20f)
    }
    return statusBarHeight
}

fun dp2px(dpValue: Float): Int {
    val scale = APP_CONTEXT.resources.displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}

fun dp2pxFloat(dpValue: Float): Float {
    val scale = APP_CONTEXT.resources.displayMetrics.density
    // The 0.5 is kept here, so 10 dp at density 2.0 gives 20.5.
    return dpValue * scale + 0.5f
}

/**
 *
 * 快速点击
 * @param interval Long 间隔事件
 * @return true, 过快，false 正常
 */
fun fastClickDisable(interval: Long = 250): Boolean {
    val currentTime = System.currentTimeMillis()
    val timeInterval = currentTime - lastClickTime
    // Only an accepted click moves lastClickTime: with 250 ms, clicks 100 ms and 300 ms after an
    // accepted one are blocked and passed.
    if (timeInterval >= interval) {
        lastClickTime = currentTime
    }
    return timeInterval < interval
}

/**
 * Created when this file's class first loads, so calling any function here before APP_CONTEXT is
 * set throws.
 */
private val prefs: SharedPreferences = APP_CONTEXT.getSharedPreferences(
    APP_CONTEXT.packageName + "_app_setting",
    Context.MODE_PRIVATE
)

val appSetting: SharedPreferences
    get() = prefs
