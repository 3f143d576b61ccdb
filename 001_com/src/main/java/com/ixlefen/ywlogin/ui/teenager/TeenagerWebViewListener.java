/*
 * Lets the anti-addiction web page pass file-chooser requests to its host, which delivers the
 * picked files through a callback.
 */
package com.ixlefen.ywlogin.ui.teenager;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * 防沉迷web页面回调
 */
public interface TeenagerWebViewListener {

    /**
     * Multi-file form: the host passes the chosen Uri array to filePathCallback.
     */
    void openFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    /**
     * Single-file form: the host passes one Uri, filtered by acceptType.
     */
    void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType);

}
