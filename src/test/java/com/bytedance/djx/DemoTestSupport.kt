/*
 * Gives the Robolectric screen tests their shared steps: draining the main looper, resetting the
 * SDK or starting it, launching activities directly or by following the last Intent one started,
 * collecting the visible texts of a view tree, and clicking a view by its text. Most helpers end
 * with idle, so posted work has run before the tests assert anything.
 */
package com.bytedance.djx

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.djx.video.utils.DPHolder
import com.bytedance.sdk.djx.DJXSdk
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Shared steps of the demo's screen tests. */
object DemoTestSupport {
    /**
     * Drains the main looper three times. Delayed messages that are not yet due on the shadow
     * clock still do not run; tests advance the clock themselves for those.
     */
    fun idle() = repeat(3) { ShadowLooper.idleMainLooper() }

    /** The SDK state outlives a test in Robolectric's sandbox, so each test says which it needs. */
    fun sdkStarted(started: Boolean) {
        // The reflective write always clears the SDK's static started flag first, so a test that
        // asks for true still goes through DPHolder.init afresh.
        DJXSdk::class.java.getDeclaredField("started").apply { isAccessible = true }.setBoolean(null, false)
        if (started) {
            DPHolder.init(RuntimeEnvironment.getApplication())
            idle()
        }
    }

    /**
     * setup() drives the activity through create, start, resume and becoming visible, so the
     * returned activity is already on screen.
     */
    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(RuntimeEnvironment.getApplication(), cls)).setup().get().also { idle() }

    /** Starts the activity [from] started last, as the system would. */
    fun follow(from: Activity): Activity {
        // Takes the next started Intent, which consumes it; the helper fails when nothing was
        // started, and the Intent's component must be set.
        val next = shadowOf(from).nextStartedActivity ?: error("nothing started")
        return start(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next)
    }

    /**
     * Collects the text of every shown TextView in depth-first order, and hidden subtrees add
     * nothing. Buttons and EditTexts are TextViews, so their text is collected too.
     */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    fun click(root: View, text: String) {
        // The search ignores visibility and takes the first match in depth-first order, so a
        // hidden view showing the same text can win.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var view = find(root) ?: error("no view shows $text")
        // Walks up from the matching text to the nearest ancestor with a click listener; if no
        // ancestor has one, the walk fails once it passes the root.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        idle()
    }
}
