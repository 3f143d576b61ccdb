/*
 * Shows a short toast of prefix followed by suffix on the given context; the constructor takes
 * suffix before prefix, so callers must pass the two parts in that order.
 */
package com.tencent.assistant.oem.superapp.scorewall;

import android.content.Context;
import android.widget.Toast;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

final class ToastRunnable implements Runnable {
    private String suffix;
    private Context context;
    private String prefix;

    public ToastRunnable(AppMonitorManager manager, Context context, String suffix, String prefix) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
        this.suffix = suffix;
        this.context = context;
        this.prefix = prefix;
    }

    @Override
    public final void run() {
        // For prefix "Got " and suffix "5", the text is "Got 5"; a null part is joined as the text
        // "null".
        String totalToast = this.prefix + this.suffix;
        Toast.makeText(this.context, totalToast, 0).show();
    }
}
