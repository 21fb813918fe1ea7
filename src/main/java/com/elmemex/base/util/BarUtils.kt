/*
 * Status bar helpers that read the system status bar height, colour the bar, lay a translucent
 * black bar over full-screen content, and push a view down below the bar.
 */
package com.elmemex.base.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

object BarUtils {
    fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform's status_bar_height dimension; gives 0 when that resource is not
        // found.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = color
    }

    /** A transparent (alpha 0) to opaque black status bar laid over the content. */
    fun setStatusBarAlpha(context: Context, alpha: Int) {
        val activity = context as? Activity ?: return
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        setStatusBarColor(activity, Color.argb(alpha, 0, 0, 0))
    }

    fun addMarginTopEqualStatusBarHeight(view: View) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // Adds to any existing top margin, so calling it twice shifts the view twice; views whose
        // params lack margins are left alone.
        params.topMargin += getStatusBarHeight(view.context)
        view.layoutParams = params
    }
}
