/*
 * WebView chrome client that holds its Activity and title TextView only through WeakReferences, so
 * it does not keep them from being garbage-collected. It declares three openFileChooser overloads
 * with a single-Uri callback and onShowFileChooser with a Uri-array callback plus
 * FileChooserParams. Two private helpers match those two shapes: createAndOpenCommonFileChooser
 * and openFileChooserAboveL. The title, console and file-chooser methods all have native bodies.
 */
package com.ixlefen.ywlogin.ui.teenager;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.ui.agentweb.WebChromeClient;

import java.lang.ref.WeakReference;

import shellsuperv.vmppro;

public class TeenagerChromeClient extends WebChromeClient {

    static {
        vmppro.init(3389);
        vmppro.init(3388);
        vmppro.init(3387);
        vmppro.init(3386);
        vmppro.init(3385);
        vmppro.init(3384);
        vmppro.init(3383);
        vmppro.init(3382);
    }

    private native void createAndOpenCommonFileChooser(ValueCallback<Uri> valueCallback, String mimes);

    /**
     * This is limited to API 21 (LOLLIPOP) and above, the level at which FileChooserParams exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private native boolean openFileChooserAboveL(WebView webView, ValueCallback<Uri[]> filePathsCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams);

    private static final String TAG = "TeenagerChromeClient";
    private WeakReference<Activity> mActivityWeakReference;
    private WeakReference<TextView> mTitleView;

    /**
     * WeakReference accepts null, so a null textView is allowed. Either referent may be cleared
     * later, so readers of get() have to expect null.
     */
    public TeenagerChromeClient(Activity activity, TextView textView) {
        AppMethodBeat.i(58310);
        mActivityWeakReference = new WeakReference<>(activity);
        mTitleView = new WeakReference<>(textView);
        AppMethodBeat.o(58310);
    }

    @Override
    public native void onReceivedTitle(WebView view, String title);


    @Override
    public native void openFileChooser(ValueCallback<Uri> uploadMsg);

    /**
     * This overload takes a raw ValueCallback, unlike its two siblings that are typed
     * ValueCallback<Uri>.
     */
    @Override
    public native void openFileChooser(ValueCallback uploadMsg, String acceptType);

    @Override
    public native void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public native boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams);

    @Override
    public native boolean onConsoleMessage(ConsoleMessage consoleMessage);

}
