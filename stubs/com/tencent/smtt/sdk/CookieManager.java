// Stand-in for the Tencent X5 web view SDK's cookie store: the cookies of the stand-in WebView,
// kept by the platform CookieManager.
package com.tencent.smtt.sdk;

public class CookieManager {

    private static CookieManager sInstance;

    private CookieManager() {
    }

    public static synchronized CookieManager getInstance() {
        if (sInstance == null) {
            sInstance = new CookieManager();
        }
        return sInstance;
    }

    private static android.webkit.CookieManager platform() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        platform().setAcceptCookie(accept);
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        platform().setAcceptThirdPartyCookies(webView.getPlatformWebView(), accept);
    }

    public void setCookie(String url, String value) {
        platform().setCookie(url, value);
    }

    /** Sets a cookie; isFromX5 only told the X5 core where the call came from. */
    public void setCookie(String url, String value, boolean isFromX5) {
        platform().setCookie(url, value);
    }

    public String getCookie(String url) {
        return platform().getCookie(url);
    }

    public void removeAllCookie() {
        platform().removeAllCookies(null);
    }

    public void removeSessionCookie() {
        platform().removeSessionCookies(null);
    }

    public void flush() {
        platform().flush();
    }

    /** Writes the cookies kept so far to storage, so that the web view's next request sends them. */
    public void syncCookie(WebView webView) {
        platform().flush();
    }
}
