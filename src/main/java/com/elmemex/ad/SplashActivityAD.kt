/*
 * Shows the "start_page" splash ad full screen through AdController with loading enabled, without
 * SplashActivity's consent, config or SDK setup, and blocks the back key.
 * BaseApplication.isFromStart is true from onCreate until onDestroy.
 */
package com.elmemex.ad

import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.elmemex.ad.manager.AdController
import com.elmemex.base.BaseApplication

/**
 * 开屏页
 *
 */
class SplashActivityAD : AppCompatActivity() {

    lateinit var adController: AdController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Window features must be requested before setContentView, so this call comes ahead of the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_splash_ad)
        BaseApplication.isFromStart = true
        adController =
            AdController.Builder(
                this,
                "start_page"
            )
                .setContainer(findViewById<FrameLayout>(R.id.splash_container))
                .setLoading(true)
                .create()
        adController.show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) true else super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the flag set in onCreate; adController is assigned in onCreate, so the lateinit
        // is ready here.
        BaseApplication.isFromStart = false
        adController.destroy()
    }
}
