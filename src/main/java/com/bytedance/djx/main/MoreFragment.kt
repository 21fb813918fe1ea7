/*
 * Shows a hidden list of SDK versions and opens the drama and video screens. When the view is
 * created, it registers a bus listener, sets up the version text view through initVersions, and
 * shows two buttons that each start an activity. initVersions only installs the click handler and
 * clears the text. The versions appear only when that handler's onTimesClick fires. Every
 * DJXStartEvent runs initVersions again, and onResume and onPause blank the text, so a shown list
 * does not stay on screen across a pause.
 */
package com.bytedance.djx.main

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.applog.AppLog
import com.bytedance.djx.R
import com.bytedance.djx.bus.Bus
import com.bytedance.djx.bus.IBusListener
import com.bytedance.djx.bus.event.DJXStartEvent
import com.bytedance.djx.drama.DramaActivity
import com.bytedance.djx.utils.FourClickListener
import com.bytedance.djx.video.view.VideoActivity
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.openadsdk.TTAdSdk

class MoreFragment : Fragment() {

    /**
     * Looked up in the current view on each access, so a recreated view is the one used.
     */
    private val tvVersions: TextView?
        get() = view?.findViewById(R.id.tv_more_versions)

    /**
     * Reacts to every DJXStartEvent, whether or not the start succeeded, by reinstalling the click
     * handler and clearing any shown versions.
     */
    private val listener = IBusListener {
        if (it is DJXStartEvent) {
            initVersions()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.frag_main_more, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered here and removed only in onDestroy. An event that arrives while there is no
        // view finds tvVersions null, so initVersions then does nothing.
        Bus.getInstance().addListener(listener)

        initVersions()

        view.findViewById<View>(R.id.btn_more_drama).run {
            visibility = View.VISIBLE
            setOnClickListener {
                startActivity(Intent(context, DramaActivity::class.java))
            }
        }

        view.findViewById<View>(R.id.btn_more_video).run {
            visibility = View.VISIBLE
            setOnClickListener {
                startActivity(Intent(context, VideoActivity::class.java))
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private fun initVersions() {
        // The version list stays hidden until the text view is tapped repeatedly
        tvVersions?.setOnClickListener(object : FourClickListener() {
            // Starts from empty text each time, so repeated triggers show one list rather than
            // stacked copies. The two ad SDK lines are skipped when getAdManager returns null.
            override fun onTimesClick(v: View) {
                tvVersions?.text = ""

                tvVersions?.append("applog: ${AppLog.getSdkVersion()}")
                tvVersions?.append("\n")

                tvVersions?.append("djxsdk: ${DJXSdk.getVersion()}")
                tvVersions?.append("\n")

                TTAdSdk.getAdManager()?.run {
                    tvVersions?.append("穿山甲: ${this.sdkVersion}")
                    tvVersions?.append("\n")

                    tvVersions?.append("穿山甲Plugin: ${this.pluginVersion}")
                    tvVersions?.append("\n")
                }

                tvVersions?.append("环境: ${isAndroidX()}")
                tvVersions?.append("\n")
            }
        })

        // Clearing after the handler is installed hides any list that was shown before a start
        // event re-ran this method.
        tvVersions?.text = ""
    }

    /**
     * Reports which RecyclerView package was compiled in by checking its fully qualified class
     * name. A name containing "androidx" gives "androidx", and any other name gives "support".
     */
    private fun isAndroidX(): String {

        val className = RecyclerView::class.java.name

        return if (className.contains("androidx")) "androidx" else "support"
    }

    override fun onResume() {
        super.onResume()

        // Together with onPause, this clears the text, so revealed versions last only until the
        // fragment next leaves or returns to the foreground.
        tvVersions?.text = ""
    }

    override fun onPause() {
        super.onPause()

        tvVersions?.text = ""
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addListener in onViewCreated, so the bus drops its reference to this
        // fragment's listener.
        Bus.getInstance().removeListener(listener)
    }
}
