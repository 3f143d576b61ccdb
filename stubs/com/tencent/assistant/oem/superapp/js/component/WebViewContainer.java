// Stand-in for the JS-bridge web view of the Tencent app-store "super app" SDK (not served): a plain
// web view that loads the page and tells the screen when a load fails. The bridge's commands are the
// SDK's own protocol, which is not rebuilt: its bridge answers none and never takes the back key.
package com.tencent.assistant.oem.superapp.js.component;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.assistant.oem.superapp.js.ErrorStateListener;

public class WebViewContainer {

    private final WebView webView;
    private final Bridge bridge = new Bridge();
    private ErrorStateListener errorStateListener;

    public WebViewContainer(Context context) {
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (errorStateListener != null) {
                    errorStateListener.setErrorState(true, failingUrl);
                }
            }
        });
    }

    public View getView() {
        return webView;
    }

    public void setErrorStateListener(ErrorStateListener listener) {
        errorStateListener = listener;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public Bridge getBridge() {
        return bridge;
    }

    /** The page's side of the JS bridge: no command of the SDK's protocol is handled. */
    public static final class Bridge {

        public void onResume() {
        }

        public void onPause() {
        }

        public boolean isInterceptBackBtn() {
            return false;
        }

        public void onBtnBack() {
        }
    }
}
