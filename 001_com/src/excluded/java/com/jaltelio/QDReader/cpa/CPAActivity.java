/*
 * Shows a WebView of CPA_URL tagged with the channel id and lets the loaded page call into the app
 * through a JsBridge registered under the name "SDK". The web view client, the chrome client and
 * the back-button helper each receive this activity, and getHandler gives them its private
 * handler. While the activity is started, two receivers listen for CPAService's download-complete
 * broadcast and for newly installed packages, and onDestroy unregisters them. Each resume reloads
 * the page and, if cpaOpener holds request code 104, asks it to open the app.
 */
package com.jaltelio.QDReader.cpa;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.DebugLog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseActivity;

public class CPAActivity extends BaseActivity
{
    TextView titleView;
    View backButton;
    WebView webView;
    ProgressBar layoutProgress;
    ProgressBar browserProgress;
    private Handler handler;
    public CpaOpener cpaOpener;
    private BroadcastReceiver downloadReceiver;
    private BroadcastReceiver packageReceiver;

    public CPAActivity()
    {
        // The handler and both receivers are built once here, so the receiver objects registered
        // in onStart are the same ones later passed to unregisterReceiver.
        handler = new ActivityHandler(this);
        downloadReceiver = new DownloadReceiver(this);
        packageReceiver = new PackageAddedReceiver(this);
    }

    /**
     * Static accessor that lets helper classes constructed with this activity reach its private
     * handler.
     */
    static Handler getHandler(CPAActivity activity)
    {
        return activity.handler;
    }

    protected void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
    }

    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Window feature 1 is FEATURE_NO_TITLE; window features must be requested before
        // setContentView, or the platform throws.
        getWindow().requestFeature(1);
        getWindow().setFlags(0x800, 0x800);
        setContentView(R.layout.cpa_layout);
        
        cpaOpener = new CpaOpener(this);
        /**
         * 统计：埋点
         */
        trackEvent(getIntent().getStringExtra("Source"), "", "", "CPAList", "", CpaParams.SOURCE);
        webView = (WebView)findViewById(R.id.webview);
        backButton = findViewById(R.id.btnBack);
        titleView = (TextView)findViewById(R.id.cpa_layout_title);
        browserProgress = (ProgressBar)findViewById(R.id.browser_progress);
        layoutProgress = (ProgressBar)findViewById(R.id.cpa_layout_progress);
        // Visibility 8 is View.GONE, so the browser progress bar starts hidden.
        browserProgress.setVisibility(8);
        webView.setWebViewClient(new CpaWebViewClient(this));
        webView.setWebChromeClient(new CpaChromeClient(this, this, this));
        webView.setScrollBarStyle(0);
        WebSettings websettings = webView.getSettings();
        
        websettings.setJavaScriptEnabled(true);
        //确定 JavaScript 能否打开新的Windows(JavaScript 的window.open)
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        
        //启用数据库
        websettings.setDatabaseEnabled(true);
        // Web SQL databases go in the app-private "database" directory, where mode 0 is
        // MODE_PRIVATE.
        String s = getApplicationContext().getDir("database", 0).getPath();
        websettings.setDatabasePath(s);
        //设置是否开启 DOM 存储API权限
        websettings.setDomStorageEnabled(true);
        
        webView.addJavascriptInterface(new JsBridge(this), "SDK");
        // Example: with channel id 7 the loaded address is CPA_URL followed by "?channelid=7".
        webView.loadUrl((new StringBuilder(String.valueOf(ApiUrls.CPA_URL))).append("?channelid=").append(CpaParams.CHANNEL_ID).toString());
        backButton.setOnClickListener(new BackClickListener(this));
    }

    public void onDestroy()
    {
        super.onDestroy();
        /**
         * 注销receiver
         */
        unregisterReceiver(downloadReceiver);
        unregisterReceiver(packageReceiver);
        DebugLog.log("!!!!!!!!!!!!!activity\u9500\u6bc1\u4e86!!!!!!!!!!!!!!");
    }

    /**
     * Only key code 4 (back) is handled: it steps back through the web history and finishes the
     * activity once no history is left; other keys return false without calling super.
     */
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        if (i != 4) {
            return false;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
        	finish();
        }
        return true;
    }
    
    public void onResume()
    {
        super.onResume();
        // Every resume reloads the page, including the first one right after onCreate's loadUrl.
        webView.reload();
        if (cpaOpener.requestCode == 104)
        {
        	DebugLog.log("onActivityResult RequestCodeCPAOpenApp");
            cpaOpener.openApp();
        }
    }

    protected void onStart()
    {
        super.onStart();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.jaltelio.QDReader.cpa.CPAService.downloadcomplete");
        registerReceiver(downloadReceiver, intentfilter);
        IntentFilter intentfilter1 = new IntentFilter();
        intentfilter1.addAction("android.intent.action.PACKAGE_ADDED");
        // PACKAGE_ADDED broadcasts carry a package: data URI, so without this scheme the filter
        // would match none of them.
        intentfilter1.addDataScheme("package");
        registerReceiver(packageReceiver, intentfilter1);
    }

    protected void onStop()
    {
        super.onStop();
    }
    
    public final void showLoadingView()
    {
        // Shows the layout progress bar in place of the title, then hands a LoadingRunnable to
        // BaseActivity's execute.
        layoutProgress.setVisibility(0);
        titleView.setVisibility(8);
        execute(new LoadingRunnable(this));
    }
}
