package com.elmemex.base.util.permission

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.elmemex.base.R

/**
 * The note shown at the top of the screen, while the system asks for a permission, telling what
 * the permission is for.
 */
class PermissionPopDialog(context: Context) : Dialog(context, R.style.MyDialog) {
    private var msg: String = ""

    fun setMsg(msg: String): PermissionPopDialog {
        this.msg = msg
        // Before onCreate the view does not exist yet, so the safe call skips it and onCreate
        // applies msg instead.
        findViewById<TextView>(R.id.tv_permission_msg)?.text = msg
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission_pop)
        findViewById<TextView>(R.id.tv_permission_msg).text = msg
        // Top gravity, full width and wrapped height make a banner across the top rather than a
        // centred box.
        window?.setGravity(Gravity.TOP)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
