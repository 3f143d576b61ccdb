// Stand-in for the Tencent X5 web view SDK: the extension handle of an X5 core. No X5 core is ever
// loaded here, so WebView.getX5WebViewExtension() hands out none.
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {

    Object invokeMiscMethod(String method, Bundle bundle);

    void setVerticalScrollBarEnabled(boolean enabled);

    void setScrollBarFadingEnabled(boolean fading);
}
