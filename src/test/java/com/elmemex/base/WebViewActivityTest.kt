/*
 * Checks that WebViewActivity loads a bundled asset page for each document type_key, or the
 * address given under url_key. It also checks that a title received by the chrome client becomes
 * the screen title.
 */
package com.elmemex.base

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    private fun start(intent: Intent) =
        Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()

    @Test
    fun showsTheDocumentOfEachTypeOrTheAddressWithThePageTitle() {
        val app = RuntimeEnvironment.getApplication()
        // Maps each type_key to the title that its asset page must carry.
        val documents = mapOf(0 to "用户服务协议", 1 to "隐私政策", 2 to "会员服务协议", 4 to "第三方SDK共享清单", 5 to "个人信息收集清单")
        for ((type, name) in documents) {
            val activity = start(Intent(app, WebViewActivity::class.java).putExtra("type_key", type))
            val webView = activity.findViewById<WebView>(R.id.webView)
            val url = shadowOf(webView).lastLoadedUrl
            // The loaded URL points into the app's assets. The asset path left after the prefix is
            // stripped is opened to check the page's title tag.
            val page = app.assets.open(url.removePrefix("file:///android_asset/")).reader().readText()
            assertTrue(page.contains("<title>$name</title>"))

            // Robolectric does not render the page, so the title callback is called by hand with
            // the expected title.
            shadowOf(webView).webChromeClient!!.onReceivedTitle(webView, name)
            assertEquals(name, activity.findViewById<TextView>(R.id.contentText).text.toString())
        }

        val address = "https://example.com/help.html"
        val activity = start(Intent(app, WebViewActivity::class.java).putExtra("url_key", address))
        assertEquals(address, shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
