package com.elmemex.custom

import android.media.MediaRecorder
import java.io.File

/**
 * Records the microphone to the given file with MediaRecorder, so its maximum amplitude can be
 * sampled.
 */
class MyRecorder(private val file: File) {

    private var mediaRecorder: MediaRecorder? = null

    /** True when recording started. */
    fun startRecording(): Boolean = try {
        // MediaRecorder wants this order: source, format, encoder, file, then prepare and start.
        // Any other order throws IllegalStateException.
        mediaRecorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
            setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            setOutputFile(file.absolutePath)
            prepare()
            start()
        }
        true
    } catch (e: Exception) {
        e.printStackTrace()
        // mediaRecorder is assigned only after start succeeds, so a failure leaves it as it was.
        false
    }

    /** The largest amplitude since the last call; 0 when not recording. */
    val maxAmplitude: Int
        get() = try {
            // maxAmplitude throws IllegalStateException outside recording; that case reads as 0.
            mediaRecorder?.maxAmplitude ?: 0
        } catch (e: IllegalStateException) {
            0
        }

    /** Stops recording and deletes the file. */
    fun deleteRecordingFile() {
        try {
            // stop throws when no valid audio was recorded, e.g. right after start. Release and
            // delete still run.
            mediaRecorder?.stop()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
        mediaRecorder?.release()
        mediaRecorder = null
        file.delete()
    }
}
