// Stand-in for the Tencent X5 web view SDK's WebView (the X5 core is a downloaded native engine
// that cannot be had here): a FrameLayout that holds a platform android.webkit.WebView, passes the
// calls on to it, and forwards its callbacks to the X5-style WebViewClient and WebChromeClient.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.Map;

public class WebView extends FrameLayout {

    private final PlatformWebView mWebView;
    private final WebSettings mSettings;
    private WebViewClient mWebViewClient;
    private WebChromeClient mWebChromeClient;

    /** Whether a WebView has been created in this process. */
    public static boolean mWebViewCreated;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWebViewCreated = true;
        mWebView = new PlatformWebView(context);
        mSettings = new WebSettings(mWebView.getSettings());
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The platform web view that does the work. */
    public android.webkit.WebView getPlatformWebView() {
        return mWebView;
    }

    /** No X5 core is loaded, so there is no X5 extension. */
    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    public View getView() {
        return mWebView;
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mWebView.loadUrl(url, additionalHttpHeaders);
    }

    public void postUrl(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    public void loadData(String data, String mimeType, String encoding) {
        mWebView.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, final ValueCallback<String> resultCallback) {
        mWebView.evaluateJavascript(script, resultCallback == null ? null : resultCallback::onReceiveValue);
    }

    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        mWebView.removeJavascriptInterface(name);
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    public String getOriginalUrl() {
        return mWebView.getOriginalUrl();
    }

    public String getTitle() {
        return mWebView.getTitle();
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public boolean canGoForward() {
        return mWebView.canGoForward();
    }

    public void goForward() {
        mWebView.goForward();
    }

    public void reload() {
        mWebView.reload();
    }

    public void stopLoading() {
        mWebView.stopLoading();
    }

    /** Blanks the page shown. */
    public void clearView() {
        mWebView.loadUrl("about:blank");
    }

    public void clearHistory() {
        mWebView.clearHistory();
    }

    public void clearCache(boolean includeDiskFiles) {
        mWebView.clearCache(includeDiskFiles);
    }

    public int getContentHeight() {
        return mWebView.getContentHeight();
    }

    public float getScale() {
        return getResources().getDisplayMetrics().density;
    }

    public int getWebScrollX() {
        return mWebView.getScrollX();
    }

    public int getWebScrollY() {
        return mWebView.getScrollY();
    }

    /** Lets the platform's remote debugger inspect the web views of this app. */
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void destroy() {
        removeView(mWebView);
        mWebView.destroy();
    }

    public void setDownloadListener(final DownloadListener listener) {
        mWebView.setDownloadListener(listener == null ? null : listener::onDownloadStart);
    }

    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    public void setWebViewClient(WebViewClient client) {
        mWebViewClient = client;
        mWebView.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new ClientBridge(client));
    }

    public WebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    public void setWebChromeClient(WebChromeClient client) {
        mWebChromeClient = client;
        mWebView.setWebChromeClient(client == null ? null : new ChromeBridge(client));
    }

    /** The platform web view; its scrolling is reported as the scrolling of the X5 WebView. */
    private final class PlatformWebView extends android.webkit.WebView {

        PlatformWebView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            WebView.this.onScrollChanged(l, t, oldl, oldt);
        }
    }

    private static final class Request implements WebResourceRequest {

        private final android.webkit.WebResourceRequest mRequest;

        Request(android.webkit.WebResourceRequest request) {
            mRequest = request;
        }

        @Override
        public Uri getUrl() {
            return mRequest.getUrl();
        }

        @Override
        public boolean isForMainFrame() {
            return mRequest.isForMainFrame();
        }

        @Override
        public boolean hasGesture() {
            return mRequest.hasGesture();
        }

        @Override
        public String getMethod() {
            return mRequest.getMethod();
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return mRequest.getRequestHeaders();
        }
    }

    private static android.webkit.WebResourceResponse toPlatform(WebResourceResponse response) {
        if (response == null) {
            return null;
        }
        android.webkit.WebResourceResponse out = new android.webkit.WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
        if (response.getResponseHeaders() != null) {
            out.setResponseHeaders(response.getResponseHeaders());
        }
        out.setStatusCodeAndReasonPhrase(response.getStatusCode(), response.getReasonPhrase());
        return out;
    }

