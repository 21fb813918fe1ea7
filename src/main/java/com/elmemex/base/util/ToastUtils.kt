/*
 * Shows short toasts: a lazily created shared instance cancels its previous Toast before showing
 * each message, while the Context and Fragment extensions show a fresh toast for each string
 * resource.
 */
package com.elmemex.base.util

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast

import androidx.fragment.app.Fragment

/**
 * One reused Toast, so a new message replaces the one still showing.
 */
class ToastUtils private constructor(private val context: Context) {
    private var toast: Toast? = null

    fun showShortToast(msg: String) {
        toast?.cancel()
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT).also { it.show() }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: ToastUtils? = null

        /**
         * Only the first call's context is used: a null context on that call throws, and later
         * arguments are ignored.
         */
        @JvmStatic
        fun getInstance(context: Context?): ToastUtils = instance
            ?: ToastUtils(context!!.applicationContext).also { instance = it }
    }
}

fun Context.toast(resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}

fun Fragment.toast(resId: Int) {
    requireContext().toast(resId)
}
