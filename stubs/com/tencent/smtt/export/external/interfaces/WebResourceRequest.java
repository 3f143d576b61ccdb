// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt; its core is a downloaded native
// engine that cannot be had here): the stand-in WebView runs on android.webkit.WebView, and this
// type carries the platform WebResourceRequest to the X5 clients.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {

    Uri getUrl();

    boolean isForMainFrame();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
