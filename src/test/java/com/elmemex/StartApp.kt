package com.elmemex

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elmemex.stubs.StubServers
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * The README's start command (not part of the test run): on a Chinese phone's screen, starts the stand-in
 * servers and does the host's part (binds the manifest's services, allows its permissions, gives
 * the device the GPS fix -Dgps=LAT,LON), then an activity (-Dactivity=class, the launcher by
 * default) in Robolectric with the manifest's application, taps the views whose texts -Dtaps lists
 * (comma-separated, following the activities they start; an entry @class starts that activity),
 * saves a picture of the screen to -Dpng (target/screen.png) and prints its texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xxhdpi")
class StartApp {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun start() {
        StubServers.start()
        host()
        // Falls back to the splash screen when -Dactivity is absent or blank.
        var activity = launch(System.getProperty("activity")?.takeIf { it.isNotBlank() } ?: "com.elmemex.ad.SplashActivity")
        val below = ArrayList<Activity>() // the back stack: a finished screen shows the one below it
        // Entries are trimmed and blanks dropped, so an empty or absent taps property just shows
        // the first screen.
        for (text in System.getProperty("taps").orEmpty().split(',').map { it.trim() }.filter { it.isNotBlank() }) {
            val next = if (text.startsWith("@")) launch(text.substring(1)) else {
                // A showing dialog covers the activity, so its views are searched instead.
                val root = topDialog()?.window?.decorView ?: activity.window.decorView
                val view = find(root, text) ?: error("no view shows \"$text\"")
                view.performClick()
                idle()
                follow(activity)
            }
            // next is the same activity when the tap started nothing.
            if (next !== activity) below.add(activity)
            activity = next
            // When a tap finished the current screen, the one below it comes back. The bottom
            // screen is kept even if it is finishing.
            while (activity.isFinishing && below.isNotEmpty()) activity = below.removeAt(below.size - 1)
        }
        save(activity)
        println("Screen of ${activity.javaClass.name}:")
        topDialog()?.let { texts(it.window!!.decorView).forEach { t -> println("  [dialog] $t") } }
        texts(activity.window.decorView).forEach { println("  $it") }
    }

    /** What Android does for an installed app: its services bound on request, its permissions allowed, a GPS fix. */
    private fun host() {
        // Without these flags the package info leaves services and requestedPermissions unfilled.
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES or PackageManager.GET_PERMISSIONS)
        info.requestedPermissions?.let { shadowOf(app).grantPermissions(*it) }
        for (service in info.services.orEmpty()) {
            val cls = Class.forName(service.name).asSubclass(Service::class.java)
            val intent = Intent(app, cls)
            // Each service is created once, and its binder is handed to every bindService call for
            // that component.
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, cls),
                Robolectric.buildService(cls, intent).create().get().onBind(intent))
        }
        // With no gps property there is no fix. A value that is not two numbers throws here.
        val gps = System.getProperty("gps")?.takeIf { it.isNotBlank() }?.split(',')?.map { it.trim().toDouble() } ?: return
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = gps[0]; longitude = gps[1]; accuracy = 8f; time = System.currentTimeMillis() })
    }

    private fun launch(name: String): Activity {
        val cls = Class.forName(name).asSubclass(Activity::class.java)
        // A screen that starts another one straight away is followed to that one.
        return follow(Robolectric.buildActivity(cls, Intent().setClassName(app, name)).setup().get().also { idle() })
    }

    /**
     * 20 steps of 200 ms give 4 s of looper time; 20 sleeps of 50 ms give about 1 s of wall time.
     */
    private fun idle() {
        // Four seconds of the device's clock (a splash ad's countdown), with time for the app's worker threads and the servers.
        repeat(20) { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); Thread.sleep(50) }
    }

    private fun follow(activity: Activity): Activity {
        // Follows one started activity only. An intent with no component throws at the !!.
        val next = shadowOf(activity).nextStartedActivity ?: return activity
        val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, next).setup().get().also { idle() }
    }

    /**
     * The latest created dialog, ignored once it is no longer showing.
     */
    private fun topDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun find(view: View, text: String): View? {
        // Only visible matches count. The nearest clickable ancestor is returned because a label
        // inside a clickable row has no listener of its own.
        if (view is TextView && view.text.toString() == text && onScreen(view)) return clickable(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Shown and inside the window: not on a pager's page to the side, nor scrolled away. */
    private fun onScreen(view: View) = view.isShown && view.getGlobalVisibleRect(Rect())

    private fun clickable(view: View): View {
        var v: View? = view
        while (v != null && !v.hasOnClickListeners() && !v.isClickable) v = v.parent as? View
        // Falls back to the text view itself when no ancestor is clickable.
        return v ?: view
    }

    /**
     * Hidden or off-window subtrees are pruned whole.
     */
    private fun texts(view: View): List<String> = when {
        !onScreen(view) -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun save(activity: Activity) {
        val decor = activity.window.decorView
        // createBitmap throws for a zero size, which is what an unlaid decor reports.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        topDialog()?.window?.decorView?.let { d ->
            canvas.save()
            // Centres the dialog on the activity. A 1080×1920 decor with a 900×600 dialog gives an
            // offset of (90, 660).
            canvas.translate((decor.width - d.width) / 2f, (decor.height - d.height) / 2f)
            d.draw(canvas)
            canvas.restore()
        }
        val file = File(System.getProperty("png")?.takeIf { it.isNotBlank() } ?: "target/screen.png").absoluteFile
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.path}")
    }
}
