/*
 * Shows the default camera's live preview on this view's surface. The holder callback registered
 * at construction opens the camera when the surface is created and releases it when the surface is
 * destroyed, so the camera is held only while the surface exists.
 */
package com.elmemex.widget

import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * The back camera's preview, shown under the measuring views while the surface exists.
 */
@Suppress("DEPRECATION")
class CameraPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SurfaceView(context, attrs), SurfaceHolder.Callback {

    private var camera: Camera? = null

    init {
        holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            camera = Camera.open()?.apply {
                // Rotates the preview by 90 degrees, for a portrait screen.
                setDisplayOrientation(90)
                setPreviewDisplay(holder)
                startPreview()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Safe calls, since camera stays null when opening failed.
        camera?.stopPreview()
        camera?.release()
        camera = null
    }
}
