/*
 * Checks the ad layer against the stub servers: the splash ad with its skip button and countdown,
 * returning to the splash ad from another app, per-page ads chosen by config, the splash shown
 * after time in the background, and the full-screen ad page. setUp repeats the part of the launch
 * that ads need, so every test starts with the ad config stored in SPUtil and both ad SDKs
 * started. Each ad shows up as TextViews whose text names the SDK and the kind of ad. The tests
 * flatten the view tree with leaves and match those texts with regexes.
 */
package com.elmemex.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.elmemex.ad.manager.AdController
import com.elmemex.base.ActivityList
import com.elmemex.base.BaseApplication
import com.elmemex.base.api.AdService
import com.elmemex.base.baseclass.ForegroundObserver
import com.elmemex.base.bean.ad.ADConstants
import com.elmemex.base.retrofitnet.HttpUtils
import com.elmemex.base.util.SPUtil
import com.elmemex.stubs.StubServers
import com.elmemex.ui.RulerHomeTabActivity
import com.google.gson.Gson
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Matches an ad text from either SDK and of any kind. Tests that care about the kind use
     * narrower patterns.
     */
    private val placeholder = Regex("(toutiao|kwai) (splash|native|feed|banner) ad .*")

    /** The launch flow's part that the ads need: the config from the server into SPUtil, the SDKs started. */
    @Before
    fun setUp() {
        StubServers.start()
        // blockingFirst makes the fetch synchronous, so SPUtil holds the config before any test
        // builds an activity.
        val config = HttpUtils.setServiceForFeisuConfig(AdService::class.java)
            .getADConfig("com.elmemex.measure", "6.3", "_vivo").blockingFirst()
        val gson = Gson()
        // Each section is stored as its JSON text. When data is missing, Gson writes the JSON text
        // of null instead.
        SPUtil.getInstance().putString("start_page", gson.toJson(config.data?.start_page))
            .putString("compass", gson.toJson(config.data?.compass))
            .putString("housingLoan", gson.toJson(config.data?.housingLoan))
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        // The init result is ignored; the tests only need the SDK to be started.
        app.initSdk(ADConstants.kTouTiaoAppKey, object : TTAdSdk.Callback {
            override fun success() {}
            override fun fail(code: Int, msg: String) {}
        })
        KsAdSDK.init(app, SdkConfig.Builder().appId(ADConstants.kWaiAppKey).build())
        // Points the ActivityList entry at SplashActivityAD, the class the return-from-background
        // test expects to be started.
        ActivityList.SplashActivityAD.cls = SplashActivityAD::class.java
    }

    @Test
    fun splashAdShowsTheStartPageAdAndFinishesWhenItCloses() {
        val activity = Robolectric.buildActivity(SplashActivityAD::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val root = activity.findViewById<ViewGroup>(R.id.splash_container)
        // The first text in the splash container must be a splash ad from either SDK.
        assertTrue(texts(root).first().matches(Regex("(toutiao|kwai) splash ad .*")))
        assertFalse(activity.isFinishing)
        // Tapping skip finishes the ad activity, which was still running before the tap.
        leaves(root).filterIsInstance<TextView>().first { it.text == "skip" }.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theLaunchGoesOnByItselfWhenTheSplashAdsCountdownEnds() {
        // launchTip false skips the consent dialog, so the splash ad shows at once.
        SPUtil.getInstance().putBoolean("launchTip", false)
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(texts(activity.findViewById(R.id.splash_container)).first().matches(Regex("(toutiao|kwai) splash ad .*")))
        // While the countdown runs, nothing is started. Three seconds of looper time end the
        // countdown, and the launch goes on to the home tabs.
        assertNull(shadowOf(activity).nextStartedActivity)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(RulerHomeTabActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun comingBackToTheSplashAdFromAnotherAppGoesOnToTheHomeScreen() {
        SPUtil.getInstance().putBoolean("launchTip", false)
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        // Stopping and then restarting the activity plays the part of leaving for another app and
        // coming back. The splash screen then goes straight on to the home tabs.
        controller.pause().stop()
        controller.restart().resume()
        assertEquals(RulerHomeTabActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity?.component?.className)
    }

    @Test
    fun aPageShowsTheOriginsPlaceholderOnlyForTheKindsItsConfigTurnsOn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val frame = FrameLayout(activity)
        val banner = FrameLayout(activity)
        // A plain Activity hosts two containers: one for the page's own ad and one for its banner.
        activity.setContentView(LinearLayout(activity).apply { addView(frame); addView(banner) })
        // compass: native on, banner off
        AdController.Builder(activity, "compass").setContainer(frame).setBannerContainer(banner).create().show()
        ShadowLooper.idleMainLooper()
        // Exactly one native or feed ad text appears in the main container. The banner container
        // stays empty because the banner is off in the compass config.
        assertTrue(texts(frame).single().matches(Regex("(toutiao native|kwai feed) ad .*")))
        assertEquals(0, banner.childCount)
    }

    @Test
    fun comingBackAfterThePeriodStartsTheSplashAdButNotWhileHideAdIsSet() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        // Leaves the app for the given number of seconds by stopping the activity, advancing the
        // system clock and resuming it. It then returns, and consumes, the class of any activity
        // started on return.
        fun away(seconds: Long): String? {
            controller.pause().stop()
            ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds))
            controller.restart().resume()
            return shadowOf(activity).nextStartedActivity?.component?.className
        }
        // start_page lock_screen: on, period 30 s
        assertNull(away(5))
        // 5 s is inside the 30 s period, so nothing starts; 31 s is past it, so SplashActivityAD
        // starts.
        assertEquals(SplashActivityAD::class.java.name, away(31))
        ForegroundObserver.hideAd = true
        // hideAd suppresses one return's splash and is reset to false by that return.
        assertNull(away(31))
        assertFalse(ForegroundObserver.hideAd)
    }

    @Test
    fun completeAdShowsTwoCachedAdsAndCloses() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // compass has no self_insert_screen, housingLoan has it on
        CompleteAdActivity.initAdView("compass", host)
        // initAdView loads ads into a cache. getAdActivityIntent returns null for a page whose
        // config lacks self_insert_screen.
        ShadowLooper.idleMainLooper()
        assertNull(CompleteAdActivity.getAdActivityIntent(host, "compass"))
        CompleteAdActivity.initAdView("housingLoan", host)
        ShadowLooper.idleMainLooper()
        // For housingLoan the intent is returned. The activity it starts shows one cached ad in
        // each of its two frames.
        val intent = CompleteAdActivity.getAdActivityIntent(host, "housingLoan")!!
        val activity = Robolectric.buildActivity(CompleteAdActivity::class.java, intent).setup().get()
        for (id in listOf(R.id.frameAd1, R.id.frameAd2)) {
            assertTrue(texts(activity.findViewById(id)).single().matches(placeholder))
        }
        activity.findViewById<View>(R.id.closeActivity).performClick()
        assertTrue(activity.isFinishing)
    }

    /**
     * leaves flattens the tree into its non-group views in child order. texts therefore lists
     * every TextView's text in layout order, blank ones included.
     */
    private fun texts(view: View): List<String> = leaves(view).filterIsInstance<TextView>().map { it.text.toString() }

    private fun leaves(view: View): List<View> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { leaves(view.getChildAt(it)) } else listOf(view)
}
