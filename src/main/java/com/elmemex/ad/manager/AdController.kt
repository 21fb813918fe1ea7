package com.elmemex.ad.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import com.elmemex.ad.AdViewCall
import com.elmemex.ad.SplashActivity
import com.elmemex.base.bean.ad.AD
import com.elmemex.base.bean.ad.ADConstants
import com.elmemex.base.bean.ad.StatusBean
import com.elmemex.base.bean.ad.TypeBean
import com.elmemex.base.util.GsonUtils
import com.elmemex.base.util.SPUtil

/**
 * Shows a page's ads: reads the page's TypeBean, stored by SplashActivity under the page key, and
 * for each ad kind that is on asks the origin its StatusBean picks for an ad. Splash and native
 * ads go into the container, banners into the banner container; a kind that is off or missing
 * shows nothing.
 */
class AdController private constructor(builder: Builder) {
    private val activity = builder.activity
    private val pageKey = builder.pageKey
    private val container = builder.container
    private val bannerContainer = builder.bannerContainer
    private val loading = builder.loading
    private val ads = ArrayList<BaseAD>()
    private var isNext = false
    private var isDestroyed = false

    class Builder(internal val activity: Activity, internal val pageKey: String) {
        internal var container: ViewGroup? = null
        internal var bannerContainer: ViewGroup? = null
        internal var loading = false

        fun setContainer(container: ViewGroup?) = apply { this.container = container }

        fun setBannerContainer(bannerContainer: ViewGroup?) = apply { this.bannerContainer = bannerContainer }

        /**
         * Shows a progress bar in the container until the ad arrives.
         */
        fun setLoading(loading: Boolean) = apply { this.loading = loading }

        fun create() = AdController(this)
    }

    /**
     * The page's TypeBean is read on every call. With no stored entry there are no ads, and the
     * start page moves on at once.
     */
    fun show() {
        val typeStr = SPUtil.getInstance().getString(pageKey)
        val typeBean = if (typeStr == null) null else GsonUtils.parseObject(typeStr, TypeBean::class.java)
        if (pageKey == ADConstants.START_PAGE) {
            // The launch screens lead on when the splash ad is off, closes or fails.
            val splash = typeBean?.splash_screen
            val splashContainer = container
            // Splash off or no container: move on straight away so the launch never stalls.
            if (splash?.status != true || splashContainer == null) {
                next()
                return
            }
            // The progress bar goes when the ad arrives, because onAdView clears the container
            // first.
            if (loading) splashContainer.addView(ProgressBar(activity))
            createAD(splash, splashContainer).showSplashView { next() }
            return
        }
        // Native and banner are independent; either, both or neither may show.
        val nativeContainer = container
        val native = typeBean?.native_screen
        if (native?.status == true && nativeContainer != null) {
            createAD(native, nativeContainer).showNativeView()
        }
        val banner = typeBean?.banner_screen
        val bannerFrame = bannerContainer
        if (banner?.status == true && bannerFrame != null) {
            createAD(banner, bannerFrame).showBannerView()
        }
    }

    private fun createAD(statusBean: StatusBean, into: ViewGroup): BaseAD {
        // StatusBean picks the origin per ad; anything but kwai loads through TT_AD.
        val ad = when (statusBean.randomAdOrigin()) {
            AD.AdOrigin.kwai -> KS_AD()
            else -> TT_AD()
        }
        ad.setActivity(activity)
        ad.setAdViewCall(object : AdViewCall {
            override fun onAdView(view: View) {
                // A view arriving after destroy() is dropped rather than added to a closed screen.
                if (isDestroyed) return
                into.removeAllViews()
                into.addView(view)
            }
        })
        // Kept so destroy() can release every ad this controller made.
        ads.add(ad)
        return ad
    }

    /**
     * SplashActivity goes on through its checkIn(), which opens the home screen. Any other screen,
     * such as SplashActivityAD, just closes.
     */
    private fun next() {
        // isNext makes next() act once, though splash callbacks may call it several times; after
        // destroy it does nothing.
        if (isNext || isDestroyed) return
        isNext = true
        if (activity is SplashActivity) activity.checkIn() else activity.finish()
    }

    fun destroy() {
        // Set first so late ad callbacks stop adding views.
        isDestroyed = true
        for (ad in ads) {
            ad.destroy()
        }
        ads.clear()
    }
}
