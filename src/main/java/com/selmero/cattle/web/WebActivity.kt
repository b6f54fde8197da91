package com.selmero.cattle.web

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.yqyxm.stormvolume.R
import com.selmero.cattle.base.BaseActivity

/**
 * Opens the url WebBuilder put into the intent. The title bar shows only when the builder asks
 * for it; a title that is not fixed gives way to the page's own title once it loads.
 */
class WebActivity : BaseActivity() {

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // an intent without a url has nothing to show
        val builder = WebBuilder.transIntentToBuilder(intent) ?: run {
            finish()
            return
        }
        setContentView(R.layout.activity_web)
        val titleView = findViewById<TextView>(R.id.webTitleView)
        findViewById<View>(R.id.webTitleBar).visibility = if (builder.isNeedTitle) View.VISIBLE else View.GONE
        titleView.text = builder.title
        findViewById<View>(R.id.webBackView).setOnClickListener { finish() }

        webView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                if (!builder.isFixTitle && !title.isNullOrBlank()) {
                    titleView.text = title
                }
            }
        }
        webView.loadUrl(builder.url!!)
    }

    override fun onDestroy() {
        if (::webView.isInitialized) {
            webView.destroy()
        }
        super.onDestroy()
    }
}
