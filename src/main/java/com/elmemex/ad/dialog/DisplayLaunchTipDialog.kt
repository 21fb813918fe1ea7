package com.elmemex.ad.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.elmemex.ad.R

/**
 * 启动提示：the tip shown on launch until the user agrees; "yes" agrees, "no" declines.
 */
class DisplayLaunchTipDialog : DialogFragment() {

    /**
     * The dialog does not dismiss itself; the listener decides what each answer does.
     */
    interface DisplayLaunchTipListener {
        fun yes()
        fun no()
    }

    /**
     * Held only in memory: after the dialog is recreated it is null until set again, and taps do
     * nothing.
     */
    private var listener: DisplayLaunchTipListener? = null

    fun setDisplayLaunchTipListener(listener: DisplayLaunchTipListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Back and outside taps cannot close it; only the two buttons answer.
        isCancelable = false
        val view = inflater.inflate(R.layout.dialog_launch_tip, container, false)
        view.findViewById<View>(R.id.tv_launch_yes).setOnClickListener { listener?.yes() }
        view.findViewById<View>(R.id.tv_launch_no).setOnClickListener { listener?.no() }
        return view
    }

    override fun onStart() {
        super.onStart()
        // As wide as the screen allows, as the app's other dialogs are, so the whole tip and both buttons show.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
