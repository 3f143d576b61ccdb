/*
 * Shows a web page in a WebView under a top bar, taking the URL and the first title from the
 * intent's url and title extras. onCreate closes the activity at once when no URL was given.
 * Otherwise initView sizes the top bar to include the status bar, and initWebView configures the
 * WebView and loads the page. The page's own title replaces the top bar title when it is not
 * empty, and Back steps through the WebView's history before leaving.
 */
package com.jaltelio.QDReader.ui.activity

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.qd.ui.component.helper.StatusBarUtil
import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.windowinset.QDUIApplyWindowInsetsFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.webview.engine.PluginClassRegistry
import com.jaltelio.QDReader.swipeback.SwipeBackActivity
import com.jaltelio.QDReader.webview.QDAuthorizeConfig
import com.tencent.cos.xml.utils.StringUtils

class QDLocalH5Activity : SwipeBackActivity() {

    /**
     * Empty until onCreate reads the extra; an empty url finishes the activity before any view
     * setup.
     */
    private var url = ""
    private var titleStr = ""

    private fun initView() {
        // The bar height is the dimension plus the status bar height, and the same status bar
        // height becomes the top padding, so the bar content sits below the status bar.
        findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).layoutParams.height = resources.getDimensionPixelOffset(R.dimen.mf) + StatusBarUtil.getStatusBarHeight(this)
        findViewById<QDUIApplyWindowInsetsFrameLayout>(ViewIds.topBarLayout).setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        findViewById<QDUITopBar>(ViewIds.topBar).setTitle(titleStr)
        findViewById<QDUITopBar>(ViewIds.topBar).addBackButton().setOnClickListener { finish() }
    }

    private fun initWebView() {
        // Any exception during setup is logged and not rethrown, so the activity stays open even
        // if the page does not load.
        try {
            val settings = findViewById<WebView>(ViewIds.webView).settings
            if (null != settings) {
                settings.javaScriptEnabled = true
                settings.javaScriptCanOpenWindowsAutomatically = true
                settings.domStorageEnabled = true
                settings.databaseEnabled = true
                settings.setAppCacheEnabled(true)
                settings.useWideViewPort = true
                settings.loadWithOverviewMode = true
                settings.textZoom = 100
                // On API 16 and above, where these settings exist, pages loaded from file URLs are
                // kept from reaching other origins and other file URLs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    settings.allowUniversalAccessFromFileURLs = false
                    settings.allowFileAccessFromFileURLs = false
                }
            }

            PluginClassRegistry.setClass(QDAuthorizeConfig::class.java!!)
            // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            findViewById<WebView>(ViewIds.webView).webViewClient = UrlWebViewClient()
            findViewById<WebView>(ViewIds.webView).webChromeClient = TitleWebChromeClient()
            findViewById<WebView>(ViewIds.webView).loadUrl(url)


        } catch (e: Exception) {
            Logger.exception(e)
        }

    }

    inner class UrlWebViewClient : WebViewClient() {
        /**
         * Defers to the default, which lets the WebView load each URL itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    inner class TitleWebChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Null or empty titles keep the current top bar title.
            if (!StringUtils.isEmpty(title)) {
                findViewById<QDUITopBar>(ViewIds.topBar).setTitle(title)
            }
        }
    }

    override fun finish() {
        super.finish()
        // Applies the custom exit animation on every finish, including the early finish in
        // onCreate.
        overridePendingTransition(R.anim.b0, R.anim.ba)
    }

    override fun onBackPressed() {
        // Back first walks the page history and closes the activity only when there is none left.
        if (findViewById<WebView>(ViewIds.webView).canGoBack()) {
            findViewById<WebView>(ViewIds.webView).goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_localh5)
        url = intent.getStringExtra("url") ?: ""
        titleStr = intent.getStringExtra("title") ?: ""
        if (TextUtils.isEmpty(url)) {
            finish()
            return
        }
        initView()
        initWebView()
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

}
