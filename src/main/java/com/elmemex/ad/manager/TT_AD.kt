/*
 * Loads ads through TTAdSdk's TTAdNative for mActivity and hands each view to the AdViewCall.
 * Native and banner ads share loadExpressAd and differ only in code id and load call. The splash
 * ad calls next on each way it ends. The latest express ad is kept so destroy() can release it.
 */
package com.elmemex.ad.manager

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.elmemex.base.bean.ad.ADConstants
import com.elmemex.base.util.LogUtils

/**
 * 头条（穿山甲）广告
 */
class TT_AD : BaseAD() {
    private var expressAd: TTNativeExpressAd? = null

    override fun showNativeView() {
        loadExpressAd(ADConstants.kTouTiaoSeniorKey, false)
    }

    override fun showBannerView() {
        loadExpressAd(ADConstants.kTouTiaoBannerKey, true)
    }

    private fun loadExpressAd(codeId: String, banner: Boolean) {
        // With no activity or no ad manager it returns before any request, so no view arrives.
        val adNative = TTAdSdk.getAdManager()?.createAdNative(mActivity ?: return) ?: return
        val adSlot = AdSlot.Builder().setCodeId(codeId).build()
        val listener = object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                LogUtils.e("头条广告：", "load fail code:$code--msg:$message")
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                val ad = ads?.firstOrNull() ?: return
                // Kept for destroy(); a later load replaces it.
                expressAd = ad
                mAdViewCall?.onAdView(ad.getExpressAdView())
            }
        }
        if (banner) adNative.loadBannerExpressAd(adSlot, listener) else adNative.loadNativeExpressAd(adSlot, listener)
    }

    override fun showSplashView(next: () -> Unit) {
        // A missing activity or ad manager calls next at once instead of loading.
        val adNative = TTAdSdk.getAdManager()?.createAdNative(mActivity ?: return next()) ?: return next()
        adNative.loadSplashAd(AdSlot.Builder().setCodeId(ADConstants.kTouTiaoKaiPing).build(),
            object : TTAdNative.SplashAdListener {
                override fun onError(code: Int, message: String) {
                    LogUtils.e("头条开屏：", "load fail code:$code--msg:$message")
                    next()
                }

                override fun onTimeout() {
                    next()
                }

                override fun onSplashAdLoad(ad: TTSplashAd) {
                    // The listener is set before the view goes to AdViewCall, so skip and
                    // time-over reach next once it shows.
                    ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                        override fun onAdSkip() {
                            next()
                        }

                        override fun onAdTimeOver() {
                            next()
                        }
                    })
                    mAdViewCall?.onAdView(ad.getSplashView())
                }
            }, 3000)
    }

    override fun destroy() {
        expressAd?.destroy()
    }
}
