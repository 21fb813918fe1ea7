/*
 * Shows a bottom-anchored error dialog with three actions. Close only dismisses, while help and
 * again each dismiss first and then run helpUnit or againUnit.
 */
package com.elmemex.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.elmemex.measure.R

class RangingErrorDialog(context: Context, val helpUnit: () -> Unit, val againUnit: () -> Unit) :
    Dialog(context, R.style.MyDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_ranging_error)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.BOTTOM

        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.help).setOnClickListener {
            // Dismissing first means the callback runs after this dialog has been asked to close,
            // which is the reverse of ConfirmPaymentDialog's confirm order.
            dismiss()
            helpUnit()
        }
        findViewById<TextView>(R.id.again).setOnClickListener {
            dismiss()
            againUnit()
        }

    }
}
