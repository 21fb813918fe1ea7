/*
 * Gates an action behind runtime permissions. askPermission runs the action at once when all
 * listed permissions are granted. Otherwise, the confirm button of an explanation dialog shows a
 * PermissionPopDialog and starts the XXPermissions request. The request's callbacks close that pop
 * dialog and run the action only on a full grant. On a permanent denial they offer
 * XXPermissions.startPermissionActivity, with the denied permissions named by getPermissionName.
 * askPermission2 goes through AndPermission instead.
 */
package com.elmemex.base.util.permission

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.elmemex.base.baseclass.ForegroundObserver
import com.elmemex.base.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.yanzhenjie.permission.AndPermission

object PermissionUtils {

    fun askPermission(
        context: Context,
        content: String,
        permissions: List<String>,
        method: () -> Unit
    ) {
        // When the permissions are already granted, no dialog appears and method runs
        // synchronously on the caller's thread.
        if (XXPermissions.isGranted(context, permissions)) {
            method()
        } else {
            AlertDialog.Builder(context).setTitle("缺少权限")
                .setMessage(content)
                .setNegativeButton("取消") { _, _ -> }
                .setPositiveButton("确定")
                { _, _ ->
                    ForegroundObserver.isShowAd = false
                    val dialog = PermissionPopDialog(context)
                    dialog.setMsg(content).show()
                    XXPermissions.with(context)
                        .permission(permissions)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: List<String>, all: Boolean) {
                                if (dialog.isShowing)
                                    dialog.dismiss()
                                // A partial grant only closes the pop dialog, because method needs
                                // every requested permission.
                                if (all)
                                    method()
                            }

                            override fun onDenied(permissions: List<String>, never: Boolean) {
                                if (dialog.isShowing)
                                    dialog.dismiss()
                                // An ordinary denial just closes the pop dialog, and only a
                                // permanent one gets this follow-up alert.
                                if (never) {
                                    val builder = AlertDialog.Builder(context)
                                    // This permissions is the denied list from onDenied, which
                                    // shadows the method parameter.
                                    val names = getPermissionName(permissions)
                                    builder.setMessage("缺少${names}权限，是否前往开启？")
                                    builder.setPositiveButton("确定") { _, _ ->
                                        XXPermissions.startPermissionActivity(context, permissions)

                                    }
                                    builder.setNegativeButton("取消") { dialog: DialogInterface, _ -> dialog.dismiss() }
                                    builder.show()
                                }
                            }
                        })
                }.show()
        }
    }

    fun askPermission2(
        context: Context,
        permission: Array<String>,
        method: () -> Unit
    ) {
        // There is no explanation dialog or settings jump here, and a denial only shows a short
        // toast.
        AndPermission.with(context)
            .runtime()
            .permission(permission)
            .onGranted {
                method()
            }
            .onDenied {
                ToastUtils.getInstance(context).showShortToast("缺少权限")
            }
            .start()
    }

    private fun getPermissionName(permissions: List<String>?): String {
        val nameList = arrayListOf<String>()
        var s = ""
        if (permissions != null) {
            for (permission in permissions) {
                val name: String = when (permission) {
                    Permission.ACCESS_FINE_LOCATION -> "定位"
                    Permission.MANAGE_EXTERNAL_STORAGE -> "存储"
                    Permission.READ_PHONE_STATE -> "读取电话状态"
                    Permission.CAMERA -> "相机"
                    Permission.RECORD_AUDIO -> "麦克风"
                    else -> ""
                }
                // indexOf keeps names unique, so a repeated permission adds its name once, and
                // unmapped permissions are skipped.
                if (name.isNotEmpty() && nameList.indexOf(name) == -1) {
                    nameList.add(name)
                }

            }
        }
        // Two or more names are joined as "a、b和c"; a single name is copied as it is.
        if (nameList.size > 1) {
            // Since names are unique, remove(last) drops the final entry. Example: CAMERA,
            // RECORD_AUDIO and ACCESS_FINE_LOCATION give the camera and microphone names joined by
            // 、, then 和 and the location name.
            val last = nameList.last()
            nameList.remove(last)
            s = nameList.joinToString("、") + "和" + last
        } else {
            // With no known permission, s stays empty, so the onDenied message names no
            // permission.
            for (i in nameList) {
                s += i
            }
        }
        return s
    }
}
