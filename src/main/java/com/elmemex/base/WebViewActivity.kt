/*
 * Loads a web page into this screen's WebView, taken from the url_key extra or else mapped from
 * the type_key number to a bundled page, and keeps the title bar in step with the page's title.
 * Back first walks the WebView's history before leaving the screen.
 */
package com.elmemex.base

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.elmemex.base.baseclass.BaseActivity

/**
 * Shows one of the app's documents (type_key) from its local pages, or the address url_key; the
 * bar carries the page's title.
 */
class WebViewActivity : BaseActivity() {

    companion object {
        const val TYPE_KEY = "type_key"
        const val URL_KEY = "url_key"

        // type_key -> the document's page in assets
        private val PAGES = mapOf(
            0 to "service_terms.html",
            1 to "privacy_policy.html",
            2 to "vip_service_terms.html",
            4 to "sdk_list.html",
            5 to "personal_info_list.html"
        )
    }

    override fun getLayoutId() = R.layout.activity_webview

    override fun isActionBar() = true

    override fun initView() {
        setShowBackImg(true)
        val webView = findViewById<WebView>(R.id.webView)
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                setTitleText(title ?: "")
            }
        }
        val url = intent.getStringExtra(URL_KEY)
            ?: PAGES[intent.getIntExtra(TYPE_KEY, -1)]?.let { "file:///android_asset/$it" }
        if (url != null) {
            webView.settings.javaScriptEnabled = true
            webView.loadUrl(url)
        }
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.webView)
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