    private static WebResourceResponse fromPlatform(android.webkit.WebResourceResponse response) {
        return new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getStatusCode(),
                response.getReasonPhrase(), response.getResponseHeaders(), response.getData());
    }

    /** Passes the platform's page-loading callbacks on to an X5 WebViewClient. */
    private final class ClientBridge extends android.webkit.WebViewClient {

        private final WebViewClient mClient;

        ClientBridge(WebViewClient client) {
            mClient = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return mClient.shouldOverrideUrlLoading(WebView.this, new Request(request));
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            mClient.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            mClient.onPageFinished(WebView.this, url);
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            mClient.onLoadResource(WebView.this, url);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return toPlatform(mClient.shouldInterceptRequest(WebView.this, new Request(request)));
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request, final android.webkit.WebResourceError error) {
            mClient.onReceivedError(WebView.this, new Request(request), new WebResourceError() {
                @Override
                public int getErrorCode() {
                    return error.getErrorCode();
                }

                @Override
                public CharSequence getDescription() {
                    return error.getDescription();
                }
            });
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceResponse errorResponse) {
            mClient.onReceivedHttpError(WebView.this, new Request(request), fromPlatform(errorResponse));
        }

        @Override
        public void onFormResubmission(android.webkit.WebView view, Message dontResend, Message resend) {
            mClient.onFormResubmission(WebView.this, dontResend, resend);
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            mClient.doUpdateVisitedHistory(WebView.this, url, isReload);
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler, final SslError error) {
            mClient.onReceivedSslError(WebView.this, new SslErrorHandler() {
                @Override
                public void proceed() {
                    handler.proceed();
                }

                @Override
                public void cancel() {
                    handler.cancel();
                }
            }, new com.tencent.smtt.export.external.interfaces.SslError() {
                @Override
                public int getPrimaryError() {
                    return error.getPrimaryError();
                }

                @Override
                public String getUrl() {
                    return error.getUrl();
                }
            });
        }

        @Override
        public void onReceivedClientCertRequest(android.webkit.WebView view, final android.webkit.ClientCertRequest request) {
            mClient.onReceivedClientCertRequest(WebView.this, new ClientCertRequest() {
                @Override
                public String getHost() {
                    return request.getHost();
                }

                @Override
                public int getPort() {
                    return request.getPort();
                }

                @Override
                public void ignore() {
                    request.ignore();
                }

                @Override
                public void cancel() {
                    request.cancel();
                }
            });
        }

        @Override
        public void onReceivedHttpAuthRequest(android.webkit.WebView view, final android.webkit.HttpAuthHandler handler, String host, String realm) {
            mClient.onReceivedHttpAuthRequest(WebView.this, new HttpAuthHandler() {
                @Override
                public void proceed(String username, String password) {
                    handler.proceed(username, password);
                }

                @Override
                public void cancel() {
                    handler.cancel();
                }

                @Override
                public boolean useHttpAuthUsernamePassword() {
                    return handler.useHttpAuthUsernamePassword();
                }
            }, host, realm);
        }

        @Override
        public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
            return mClient.shouldOverrideKeyEvent(WebView.this, event);
        }

        @Override
        public void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
            mClient.onUnhandledKeyEvent(WebView.this, event);
        }

        @Override
        public void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
            mClient.onScaleChanged(WebView.this, oldScale, newScale);
        }

        @Override
        public void onReceivedLoginRequest(android.webkit.WebView view, String realm, String account, String args) {
            mClient.onReceivedLoginRequest(WebView.this, realm, account, args);
        }
    }

    private static final class Result implements JsPromptResult {

        private final android.webkit.JsResult mResult;

        Result(android.webkit.JsResult result) {
            mResult = result;
        }

        @Override
        public void confirm() {
            mResult.confirm();
        }

        @Override
        public void cancel() {
            mResult.cancel();
        }

        @Override
        public void confirm(String result) {
            ((android.webkit.JsPromptResult) mResult).confirm(result);
        }
    }

    /** Passes the platform's chrome callbacks on to an X5 WebChromeClient. */
    private final class ChromeBridge extends android.webkit.WebChromeClient {

        private final WebChromeClient mClient;

        ChromeBridge(WebChromeClient client) {
            mClient = client;
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            mClient.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            mClient.onReceivedTitle(WebView.this, title);
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            mClient.onReceivedIcon(WebView.this, icon);
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return mClient.onJsAlert(WebView.this, url, message, new Result(result));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return mClient.onJsConfirm(WebView.this, url, message, new Result(result));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
            return mClient.onJsPrompt(WebView.this, url, message, defaultValue, new Result(result));
        }

        @Override
        public boolean onConsoleMessage(final android.webkit.ConsoleMessage message) {
            return mClient.onConsoleMessage(new ConsoleMessage() {
                @Override
                public String message() {
                    return message.message();
                }

                @Override
                public String sourceId() {
                    return message.sourceId();
                }

                @Override
                public int lineNumber() {
                    return message.lineNumber();
                }

                @Override
                public MessageLevel messageLevel() {
                    return MessageLevel.valueOf(message.messageLevel().name());
                }
            });
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            mClient.onShowCustomView(view, callback::onCustomViewHidden);
        }

        @Override
        public void onHideCustomView() {
            mClient.onHideCustomView();
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return mClient.getDefaultVideoPoster();
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view, android.webkit.ValueCallback<Uri[]> filePathCallback, final FileChooserParams params) {
            return mClient.onShowFileChooser(WebView.this, filePathCallback::onReceiveValue, new WebChromeClient.FileChooserParams() {
                @Override
                public int getMode() {
                    return params.getMode();
                }

                @Override
                public String[] getAcceptTypes() {
                    return params.getAcceptTypes();
                }

                @Override
                public boolean isCaptureEnabled() {
                    return params.isCaptureEnabled();
                }

                @Override
                public CharSequence getTitle() {
                    return params.getTitle();
                }

                @Override
                public String getFilenameHint() {
                    return params.getFilenameHint();
                }

                @Override
                public android.content.Intent createIntent() {
                    return params.createIntent();
                }
            });
        }
    }
}
