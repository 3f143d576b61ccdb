/*
 * Builds a WebView whose context, on API 21 and 22 only, is replaced by one created from a new
 * empty Configuration; on other versions the given context is used unchanged.
 */
package com.jaltelio.QDReader.ui.view.webview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;

import com.jaltelio.QDReader.framework.webview.CustomWebView;
import com.tencent.matrix.trace.core.AppMethodBeat;

//在 API 21-22 上使用新的 Configuration 上下文创建 WebView
public class LollipopFixedWebView extends CustomWebView {
    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        // Uses the platform's webViewStyle attribute, looked up by name, as the default style. The
        // context goes through wrapContext here and again in the three-argument constructor, so on
        // API 21–22 it is wrapped twice.
        this(wrapContext(context), attrs, Resources.getSystem().getIdentifier("webViewStyle", "attr", "android"));
        AppMethodBeat.i(10875);
        AppMethodBeat.o(10875);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(wrapContext(context), attrs, defStyleAttr);
        AppMethodBeat.i(10883);
        AppMethodBeat.o(10883);
    }

    private static Context wrapContext(Context context) {
        AppMethodBeat.i(10889);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Context wrap = context.createConfigurationContext(new Configuration());
            AppMethodBeat.o(10889);
            return wrap;
        }
        AppMethodBeat.o(10889);
        return context;
    }
}
