/*
 * Loads ads through KsAdSDK's load manager and hands each view to the AdViewCall set on BaseAD.
 * Native and banner ads are both feed ads, under different position keys, and the splash ad calls
 * next on every way it can end. Nothing is kept for destroy(), so BaseAD's empty one stands.
 */
package com.elmemex.ad.manager

import com.elmemex.base.bean.ad.ADConstants
import com.elmemex.base.util.LogUtils
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsSplashScreenAd

/**
 * 快手广告
 */
class KS_AD : BaseAD() {

    override fun showNativeView() {
        loadFeedAd(ADConstants.kWaiSeniorKey)
    }

    /**
     * A banner key of "0" means the config gives Kuaishou no banner, so none is requested.
     */
    override fun showBannerView() {
        if (ADConstants.kWaiBannerKey == "0") return
        loadFeedAd(ADConstants.kWaiBannerKey)
    }

    private fun loadFeedAd(posId: String) {
        // Without an activity or a load manager nothing is requested and no view arrives.
        val context = mActivity ?: return
        val loadManager = KsAdSDK.getLoadManager() ?: return
        loadManager.loadFeedAd(KsScene.Builder(posId.toLongOrNull() ?: 0).build(), object : KsLoadManager.FeedAdListener {
            override fun onError(code: Int, msg: String) {
                // A failed feed load is only logged, and the container is left untouched.
                LogUtils.e("快手广告：", "load fail code:$code--msg:$msg")
            }

            override fun onFeedAdLoad(adList: List<KsFeedAd>?) {
                // Only the first ad of the list is shown; a null or empty list shows nothing.
                val ad = adList?.firstOrNull() ?: return
                mAdViewCall?.onAdView(ad.getFeedView(context))
            }
        })
    }

    override fun showSplashView(next: () -> Unit) {
        // Each way out calls next, so a splash that cannot load still leads on; AdController's
        // next ignores every call after the first.
        val context = mActivity ?: return next()
        val loadManager = KsAdSDK.getLoadManager() ?: return next()
        loadManager.loadSplashScreenAd(KsScene.Builder(ADConstants.kWaiKaiPing.toLongOrNull() ?: 0).build(),
            object : KsLoadManager.SplashScreenAdListener {
                override fun onError(code: Int, msg: String) {
                    LogUtils.e("快手开屏：", "load fail code:$code--msg:$msg")
                    next()
                }

                override fun onSplashScreenAdLoad(splashScreenAd: KsSplashScreenAd) {
                    mAdViewCall?.onAdView(splashScreenAd.getView(context,
                        object : KsSplashScreenAd.SplashScreenAdInteractionListener {
                            override fun onAdShowError(code: Int, extra: String) {
                                next()
                            }

                            override fun onAdShowEnd() {
                                next()
                            }

                            override fun onSkippedAd() {
                                next()
                            }
                        }))
                }
            })
    }
}
