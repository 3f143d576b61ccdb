/*
 * Shows a web page inside the pay flow. onCreate inflates the browser layout, initView wires the
 * back and refresh buttons, a progress bar and a WebView, and then the URL from the "Url" intent
 * extra is loaded. A chrome client drives the progress bar from load progress, and a view client
 * logs each page start and loads followed links in the same WebView. JavaScript is enabled and a
 * bridge object is registered for page scripts. The back button ends the screen with a cancelled
 * result, and the refresh button reloads the current page.
 */
package com.ixlefen.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.ixlefen.pay.core.utils.LogUtil;

@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public class YWPayBrowserActivity extends YWPayBaseActivity implements View.OnClickListener {
    private ImageView mBtnBack;
    private ImageView mBtnRefresh;
    private ProgressBar mProgress;
    private WebView mWebView;

    // Object exposed to page scripts as "JSAction"
    public class JsActionBridge {
    }

    private void initView() {
        mBtnBack = findViewById(ResourceIds.btnBack);
        mBtnRefresh = findViewById(ResourceIds.btnRefresh);
        mProgress = findViewById(ResourceIds.progress);
        mWebView = findViewById(ResourceIds.webView);

        mBtnBack.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);

        // The range 0 to 100 matches the progress scale the WebView reports, and the bar stays
        // hidden until a load reports progress.
        mProgress.setMax(100);
        mProgress.setVisibility(View.GONE);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                if (mProgress != null) {
                    mProgress.setProgress(newProgress);
                    // For example, 40 shows the bar at 40 percent, and 100 hides it again.
                    if (newProgress >= 100) {
                        mProgress.setVisibility(View.GONE);
                    } else {
                        mProgress.setVisibility(View.VISIBLE);
                    }
                }
                super.onProgressChanged(webView, newProgress);
            }
        };
        mWebView.setWebChromeClient(webChromeClient);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.v("onPageStarted url:" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded into this same WebView, and returning true marks the
                // request as handled here.
                view.loadUrl(url);
                return true;
            }
        };
        mWebView.setWebViewClient(webViewClient);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page scripts reach the bridge under the name JSAction, and they can call it only because
        // JavaScript is enabled on the line above.
        mWebView.addJavascriptInterface(new JsActionBridge(), "JSAction");
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.requestFocusFromTouch();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btnBack) {
            // A caller that started this screen for a result receives RESULT_CANCELED.
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (id == ResourceIds.btnRefresh) {
            if (mWebView != null) {
                mWebView.reload();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.yw_pay_browser_layout);
        // This must run after setContentView so the views can be found, and before loadUrl because
        // it assigns mWebView.
        initView();
        Intent intent = getIntent();
        // The key is read exactly as "Url", and no default is supplied when the extra is absent.
        String url = intent.getStringExtra("Url");
        LogUtil.v("openUrl url:" + url);
        mWebView.loadUrl(url);
    }
}
