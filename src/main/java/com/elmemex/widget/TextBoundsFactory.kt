/*
 * Supplies a new, empty Rect on every invoke call.
 */
package com.elmemex.widget

import android.graphics.Rect

internal object TextBoundsFactory : Function0<Rect> {
    override fun invoke(): Rect {
        return Rect()
    }
}
