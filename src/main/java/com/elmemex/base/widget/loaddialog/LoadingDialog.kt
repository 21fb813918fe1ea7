package com.elmemex.base.widget.loaddialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView

import com.elmemex.base.R

/**
 * A spinning ring with a line of text. Cancelling it (back key or a tap outside) is reported to
 * the click listener, when one is set, instead of closing it.
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.MyDialog) {

    interface clickListener {
        fun click()
    }

    private var titleText: String? = null
    private var listener: clickListener? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
        // Text set before onCreate waits in titleText and is applied here.
        titleText?.let { findViewById<TextView>(R.id.loading_text).text = it }
    }

    override fun onStart() {
        super.onStart()
        // The ring animates only between onStart and onStop, so a hidden dialog does not keep
        // animating.
        findViewById<LVCircularRing>(R.id.loading_ring).startAnim()
    }

    override fun onStop() {
        findViewById<LVCircularRing>(R.id.loading_ring).stopAnim()
        super.onStop()
    }

    fun setTitleText(text: String) {
        titleText = text
        // Before onCreate the view is missing; the safe call skips it.
        findViewById<TextView>(R.id.loading_text)?.text = text
    }

    fun setClickListener(listener: clickListener) {
        this.listener = listener
    }

    override fun cancel() {
        // With a listener set, cancelling never closes the dialog; the listener has to dismiss it
        // itself.
        listener?.click() ?: super.cancel()
    }

    /** Closes the dialog after a short while (for flows that leave for another app). */
    fun laterDismiss() {
        // The dialog may already be closed within the 2 s, hence the isShowing check.
        handler.postDelayed({ if (isShowing) dismiss() }, 2000)
    }
}
