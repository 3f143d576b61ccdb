/*
 * Shows a web page in a full-screen activity. launchWebPage packs the URL into an intent extra,
 * and onCreate reads it back, configures the WebView through initWebConfig and then loads it.
 * initWebConfig must run after the WebView is looked up and before loadUrl, because it reads the
 * webView field and the settings have to be in place before the first page loads.
 */
package com.tencent.upgrade.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.demo.upgrade.R;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.upgrade.util.LogUtil;

/**
 * 升级完成WebView界面
 */

public class UpgradeActiveActivity extends Activity {

    /**
     * Intent extra key that launchWebPage writes and onCreate reads, so both sides must use this
     * same constant.
     */
    private static final String KEY_URL = "url";
    private WebView webView;


    public static void launchWebPage(Context context, String url) {
        AppMethodBeat.i(44950);
        Intent intent = new Intent(context, UpgradeActiveActivity.class);
        intent.putExtra(KEY_URL, url);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application context,
        // start this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AppMethodBeat.o(44950);
    }

    /**
     * Called only from onCreate, after webView has been assigned, so webView is non-null here.
     */
    protected void initWebConfig() {
        AppMethodBeat.i(44966);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAllowFileAccess(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSetting.setDomStorageEnabled(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setBlockNetworkImage(false);
        // The strict > leaves out API 21 itself, so on that level the WebView's default
        // mixed-content mode stays in effect.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // JavaScript is enabled above, so these named interfaces are removed to keep page script
        // from reaching objects that some system WebViews register under these names.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // Remote debugging of web contents is turned on only when the app's FLAG_DEBUGGABLE bit is
        // set and the device runs KITKAT or later, so non-debuggable builds leave it off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        AppMethodBeat.o(44966);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(44956);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_success_active);
        // Reads back the URL that launchWebPage stored; it is logged and then passed to loadUrl
        // unchanged.
        String url = getIntent().getStringExtra(KEY_URL);
        LogUtil.d(url);
        webView = findViewById(R.id.web_view);
        initWebConfig();
        webView.loadUrl(url);
        AppMethodBeat.o(44956);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
