/*
 * Puts a MyVideoDrawFragment in the content view, which waits for the SDK to start before building
 * its feed.
 */
package com.bytedance.djx.video.view

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.djx.main.MyVideoDrawFragment

/** The video demo: the video draw feed full screen. */
class VideoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, where the restored fragment is already there.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, MyVideoDrawFragment())
                .commit()
        }
    }
}
