// Stand-in for the app-store "super app" SDK's JS bridge (not served). The bridge's commands and
// event reports are the SDK's own protocol with its servers, which is not rebuilt: a call is
// handled by nobody (it is logged) and an event report is dropped.
package com.tencent.assistant.oem.superapp.js;

import android.net.Uri;
import android.util.Log;

public class JsBridge {

    private static final String TAG = "JsBridge";

    static void processCall(JsBridge bridge, Uri uri, int type, String key, String value) {
        bridge.handleCall(uri, type, key, value);
    }

    void handleCall(Uri uri, int type, String key, String value) {
        Log.d(TAG, "no handler for call " + uri + " type " + type);
    }

    void reportEvent(String arg1, String arg2, int arg3) {
    }
}
