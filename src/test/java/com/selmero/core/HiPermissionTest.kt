/*
 * Tests HiPermission, which asks a FragmentActivity for required and optional permissions and then
 * runs a go action or a reject action. invokeWithPermission runs go at once when CAMERA is already
 * held. Otherwise it requests every listed permission with code 10012, and handPermissionsResult
 * decides on the answer. A required denial where the system may still show rationale rejects. One
 * where it may not opens an alert: its positive button opens the permission editor, and its
 * negative button rejects. After a trip to settings, resuming the activity re-checks the
 * permission and runs go once it is granted.
 */
package com.selmero.core

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.selmero.core.permission.HiPermission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class HiPermissionTest {
    /**
     * The controller is kept so that the activity can be paused and resumed later.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = controller.get()
    private val hi = HiPermission(activity)
    private val log = mutableListOf<String>()

    private fun ask(option: Array<String>? = null) =
        hi.invokeWithPermission(arrayOf(CAMERA), option, { log += "go" }, { log += "reject" })

    /**
     * Sets whether the system would show rationale for CAMERA, asks, answers the request as
     * denied, and returns the latest alert, or null when none was shown.
     */
    private fun denyFor(rationale: Boolean): AlertDialog? {
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(CAMERA, rationale)
        ask()
        val req = shadowOf(activity).lastRequestedPermission
        assertEquals(10012, req.requestCode)
        hi.handPermissionsResult(10012, req.requestedPermissions, intArrayOf(PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun grantedRunsAtOnce() {
        shadowOf(activity.application).grantPermissions(CAMERA)
        ask()
        assertEquals(listOf("go"), log)
    }

    @Test
    fun optionalDeniedStillGoesOn() {
        ask(arrayOf(RECORD_AUDIO))
        val req = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(CAMERA, RECORD_AUDIO), req.requestedPermissions.toList())
        // Code 1 is not this helper's request code, so the answer is ignored and nothing is
        // logged.
        hi.handPermissionsResult(1, req.requestedPermissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
        assertEquals(listOf<String>(), log)
        // Only CAMERA is required, so a denial of the optional RECORD_AUDIO still runs go.
        hi.handPermissionsResult(10012, req.requestedPermissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
        assertEquals(listOf("go"), log)
    }

    @Test
    fun deniedButAskableRejects() {
        denyFor(rationale = true)
        assertEquals(listOf("reject"), log)
        // No alert is shown when the rationale can still be shown.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun deniedForGoodOffersSettingsAndRetriesOnReturn() {
        val dialog = denyFor(rationale = false)!!
        assertTrue(shadowOf(dialog).message.contains("访问摄像头为必要权限"))
        val asked = shadowOf(activity).lastRequestedPermission
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Not asked again before the user has been to settings and back.
        assertTrue(asked === shadowOf(activity).lastRequestedPermission)
        assertEquals("miui.intent.action.APP_PERM_EDITOR", shadowOf(activity).nextStartedActivity.action)
        shadowOf(activity.application).grantPermissions(CAMERA)
        // Pausing and then resuming triggers the re-check, which finds CAMERA granted and runs go.
        controller.pause().resume()
        assertEquals(listOf("go"), log)
    }

    @Test
    fun deniedForGoodCancelRejects() {
        val dialog = denyFor(rationale = false)!!
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("reject"), log)
        // Cancelling also dismisses the dialog.
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun noRejectActionAndOptionWithoutWordKeepTheDefaults() {
        // An Option built with no arguments keeps the default message.
        val bare = HiPermission(activity, HiPermission.Option())
        bare.invokeWithPermission(arrayOf(CAMERA), null, { log += "go" }, null)
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(CAMERA, true)
        // This first answer, with rationale showable, reaches the null reject action without
        // logging anything; the second answer, without rationale, shows the alert.
        bare.handPermissionsResult(10012, arrayOf(CAMERA), intArrayOf(PERMISSION_DENIED))
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(CAMERA, false)
        bare.handPermissionsResult(10012, arrayOf(CAMERA), intArrayOf(PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(dialog).message.contains("访问摄像头为必要权限"))
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The negative button, with no reject action set, logs nothing but still closes the
        // dialog.
        assertEquals(listOf<String>(), log)
        assertTrue(!dialog.isShowing)
    }
}
