// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt; its core is a downloaded native
// engine that cannot be had here): the stand-in WebView runs on android.webkit.WebView, and this
// type carries a console message of the page to the X5 chrome client.
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {

    enum MessageLevel {
        TIP, LOG, WARNING, ERROR, DEBUG
    }

    String message();

    String sourceId();

    int lineNumber();

    MessageLevel messageLevel();
}
