/*
 * Wraps one call to the bridge's instance method handleCall as a Runnable. The uri, type, key and
 * value are stored when the task is built and passed on unchanged when run executes, on whatever
 * thread runs it.
 */
package com.tencent.assistant.oem.superapp.js;

import android.net.Uri;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

final class JsCallTask implements Runnable {
    private JsBridge bridge;
    private String key;
    private int type;
    private Uri uri;
    private String value;

    JsCallTask(JsBridge jsBridge, Uri uri, int type, String key, String value) {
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
        this.bridge.handleCall(this.uri, this.type, this.key, this.value);
    }
}
