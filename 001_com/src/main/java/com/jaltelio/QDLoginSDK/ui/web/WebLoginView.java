package com.jaltelio.QDLoginSDK.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The SDK's web page panel (web login, recharge): a title bar with a back button and the title,
 * over a web view that shows url. Links open in the same web view; back goes back in the page's
 * history first.
 */
public class WebLoginView {

    private final Activity activity;
    private final String url;
    private final boolean configurationChanged;
    private WebView webView;
    /** True once the page has finished loading. */
    public boolean ready;

    /**
     * configurationChanged: the activity is only being rebuilt for a configuration change; the
     * page is still loaded into the new web view.
     */
    public WebLoginView(Activity activity, String url, boolean configurationChanged) {
        this.activity = activity;
        this.url = url;
        this.configurationChanged = configurationChanged;
    }

    /** Builds the panel titled title and starts loading the page. */
    @SuppressLint("SetJavaScriptEnabled")
    public View createView(String title) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        RelativeLayout titleBar = new RelativeLayout(activity);
        int titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 47,
                activity.getResources().getDisplayMetrics());
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));
        Button backButton = new Button(activity);
        backButton.setText("<");
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButton.setLayoutParams(backParams);
        backButton.setOnClickListener(v -> activity.finish());
        titleBar.addView(backButton);
        TextView titleView = new TextView(activity);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        titleView.setTextSize(20);
        titleView.setTextColor(Color.BLACK);
        titleBar.addView(titleView);
        root.addView(titleBar);

        webView = new WebView(activity);
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ready = true;
            }
        });
        root.addView(webView);
        if (url != null) {
            webView.loadUrl(url);
        }
        return root;
    }

    /** Back goes back in the page's history while it can; true when the key was used. */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Releases the web view when the hosting screen goes away. */
    public void destroy() {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        ready = false;
    }
}
