package com.elmemex.widget

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.elmemex.measure.R

/**
 * Asked before leaving the home tabs: "exit" finishes the app's task, "cancel" closes the dialog.
 */
class ExitDialog(private val activity: Activity) : Dialog(activity, R.style.MyDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exit)
        findViewById<TextView>(R.id.tv_exit_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_exit_ok).setOnClickListener {
            // Dismissed first, so the window closes while its activity still exists.
            dismiss()
            // Closes this activity and those below it in the task that share its affinity.
            activity.finishAffinity()
        }
    }
}
