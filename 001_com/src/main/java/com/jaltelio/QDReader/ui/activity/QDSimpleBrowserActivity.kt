/*
 * Shows a single URL, taken from the launching intent, in a full-screen WebView with JavaScript
 * plugins attached. `start` puts the URL into the intent, and `onCreate` lays out the view before
 * `initWebView` runs. `initWebView` builds the plugin engine and both WebView clients, sets up the
 * page settings and then calls `loadUrl`, which adds an optional `QDInfo` header. While a page
 * loads, the WebView is hidden; 500 ms after it finishes, the shared `handler` reveals it.
 * `onDestroy` clears that handler and then tears down the WebView.
 */
package com.jaltelio.QDReader.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.config.DeviceProfile
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.framework.webview.BaseWebChromeClient
import com.jaltelio.QDReader.framework.webview.BaseWebViewClient
import com.jaltelio.QDReader.framework.webview.PluginContext
import com.jaltelio.QDReader.framework.webview.PluginEngine
import com.jaltelio.QDReader.framework.webview.PluginInfo
import com.jaltelio.QDReader.framework.webview.PluginRegistry
import com.jaltelio.QDReader.swipeback.SwipeBackActivity
import com.jaltelio.QDReader.ui.view.webview.LollipopFixedWebView
import com.jaltelio.QDReader.webview.plugins.DeviceInfoJsPlugin
import com.jaltelio.QDReader.webview.plugins.QDAppApiPlugin
import com.jaltelio.QDReader.webview.plugins.QDEventApiPlugin
import com.jaltelio.QDReader.webview.plugins.QDGameApiPlugin
import com.jaltelio.QDReader.webview.plugins.QDUiApiPlugin
import com.tencent.matrix.trace.core.AppMethodBeat
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.WebView

open class QDSimpleBrowserActivity : SwipeBackActivity() {

    /**
     * Read once, on first access, from the `BROWSER_URL` extra; a missing intent or extra gives an
     * empty string instead of null.
     */
    val url: String by lazy {
        AppMethodBeat.i(33607)
        val url = intent?.getStringExtra(BROWSER_URL) ?: ""
        AppMethodBeat.o(33607)
        url
    }

    private var mPluginEngine: PluginEngine? = null

    /**
     * Runs the delayed reveal posted from `onPageFinished`; `onDestroy` clears it so no pending
     * reveal runs after the activity is gone.
     */
    val handler = Handler()

    private var mWebChromeClient: BaseWebChromeClient? = null
    private var mWebViewClient: BaseWebViewClient? = null

    /**
     * Plugins handed to the engine in `initWebView`, each with its namespace, a description and a
     * version.
     */
    private val pluginInfos = arrayOf(
        PluginInfo(QDEventApiPlugin::class.java,"event" , "qdsdk.event.* API", "1.0"),
        PluginInfo(QDUiApiPlugin::class.java,"ui" , "qdsdk.ui.* API", "1.0"),
        PluginInfo(QDAppApiPlugin::class.java,"app" , "qdsdk.app.* API", "1.0"),
        PluginInfo(DeviceInfoJsPlugin::class.java, "device", "qdsdk.device.* API", "1.0"),
        PluginInfo(QDGameApiPlugin::class.java, "JSGame", "qdsdk.game.* API", "1.0")
    )

    companion object {
         init {
            AppMethodBeat.i(34722)
            AppMethodBeat.o(34722)
        }
        private const val BROWSER_URL = "BROWSER_URL"

        /**
         * 打开内置浏览器
         * @param url
         */
        @JvmStatic
        fun start(context: Context, url: String){
            AppMethodBeat.i(32371)
            // Only the URL travels in the intent; the new instance reads it back through the lazy
            // `url` property.
            val intent = Intent(context, QDSimpleBrowserActivity::class.java)
            intent.putExtra(BROWSER_URL, url)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(R.anim.z, R.anim.a0)
            AppMethodBeat.o(32371)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(34541)
        super.onCreate(savedInstanceState)
        // The layout must be set before `initWebView`, because every later step looks up its views
        // by id.
        setContentView(R.layout.activity_qd_simple_browser)
        setSwipeBackEnable(false)
        initWebView()
        AppMethodBeat.o(34541)
    }

    private fun destroyWebView() {
        AppMethodBeat.i(34657)
        // Detaching the WebView from its parent before `destroy` means the destroyed view is no
        // longer in the hierarchy; any exception during teardown is logged and does not stop
        // `onDestroy`.
        try {
            val webView = findViewById<LollipopFixedWebView>(ViewIds.webView)
            if (webView.parent != null) {
                (webView.parent as ViewGroup).removeView(
                    webView
                )
            }
            webView.stopLoading()
            webView.settings.javaScriptEnabled = false
            webView.clearHistory()
            webView.clearView()
            webView.removeAllViews()
            webView.destroy()
        } catch (e: Exception) {
            Logger.exception(e)
        }

        AppMethodBeat.o(34657)
    }

    override fun onDestroy() {
        AppMethodBeat.i(34627)
        // Dropping pending callbacks first keeps the 500 ms reveal from touching the WebView after
        // `destroyWebView` has destroyed it.
        handler.removeCallbacksAndMessages(null)
        destroyWebView()
        super.onDestroy()
        AppMethodBeat.o(34627)
    }


    private fun initWebView() {
        AppMethodBeat.i(34601)
        // The engine gets both the WebView and this activity, so plugins can act on either; it is
        // created before either client, and both clients share it.
        mPluginEngine = PluginEngine(
            PluginRegistry.instance,
            PluginContext(findViewById<LollipopFixedWebView>(ViewIds.webView), this)
        )
        mPluginEngine?.registerPlugins(pluginInfos)
        // The bar is shown before loading starts; `onPageFinished` hides it again.
        findViewById<ProgressBar>(ViewIds.progress).visibility = View.VISIBLE
        mWebChromeClient = object : BaseWebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                AppMethodBeat.i(34265)
                super.onProgressChanged(view, newProgress)
                // The bar is driven straight from the WebView's progress value.
                findViewById<ProgressBar>(ViewIds.progress).progress = newProgress
                AppMethodBeat.o(34265)
            }

            override fun onReceivedTitle(view: WebView?, title: String) {
                AppMethodBeat.i(34253)
                super.onReceivedTitle(view, title)
                AppMethodBeat.o(34253)
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                AppMethodBeat.i(34248)
                val result = super.onJsAlert(view, url, message, result)
                AppMethodBeat.o(34248)
                return result
            }

            override fun getDefaultVideoPoster(): Bitmap? {
                AppMethodBeat.i(34268)
                var image: Bitmap? = super.getDefaultVideoPoster()
                if (image == null){
                    // When the base client supplies no video poster, the launcher icon is used so
                    // that a bitmap is returned.
                    image = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
                }
                AppMethodBeat.o(34268)
                return image
            }
        }
        mWebChromeClient?.attachPluginEngine(mPluginEngine)

