/*
 * Runs the sound meter with a shadowed MediaRecorder whose maximum amplitude is always 1000. It
 * checks the decibel label, and a full lifecycle when external storage has no cache directory.
 */
package com.elmemex.ui

import android.media.MediaRecorder
import android.widget.TextView
import com.elmemex.measure.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaRecorder

/**
 * LoudRecorder applies to every test here, and the first test adds NoExternalCache on top of it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SoundActivityTest.LoudRecorder::class])
class SoundActivityTest {

    /** The microphone: ShadowMediaRecorder has no amplitude of its own. */
    @Implements(MediaRecorder::class)
    class LoudRecorder : ShadowMediaRecorder() {
        @Implementation
        protected fun getMaxAmplitude(): Int = 1000
    }

    /** Storage not mounted: the external cache directory is null. */
    @Implements(className = "android.app.ContextImpl")
    class NoExternalCache : ShadowContextImpl() {
        @Implementation
        protected fun getExternalCacheDir(): File? = null
    }

    @Test
    @Config(shadows = [NoExternalCache::class])
    fun opensAndClosesWithoutAnExternalCacheDirectory() {
        // The test passes if setup, pause, resume, pause, stop and destroy all complete without an
        // exception while the cache directory is null.
        Robolectric.buildActivity(SoundActivity::class.java).setup().pause().resume().pause().stop().destroy()
    }

    @Test
    fun showsTwentyLog10OfTheAmplitude() {
        val controller = Robolectric.buildActivity(SoundActivity::class.java).setup()
        val activity = controller.get()
        val dbTv = activity.findViewById<TextView>(R.id.dbTv)
        val until = System.currentTimeMillis() + 5000
        // Polls for up to 5 seconds, draining the main looper and sleeping so work off the main
        // thread can post the reading.
        while (dbTv.text.isNullOrEmpty() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // 20 × log10(1000) = 60.
        assertEquals("60 分贝", dbTv.text.toString())
        controller.pause()
    }
}
