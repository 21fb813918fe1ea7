package com.elmemex.base.util

import android.util.Log

object LogUtils {
    private const val TAG = "measure"

    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}

/** Debug log line of the app's own tag. */
fun lg(msg: String) {
    // Same tag as LogUtils, so one filter shows every app line.
    Log.d("measure", msg)
}