        mWebViewClient = object : BaseWebViewClient(mPluginEngine) {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                AppMethodBeat.i(35167)
                super.onPageStarted(view, url, favicon)
                // Each new page hides the WebView and paints the container with the theme colour,
                // so a half-loaded page is never shown.
                findViewById<WebView>(ViewIds.webView).visibility = View.GONE
                findViewById<FrameLayout>(ViewIds.layoutContainer).setBackgroundColor(getThemeColor(R.color.db))
                AppMethodBeat.o(35167)
            }


            override fun onPageFinished(view: WebView?, url: String?) {
                AppMethodBeat.i(35179)
                super.onPageFinished(view, url)
                // The reveal waits 500 ms after the page finishes, then hides the progress bar and
                // shows the WebView with its theme background.
                handler.postDelayed({
                    findViewById<ProgressBar>(ViewIds.progress).visibility = View.GONE
                    findViewById<WebView>(ViewIds.webView).visibility = View.VISIBLE
                    findViewById<LollipopFixedWebView>(ViewIds.webView).setBackgroundColor(getThemeColor(R.color.a39))
                }, 500)
                AppMethodBeat.o(35179)
            }
        }

        findViewById<LollipopFixedWebView>(ViewIds.webView).setBackgroundColor(getThemeColor(R.color.a39))
        findViewById<LollipopFixedWebView>(ViewIds.webView).webChromeClient = mWebChromeClient
        findViewById<LollipopFixedWebView>(ViewIds.webView).webViewClient = mWebViewClient
        with(findViewById<LollipopFixedWebView>(ViewIds.webView).settings) {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            // The device profile suffix is appended to the WebView's own default user agent rather
            // than replacing it.
            userAgentString = userAgentString + DeviceProfile.getInstance().userAgentSuffix
            domStorageEnabled = true
            databaseEnabled = true

            setAppCacheEnabled(true)
            useWideViewPort = true
            loadWithOverviewMode = true
            // A fixed 100 keeps page text at its own size, whatever the system font scale is.
            textZoom = 100
            // The flag only exists from API 16, so the deprecated setter is guarded by the version
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                @Suppress("DEPRECATION")
                allowUniversalAccessFromFileURLs = false
            }
        }
        // Tapping the empty area closes the browser.
        findViewById<View>(ViewIds.emptyView).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                AppMethodBeat.i(32663)
                finish()
                AppClickTracker.trackView(v)
                AppMethodBeat.o(32663)
            }
        })

        // Runs last, once the clients and settings are in place, so the first page already uses
        // them.
        loadUrl(findViewById<LollipopFixedWebView>(ViewIds.webView), url)
        AppMethodBeat.o(34601)
    }

    override fun finish() {
        AppMethodBeat.i(34683)
        super.finish()
        // Runs after `super.finish()`, so the exit uses the same animation pair that `start` uses
        // on entry.
        overridePendingTransition(R.anim.z, R.anim.a0)
        AppMethodBeat.o(34683)
    }

    protected fun loadUrl(view: WebView, url: String) {
        AppMethodBeat.i(34623)
        val additionalHttpHeaders = HashMap<String, String>()
        val qdInfo = DeviceProfile.getInstance().encryptedInfo
        // The header is added only when the encrypted info is non-null and non-empty; otherwise
        // the URL loads with an empty header map.
        if (qdInfo != null && qdInfo.isNotEmpty()) {
            additionalHttpHeaders["QDInfo"] = qdInfo
        }
        view.loadUrl(url, additionalHttpHeaders)
        Logger.d("webview loadurl:$url")
        AppMethodBeat.o(34623)
    }

    override fun isActivityAlwaysTranslucent(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun onBackPressed() {
        AppMethodBeat.i(34674)
        // Back steps through the WebView history first and closes the activity only when there is
        // no earlier page.
        if (findViewById<LollipopFixedWebView>(ViewIds.webView).canGoBack()) {
            findViewById<LollipopFixedWebView>(ViewIds.webView).goBack()
        } else {
            super.onBackPressed()
        }
        AppMethodBeat.o(34674)
    }
}
