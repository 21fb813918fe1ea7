/*
 * Draws a yellow arc for the sun's path, with the sunrise and sunset texts centred under its two
 * ends. All sizes come from `text`, an eighth of the view height. setSunRiseDownTime stores both
 * texts and invalidates.
 */
package com.lorvetro.module.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** The sun's arc from sunrise to sunset, the two times below its ends. */
class SunRiseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var sunrise = ""
    private var sunset = ""
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun setSunRiseDownTime(sunrise: String, sunset: String) {
        this.sunrise = sunrise
        this.sunset = sunset
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val text = height / 8f
        // The oval reaches below the view and only its upper half (180° to 360°) is drawn. Its
        // ends sit at x = 2·text and width − 2·text: for a height of 160, text is 20, the oval
        // spans y 20..280, the ends sit at y 130 and the labels' baseline at 150.
        rect.set(text * 2, text, width - text * 2, (height - text * 2) * 2)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 3f
        paint.color = Color.rgb(0xff, 0xc1, 0x07)
        canvas.drawArc(rect, 180f, 180f, false, paint)
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        paint.textSize = text
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText(sunrise, text * 2, height - text / 2, paint)
        canvas.drawText(sunset, width - text * 2, height - text / 2, paint)
    }
}
