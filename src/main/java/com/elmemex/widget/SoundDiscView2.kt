/*
 * Draws a needle image rotated to an angle set by setDegree. The first onDraw decodes and scales
 * the needle and works out its placement from the view's size, so layout must have run first.
 * Later draws reuse that bitmap and matrix, rotating the canvas about a point near the needle's
 * foot.
 */
package com.elmemex.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.elmemex.measure.R

class SoundDiscView2 : View {

    private var paint: Paint? = null

    private val needleMatrix = Matrix()

    private var index: Int = 0

    private var degree: Float = 0f

    private var needle: Bitmap? = null

    private var scaledNeedle: Bitmap? = null

    private var needleBitmap: Bitmap? = null

    private val needlematrixBig = Matrix()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    // Maps a 0..100 value onto a -90..90 degree needle angle
    fun setDegree(degree: Int) {
        // Worked: 50 gives 0 (upright), 0 gives -90 and 100 gives 90. Values outside 0..100 are
        // not clamped.
        this.degree = (degree * 1.8 - 90).toFloat()
        invalidate()
    }

    private fun init() {
        paint = Paint()
        paint!!.isAntiAlias = true
        paint!!.textAlign = Paint.Align.CENTER
        paint!!.color = Color.WHITE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Runs only once, because needle stays non-null afterwards, so a size change after the
        // first draw keeps the old placement.
        if (needle == null) {
            scaleNeedle()
        }
        // With h the needle height, the pivot y works out to h/2 + h − 15. For example h = 200
        // gives 285, which is 15 px above the needle's bottom edge at 300.
        canvas.save()
        // Rotate around a point near the bottom of the scaled needle
        canvas.rotate(degree,
                (width / 2).toFloat(), (height / 2).toFloat() - (height - scaledNeedle!!.height).toFloat() / 2 + scaledNeedle!!.height - 15)
        canvas.drawBitmap(scaledNeedle!!, needlematrixBig, paint)
        canvas.restore()
    }

    private fun scaleNeedle() {
        needle = BitmapFactory.decodeResource(resources, R.drawable.noise_index)
        val width = needle!!.width
        val height = needle!!.height
        needleMatrix.postScale(0.45f, 0.3f)
        // Scales 0.45 across and 0.3 down, so a 200×500 image becomes 90×150.
        scaledNeedle = Bitmap.createBitmap(needle!!, 0, 0, width, height, needleMatrix, true)
        // createBitmap needs a width above zero, so the view must be wider than the scaled needle.
        needleBitmap = Bitmap.createBitmap(this.width / 2 - scaledNeedle!!.width / 2, this.height, scaledNeedle!!.config)
        // Center the scaled needle horizontally within the view
        needlematrixBig.setTranslate((this.width / 2 - scaledNeedle!!.width / 2).toFloat(),
                (this.height / 2).toFloat() - (this.height - scaledNeedle!!.height).toFloat() / 2)
    }

}
