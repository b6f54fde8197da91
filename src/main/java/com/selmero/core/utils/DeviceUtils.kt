/*
 * Reads app and device identifiers on demand: the package's version code and version name from the
 * package manager, the build model, the secure Android id and the telephony device id. Each call
 * queries the system anew and caches nothing, and instance returns the object itself.
 */
package com.selmero.core.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

object DeviceUtils {

    val instance: DeviceUtils
        get() = this

    fun getVersionCode(context: Context): Int {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }

    fun getVersion(context: Context): String? {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }

    fun getModel(): String {
        return Build.MODEL
    }

    fun getAndroidId(context: Context): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Without READ_PHONE_STATE, and always from API 29 on, the system refuses the id: null then.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getIMEI(context: Context): String? {
        // Only SecurityException is caught, so any other exception from the service lookup or cast
        // reaches the caller.
        return try {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
        } catch (e: SecurityException) {
            null
        }
    }
}
