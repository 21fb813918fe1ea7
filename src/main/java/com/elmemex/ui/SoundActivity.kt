/*
 * Measures ambient sound level while the screen is visible. initView sets up a fresh recording
 * file in the external cache directory, wraps it in recorder and shows an ad in frameLayout. Each
 * onResume starts recording and launches a coroutine that reads the peak amplitude every 100 ms,
 * converts it to decibels in the shared Decibel.dbCount, and updates the text and the dial.
 * onPause stops that loop and deletes the recording file, and onDestroy deletes the file again.
 */
package com.elmemex.ui

import com.elmemex.ad.manager.AdController
import com.elmemex.base.baseclass.BaseActivity
import com.elmemex.base.util.lg
import com.elmemex.custom.Decibel
import com.elmemex.custom.MyRecorder
import com.elmemex.measure.R
import java.io.File
import kotlin.math.log10
import kotlinx.android.synthetic.main.activity_sound.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SoundActivity : BaseActivity() {

    private var adController: AdController? = null

    private lateinit var recorder: MyRecorder
    /**
     * Loop condition of the polling coroutine; onPause sets it to false.
     */
    private var flag = true
    /**
     * Handle of the current polling coroutine, kept so onPause can cancel it.
     */
    private var job: Job? = null

    override fun isActionBar(): Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.activity_sound
    }

    override fun initView() {
        //检查外部缓存目录是否可用
        val sdcardPath = externalCacheDir
        // Without a usable cache directory, recorder is never assigned; onResume, onPause and
        // onDestroy then skip it.
        if (null == sdcardPath || !sdcardPath.exists()) {
            return
        }
        setTitleText(R.string.decibelMeter)
        //获取录音文件
        val recorderFile = File(sdcardPath, "temp.amr")
        //如果缓存文件已经存在，需要删除
        if (recorderFile.exists()) {
            recorderFile.delete()
        }
        // Deleting and then recreating the file leaves an empty file each time the view is set up.
        recorderFile.createNewFile()

        recorder = MyRecorder(recorderFile)


        adController = AdController.Builder(this, "decibel_meter")
                .setContainer(frameLayout)
                .create()
        adController?.show()
    }

    override fun onResume() {
        super.onResume()
        lg("onResume")
        if (::recorder.isInitialized && recorder.startRecording()) {
            lg("startRecording")
            // Reset before launching, since onPause cleared it; onPause also cancels the loop, so
            // one paused during its delay does not run on beside the next one.
            flag = true
            //开启一个协程获取分贝并且改变分贝的数值
            try {
                job = GlobalScope.launch {
                    while (flag) {
                        val vRaw = recorder.maxAmplitude
                        // Readings outside 1..1000000, including 0 where log10 would give negative
                        // infinity, leave dbCount at its last value; for example, 1000 gives 20 ×
                        // 3 = 60 dB and 1000000 gives 120 dB.
                        if (vRaw in 1..1000000) {
                            Decibel.dbCount = log10(vRaw.toDouble()).toFloat() * 20
                        }
                        // GlobalScope.launch with no dispatcher runs off the main thread, so the
                        // views are updated through runOnUiThread.
                        runOnUiThread {
                            // toInt truncates, so 59.9 is shown as 59.
                            val text = String.format(getString(R.string.decibel), Decibel.dbCount.toInt().toString())
                            dbTv.text = text
                            dbView3.setDegree(Decibel.dbCount.toInt())
                        }
                        // This suspension point is where cancellation from onPause takes effect;
                        // it also limits updates to about ten per second.
                        delay(100)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onPause() {
        flag = false
        job?.cancel()
        if (::recorder.isInitialized) recorder.deleteRecordingFile()
        super.onPause()
    }

    override fun onDestroy() {
        if (::recorder.isInitialized) recorder.deleteRecordingFile()
        super.onDestroy()
    }

}
