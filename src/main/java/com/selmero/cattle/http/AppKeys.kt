/*
 * Compile-time app ids and keys for two outside services, in one place.
 */
package com.selmero.cattle.http

object AppKeys {
    const val UMENG_APP_KEY = "60a5ded0082c912da57dc2b7"
    const val UMENG_APP_SECRET = "cattle_umeng_secret"
    const val WX_APP_ID = "wx0000000000000000"
    const val WX_APP_SECRET = "cattle_wx_secret"
}
