// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which is not served: only the members the
// app calls. init answers through the config's callback; every ad request answers, on the main
// thread, with a plain placeholder view that names the origin ("kwai") and the kind of ad.
package com.kwad.sdk.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

object KsAdSDK {
    private val handler = Handler(Looper.getMainLooper())
    private var loadManager: KsLoadManager? = null

    @JvmStatic
    fun init(context: Context, config: SdkConfig): Boolean {
        loadManager = KsLoadManager(context.applicationContext)
        // Always reports success, posted to the main thread, and never calls onFail; the SDK's
        // init can fail and report through onFail.
        handler.post { config.initCallback?.onSuccess() }
        return true
    }

    @JvmStatic
    fun start() {
    }

    @JvmStatic
    fun setPersonalRecommend(enable: Boolean) {
    }

    @JvmStatic
    fun setProgrammaticRecommend(enable: Boolean) {
    }

    /** Null before init, as in the SDK. */
    @JvmStatic
    fun getLoadManager(): KsLoadManager? = loadManager

    internal fun post(action: () -> Unit) {
        handler.post(action)
    }

    internal fun placeholder(context: Context, kind: String, posId: Long): LinearLayout {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        val text = TextView(context)
        text.text = "kwai $kind ad $posId"
        layout.addView(text)
        return layout
    }
}

interface KsInitCallback {
    fun onSuccess()
    fun onFail(code: Int, msg: String)
}

/** What the app lets the SDK read; the app subclasses it. */
open class KsCustomController {
    open fun canReadLocation(): Boolean = true
    open fun canUsePhoneState(): Boolean = true
}

class SdkConfig private constructor(builder: Builder) {
    val appId: String? = builder.appId
    val initCallback: KsInitCallback? = builder.initCallback
    val customController: KsCustomController? = builder.customController

    class Builder {
        internal var appId: String? = null
        internal var initCallback: KsInitCallback? = null
        internal var customController: KsCustomController? = null

        fun appId(appId: String) = apply { this.appId = appId }
        fun showNotification(show: Boolean) = this
        fun debug(debug: Boolean) = this
        fun customController(controller: KsCustomController) = apply { customController = controller }
        fun setInitCallback(callback: KsInitCallback) = apply { initCallback = callback }
        fun build() = SdkConfig(this)
    }
}

class KsScene private constructor(val posId: Long) {
    class Builder(private val posId: Long) {
        fun build() = KsScene(posId)
    }
}

class KsLoadManager internal constructor(private val context: Context) {
    interface SplashScreenAdListener {
        fun onError(code: Int, msg: String)
        fun onSplashScreenAdLoad(splashScreenAd: KsSplashScreenAd)
    }

    interface FeedAdListener {
        fun onError(code: Int, msg: String)
        fun onFeedAdLoad(adList: List<KsFeedAd>?)
    }

    fun loadSplashScreenAd(scene: KsScene, listener: SplashScreenAdListener) {
        // Always answers with a placeholder and never calls onError; the SDK fetches its ads over
        // the network and reports failures through onError.
        KsAdSDK.post { listener.onSplashScreenAdLoad(KsSplashScreenAd(scene.posId)) }
    }

    fun loadFeedAd(scene: KsScene, listener: FeedAdListener) {
        // Likewise always exactly one placeholder ad, never an error.
        KsAdSDK.post { listener.onFeedAdLoad(listOf(KsFeedAd(scene.posId))) }
    }
}

class KsSplashScreenAd internal constructor(private val posId: Long) {
    interface SplashScreenAdInteractionListener {
        fun onAdShowError(code: Int, extra: String)
        fun onAdShowEnd()
        fun onSkippedAd()
    }

    /** The placeholder carries a "skip" button that skips the ad; unskipped, its show ends after [SECONDS]. */
    fun getView(context: Context, listener: SplashScreenAdInteractionListener): View {
        val view = KsAdSDK.placeholder(context, "splash", posId)
        val skip = TextView(context)
        skip.text = "skip"
        val showEnd = Runnable { listener.onAdShowEnd() }
        skip.setOnClickListener { view.removeCallbacks(showEnd); listener.onSkippedAd() }
        view.addView(skip)
        view.postDelayed(showEnd, SECONDS * 1000)
        return view
    }

    companion object {
        const val SECONDS = 3L
    }
}

class KsFeedAd internal constructor(private val posId: Long) {
    fun getFeedView(context: Context): View = KsAdSDK.placeholder(context, "feed", posId)
}
