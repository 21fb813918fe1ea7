/*
 * Checks the trimmed text, then sends it with package, version and channel to the feedback.add
 * call of HttpUtils behind a loading dialog. Either callback posts to the main looper, where
 * done() closes the dialog and toasts the answer.
 */
package com.elmemex.base

import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.elmemex.base.baseclass.BaseActivity
import com.elmemex.base.net.HttpUtils
import org.json.JSONObject
import java.util.TreeMap

/**
 * Sends the typed text to the app's server and shows its answer.
 */
class FeedBackActivity : BaseActivity() {

    private val handler = Handler(Looper.getMainLooper())

    override fun getLayoutId() = R.layout.activity_feedback

    override fun isActionBar() = true

    override fun initView() {
        setTitleText(R.string.base_feedback)
        setShowBackImg(true)
        findViewById<Button>(R.id.btn_send).setOnClickListener { send() }
    }

    private fun send() {
        val content = findViewById<EditText>(R.id.et_feedback).text.toString().trim()
        // Blank or whitespace-only text stops here with a toast and no request.
        if (content.isEmpty()) {
            Toast.makeText(this, R.string.base_feedback_empty, Toast.LENGTH_SHORT).show()
            return
        }
        // TreeMap keeps the parameters sorted by key.
        val map = TreeMap<String, String>()
        map["content"] = content
        map["package"] = BaseConstant.packageName
        map["version"] = BaseConstant.versionName
        map["channel"] = BaseConstant.channel ?: ""
        loadingDialog.show()
        HttpUtils.getData(map, "feedback.add", object : HttpUtils.RequestCallback {
            override fun onSuccess(response: String) {
                // A body that is not JSON gives null here, which shows the failed text and counts
                // as not accepted.
                val json = runCatching { JSONObject(response) }.getOrNull()
                // Only a code of 200 counts as accepted.
                handler.post { done(json?.optString("msg") ?: getString(R.string.base_feedback_failed), json?.optInt("code") == 200) }
            }

            override fun onFailure(msg: String, e: Exception) {
                handler.post { done(getString(R.string.base_feedback_failed), false) }
            }
        })
    }

    // The answer is shown as a toast; an accepted feedback closes the page.
    private fun done(msg: String, ok: Boolean) {
        // The page may already be closing when the answer comes back; then nothing is shown.
        if (isFinishing) return
        if (loadingDialog.isShowing) loadingDialog.dismiss()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        if (ok) finish()
    }
}
