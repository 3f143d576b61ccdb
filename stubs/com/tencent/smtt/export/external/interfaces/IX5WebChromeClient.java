// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt; its core is a downloaded native
// engine that cannot be had here): the stand-in WebView runs on android.webkit.WebView, and this
// type holds the callback that ends a custom (full-screen) view.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {

        void onCustomViewHidden();
    }
}
