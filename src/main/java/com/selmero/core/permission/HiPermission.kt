/*
 * Asks for runtime permissions on behalf of a FragmentActivity and runs a caller's action once the
 * required ones are granted. invokeWithPermission runs the action at once if PermissionHelper
 * reports the required set held; otherwise it stores the required set and both actions in fields
 * and calls ActivityCompat.requestPermissions with code 10012. The activity must forward its
 * result to handPermissionsResult, which runs the pending action, runs the reject action, or shows
 * a dialog that opens a settings screen and retries on the next resume. Only one request is
 * tracked at a time, because each new call overwrites the stored fields.
 */
package com.selmero.core.permission

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.selmero.uiwidget.AlertView

class HiPermission(private val mActivity: FragmentActivity) {
    /**
     * Builder-style holder; withToastWord returns the same instance so calls chain, and its value
     * is read only by the secondary constructor.
     */
    class Option() {
        var toastWord: String? = null
        fun withToastWord(toastWord: String?): Option {
            this.toastWord = toastWord
            return this
        }
    }

    /**
     * Message template for the settings dialog; its %s is filled with the labels built by
     * getPermissionWord for the required permissions.
     */
    private var toastWord: String? = "%s为必要权限，禁用会导致功能使用异常，请到权限设置界面授权。"
    /**
     * State of the single request in flight, written by invokeWithPermission before the system
     * prompt and read back by handleResult and the resume observer.
     */
    var requirePermissions: Array<String> = arrayOf()
    /**
     * Required plus optional permissions as combined by PermissionHelper.concatPermission, which
     * is the array actually sent in the request.
     */
    var requestPermissions: Array<String> = arrayOf()
    /**
     * Must be set whenever a result or a resume check arrives, since handleResult and the observer
     * dereference it with !!.
     */
    var pendingAction: Runnable? = null
    var rejectAction: Runnable? = null

    /**
     * An option's toastWord replaces the default template; an option without one keeps it.
     */
    constructor(activity: FragmentActivity, option: Option?) : this(activity) {
        option?.toastWord?.let {
            this.toastWord = it
        }
    }

    companion object {
        /**
         * Shared by every instance; several permissions share one label, so the set in
         * getPermissionWord folds them into a single entry.
         */
        private val mapText: HashMap<String, String> = hashMapOf<String, String>()

        init {
            mapText[Manifest.permission.WRITE_EXTERNAL_STORAGE] = "读写文件"
            mapText[Manifest.permission.READ_EXTERNAL_STORAGE] = "读写文件"
            mapText[Manifest.permission.ACCESS_COARSE_LOCATION] = "定位信息"
            mapText[Manifest.permission.ACCESS_FINE_LOCATION] = "定位信息"
            // 日历
            mapText[Manifest.permission.READ_CALENDAR] = "读取系统日程"
            // 电话
            mapText[Manifest.permission.READ_PHONE_STATE] = "获取设备信息"
            // 麦克风
            mapText[Manifest.permission.RECORD_AUDIO] = "访问麦克风"
            // 摄像头
            mapText[Manifest.permission.CAMERA] = "访问摄像头"
            // 系统窗口
            mapText[Manifest.permission.SYSTEM_ALERT_WINDOW] = "显示悬浮窗"

            mapText[Manifest.permission.ACCESS_NETWORK_STATE] = "获取网络状态"
            mapText[Manifest.permission.ACCESS_WIFI_STATE] = "获取WIFI链接状态"
        }

        /**
         * Returns the map itself, so entries a caller adds show up in every later dialog.
         */
        fun getMapText(): HashMap<String, String> {
            return mapText
        }

    }

    /**
     * Labels the permissions that PermissionHelper.concatPermission returns for the given array
     * with no optional ones, joined by "、"; an empty result gives an empty string.
     */
    private fun getPermissionWord(permissions: Array<String>): String {
        val ungranted =
            PermissionHelper.concatPermission(mActivity, permissions, null)
        if (ungranted.isNotEmpty()) {
            val strBuilder = StringBuilder()
            // WRITE and READ external storage share one label, so the set keeps it once; HashSet
            // gives no fixed order of labels.
            val stringSet = HashSet<String?>()
            for (permission in ungranted) {
                // A permission without a label is named as it is.
                stringSet.add(mapText[permission] ?: permission)
            }
            for (word in stringSet) {
                strBuilder.append(word)
                strBuilder.append("、")
            }
            // Drops the trailing separator: labels A and B give "A、B、" of length 4, and
            // subSequence(0, 3) yields "A、B".
            return strBuilder.subSequence(0, strBuilder.length - 1).toString()
        }
        return ""
    }

