/*
 * Shows a guide drawable in the layout's imageView through Glide and closes the screen on any
 * touch, while overriding BaseActivity's status-bar hooks to ask for a transparent color with dark
 * font.
 */
package com.elmemex.base

import android.view.MotionEvent
import android.view.WindowManager
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.elmemex.base.baseclass.BaseActivity

class GuideActivity: BaseActivity(){

    override fun getLayoutId() = R.layout.act_guide_clean

    override fun initView() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DITHER)
        val imageView = findViewById<ImageView>(R.id.imageView)
        Glide.with(this)
            .load(R.drawable.guide)
            .into(imageView)
    }

    /**
     * Any touch that reaches the activity finishes it; the super result is still returned.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        finish()
        return super.onTouchEvent(event)
    }

    override fun getStatusBarColor() = android.R.color.transparent

    override fun isStatusBarDarkFont() = true
}
