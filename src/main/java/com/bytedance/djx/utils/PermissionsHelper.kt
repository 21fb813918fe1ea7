/*
 * Asks an activity's user for storage read and write permissions, requesting only those not yet
 * granted.
 */
package com.bytedance.djx.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionsHelper {
    private val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun request(activity: Activity) {
        val requestPermissions = permissions.filter { permission ->
            ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
        }

        // When both are already granted, no request is made, so the activity gets no permission
        // result callback.
        if (requestPermissions.isNotEmpty()) {
            // 100 is the request code the activity receives back with the permission result.
            ActivityCompat.requestPermissions(activity, requestPermissions.toTypedArray(), 100)
        }
    }
}
