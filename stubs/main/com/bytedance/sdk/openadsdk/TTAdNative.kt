// Stand-in for the ad loading part of the Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not
// served: only the members the app calls. Every ad request answers, on the main thread, with a plain
// placeholder view that names the origin ("toutiao") and the kind of ad.
package com.bytedance.sdk.openadsdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class AdSlot private constructor(val codeId: String?) {
    class Builder {
        private var codeId: String? = null
        fun setCodeId(codeId: String) = apply { this.codeId = codeId }
        fun build() = AdSlot(codeId)
    }
}

class TTAdNative(private val context: Context) {
    interface SplashAdListener {
        fun onError(code: Int, message: String)
        fun onTimeout()
        fun onSplashAdLoad(ad: TTSplashAd)
    }

    interface NativeExpressAdListener {
        fun onError(code: Int, message: String)
        fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?)
    }

    private val handler = Handler(Looper.getMainLooper())

    fun loadSplashAd(adSlot: AdSlot, listener: SplashAdListener, timeout: Int) {
        // The timeout is ignored here and onError or onTimeout is never called; the Pangle SDK
        // reports them when no ad arrives in time.
        handler.post { listener.onSplashAdLoad(TTSplashAd(placeholder("splash", adSlot))) }
    }

    fun loadBannerExpressAd(adSlot: AdSlot, listener: NativeExpressAdListener) {
        handler.post { listener.onNativeExpressAdLoad(listOf(TTNativeExpressAd(placeholder("banner", adSlot)))) }
    }

    fun loadNativeExpressAd(adSlot: AdSlot, listener: NativeExpressAdListener) {
        handler.post { listener.onNativeExpressAdLoad(listOf(TTNativeExpressAd(placeholder("native", adSlot)))) }
    }

    private fun placeholder(kind: String, adSlot: AdSlot): LinearLayout {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        val text = TextView(context)
        text.text = "toutiao $kind ad ${adSlot.codeId}"
        layout.addView(text)
        return layout
    }
}

/** The placeholder carries a "skip" button that skips the ad; unskipped, its time is over after [SECONDS]. */
class TTSplashAd internal constructor(private val view: LinearLayout) {
    companion object {
        const val SECONDS = 3L
    }

    interface AdInteractionListener {
        fun onAdSkip()
        fun onAdTimeOver()
    }

    fun getSplashView(): View = view

    fun setSplashInteractionListener(listener: AdInteractionListener) {
        val skip = TextView(view.context)
        skip.text = "skip"
        val timeOver = Runnable { listener.onAdTimeOver() }
        skip.setOnClickListener { view.removeCallbacks(timeOver); listener.onAdSkip() }
        view.addView(skip)
        view.postDelayed(timeOver, SECONDS * 1000)
    }
}

class TTNativeExpressAd internal constructor(private val view: View) {
    fun getExpressAdView(): View = view

    fun destroy() {
    }
}
