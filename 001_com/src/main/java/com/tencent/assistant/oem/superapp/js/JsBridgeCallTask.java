/*
 * Captures a bridge, uri, type, key and value at construction. When run, it passes them all to the
 * static JsBridge.processCall, so the call can be queued as a Runnable and carried out later on
 * whichever thread runs it. The values stay as they were when captured.
 */
package com.tencent.assistant.oem.superapp.js;

import android.net.Uri;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

final class JsBridgeCallTask implements Runnable {
    private JsBridge bridge;
    private String key;
    private int type;
    private Uri uri;
    private String value;

    JsBridgeCallTask(JsBridge jsBridge, Uri uri, int type, String key, String value) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
        this.bridge = jsBridge;
        this.uri = uri;
        this.type = type;
        this.key = key;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        JsBridge.processCall(this.bridge, this.uri, this.type, this.key, this.value);
    }
}
