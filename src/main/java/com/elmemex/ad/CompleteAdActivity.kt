/*
 * Preloads up to two native ad views into a static two-slot array and later shows them in a
 * full-screen activity. The config is JSON read from SPUtil under a caller-supplied key, and its
 * self_insert_screen entry must have status true. initAdView must run first; getAdActivityIntent
 * returns an intent only once a view is cached. onCreate moves the cached views into two frames
 * and then empties the array, which lets the next initAdView call load again.
 */
package com.elmemex.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.elmemex.ad.manager.KS_AD
import com.elmemex.ad.manager.TT_AD
import com.elmemex.base.bean.ad.AD
import com.elmemex.base.bean.ad.StatusBean
import com.elmemex.base.bean.ad.TypeBean
import com.elmemex.base.util.GsonUtils
import com.elmemex.base.util.LogUtils
import com.elmemex.base.util.SPUtil

class CompleteAdActivity : AppCompatActivity() {
    companion object{
        /**
         * Shared between the loader callbacks and onCreate; slot 0 is filled first, then slot 1.
         */
        private val adViews = arrayOfNulls<View>(2).also {
            for (i in 0 until it.size) {
                it[i] = null
            }
        }
        fun initAdView(configKey: String, activity: Activity){
            if(adViews[0] != null) return //防止重复添加广告
            val adStatusStr = SPUtil.getInstance().getString(configKey)
            if(adStatusStr != null){
                val typeBean = GsonUtils.parseObject(adStatusStr, TypeBean::class.java)
                val complete_ad_status = typeBean?.self_insert_screen
                // A missing config string does nothing silently, while a null or false status is
                // only logged below.
                if(complete_ad_status?.status == true){
                    // The bean is serialised back to JSON because the private overload parses it
                    // again as a StatusBean.
                    val statusJson = GsonUtils.GsonString(complete_ad_status)
                    // This makes one load request per slot, so two requests, and each request
                    // picks its own ad origin.
                    for (i in 0 until adViews.size){
                        initAdView(activity, statusJson, object : AdViewCall {
                            override fun onAdView(view: View) {
                                // Views fill the slots in arrival order: A then B gives [A, B],
                                // and any later view overwrites slot 1.
                                if(adViews[0] == null){
                                    adViews[0] = view
                                }else{
                                    adViews[1] = view
                                }
                            }
                        })
                    }
                }else{
                    LogUtils.e(complete_ad_status?.status.toString(), "初始化广告View")
                }

            }
        }
        const val AD_STATUS_BEAN = "ad_status"
        /**
         * This returns null when no view is cached, when the config is missing, or when its status
         * is not true. Only the first cached view triggers the check, because the loop breaks
         * after it either way.
         */
        fun getAdActivityIntent(context: Context?, configKey: String): Intent ?{
            for (view in adViews) {
                if (view != null) {
                    val adStatusStr = SPUtil.getInstance().getString(configKey)
                    if(adStatusStr != null){
                        val typeBean = GsonUtils.parseObject(adStatusStr, TypeBean::class.java)
                        val complete_ad_status = typeBean?.self_insert_screen
                        if(complete_ad_status?.status == true){
                            val intent = Intent(context, CompleteAdActivity::class.java)
                            intent.putExtra(AD_STATUS_BEAN, GsonUtils.GsonString(complete_ad_status))
                            return intent
                        }
                    }
                    break
                }
            }
            return null
        }

        /**
         * This returns the array itself, not a copy, so writes made by callers change the shared
         * cache.
         */
        fun getAdViews(): Array<View?> {
            return adViews
        }

        private fun initAdView(activity: Activity, statusJson: String, adViewCall: AdViewCall){
            // Unparseable JSON returns before any loader starts, so no callback ever fires.
            val statusBean = GsonUtils.parseObject(statusJson, StatusBean::class.java) ?: return
            when (statusBean.randomAdOrigin()) {
                AD.AdOrigin.kwai -> {
                    val kwaiAD = KS_AD()
                    kwaiAD.setActivity(activity)
                    kwaiAD.setAdViewCall(adViewCall)
                    kwaiAD.showNativeView()
                }
                AD.AdOrigin.toutiao -> {
                    val ttad = TT_AD()
                    ttad.setActivity(activity)
                    ttad.setAdViewCall(adViewCall)
                    ttad.showNativeView()
                }
                else -> {
                    val ttad = TT_AD()
                    ttad.setActivity(activity)
                    ttad.setAdViewCall(adViewCall)
                    ttad.showNativeView()
                }

            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complete_ad)

        // This is the same array as the companion's, so clearing it below clears the shared cache.
        val adViews = getAdViews()
        val ad1 = adViews[0]
        // Each slot is optional, and a frame stays empty when its slot is null.
        if (ad1 != null) {
            val frameAd1: FrameLayout = findViewById(R.id.frameAd1)
            frameAd1.addView(ad1)
        }
        val ad2 = adViews[1]
        if (ad2 != null) {
            val frameAd2: FrameLayout = findViewById(R.id.frameAd2)
            frameAd2.addView(ad2)
        }
        // release the cached ad views once shown
        for (i in 0 until adViews.size){
            // Once slot 0 is null again, initAdView's guard lets a new preload run.
            adViews[i] = null
        }
        val closeActivity: ImageView = findViewById(R.id.closeActivity)
        closeActivity.setOnClickListener {
            finish()
        }
    }
}
