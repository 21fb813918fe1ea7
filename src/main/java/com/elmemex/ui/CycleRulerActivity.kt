package com.elmemex.ui

import android.view.WindowManager
import android.widget.TextView
import com.elmemex.base.baseclass.BaseActivity
import com.elmemex.measure.R

/**
 * Circle ruler: the camera preview under MyRulerView, whose two markers read centimetres and
 * inches.
 */
class CycleRulerActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_cycle_ruler

    override fun initView() {
        // Hides the status bar so the camera preview fills the screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        findViewById<TextView>(R.id.goBack).setOnClickListener { finish() }
    }
}
