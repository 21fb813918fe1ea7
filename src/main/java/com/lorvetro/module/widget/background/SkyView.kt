/*
 * Picks the background colour from the characters the weather text contains, testing rain, then
 * snow, then the fog, haze and dust group, then cloud, and falling back to clear-sky blue. The
 * first match wins, so a text naming both rain and snow gets the rain colour, and a null text
 * counts as empty and gives clear.
 */
package com.lorvetro.module.widget.background

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

/** The page's sky: a colour for the current weather (clear, cloud, rain, snow, fog/haze). */
class SkyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun setWeather(weather: String?) {
        val w = weather ?: ""
        setBackgroundColor(when {
            w.contains("雨") -> Color.rgb(0x54, 0x6e, 0x7a)
            w.contains("雪") -> Color.rgb(0x90, 0xa4, 0xae)
            w.contains("雾") || w.contains("霾") || w.contains("沙") || w.contains("尘") -> Color.rgb(0x8d, 0x84, 0x6e)
            w.contains("云") || w.contains("阴") -> Color.rgb(0x4f, 0x83, 0xb5)
            else -> Color.rgb(0x29, 0x8b, 0xe6)
        })
    }
}
