/*
 * Defers one reportEvent call on a bridge. The two strings and the int are captured at
 * construction and forwarded in the same order when run executes, so the report can be handed to
 * another thread or queue as a Runnable.
 */
package com.tencent.assistant.oem.superapp.js;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

final class JsReportTask implements Runnable {
    private String arg1;
    private String arg2;
    private int arg3;
    private JsBridge bridge;

    JsReportTask(JsBridge jsBridge, String arg1, String arg2, int arg3) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
        this.bridge = jsBridge;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.bridge.reportEvent(this.arg1, this.arg2, this.arg3);
    }
}
