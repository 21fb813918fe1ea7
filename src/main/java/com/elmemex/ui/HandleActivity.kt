package com.elmemex.ui

import android.util.TypedValue
import android.view.WindowManager
import android.widget.TextView
import com.elmemex.base.baseclass.BaseActivity
import com.elmemex.measure.R
import com.elmemex.widget.MyMeasureView

/**
 * Mark: the camera preview under MyMeasureView, with the distance between its two lines in
 * centimetres on this display.
 */
class HandleActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_handle

    override fun initView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        findViewById<TextView>(R.id.goBack).setOnClickListener { finish() }
        val measureView = findViewById<MyMeasureView>(R.id.measureView)
        val result = findViewById<TextView>(R.id.result)
        // Pixels in one millimetre on this display; e.g. at 16 px/mm a distance of 480 px reads
        // 480 / 16 / 10 = 3.00 cm.
        val xmm = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1f, resources.displayMetrics)
        // MyMeasureView updates its distance while drawing, so the reading is posted to run after
        // the redraw the touch asks for; returning false leaves the touch to the view.
        measureView.setOnTouchListener { v, _ ->
            v.post { result.text = String.format("%.2fcm", measureView.distance / xmm / 10) }
            false
        }
    }
}
