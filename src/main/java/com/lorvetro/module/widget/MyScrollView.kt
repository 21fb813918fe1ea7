/*
 * Passes every scroll offset change to the one listener, after ScrollView has handled it itself;
 * setting a listener replaces the previous one, and with none set only ScrollView reacts.
 */
package com.lorvetro.module.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/** A ScrollView that tells its listener each scroll change. */
class MyScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    private var listener: ((Int, Int, Int, Int) -> Unit)? = null

    fun setOnScrollChanged(listener: (Int, Int, Int, Int) -> Unit) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.invoke(l, t, oldl, oldt)
    }
}
