package com.selmero.core.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionHelper {

    /**
     * The required and optional permissions, each once, that are not granted yet.
     */
    fun concatPermission(
        activity: Activity, require: Array<String>, option: Array<String>?
    ): Array<String> {
        return (require + (option ?: arrayOf())).distinct()
            .filter { !hasSelfPermissions(activity, it) }.toTypedArray()
    }

    fun hasSelfPermissions(context: Context, vararg permissions: String): Boolean {
        return permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * True when every required permission in the result was granted; optional ones don't count.
     */
    fun verifyPermissions(
        permissions: Array<String>, grantResults: IntArray, require: Array<String>
    ): Boolean {
        // An empty result means the request was interrupted: nothing was granted.
        if (grantResults.isEmpty()) return false
        for (i in permissions.indices) {
            if (permissions[i] in require && grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * False when every permission is denied for good (the system won't ask again).
     */
    fun shouldShowRequestPermissionRationale(activity: Activity, vararg permissions: String): Boolean {
        return permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
    }
}
