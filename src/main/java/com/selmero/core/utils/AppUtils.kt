/*
 * Provides standalone helpers for launching an installed app through its launcher activity,
 * formatting floats, converting kilograms and pounds, stamping the current time, detecting the
 * main process, starting an APK install and reading a channel value from manifest metadata.
 * openWeChat and openQQ delegate to openApp, isMainProcess builds on getCurProcessName, and the
 * path overload of installApk wraps the File overload. The install and Uri helpers use a
 * FileProvider content Uri on Android N and later, with authority packageName plus
 * ".fileprovider", and a plain file Uri on older versions.
 */
package com.selmero.core.utils

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.bytedance.hume.readapk.HumeSDK
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Random

/**
 * 函数入口类
 */

var random = Random()

/**
 * 打开app
 */
fun openApp(context: Context, packageName: String?) {
    val launcherIntent = Intent(Intent.ACTION_MAIN, null).apply {
        addCategory(Intent.CATEGORY_LAUNCHER)
    }
    val packageManager = context.applicationContext.packageManager
    val resolveInfoList = packageManager.queryIntentActivities(launcherIntent, 0)
    // Sorting by display label decides which activity wins when several launcher activities match
    // the same package.
    Collections.sort(resolveInfoList, ResolveInfo.DisplayNameComparator(packageManager))
    for (resolveInfo in resolveInfoList) {
        val activityInfo = resolveInfo.activityInfo
        val resolvePackageName = activityInfo.packageName
        val className = activityInfo.name
        // The match is a substring test, so any package whose name contains the argument
        // qualifies; a null argument throws once there is at least one launcher activity to check.
        if (!resolvePackageName.contains(packageName!!)) {
            continue
        }
        Intent().apply {
            component = ComponentName(resolvePackageName, className)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
        }
        // Only the first match is started; if nothing matches, the function returns without
        // starting anything.
        break
    }
}
/**
 * 打开微信
 */
fun openWeChat(context: Context) {
    openApp(context, "com.tencent.mm")
}

/**
 * 打开QQ
 */
fun openQQ(context: Context) {
    openApp(context, "com.tencent.mobileqq")
}


/**
 * 科学技术法转字符串
 */
fun formatFloat(floatNum: Float): String {
    // The pattern keeps at most two decimals and drops trailing zeros, so 1.5f gives "1.5" and
    // 2.0f gives "2".
    return DecimalFormat("#.##").format(floatNum.toDouble())
}

/**
 * 科学技术法转字符串
 */
fun formatFloat(floatNum: Float, scale: String?): String {
    return DecimalFormat(scale).format(floatNum.toDouble())
}

/**
 * 支持去零操作
 */
fun formatFloat(value: Float, limit: Int, canDel: Boolean): String {
    // Truncates to one extra digit and then cuts it off, so the last kept digit is not rounded up
    // by later digits. With 1.2996 and limit 2, truncating gives "1.299", cutting gives "1.29".
    // With 1.2049, cutting gives "1.20" and trimming gives "1.2".
    val scale = limit + 1
    // Building from value.toString() keeps the float's short decimal text, avoiding the long
    // binary expansion that BigDecimal(Double) would produce.
    var result = BigDecimal(value.toString()).setScale(scale, RoundingMode.DOWN).toPlainString()
    result = result.substring(0, result.length - 1)
    if (canDel) {
        // The loop runs at most scale times, enough for limit zeros plus the dot: "3.00" becomes
        // "3.0", then "3.", then "3"; with limit 0, "1." becomes "1".
        for (i in 0 until scale) {
            if (result.endsWith("0")) {
                result = result.substring(0, result.length - 1)
            } else if (result.endsWith(".")) {
                result = result.substring(0, result.length - 1)
                break
            } else {
                break
            }
        }
    }
    return result
}

fun kg2pound(kg: Float): Float {
    // The factor 2.205 is shared with pound2kg, so the two functions roughly invert each other.
    return kg * 2.205f
}

fun pound2kg(pound: Float): Float {
    return pound / 2.205f
}

fun getTimeString(pattern: String?): String {
    // Uses the default locale and time zone, so the text depends on device settings.
    return SimpleDateFormat(pattern).format(Date())
}

fun getCurProcessName(context: Context): String? {
    val pid = android.os.Process.myPid()
    val activityManager = context
        .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Finds the entry whose pid is this process's pid; if none matches, the function returns null.
    for (appProcess in activityManager
        .runningAppProcesses) {
        if (appProcess.pid == pid) {
            return appProcess.processName
        }
    }
    return null
}

fun isMainProcess(context: Context): Boolean {
    val processName = getCurProcessName(context)
    // A missing or blank name counts as not the main process; the main process's name equals the
    // package name.
    if (processName.isNullOrBlank()) {
        return false
    }
    //判断是否为主进程
    return processName == context.packageName
}

fun installApk(context: Context?, path: String?) {
    try {
        // A null path makes the File constructor throw, which is caught here and only printed.
        installApk(context, File(path))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


fun installApk(context: Context?, file: File?) {
    // The install is skipped silently when context or file is null, the file is missing, or it is
    // a directory.
    if (null != file && null != context && file.exists() && file.isFile) {
        val installIntent = Intent(Intent.ACTION_VIEW)
        installIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val data: Uri?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This authority has to match a FileProvider declared in the manifest, or
            // getUriForFile throws.
            val providerPath = context.packageName + ".fileprovider"
            data = FileProvider.getUriForFile(context, providerPath, file)
            // Without this grant the installer app could not read the content Uri.
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            data = Uri.fromFile(file)
        }
        installIntent.setDataAndType(data, "application/vnd.android.package-archive")
        context.startActivity(installIntent)
    }
}

fun getSafeFileUriPath(context: Context, file: File?): Uri {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val providerPath = context.packageName + ".fileprovider"
        FileProvider.getUriForFile(context, providerPath, file!!)
    } else {
        Uri.fromFile(file)
    }
}

fun getChannel(context: Context?): String? {
    if (context == null) {
        return null
    }
    var metaData: String? = null
    try {
        val pm = context.packageManager
        if (pm != null) {
            val applicationInfo = pm.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            if (applicationInfo != null && applicationInfo.metaData != null) {
                // The result stays null when the metadata key is absent.
                metaData = applicationInfo.metaData.getString("PELRIDEX_LOG_CHANNEL")
            }
        }
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    when {
        "td".equals(metaData, ignoreCase = true) -> {
            // For the "td" value, a non-blank HumeSDK channel replaces the metadata value;
            // otherwise "td" itself is returned below.
            val channel = HumeSDK.getChannel(context)
            if (channel?.isNotBlank() == true) {
                return channel
            }
        }
    }
    return metaData
}
