package com.ixlefen.ywlogin.ui.agentweb;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Chrome client of the sign-in SDK's web pages. Adds the openFileChooser forms that WebViews
 * before Android 5.0 call for a file input; by default no file is chosen, so the page's input is
 * released. Subclasses answer them (and onShowFileChooser on newer WebViews).
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        if (uploadMsg != null) {
            uploadMsg.onReceiveValue(null);
        }
    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        if (uploadMsg != null) {
            uploadMsg.onReceiveValue(null);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (uploadMsg != null) {
            uploadMsg.onReceiveValue(null);
        }
    }
}
