/*
 * Loads a captcha page into a new X5 WebView inside a transparent dialog and treats two qdreader
 * URLs as the page's answer. initCaptcha must set the context before showCaptcha. The closeWeb URL
 * dismisses the dialog and then cancels. The verifySuccess URL calls callback and then dismisses,
 * and a back-key cancel calls cancelCallback. Every call creates its own WebView and dialog, and
 * the dismiss listener destroys that WebView, so nothing is kept between calls and release has
 * nothing to free.
 */
package com.jaltelio.QDReader.component.universalverify

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.ViewGroup
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.intToPixels
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class WebCaptchaVerifier {
    val tag get() = logTag
    /**
     * Both the WebView and the Dialog are built from it, so showCaptcha throws if initCaptcha has
     * not run.
     */
    lateinit var context: Context
    private val logTag = "YWSmsVerify"

    fun initCaptcha(context: Context) {
        this.context = context
    }

    fun showCaptcha(
        captchaURL: String,
        cancelCallback: () -> Unit,
        callback: () -> Unit
    ) {
        val oldCreated = WebView.mWebViewCreated
        val webView = WebView(context)
        val dialog = Dialog(context)
        dialog.setContentView(webView)
        dialog.setCanceledOnTouchOutside(false)
        // Outside taps are ignored but the back key cancels, and a cancel fires the cancel
        // listener and then the dismiss listener.
        dialog.setCancelable(true)
        val dialogWin = dialog.window
        dialogWin?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setWindowAnimations(android.R.style.Animation_Dialog)
            // Width and height both come from intToPixels(307), giving a square window of fixed
            // size whatever the page's own size.
            val dialogWinAttr = it.attributes
            dialogWinAttr?.let { lp ->
                lp.width = intToPixels(307)
                lp.height = intToPixels(307)
            }
        }
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(webview: WebView, url: String): Boolean {
                Logger.e(tag, "shouldOverrideUrlLoading url:$url")
                // The check is a case-insensitive prefix match, so query strings after these paths
                // still match.
                if (url.startsWith("qdreader://app/closeWeb", true)) {
                    dialog.dismiss()
                    cancelCallback()
                    return true
                } else if (url.startsWith("qdreader://app/verifySuccess", true)) {
                    // dismiss() does not fire the cancel listener, so on success only callback
                    // runs, and on closeWeb cancelCallback runs just once.
                    callback()
                    dialog.dismiss()
                    return true
                }
                // Any other URL loads inside the same WebView.
                return false
            }
        }
        // Settings are applied before loadUrl, so the first page already has JavaScript and DOM
        // storage on.
        setupWebSettings(webView)
        webView.loadUrl(captchaURL)
        // Every way the dialog goes away, through the two scheme URLs or a back-key cancel, ends
        // here and destroys the WebView. A back-key cancel calls cancelCallback.
        dialog.setOnCancelListener { cancelCallback() }
        dialog.setOnDismissListener {
            cleanUpWebView(webView)
        }
        dialog.show()
    }

    fun release() {
    }

    /**
     * The view is detached from its parent before it is stopped, cleared and destroyed, and any
     * exception is logged and swallowed so dismissal always completes.
     */
    private fun cleanUpWebView(webView: WebView?) {
        webView?.let {
            try {
                (it.parent as ViewGroup?)?.removeView(it)
                it.stopLoading()
                it.settings.setJavaScriptEnabled(false)
                it.clearHistory()
                it.clearView()
                it.removeAllViews()
                it.destroy()
            } catch (e: Exception) {
                Logger.exception(e)
            }
        }
    }

    /**
     * If applying settings throws, the error is logged and the page still loads with whatever
     * settings took effect.
     */
    private fun setupWebSettings(webView: WebView?) {
        webView?.let {
            try {
                it.settings?.apply {
                    setJavaScriptEnabled(true)
                    setJavaScriptCanOpenWindowsAutomatically(true)
                    setDomStorageEnabled(true)
                    setDatabaseEnabled(true)
                    setAppCacheEnabled(true)
                    setUseWideViewPort(true)
                    setLoadWithOverviewMode(true)
                    // Keeps page text at 100% so the system font scale cannot resize the captcha
                    // inside its fixed window.
                    textZoom = 100
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        setAllowUniversalAccessFromFileURLs(true)
                    }
                }
            } catch (e: Exception) {
                Logger.exception(e)
            }
        }
    }
}
