/*
 * Walks PermissionUtils.askPermission through a final denial. The explanation dialog's positive
 * button triggers the system request, and both permissions are then denied. The follow-up dialog
 * must name what is missing and lead to this app's details page in settings. FeedBackActivity only
 * hosts the flow, and the ran flag shows that the granted action never runs.
 */
package com.elmemex.base.util.permission

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elmemex.base.FeedBackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PermissionUtilsTest {

    @Test
    fun aFinalDenialNamesEveryMissingPermissionAndOffersTheSettingsPage() {
        val activity = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        var ran = false
        // The trailing lambda is the action to run once every requested permission is granted.
        PermissionUtils.askPermission(
            activity, content = "测量需要相机和麦克风",
            permissions = listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        ) { ran = true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        // The system asks; the user denies both for good.
        val request = shadowOf(activity).lastRequestedPermission
        // Consuming this intent makes the settings intent checked below the next one to be read.
        shadowOf(activity).nextStartedActivity // the system's request screen
        // The denial is passed straight to the activity's result callback, with every requested
        // permission marked denied.
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        )
        ShadowLooper.idleMainLooper()

        val denial = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's message must name both missing permissions and ask whether to go and turn
        // them on.
        assertEquals("缺少相机和麦克风权限，是否前往开启？",
            denial.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(ran)
        denial.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The positive button opens the application details settings page, addressed by this app's
        // package URI.
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.elmemex.measure", settings.data.toString())
    }
}
