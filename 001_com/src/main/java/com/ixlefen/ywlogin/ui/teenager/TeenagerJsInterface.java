/*
 * Object exposed to WebView JavaScript. Page script can call onTeenagerAppealSuccess with a JSON
 * string because of its @JavascriptInterface annotation. The constructor stores the Activity
 * weakly, keeps the config and creates a Handler on the main Looper. The static _access$000 and
 * _access$100 return a WeakReference and a TeenagerConfig, which TeenagerJsInterface$1 reads when
 * it runs.
 */
package com.ixlefen.ywlogin.ui.teenager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;

import shellsuperv.vmppro;

public class TeenagerJsInterface {
    private WeakReference<Activity> weakReference;
    private Handler handler;
    private TeenagerConfig teenagerConfig;

    static {
        vmppro.init(3410);
        vmppro.init(3409);
        vmppro.init(3408);
    }

    public TeenagerJsInterface(Activity activity, TeenagerConfig teenagerConfig) {
        AppMethodBeat.i(58640);
        // WebView calls JavaScript interface methods on a background thread rather than the UI
        // thread. This main-Looper Handler is what lets work such as TeenagerJsInterface$1 run on
        // the UI thread.
        handler = new Handler(Looper.getMainLooper());
        this.weakReference = new WeakReference<>(activity);
        this.teenagerConfig = teenagerConfig;
        AppMethodBeat.o(58640);
    }

    static native WeakReference _access$000(TeenagerJsInterface teenagerJsInterface);

    static native TeenagerConfig _access$100(TeenagerJsInterface teenagerJsInterface);

    @JavascriptInterface
    public native void onTeenagerAppealSuccess(String json);
}