    /**
     * Opens the app-details settings screen for this package; a failure to start it is swallowed,
     * so the user simply stays where they are.
     */
    private fun gotoPermissionSettingActivity() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // From API 9 the standard details action with a package: URI is used; older releases reach
        // the settings app's details activity by class name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", mActivity.packageName, null)
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.action = Intent.ACTION_VIEW
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails")
            intent.putExtra("com.android.settings.ApplicationPkgName", mActivity.packageName)
        }
        try {
            mActivity.startActivity(intent)
        } catch (ex: Exception) {
        }
    }

    /**
     * Tries a vendor security screen by action and falls back to the app-details settings screen
     * if starting it throws.
     */
    private fun gotoMeizuPermission() {
        val intent = Intent("com.meizu.safe.security.SHOW_APPSEC")
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.putExtra("packageName", mActivity.packageName)
        try {
            mActivity.startActivity(intent)
        } catch (ex: Exception) {
            gotoPermissionSettingActivity()
        }
    }

    /**
     * Tries two vendor permission editors in turn, then gotoMeizuPermission, which itself ends at
     * the app-details screen, so each failure moves one step down that chain.
     */
    private fun gotoMiuiPermission() {
        try {
            val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setClassName(
                "com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity"
            )
            intent.putExtra("extra_pkgname", mActivity.packageName)
            mActivity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
                intent.setComponent(
                    ComponentName(
                        "com.miui.securitycenter",
                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity"
                    )
                )
                intent.putExtra("extra_pkgname", mActivity.packageName)
                mActivity.startActivity(intent)
            } catch (e1: Exception) { // 否则尝试魅族权限界面
                e.printStackTrace()
                gotoMeizuPermission()
            }
        }
    }

    /**
     * 跳转到权限设置后再次申请
     */
    private fun requestAfterResume() {
        // The observer is added before leaving for settings so the return is seen; it removes
        // itself on the first resume that follows a pause, so it fires once.
        val lifecycle = mActivity.lifecycle
        lifecycle.addObserver(object : LifecycleEventObserver {
            // addObserver replays ON_RESUME at once on a resumed activity; only a resume after
            // leaving counts.
            var left = false
            override fun onStateChanged(
                source: LifecycleOwner, event: Lifecycle.Event
            ) {
                if (event === Lifecycle.Event.ON_PAUSE) left = true
                if (event === Lifecycle.Event.ON_RESUME && left) {
                    lifecycle.removeObserver(this)
                    // On return, a held required set runs the pending action directly; otherwise
                    // the request starts again with the same required set but no optional
                    // permissions.
                    if (PermissionHelper.hasSelfPermissions(
                            mActivity,
                            *requirePermissions.copyOf()
                        )
                    ) {
                        pendingAction!!.run()
                    } else {
                        invokeWithPermission(
                            requirePermissions,
                            null,
                            pendingAction!!,
                            rejectAction
                        )
                    }
                }
            }
        })
        // Leaving for settings pauses the activity, which sets left, so coming back triggers the
        // check above.
        gotoMiuiPermission()
    }

    private fun handleResult(
        permissions: Array<String>, grantResults: IntArray
    ) {
        // PermissionHelper.verifyPermissions judges the returned results against the stored
        // required set to decide whether the pending action runs.
        if (PermissionHelper.verifyPermissions(permissions, grantResults, requirePermissions)) {
            pendingAction!!.run()
        } else {
            // 检查是否可以再次申请
            if (!PermissionHelper.shouldShowRequestPermissionRationale(
                    mActivity, *requirePermissions
                )
            ) {
                // When PermissionHelper reports no rationale for the required set, the dialog's
                // button opens settings through requestAfterResume and cancelling runs the reject
                // action.
                AlertView(mActivity).setButtonWord("取消", "去设置")
                    .setMessage(String.format(toastWord!!, getPermissionWord(requirePermissions)))
                    .setClickListener(object : AlertView.OnClickListener {
                        override fun onAlertViewButtonClick(
                            alertView: AlertView, position: Int
                        ) {
                            requestAfterResume()
                        }

                        override fun onAlertViewCancel(alertView: AlertView) {
                            rejectAction?.run()
                        }

                    }).show()

            } else {
                // With a rationale available the denial goes straight to the reject action,
                // without a dialog.
                rejectAction?.run()
            }
        }
    }


    /**
     * Call from the activity's permission-result callback; any request code other than 10012, the
     * one invokeWithPermission uses, is ignored.
     */
    fun handPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        if (requestCode == 10012) {
            handleResult(permissions, grantResults)
        }
    }

    /**
     * 请求权限
     * @param requirePermissions 必要权限
     * @param optionPermissions 可选权限
     * @param pendingAction  权限通过后执行动作
     * @param rejectAction   权限拒绝后执行动作
     */
    fun invokeWithPermission(
        requirePermissions: Array<String>, optionPermissions: Array<String>?, pendingAction: Runnable, rejectAction: Runnable?
    ) {
        if (PermissionHelper.hasSelfPermissions(mActivity, *requirePermissions.copyOf())) {
            pendingAction.run()
        } else {
            // Overwriting these fields means a second call before the first result replaces the
            // first call's actions.
            this.requirePermissions = requirePermissions
            this.requestPermissions = PermissionHelper.concatPermission(
                mActivity, requirePermissions, optionPermissions
            )
            this.pendingAction = pendingAction
            this.rejectAction = rejectAction
            ActivityCompat.requestPermissions(
                mActivity, this.requestPermissions, 10012
            )

        }
    }
}
