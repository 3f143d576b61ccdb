/*
 * Extends the Tencent X5 WebView so that page loads can pass through a PluginEngine. The first
 * load of any kind puts its URL, or its data, under the "url" key of a map. interceptFirstLoad can
 * then cancel that load or rewrite the entry. After that the shared firstLoad flag stays false
 * until setIsFirstLoad sets it again. Later loadUrl calls ask the engine's handleUrl and
 * overrideUrlLoading before loading, and after destroy both URL loaders do nothing. Construction
 * also extends the user agent and sets X5 video options, and scroll changes are forwarded to an
 * optional listener.
 */
package com.jaltelio.QDReader.framework.webview;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class CustomWebView extends WebView {
    public static final String TAG;
    /**
     * Set only after super.destroy(). loadUrl and loadUrlWithPlugins check it, while loadData,
     * loadDataWithBaseURL and postUrl do not.
     */
    boolean destroyed;
    /**
     * All four load methods share this flag, so only the very first of them, whichever it is,
     * consults interceptFirstLoad.
     */
    private boolean firstLoad;
    /**
     * May be null, and then every load path goes straight to the WebView.
     */
    protected PluginEngine pluginEngine;
    protected OnCustomScrollChangeListener scrollListener;

    static {
        AppMethodBeat.i(54919);
        TAG = "QDJSSDK" + " " + CustomWebView.class.getSimpleName();
        AppMethodBeat.o(54919);
    }

    public interface OnCustomScrollChangeListener {
        void onSChanged(int l, int t, int oldl, int oldt);
    }

    public CustomWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        AppMethodBeat.i(54842);
        this.destroyed = false;
        this.firstLoad = true;
        initSettings();
        AppMethodBeat.o(54842);
    }

    public CustomWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        AppMethodBeat.i(54845);
        this.destroyed = false;
        this.firstLoad = true;
        initSettings();
        AppMethodBeat.o(54845);
    }

    private void initSettings() {
        AppMethodBeat.i(54847);
        System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Removes the "searchBoxJavaBridge_" JavaScript interface when the API level is 11 or
            // higher.
            removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // The suffix is appended to the existing agent string, so pages see the platform agent
        // followed by " QDJSSDK/1.0 ".
        getSettings().setUserAgentString(getSettings().getUserAgentString() + " QDJSSDK/1.0 ");
        Log.d(TAG, "UserAgent ; " + getSettings().getUserAgentString());
        // The video parameters are sent only when the X5 extension is available; otherwise the
        // view keeps its defaults.
        if (getX5WebViewExtension() != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("standardFullScreen", false);
            bundle.putBoolean("supportLiteWnd", false);
            bundle.putInt("DefaultVideoScreen", 1);
            getX5WebViewExtension().invokeMiscMethod("setVideoParams", bundle);
        }
        AppMethodBeat.o(54847);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        AppMethodBeat.i(54849);
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            System.currentTimeMillis();
        }
        // Posts are not routed through the plugin engine and are not blocked after destroy.
        super.postUrl(url, postData);
        AppMethodBeat.o(54849);
    }

    @Override
    public void loadUrl(String url) {
        AppMethodBeat.i(54855);
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            System.currentTimeMillis();
        }
        if (this.destroyed) {
            AppMethodBeat.o(54855);
            return;
        }
        // On the first load the plugin engine may consume the request or rewrite its "url" entry.
        if (this.firstLoad) {
            this.firstLoad = false;
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("url", url);
            if (this.pluginEngine != null && this.pluginEngine.interceptFirstLoad(hashMap)) {
                AppMethodBeat.o(54855);
                return;
            }
            // The engine may replace the entry. If it removes the entry, url becomes null.
            url = (String) hashMap.get("url");
        }
        // handleUrl is asked first, and overrideUrlLoading only if handleUrl declines. The WebView
        // loads the URL only when both return false.
        if (this.pluginEngine == null) {
            super.loadUrl(url);
        } else if (!this.pluginEngine.handleUrl(url) && !this.pluginEngine.overrideUrlLoading(url)) {
            super.loadUrl(url);
        }
        AppMethodBeat.o(54855);
    }

    /**
     * Uses the same first-load interception as loadUrl. Afterwards the URL goes straight to the
     * WebView, without handleUrl or overrideUrlLoading.
     */
    public void loadUrlWithPlugins(String url) {
        AppMethodBeat.i(54863);
        if (this.destroyed) {
            AppMethodBeat.o(54863);
            return;
        }
        if (this.firstLoad) {
            this.firstLoad = false;
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("url", url);
            if (this.pluginEngine != null && this.pluginEngine.interceptFirstLoad(hashMap)) {
                AppMethodBeat.o(54863);
                return;
            }
            url = (String) hashMap.get("url");
        }
        super.loadUrl(url);
        AppMethodBeat.o(54863);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        AppMethodBeat.i(54872);
        if (this.firstLoad) {
            this.firstLoad = false;
            Map<String, Object> hashMap = new HashMap<>();
            // Here the "url" entry holds the page data itself, and whatever the engine leaves in
            // it becomes the data loaded.
            hashMap.put("url", data);
            if (this.pluginEngine != null && this.pluginEngine.interceptFirstLoad(hashMap)) {
                AppMethodBeat.o(54872);
                return;
            }
            data = (String) hashMap.get("url");
        }
        super.loadData(data, mimeType, encoding);
        AppMethodBeat.o(54872);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        AppMethodBeat.i(54878);
        if (this.firstLoad) {
            this.firstLoad = false;
            Map<String, Object> hashMap = new HashMap<>();
            // For this method the entry carries baseUrl, while data, mimeType and historyUrl pass
            // through unchanged.
            hashMap.put("url", baseUrl);
            if (this.pluginEngine != null && this.pluginEngine.interceptFirstLoad(hashMap)) {
                AppMethodBeat.o(54878);
                return;
            }
            baseUrl = (String) hashMap.get("url");
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        AppMethodBeat.o(54878);
    }

    public void setPluginEngine(PluginEngine pluginEngine) {
        this.pluginEngine = pluginEngine;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AppMethodBeat.i(54881);
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollListener != null) {
            this.scrollListener.onSChanged(l, t, oldl, oldt);
        }
        AppMethodBeat.o(54881);
    }

    /**
     * Setting true makes the next load of any kind go through interceptFirstLoad again.
     */
    public void setIsFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public void setOnCustomScrollChangeListener(OnCustomScrollChangeListener onCustomScrollChangeListener) {
        this.scrollListener = onCustomScrollChangeListener;
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(54885);
        super.onPause();
        AppMethodBeat.o(54885);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(54887);
        super.onResume();
        AppMethodBeat.o(54887);
    }

    @Override
    public void destroy() {
        AppMethodBeat.i(54889);
        super.destroy();
        // Set after the superclass teardown, so later loadUrl calls return early instead of
        // reaching the destroyed view.
        this.destroyed = true;
        AppMethodBeat.o(54889);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(54891);
        super.onDetachedFromWindow();
        AppMethodBeat.o(54891);
    }

    @Override
    protected void onAttachedToWindow() {
        AppMethodBeat.i(54893);
        super.onAttachedToWindow();
        AppMethodBeat.o(54893);
    }
}
