/*
 * Drives the app's launch shell in Robolectric: the splash screen's consent dialog, the config
 * fetch and the hand-off to the home tabs, and then the home tabs' titles, exit dialog, torch
 * button and the rows that open other screens. Tests that need network answers call
 * StubServers.start() first. Launch state is written to SPUtil before an activity is built, so the
 * splash screen sees it during setup. Asynchronous work is awaited with idleUntil. Results are
 * read from Robolectric shadows, which record started intents, shown dialogs and the camera torch
 * state.
 */
package com.elmemex

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.elmemex.ad.SplashActivity
import com.elmemex.base.util.SPUtil
import com.elmemex.main.activity.HomeActivity
import com.elmemex.measure.R
import com.elmemex.stubs.StubServers
import com.elmemex.ui.CompassActivity
import com.elmemex.ui.RulerHomeTabActivity
import com.elmemex.ui.activity.PayActivity
import com.elmemex.widget.ExitDialog
import com.google.android.material.tabs.TabLayout
import com.lorvetro.module.ui.activity.WeatherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppShellTest {

    /**
     * Polls for up to five seconds of wall-clock time. Between checks it drains the main looper
     * and sleeps 20 ms, so replies from other threads can post back. On timeout it returns without
     * error and leaves the next assertion to fail.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * Depth-first search, with children visited in index order, for the first TextView whose text
     * equals the string exactly. It returns null when nothing matches, so callers use !! to fail
     * at once.
     */
    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Finds the consent dialog by the fragment tag the splash screen gives it. The result is null
     * when the dialog was never shown, as on a launch after consent.
     */
    private fun tipDialog(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag("权限提示") as DialogFragment?

    @Test
    fun firstLaunchAsksThenFetchesTheConfigAndOpensTheHomeTabs() {
        // The stub servers must be running before the splash screen starts, so that its config
        // request gets an answer.
        StubServers.start()
        // launchTip set to true makes the consent dialog appear on this launch. The second launch
        // below checks that agreeing stops it from showing again.
        SPUtil.getInstance().putBoolean("launchTip", true)
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull("the theme has no action bar", first.supportActionBar)
        val dialog = tipDialog(first)!!
        // The consent dialog's window is stretched to the full screen width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.requireDialog().window!!.attributes.width)
        // Tapping 同意 starts the config request and the rest of the launch flow.
        find(dialog.requireDialog().window!!.decorView, "同意")!!.performClick()
        var next: Intent? = null
        // The start_page splash ad, when the stored config turns it on, is skipped.
        idleUntil {
            // The skip view does not exist until the ad is shown, so the safe call does nothing on
            // the earlier polls.
            find(first.findViewById(R.id.splash_container), "skip")?.performClick()
            // nextStartedActivity removes the intent it returns, so the first intent found is kept
            // with ?: instead of being read again.
            next = next ?: shadowOf(first).nextStartedActivity
            next != null
        }
        assertEquals(RulerHomeTabActivity::class.java.name, next!!.component!!.className)
        // The config is stored asynchronously, so the test waits until the stored start_page
        // section contains the splash_screen entry.
        idleUntil { SPUtil.getInstance().getString("start_page", "").contains("splash_screen") }
        assertTrue(SPUtil.getInstance().getString("start_page", "").contains("splash_screen"))
        assertTrue(first.isFinishing)

        // The second launch shares SPUtil's stored state with the first, so the consent given
        // above means no dialog is shown.
        val second = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertNull(tipDialog(second))
    }

    @Test
    fun declinedLaunchTipEndsTheApp() {
        SPUtil.getInstance().putBoolean("launchTip", true)
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val previous = System.getSecurityManager()
        var exitStatus: Int? = null
        // System.exit is caught by a SecurityManager that records the status and throws, so the
        // JVM running the tests keeps going. checkPermission is overridden to allow every other
        // check.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) {
                exitStatus = status
                throw SecurityException("exit")
            }
        })
        try {
            // Tapping 不同意 leads to System.exit. The SecurityException thrown from checkExit ends
            // up here and is ignored.
            find(tipDialog(activity)!!.requireDialog().window!!.decorView, "不同意")!!.performClick()
        } catch (e: SecurityException) {
        } finally {
            // The previous manager is restored in finally, so later tests run without the exit
            // interception.
            System.setSecurityManager(previous)
        }
        // The app asked to exit with status 0, and it also finished the activity.
        assertEquals(0, exitStatus)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun homeTabsOfThe360ChannelSwitchTitlesAndBackAsksBeforeLeaving() {
        val activity = Robolectric.buildActivity(RulerHomeTabActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tableLayout)
        // Tab titles are read from each tab's custom view, in tab order.
        assertEquals(listOf("工具", "我的"), (0 until tabs.tabCount).map {
            tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tabTitle).text.toString()
        })
        val title = activity.findViewById<TextView>(R.id.contentText)
        assertEquals("工具", title.text.toString())
        // Selecting the second tab also changes the shared title text above the content.
        tabs.getTabAt(1)!!.select()
        assertEquals("我的", title.text.toString())

        // Back does not finish the activity at once. It shows the ExitDialog, and only that
        // dialog's confirm button finishes the activity.
        activity.onBackPressed()
        val exit = ShadowDialog.getLatestDialog()
        assertTrue(exit is ExitDialog && exit.isShowing)
        exit.findViewById<View>(R.id.tv_exit_ok).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun flashlightTurnsTheTorchOnAndOff() {
        val app = RuntimeEnvironment.getApplication()
        // The shadowed device starts without a usable flash, so the flash feature and a
        // back-facing camera with id "1" and a flash unit are registered before the activity is
        // built.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val cameras = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK)
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(cameras).addCamera("1", back)
        val activity = Robolectric.buildActivity(RulerHomeTabActivity::class.java).setup().get()
        // Each tap toggles the torch. getTorchMode reads the state that the CameraManager shadow
        // recorded for camera "1".
        activity.findViewById<View>(R.id.flashBtn).performClick()
        assertTrue(shadowOf(cameras).getTorchMode("1"))
        activity.findViewById<View>(R.id.flashBtn).performClick()
        assertTrue(!shadowOf(cameras).getTorchMode("1"))
    }

    /**
     * Names the next started intent by its class, or by its action for system screens such as
     * settings, and consumes it. Each assertion therefore sees only the intent from its own tap.
     * Returns null when nothing was started.
     */
    private fun started(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.let {
        it.component?.className ?: it.action
    }

    @Test
    fun toolsAndMineRowsOpenTheirScreens() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(RulerHomeTabActivity::class.java).setup().get()
        // Not VIP: the ruler leads to the purchase page.
        activity.findViewById<View>(R.id.rulerBtn).performClick()
        assertEquals(PayActivity::class.java.name, started(activity))
        // The compass opens once location is granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        activity.findViewById<View>(R.id.compassBtn).performClick()
        assertEquals(CompassActivity::class.java.name, started(activity))

        // No permission or VIP state is set up for the house row; a plain tap opens HomeActivity.
        activity.findViewById<View>(R.id.ll_house).performClick()
        assertEquals(HomeActivity::class.java.name, started(activity))

        val location = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With the GPS provider off, the weather row opens the location settings screen. Turning
        // the provider back on makes the same row open WeatherActivity, because the location
        // permission granted above still holds.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        activity.findViewById<View>(R.id.ll_weather).performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(activity))
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        activity.findViewById<View>(R.id.ll_weather).performClick()
        assertEquals(WeatherActivity::class.java.name, started(activity))
        assertNotNull(activity)
    }
}
