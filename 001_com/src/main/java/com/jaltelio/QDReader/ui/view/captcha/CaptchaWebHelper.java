package com.jaltelio.QDReader.ui.view.captcha;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hosts the slider captcha page in a WebView for SliderCaptchaDialog. The theme options set by
 * setTheme go to the page as its "theme" query parameter. The page reports back through the
 * JavaScript object "captchaBridge": onSuccess(ticket, randStr), onFail(), onResize(width, height)
 * in dp. The end of the page load is reported as onLoaded, a failed load of the page as onFail.
 * Every callback reaches the WebCaptchaCallback on the main thread.
 */
public class CaptchaWebHelper {

    static final String BRIDGE_NAME = "captchaBridge";

    /**
     * The popup shows the puzzle picture at half its width in height, above a slider bar of this
     * many dp.
     */
    private static final int SLIDER_BAR_DP = 56;

    private static CaptchaWebHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String theme;
    private WebView webView;
    private WebCaptchaCallback callback;

    private CaptchaWebHelper() {
    }

    public static synchronized CaptchaWebHelper getInstance() {
        if (instance == null) {
            instance = new CaptchaWebHelper();
        }
        return instance;
    }

    /**
     * Height in dp of the popup for a content width in dp, with padding dp on every side of the
     * picture and the slider bar. Example: width 288 and padding 7 give 137 + 56 + 14 = 207.
     */
    public static float calcHeight(int widthDp, int paddingDp) {
        float pictureHeight = (widthDp - 2f * paddingDp) / 2f;
        return pictureHeight + SLIDER_BAR_DP + 2f * paddingDp;
    }

    /**
     * Options such as "themeColor:'ff0000',type:'popup',fwidth:288" for the next createWebView.
     */
    public void setTheme(String theme) {
        this.theme = theme;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebView createWebView(Context context, String url, WebCaptchaCallback callback) {
        release();
        this.callback = callback;
        WebView view = new WebView(context);
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        view.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        view.setWebViewClient(new WebViewClient() {
            private boolean failed;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                failed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!failed) {
                    WebCaptchaCallback current = CaptchaWebHelper.this.callback;
                    if (current != null) {
                        current.onLoaded(view.getWidth(), url);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only the page itself failing ends the captcha; a missing picture or script of
                // the page is left to the page.
                if (request.isForMainFrame()) {
                    failed = true;
                    deliverFail();
                }
            }
        });
        webView = view;
        view.loadUrl(withTheme(url));
        return view;
    }

    /**
     * Drops the WebView and the callback; a report that arrives later reaches no one.
     */
    public void release() {
        if (webView != null) {
            webView.removeJavascriptInterface(BRIDGE_NAME);
            webView.setWebViewClient(new WebViewClient());
            webView = null;
        }
        callback = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private String withTheme(String url) {
        if (theme == null || theme.length() == 0) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("theme", theme).build().toString();
    }

    private void deliverFail() {
        WebCaptchaCallback current = callback;
        if (current != null) {
            current.onFail();
        }
    }

    /**
     * The page calls these on a WebView thread; each hands over to the main thread.
     */
    private class Bridge {
        @JavascriptInterface
        public void onSuccess(final String ticket, final String randStr) {
            mainHandler.post(() -> {
                WebCaptchaCallback current = callback;
                if (current != null) {
                    current.onSuccess(ticket, randStr);
                }
            });
        }

        @JavascriptInterface
        public void onFail() {
            mainHandler.post(() -> deliverFail());
        }

        @JavascriptInterface
        public void onResize(final float width, final float height) {
            mainHandler.post(() -> {
                WebCaptchaCallback current = callback;
                if (current != null) {
                    current.onResize(width, height);
                }
            });
        }
    }

    public interface WebCaptchaCallback {
        void onSuccess(String ticket, String randStr);

        /**
         * New content size in dp.
         */
        void onResize(float width, float height);

        void onFail();

        void onLoaded(int viewWidth, String url);
    }
}
