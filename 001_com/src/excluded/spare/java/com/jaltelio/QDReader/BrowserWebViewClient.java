/*
 * Drives BrowserActivity from WebView navigation events. Page start and finish toggle the progress
 * bar, web view, text button and source button. A load error or a missing network replaces the web
 * view with an error message in the refresh layout. URL loads are routed by scheme to SMS, login
 * revalidation, the app's UrlRouter or an external VIEW intent. Most handlers write the activity's
 * fields directly, so its views need to exist before loads begin.
 */
package com.jaltelio.QDReader;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.other.UrlRouter;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class BrowserWebViewClient extends WebViewClient {
    final BrowserActivity browserActivity;

    BrowserWebViewClient(BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Any certificate error cancels the request, so the page is not loaded over that
        // connection.
        sslErrorHandler.cancel();
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        // On any load error the web view is hidden. If a network is reported connected or
        // available, the refresh layout shows the error description; otherwise it shows the
        // message for code -10004.
        super.onReceivedError(webView, i, str, str2);
        if (this.browserActivity.webView != null) {
            this.browserActivity.webView.setVisibility(8);
        }
        if (this.browserActivity.refreshLayout != null) {
            if (NetworkUtil.isNetworkConnected(this.browserActivity) || NetworkUtil.isNetworkAvailable(this.browserActivity)) {
                this.browserActivity.refreshLayout.setLoadingError(str);
            } else {
                this.browserActivity.refreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
            }
        }
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        QDLog.d("webview shouldOverrideUrlLoading:" + str);
        // Prefixes are matched on the lowercased URL, so SMS:, HTTP and QDReader prefixes also
        // match. Returning false lets the WebView load the URL itself; every other path returns
        // true and handles the URL here.
        if (str.toLowerCase().startsWith("sms:")) {
            this.browserActivity.sendSms(str);
        } else if (str.toLowerCase().startsWith("http")) {
            if (!str.toLowerCase().contains("QQLoginReValidate=1".toLowerCase())) {
                return false;
            }
            this.browserActivity.reValidateLogin(str);
        } else if (str.toLowerCase().startsWith("qdreader")) {
            UrlRouter.route(this.browserActivity, Uri.parse(str));
            if (str.toLowerCase().contains("finish=1")) {
                this.browserActivity.finish();
            }
        } else {
            // Any other scheme is offered to outside apps as a browsable VIEW intent with
            // component and selector cleared. A failure, such as no activity handling the intent,
            // is logged and the URL is still reported as handled.
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(str));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                this.browserActivity.startActivity(intent);
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        QDLog.d("" + str);
        if (this.browserActivity.progressBar != null) {
            this.browserActivity.progressBar.setVisibility(8);
        }
        // After the progress bar is hidden, the finished URL goes to access$1000, and the source
        // button is then shown if sourceEnabled is set.
        BrowserActivity.access$1000(this.browserActivity, str);
        if (this.browserActivity.sourceEnabled) {
            this.browserActivity.sourceButton.setVisibility(0);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        QDLog.d("" + str);
        // Each new load first hides the text button; further down it is shown again only for URLs
        // other than originalUrl, and only when textModeData is present.
        if (this.browserActivity.textButton != null && this.browserActivity.textButton.getVisibility() == 0) {
            this.browserActivity.textButton.setVisibility(8);
        }
        if (this.browserActivity.progressBar != null) {
            this.browserActivity.progressBar.setVisibility(0);
        }
        if (this.browserActivity.webView != null) {
            // Without a network the web view is hidden before the page arrives, and the refresh
            // layout shows the -10004 message.
            if (NetworkUtil.isNetworkConnected(this.browserActivity) || NetworkUtil.isNetworkAvailable(this.browserActivity)) {
                this.browserActivity.webView.setVisibility(0);
            } else {
                if (this.browserActivity.refreshLayout != null) {
                    this.browserActivity.refreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
                }
                this.browserActivity.webView.setVisibility(8);
            }
            // With textModeData set, starting originalUrl keeps the text button hidden, while any
            // other URL shows it; tapping it then loads originalUrl again.
            if (!TextUtils.isEmpty(str) && this.browserActivity.textModeData != null) {
                if (str.equals(this.browserActivity.originalUrl)) {
                    this.browserActivity.textButton.setVisibility(8);
                } else {
                    this.browserActivity.textButton.setVisibility(0);
                }
            }
        }
    }
}
