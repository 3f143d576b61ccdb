// Stand-in for the Tencent X5 web view SDK's loader of the X5 core. The core is a downloaded native
// engine that cannot be had here; the stand-in WebView always runs on the platform web view.
package com.tencent.smtt.sdk;

public class QbSdk {

    public interface PreInitCallback {

        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
