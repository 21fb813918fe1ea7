/*
 * Builds its screen in code: a button for each entry of demos, stacked in a vertical LinearLayout
 * inside a ScrollView, and a tap starts that entry's activity.
 */
package com.bytedance.djx.drama

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.appcompat.app.AppCompatActivity

/** The list of the drama demos: one button per demo screen. */
class DramaActivity : AppCompatActivity() {

    /**
     * The order here is the order of the buttons; each pair is the button text and the activity
     * its tap starts.
     */
    private val demos = listOf<Pair<String, Class<out Activity>>>(
        "短剧剧场" to DramaHomeActivity::class.java,
        "短剧卡片" to DramaCardConfigActivity::class.java,
        "短剧详情" to DramaDetailConfigActivity::class.java,
        "短剧沉浸式" to DrawDramaConfigActivity::class.java,
        "短剧日志接口" to DramaApiLogActivity::class.java
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        for ((title, cls) in demos) {
            list.addView(Button(this).apply {
                text = title
                setOnClickListener { startActivity(Intent(this@DramaActivity, cls)) }
            })
        }
        // ScrollView takes a single child, so the buttons sit in one LinearLayout.
        setContentView(ScrollView(this).apply { addView(list) })
    }
}
