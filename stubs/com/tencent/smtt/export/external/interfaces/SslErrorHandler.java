// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt; its core is a downloaded native
// engine that cannot be had here): the stand-in WebView runs on android.webkit.WebView, and this
// type carries the platform SslErrorHandler to the X5 clients.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {

    void proceed();

    void cancel();
}
