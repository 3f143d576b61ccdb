/*
 * Hosts a web page in a custom WebView under a configurable top bar and links the page's scripts
 * to native behaviour. onCreate either forwards a game URL to GameBrowserActivity or binds the
 * views, reads display flags from intent extras and URL query parameters, then initWebView wires
 * the plugin engine, the chrome and view clients and the JavaScript interface before loading the
 * URL with an extra header. The page can later restyle the bar through the apply* methods. These
 * write shared color and size fields that onScrollChanged reads to blend the bar's colors as the
 * page scrolls. Lifecycle callbacks register a broadcast receiver in check-in mode, and the back
 * key walks WebView history while keeping titleStack in step.
 */
package com.jaltelio.QDReader.webview;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.ActiveGuideActivity;
import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.GameBrowserActivity;
import com.jaltelio.QDReader.MainGroupActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.framework.network.qd.handler.CallbackHandler;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.CookieManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.other.QidianPlugin;
import com.jaltelio.QDReader.other.ReceiverHelper;
import com.jaltelio.QDReader.service.ConnectedListener;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.framework.webview.WebPlugin;
import com.jaltelio.QDReader.webview.engine.CustomWebChromeClient;
import com.jaltelio.QDReader.framework.webview.CustomWebView;
import com.jaltelio.QDReader.webview.engine.CustomWebViewClient;
import com.jaltelio.QDReader.webview.engine.PluginClassRegistry;
import com.jaltelio.QDReader.framework.webview.PluginRegistry;
import com.jaltelio.QDReader.framework.webview.PluginEngine;
import com.jaltelio.QDReader.framework.webview.PluginInfo;
import com.jaltelio.QDReader.webview.engine.ScrollChangeListener;
import com.jaltelio.QDReader.framework.webview.PluginContext;
import com.jaltelio.QDReader.webview.plugins.QDAppApiPlugin;
import com.jaltelio.QDReader.webview.plugins.DeviceInfoJsPlugin;
import com.jaltelio.QDReader.webview.plugins.QDEventApiPlugin;
import com.jaltelio.QDReader.webview.plugin.JsDialogPlugin;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.layasdk.laya.LayaGameLauncher;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements Handler.Callback so source text posted by setSourceText is shown on the main looper,
 * and ScrollChangeListener so the WebView can report scroll offsets once a scroll style is set.
 */
@SuppressLint("NewApi")
public class QDBrowserActivity extends BaseActivity implements Handler.Callback,
        ScrollChangeListener {
    private RelativeLayout topBar;
    private ImageView backButton;
    private TextView backText;
    private TextView titleView;
    TextView codeSourceButton;
    private TextView sourceText;
    private ScrollView sourceContainer;
    private ImageView refreshButton;
    private ImageView shareButton;
    private String url;
    private PluginEngine pluginBridge;
    ProgressBar progressBar;
    private LinearLayout mainView;
    FrameLayout mainContainer;
    private CallbackHandler handler;
    /**
     * Request code checked in onActivityResult; results carrying it go to whichever file callback
     * chromeClient is holding.
     */
    private final int fileChooserRequestCode = 3;
    private String currentTitle;
    /**
     * Shared with chromeClient through setTitleView; popTitleStack drops its last entry on each
     * back navigation so the bar shows the previous page's title.
     */
    ArrayList<String> titleStack = new ArrayList<String>();
    /**
     * These three defaults are replaced in onCreate by the isShowShare, isShowTop and
     * isShowRefresh extras.
     */
    private boolean showShare = false;
    private boolean showRefresh = true;
    private boolean showTop = true;
    /**
     * Loaded in onCreate; popTitleStack skips stack entries equal to this text so the error page
     * title is not shown after going back.
     */
    private String errorTitle;
    boolean isJiechi;
    protected CustomWebView webView;

    private CustomWebChromeClient chromeClient;
    private ReceiverHelper pluginHolder;
    /**
     * Set from the isCheckIn extra; only in this mode are the charge receiver and the reload in
     * onResume used.
     */
    boolean checkInMode = false;
    /**
     * Read and cleared in onResume, so each time it is set causes at most one reload.
     */
    boolean needReload = false;

    private LifecycleListener lifecycleListener;
    /**
     * Guards registerReceiver and unregisterReceiver so neither runs twice in a row.
     */
    private boolean receiverRegistered = false;

    QDRefreshRecyclerView refreshRecycler;

    /**
     * titleColor is the color in use now. titleDefaultColor and barBgColor are the colors at the
     * top of the page, and scrollTitleColor and barBgScrolledColor are the colors once fully
     * scrolled.
     */
    private int titleColor;
    private int titleDefaultColor;
    private int barBgColor;
    private int scrollTitleColor;
    private int barBgScrolledColor;
    private Object titleColorValue;
    private Object bgColorValue;
    /**
     * Pixel scroll offsets. Up to scrollThreshold the bar keeps its default colors, between the
     * two it blends, and past scrollMax it keeps the scrolled colors.
     */
    private int scrollThreshold;
    private int scrollMax;
    private ArgbEvaluator argbEvaluator;
    /**
     * Becomes true only in applyTopStyle; until then updateScrollStyle does nothing.
     */
    private boolean scrollStyleSet;

    /**
     * Bar height in pixels, used as the main view's top margin when the bar does not overlap the
     * page.
     */
    private int topBarHeight;
    /**
     * Last margins applied by setTopMargins, kept so repeated calls with the same value skip the
     * layout change.
     */
    private int topMarginPx;
    private int mainMarginPx;
    /**
     * True in view modes 0 and 1, where the bar is transparent. In that case setTopHeight leaves
     * the main view margin alone.
     */
    private boolean transparentMode;
    /**
     * When true, icons that become visible are tinted with titleColor.
     */
    private boolean tintEnabled;

    private LayaGameLauncher launcher = null;
    private boolean launcherEnabled = false;

    /**
     * The text button shows tagName only when both fields are non-null; parseUrlParams resets both
     * on every call.
     */
    String tagName = null;
    String tagUrl = null;

    /**
     * Starts at 2, so setViewMode ignores a request for mode 2 until some other mode has been
     * applied.
     */
    private int viewMode;

    /**
     * One listener shared by the source, refresh, share, back and tag buttons.
     */
    View.OnClickListener clickListener = new BrowserClickListener(this);

    /**
     * The class print runs only when the verify flag is set. viewMode starts at 2, the opaque-bar
     * layout.
     */
    public QDBrowserActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        viewMode = 2;
    }


    public void setPlugin(ReceiverHelper plugin) {
        this.pluginHolder = plugin;
    }

    public void setLauncherEnabled(boolean b) {
        this.launcherEnabled = b;
    }

    private void initLauncher() {
    }

    /**
     * The forwarding branch finishes at once without inflating a layout. In the other branch every
     * view must be bound before the flag handling below, because updateTagButton and setViewMode
     * use the views without null checks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        errorTitle = getString(R.string.webview_error_title);
        if (launcherEnabled) {
            initLauncher();
        }
        Intent intent = getIntent();
        // May be null or empty; the checks below skip parsing and forwarding in that case.
        url = intent.getStringExtra("Url");
        String h5GameURL = Urls.getH5GameUrl();
        String h5GameURLDebug = Urls.getH5GameUrlDebug();

        // Only a URL that exactly equals the release or debug game URL is forwarded. The
        // instanceof test stops an instance that already is a GameBrowserActivity from forwarding
        // to itself.
        if (!StringUtil.isEmpty(url) && !(this instanceof GameBrowserActivity)
                && (url.equals(h5GameURL) || (url.equals(h5GameURLDebug)))) {
            intent.setClass(this, GameBrowserActivity.class);
            // The forwarded activity gets the same extras plus a flag that hides its top bar.
            intent.putExtra("isShowTop", false);
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.qdbrowser);
            QDLog.d("webview onCreate");
            // Built on the main looper so that handleMessage updates the views on the UI thread.
            handler = new CallbackHandler(getMainLooper(), this);

            codeSourceButton = (TextView) findViewById(R.id.btn_code_source);
            sourceText = (TextView) findViewById(R.id.source);
            sourceContainer = (ScrollView) findViewById(R.id.source_container);
            refreshButton = (ImageView) findViewById(R.id.btn_refresh);
            shareButton = (ImageView) findViewById(R.id.btn_share);
            textButton = (TextView) findViewById(R.id.btn_text);
            topBar = (RelativeLayout) findViewById(R.id.browser_top);
            titleView = (TextView) findViewById(R.id.browser_title);
            backButton = (ImageView) findViewById(R.id.btnBack);
            backText = (TextView) findViewById(R.id.tvBack);
            webView = (CustomWebView) findViewById(R.id.webView);

            mainView = (LinearLayout) findViewById(R.id.layoutMainView);
            mainContainer = (FrameLayout) findViewById(R.id.main_container);
            refreshRecycler = (QDRefreshRecyclerView) findViewById(R.id.qdrefresh);
            refreshRecycler.setOnRefreshListener(new BrowserRefreshListener(this));
            progressBar = (ProgressBar) findViewById(R.id.browser_progress);
            titleDefaultColor = getResources().getColor(R.color.white);
            titleColor = titleDefaultColor;
            barBgColor = getResources().getColor(R.color.color_d23e3b);

            topBarHeight = DensityUtil.dip2px(this, 44.0F);
            // Zero here means the first setTopMargins call with a different non-negative value
            // will apply it.
            topMarginPx = 0;
            mainMarginPx = 0;

            showShare = intent.getBooleanExtra("isShowShare", false);

            showTop = intent.getBooleanExtra("isShowTop", true);

            showRefresh = intent.getBooleanExtra("isShowRefresh", true);

            // Runs before parseUrlParams, so a _viewmode query parameter in the URL is applied
            // after the viewMode extra and wins when the two differ.
            applyViewMode(intent.getStringExtra("viewMode"));

            checkInMode = intent.getBooleanExtra("isCheckIn", false);
            if (!TextUtils.isEmpty(url)) {
                parseUrlParams(url);
            }

            // Sets isJiechi only when the channel equals that literal; other channels leave it
            // false.
            if (!TextUtils.isEmpty(AppConfig.getInstance().getChannel())) {
                if ("jiechi".equals(AppConfig.getInstance().getChannel())) {
                    isJiechi = true;
                }
            }

            codeSourceButton.setOnClickListener(this.clickListener);
            // When the tag text button is shown, the refresh button is hidden for the rest of
            // onCreate and in setViewState.
            if (updateTagButton()) {
                showRefresh = false;
            }
            // setNightMaskVisible shows or hides the refresh button.
            setNightMaskVisible(showRefresh);
            refreshButton.setOnClickListener(this.clickListener);

            if (showShare) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
            }
            shareButton.setOnClickListener(this.clickListener);

            // The bar is only ever hidden here. A missing extra defaults to true and leaves it
            // visible.
            if (!showTop) {
                topBar.setVisibility(View.GONE);
            }

            backButton.setOnClickListener(this.clickListener);
            backText.setOnClickListener(this.clickListener);

            // Range 0 to 100; the bar stays hidden here and is handed to chromeClient in
            // initWebView.
            progressBar.setMax(100);
            progressBar.setVisibility(View.GONE);

            // Last step, because it needs webView, progressBar, titleView and titleStack to be
            // ready.
            initWebView();
        }
    }

    /**
     * Any value other than "0" or "1", null included, gives a tinted status bar and pushes the
     * main view down by the bar height without changing the viewMode field. The -1 leaves the
     * bar's own top margin untouched.
     */
    private void applyViewMode(String viewMode) {
        if (!"0".equals(viewMode) && !"1".equals(viewMode)) {
            setStatusBar(true, false);
            setTopMargins(-1, topBarHeight);
        } else {
            setViewMode(viewMode);
        }
    }

    /**
     * When showing the refresh button it is re-tinted, because tintIcon skips hidden icons and it
     * may have missed earlier color changes.
     */
    public void setNightMaskVisible(boolean visible) {
        if (refreshButton != null) {
            if (!visible) {
                refreshButton.setVisibility(View.GONE);
            } else {
                refreshButton.setVisibility(View.VISIBLE);
                if (tintEnabled)
                    tintIcon(refreshButton, titleColor);
            }
        }
    }

    final void parseUrlParams(String urlParam) {
        tagName = null;
        tagUrl = null;

        Uri uri = Uri.parse(urlParam);
        // Opaque URIs such as "mailto:a" have no query part, and getQueryParameterNames throws for
        // them, so they are skipped.
        if (uri != null && !uri.isOpaque()) {
            String tagNameString = getQueryParameterIgnoreCase(uri, "tagname");
            String tagUrlString = getQueryParameterIgnoreCase(uri, "tagurl");
            String viewModeString = getQueryParameterIgnoreCase(uri, "_viewmode");

            if (!TextUtils.isEmpty(tagNameString)) {
                tagName = tagNameString;
            }
            if (!TextUtils.isEmpty(tagUrlString)) {
                tagUrl = tagUrlString;
            }

            updateTagButton();
            setViewMode(viewModeString);
        }
    }

    /**
     * Returns the value for the first query name that equals key while ignoring case, or null when
     * none matches.
     */
    private static String getQueryParameterIgnoreCase(Uri uri, String key) {
        for (String name : uri.getQueryParameterNames()) {
            if (name.equalsIgnoreCase(key)) {
                return uri.getQueryParameter(name);
            }
        }
        return null;
    }

    /**
     * A missing viewmode key passes "" on to setViewMode.
     */
    public void applyViewModeJson(JSONObject object) {
        if (object != null) {
            setViewMode(object.optString("viewmode", ""));
        }
    }

    /**
     * 1 means the web page is showing, 2 means the page source is showing; setViewState switches
     * between them.
     */
    int viewState = 1;

    /**
     * Acts only when the string is numeric and differs from the current mode. Mode 0 hides the bar
     * and lets content fill the screen. Mode 1 keeps a transparent bar placed below the status bar
     * with content under it. Any other number gives the opaque bar with content below it.
     */
    private void setViewMode(String viewMode) {
        if (StringUtil.isNumeric(viewMode)) {
            int newViewMode = Integer.valueOf(viewMode);
            if (this.viewMode != newViewMode) {
                this.viewMode = newViewMode;
                switch (this.viewMode) {
                    case 0:
                        transparentMode = true;
                        setStatusBar(false, true);
                        setEyeProtectionVisible(true);
                        // Both margins zero: the page starts at the very top of the window.
                        setTopMargins(0, 0);

                        titleDefaultColor = getResources().getColor(R.color.white);
                        titleColor = titleDefaultColor;
                        barBgColor = Color.parseColor("#00000000");
                        applyTheme(titleDefaultColor, barBgColor, barBgColor, false);
                        break;
                    case 1:
                        transparentMode = true;
                        setStatusBar(false, true);
                        setEyeProtectionVisible(false);
                        // The bar moves down by the status bar height while the main view keeps a
                        // zero margin, so the page scrolls under the transparent bar.
                        setTopMargins(DensityUtil.getStatusBarHeight(this), 0);

                        titleDefaultColor = getResources().getColor(R.color.white);
                        titleColor = titleDefaultColor;
                        barBgColor = Color.parseColor("#00000000");
                        applyTheme(titleDefaultColor, barBgColor, barBgColor, false);
                        break;
                    default:
                        transparentMode = false;
                        setStatusBar(true, true);
                        setEyeProtectionVisible(false);
                        setTopMargins(0, topBarHeight);
                        applyTheme(getResources().getColor(R.color.white),
                                getResources().getColor(R.color.color_d23e3b),
                                getResources().getColor(R.color.color_d23e3b), false);
                        break;
                }
            }
        }
    }

    /**
     * The meaning is inverted: passing true hides the top bar, false shows it.
     */
    private void setEyeProtectionVisible(boolean visible) {
        if (topBar != null)
            topBar.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    TextView textButton;

    /**
     * Does nothing for an empty title or a null listener. Otherwise it replaces the tag listener
     * set by updateTagButton.
     */
    public void setTextButton(String title, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(title) || onClickListener == null)
            return;
        if (textButton != null) {
            textButton.setText(title);
            textButton.setTextColor(titleColor);
            if (textButton.getVisibility() != View.VISIBLE) {
                textButton.setVisibility(View.VISIBLE);
            }
            textButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Hides the text button and leaves all other buttons as they are.
     */
    public void loadModes() {
        if (textButton != null && textButton.getVisibility() != View.GONE)
            textButton.setVisibility(View.GONE);

    }

    /**
     * Uses textButton without a null check, so it must run after the views are bound. Returns true
     * only when the tag button ended up visible, which callers use to hide refresh.
     */
    private boolean updateTagButton() {
        boolean isHideRefresh = false;
        if ((tagName != null) && (tagUrl != null)) {
            textButton.setText(tagName);
            textButton.setTextColor(titleColor);
            textButton.setVisibility(View.VISIBLE);
            isHideRefresh = true;
        } else {
            textButton.setVisibility(View.GONE);
        }
        textButton.setOnClickListener(clickListener);
        return isHideRefresh;
    }

    /**
     * Returns early when the state is unchanged. The new value is stored even when it matches no
     * case.
     */
    private void setViewState(int viewState) {
        if (this.viewState == viewState)
            return;

        switch (viewState) {
            case 1: // 网页
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                    sourceContainer.setVisibility(View.GONE);
                    setNightMaskVisible(showRefresh);
                    if (showShare) {
                        shareButton.setVisibility(View.VISIBLE);
                    } else
                        shareButton.setVisibility(View.GONE);
                }
                break;
            case 2: // 源码
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                    sourceContainer.setVisibility(View.VISIBLE);
                    refreshButton.setVisibility(View.GONE);
                    // When showShare is false the share button is turned on here so the source
                    // text can be shared. When it is true the button is left as it is.
                    if (!showShare) {
                        shareButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
        this.viewState = viewState;
    }

    /**
     * A null listener is ignored, so once set, a listener cannot be cleared through this method.
     */
    public void setLifecycleListener(LifecycleListener listener) {
        if (listener != null)
            this.lifecycleListener = listener;
    }

    /**
     * The plugin engine is created first because both clients receive it. Settings and the
     * JavaScript interface are then applied before the cookie sync and the first load. Any
     * exception is logged, and the page is then not loaded.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        pluginBridge = new PluginEngine(PluginRegistry.instance, new PluginContext(
                webView, this));
        // Registers the four namespaces in pluginInfos: event, ui, app and device.
        pluginBridge.registerPlugins(pluginInfos);

        // 添加下载监听器
        webView.setDownloadListener(downloadListener);

        // 设置chromeClient
        chromeClient = new CustomWebChromeClient();
        chromeClient.setPluginEngine(pluginBridge);
        chromeClient.setProgressBar(progressBar);
        chromeClient.setTitleView(titleView, titleStack);
        webView.setWebChromeClient(chromeClient);

        // 添加jsBridge
        webViewClient = new BrowserWebViewClient(this, pluginBridge);
        webView.setWebViewClient(webViewClient);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocusFromTouch();

        try {
            WebSettings mWebSettings = webView.getSettings();
            if (mWebSettings != null) {
                mWebSettings.setJavaScriptEnabled(true);
                mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                // UA(useragent)加入app标识
                String userAgent = mWebSettings.getUserAgentString();
                // Appends the app's suffix to the engine's own user agent instead of replacing it.
                userAgent += AppConfig.getInstance().getUserAgentSuffix();

                mWebSettings.setUserAgentString(userAgent);
                mWebSettings.setDomStorageEnabled(true);
                mWebSettings.setDatabaseEnabled(true);
                mWebSettings.setAppCacheEnabled(true);
                mWebSettings.setUseWideViewPort(true);
                mWebSettings.setLoadWithOverviewMode(true);
                // The setter exists only from API 16. File URLs are kept from reaching other
                // origins there.
                if (Build.VERSION.SDK_INT >= 16) {
                    mWebSettings.setAllowUniversalAccessFromFileURLs(false);
                }
                QidianPlugin plugin = new QidianPlugin(this);
                if (launcherEnabled)
                    plugin.setLauncher(launcher);
                webView.addJavascriptInterface(plugin, "QidianPlugin");
            }
            // Cookie sync runs before loadUrlWithInfo so the first request is sent after cookies
            // are in place.
            registerWebView();
            PluginClassRegistry.setClass(QDAuthorizeConfig.class);
            loadUrlWithInfo(webView, url);
        } catch (Exception ex) {
            QDLog.exception(ex);
        }
    }

    public void registerWebView() {
        CookieManager.getInstance().syncCookie(webView);
    }

    /**
     * Sends a QDInfo header only when the configured value is non-empty; otherwise the headers map
     * stays empty.
     */
    private void loadUrlWithInfo(WebView webView, String url) {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        String qdInfo = AppConfig.getInstance().getQDInfo();
        if (qdInfo != null && qdInfo.length() > 0) {
            extraHeaders.put("QDInfo", qdInfo);
        }
        webView.loadUrl(url, extraHeaders);
        QDLog.d("webview loadurl:" + url);
    }

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }

    /**
     * Sets receiverRegistered only after registerReceiver succeeds, so a failed registration is
     * never unregistered later.
     */
    private void registerChargeReceiver() {
        if (checkInMode && !receiverRegistered) {
            try {
                IntentFilter f = new IntentFilter();
                f.addAction("android.intent.action.CHARGE_ACTION");
                registerReceiver(chargeReceiver, f);
                receiverRegistered = true;
            } catch (Exception ex) {
                QDLog.exception(ex);
            }
            QDLog.d("receiver,start for change action");
        }

    }

    private void unregisterChargeReceiver() {
        if (checkInMode && receiverRegistered) {
            try {
                unregisterReceiver(chargeReceiver);
                receiverRegistered = false;
            } catch (Exception ex) {
                QDLog.exception(ex);
            }
            QDLog.d("receiver,remove");
        }
    }

    /**
     * In check-in mode, a pending reload happens once and the receiver is dropped while the
     * activity is in front. The listener is told the page is active only if webView still exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (checkInMode) {
            if (needReload) {
                if (webView != null) {
                    QDLog.d("user may charge QD money by receiver mode,so try to refreshBtn");
                    webView.reload();
                }
                needReload = false;
            }
            unregisterChargeReceiver();
        }

        if (lifecycleListener != null) {
            if (webView != null) {
                lifecycleListener.onActiveChanged(true);
            } else {
                lifecycleListener.onActiveChanged(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lifecycleListener != null) {
            lifecycleListener.onActiveChanged(false);
        }
    }

    /**
     * In check-in mode the receiver is registered while the activity is hidden and removed again
     * in onResume or onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (checkInMode) {
            registerChargeReceiver();
        }
    }

    /**
     * Teardown order: the receiver, the plugin engine, then the WebView is detached from its
     * parent before it is destroyed and cleared. super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        if (checkInMode) {
            unregisterChargeReceiver();
        }

        if (pluginBridge != null) {
            pluginBridge.destroy();
        }

        if (webView != null) {
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            viewGroup.removeView(webView);
            webView.destroy();
            webView = null;
        }

        if (launcher != null)
            launcher.release();

        if (pluginHolder != null)
            pluginHolder.unregisterReceiver();

        super.onDestroy();

    }

    /**
     * Key code 4 is the Android back key, and it is always consumed. With history it pops the
     * title and goes back. Otherwise it goes to the main or guide screen when the PacketSquare
     * extra exists, or finishes with RESULT_CANCELED.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == 4) {
            if (webView.canGoBack()) {
                popTitleStack();
                webView.goBack();
            } else {
                if (hasPacketSquare()) {
                    finishToMainOrGuide();
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Fixed codes are handled first. 100 with OK reloads the first URL with its header, 4001
     * always reloads, and 1017 with OK finishes. Any other code goes to the plugins before the
     * file chooser check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            loadUrlWithInfo(webView, url);
        } else if (requestCode == 4001) {
            webView.reload();
        } else if (requestCode == 4003) {
            if (resultCode == RESULT_OK
                    && !TextUtils.isEmpty(data.getStringExtra("exp"))) {
                loadUrlWithInfo(webView, url + "&exp="
                        + data.getStringExtra("exp"));
            }
        } else if (requestCode == 1017 && resultCode == RESULT_OK) {
            finish();
        } else {
            if (WebPlugin.handleActivityResult(pluginBridge, requestCode, resultCode,
                    data))
                return;

            if (requestCode == fileChooserRequestCode) {
                if (chromeClient.getUploadCallback() != null
                        || chromeClient.getFileCallbacks() != null) {
                    // A canceled chooser or a missing intent gives null, so the page's single-file
                    // callback still hears back.
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    // The multi-file callback is preferred over the single one. Each callback is
                    // cleared after use so it is called only once.
                    if (chromeClient.getFileCallbacks() != null) {
                        handleFileChooserResult(requestCode, resultCode, data);
                    } else if (chromeClient.getUploadCallback() != null) {
                        chromeClient.getUploadCallback().onReceiveValue(result);
                        chromeClient.setUploadCallback((ValueCallback<Uri>) null);
                    }
                }
            }
        }
    }

    /**
     * Collects every picked URI from the clip data. A non-null data string then replaces that
     * array with its single URI, so the clip data counts only when no data string is set. A cancel
     * sends null.
     */
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == fileChooserRequestCode) {
            if (chromeClient.getFileCallbacks() != null) {
                Uri[] result = null;
                if (resultCode == RESULT_OK && data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        result = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            result[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        result = new Uri[]{Uri.parse(dataString)};
                    }
                }
                chromeClient.getFileCallbacks().onReceiveValue(result);
                chromeClient.setFileCallbacks(null);
            }
        }
    }

    private CustomWebViewClient webViewClient = null;

    /**
     * Field initializers run at construction, so this array, chargeReceiver and downloadListener
     * all exist before onCreate calls initWebView.
     */
    private PluginInfo[] pluginInfos = new PluginInfo[]{
            new PluginInfo(QDEventApiPlugin.class, "event", "qdsdk.event.* API",
                    "1.0"),
            new PluginInfo(JsDialogPlugin.class, "ui", "qdsdk.ui.* API", "1.0"),
            new PluginInfo(QDAppApiPlugin.class, "app", "qdsdk.app.* API", "1.0"),
            new PluginInfo(DeviceInfoJsPlugin.class, "device", "qdsdk.device.* API",
                    "1.0")};

    /**
     * Parses param as a query string and returns three values. Message is URL-decoded. Any
     * exception while parsing or decoding is logged and the activity stays open.
     */
    public void finishWithResult(String param) {
        try {
            Map<String, String> args = parseQuery(param);
            Intent i = new Intent();
            i.putExtra("OutSiteId", args.get("OutSiteId"));
            i.putExtra("OutSiteToken", args.get("OutSiteToken"));
            i.putExtra("Message", URLDecoder.decode(args.get("Message")));
            setResult(RESULT_OK, i);
            finish();
        } catch (Exception ex) {
            QDLog.exception(ex);
        }
    }

    /**
     * Takes the text after the first '?', or all of it when there is none, since -1 + 1 is 0. For
     * example "x?OutSiteId=7&Message=hi%20there" gives OutSiteId=7 and Message=hi%20there. A key
     * without '=' maps to "", a duplicate key keeps its last value, and text after a second '=' is
     * dropped.
     */
    private Map<String, String> parseQuery(String query) {
        Map<String, String> args = new HashMap<String, String>();
        if (!"".equals(query)) {
            query = query.substring(query.indexOf('?') + 1);
            String[] arr = query.split("&");
            for (String s : arr) {
                String[] args1 = s.split("=");
                args.put(args1[0], args1.length > 1 ? args1[1] : "");
            }
        }
        return args;
    }

    /**
     * Removes the current page's title, then shows the one now on top. If that one is the error
     * title it is removed as well, and the title before it is shown. For example [A, Err, C] ends
     * as [A] showing A. Titles are cut to 15 characters before StringUtil.truncate.
     */
    private void popTitleStack() {
        final String hintTitle = errorTitle;
        if (titleStack.size() > 0) {
            titleStack.remove(titleStack.size() - 1);
        }
        if (titleStack.size() > 0) {
            String title = titleStack.get(titleStack.size() - 1);
            if (hintTitle.equals(title)) {
                titleStack.remove(titleStack.size() - 1);
                if (titleStack.size() > 0) {
                    title = titleStack.get(titleStack.size() - 1);
                }
            }
            if (title != null) {
                String text = title.length() > 15 ? title.substring(0, 15)
                        : title;
                currentTitle = StringUtil.truncate(text, 10, true);
                titleView.setText(currentTitle);
            }
        }
    }

    private BroadcastReceiver chargeReceiver = new ChargeReceiver(this);

    /**
     * Accepts only input starting with "sms:". "sms:123?body=hi" sends to 123 with body "hi",
     * taking everything after the first '='. "sms:123" opens an empty message to 123. Other input
     * does nothing.
     */
    public void openSms(String input) {
        String desAddr = null;
        String content = null;
        String smsStart = "sms:";
        input = input != null && input.length() > 0 ? input.trim() : null;
        boolean isLegalSmsUrl = false;
        if (input != null && input.startsWith(smsStart)) {
            isLegalSmsUrl = true;
            if (input.indexOf("?") != -1) {
                desAddr = input.substring(smsStart.length(), input.indexOf("?"));

                if (!input.endsWith("?") && input.indexOf("=") != -1) {
                    content = input.substring(input.indexOf("=") + 1);
                }

            } else {
                desAddr = input.substring(smsStart.length());

            }
        }
        if (isLegalSmsUrl) {
            Uri uri = Uri.parse("smsto:" + desAddr);
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            if (content != null && content.length() > 0) {
                it.putExtra("sms_body", content);
            }
            startActivity(it);
        }
    }

    /**
     * Reuses the launching intent as the result, so its original extras are returned along with
     * Ticket.
     */
    public void finishWithTicket(String ticket) {
        Intent i = getIntent();
        i.putExtra("Ticket", ticket);
        setResult(RESULT_OK, i);
        finish();
    }

    public void finishWithTicketAndCode(String ticket, String code,
                                        String message) {
        Intent i = getIntent();
        i.putExtra("Ticket", ticket);
        i.putExtra("Code", code);
        i.putExtra("Message", message);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Only the presence of the extra counts; its value is ignored.
     */
    final boolean hasPacketSquare() {
        return getIntent().hasExtra("PacketSquare");
    }

    /**
     * When isActiveAdd is YES in any case, it opens the main screen and passes a shelf popup flag
     * once, then sets the setting to "0" so later calls omit it. Otherwise it resets that setting
     * to "1" and opens the guide screen.
     */
    final void finishToMainOrGuide() {
        Intent intent = new Intent();
        if ("YES".equalsIgnoreCase(QDConfig.getInstance().GetSetting(
                "isActiveAdd", "NO"))) {
            if ("1".equals(QDConfig.getInstance().GetSetting(
                    "SettingBookShelfHongbaoPopup", "1"))) {
                intent.putExtra("ShowBShelfHongbaoPopup", true);
                QDConfig.getInstance().SetSetting(
                        "SettingBookShelfHongbaoPopup", "0");
            }
            intent.setClass(this, MainGroupActivity.class);
        } else {
            // 给 书架用的标识符重置一下
            QDConfig.getInstance().SetSetting(
                    "SettingBookShelfHongbaoPopup", "1");

            intent.setClass(this, ActiveGuideActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected ConnectedListener createNetworkListener() {
        return new BrowserConnectedListener(this);
    }

    /**
     * An empty source shows a toast. Otherwise a message with arg1 2 is posted so the switch to
     * source view runs on the main looper whatever thread calls this.
     */
    public void setSourceText(String source) {
        if (TextUtils.isEmpty(source)) {
            QDToast.Show(this, R.string.meiyou_gengduo, Toast.LENGTH_LONG);
        } else {
            Message message = new Message();
            message.arg1 = 2;
            message.obj = source;
            handler.sendMessage(message);
        }
    }

    /**
     * Only arg1 2 is handled: it switches to the source view and then fills in the text.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
            case 2:
                setViewState(2);
                sourceText.setText((String) msg.obj);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Does nothing when the source text is empty. Otherwise it opens a share chooser using the
     * page title as subject, copies the same text to the clipboard through the API that fits the
     * SDK level, and shows a toast.
     */
    final void shareText() {
        if (sourceText != null) {
            String stringbuffer = (String) sourceText.getText();
            String title = (String) titleView.getText();

            if (!TextUtils.isEmpty(stringbuffer)) {
                String Subject = "";
                if (!TextUtils.isEmpty(title)) {
                    Subject = title;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_SUBJECT, Subject);
                intent.putExtra(Intent.EXTRA_TEXT, stringbuffer);
                startActivity(Intent.createChooser(intent, Subject));
                int sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion >= 11) {
                    ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器
                    ClipData clipData = ClipData.newPlainText(null, stringbuffer);
                    clip.setPrimaryClip(clipData); // 设置剪贴板的内容
                } else {
                    android.text.ClipboardManager clip = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(stringbuffer);
                }
                QDToast.Show(this,
                        getString(R.string.fuzhidaojianqieban),
                        Toast.LENGTH_SHORT, DensityUtil.getStatusBarHeight(this));
            }
        }
    }

    /**
     * height and distance are read in dp, converted to pixels and clamped at zero. With distance 0
     * and height 100px the blend runs from 90 to 100px. With height 100px and distance 50px it
     * runs from 100 to 150px.
     */
    public void applyTopStyle(JSONObject obj) {
        if (obj != null) {
            int threshold = Math.max(0,
                    DensityUtil.dip2px(this, (float) obj.optInt("height", 0)));
            int distance = Math.max(0,
                    DensityUtil.dip2px(this, (float) obj.optInt("distance", 0)));
            scrollStyleSet = true;
            if (distance == 0 && threshold != 0) {
                scrollThreshold = (int) (threshold * 0.9);
                scrollMax = threshold;
            } else {
                scrollThreshold = threshold;
                scrollMax = threshold + distance;
            }

            try {
                // Missing keys fall back to white and the default red. parseColor also returns
                // those defaults for text it cannot read.
                String color = obj.optString("color", "#ffffff");
                String bgColor = obj.optString("bgColor", "#d23e3b");
                scrollTitleColor = parseColor(color,
                        getResources().getColor(R.color.white));
                barBgScrolledColor = parseColor(bgColor,
                        getResources().getColor(R.color.color_d23e3b));
            } catch (IllegalArgumentException e) {
                QDLog.exception(e);
                titleDefaultColor = getResources().getColor(R.color.white);
                scrollTitleColor = getResources().getColor(R.color.white);
                barBgColor = getResources().getColor(R.color.color_d23e3b);
                barBgScrolledColor = getResources().getColor(R.color.color_d23e3b);
            }

            // Applies the colors for the current scroll position at once instead of waiting for
            // the next scroll event.
            updateScrollStyle();
        }
    }

    /**
     * Picks the end colors by comparing the current scroll offset with the threshold, then
     * registers this activity so onScrollChanged takes over from there.
     */
    private void updateScrollStyle() {
        if (scrollStyleSet) {
            boolean scrolled = false;
            if (webView != null) {
                int y = webView.getWebScrollY();
                scrolled = y > scrollThreshold;
            }
            int titleColor = scrolled ? scrollTitleColor : titleDefaultColor;
            int topbarColor = scrolled ? barBgScrolledColor : barBgColor;
            applyTheme(titleColor, topbarColor, topbarColor, true);

            if (webView != null)
                webView.setOnCustomScroolChangeListener(this);
        }
    }

    /**
     * Stores titleColor and tintEnabled only when titleView exists. Icons, the back text, the
     * split line and the buttons are recolored only when setTintEnabled is true. The status bar
     * tint gets its own color argument.
     */
    private void applyTheme(int titleColor, int topBarColor, int tintBarColor,
                            boolean setTintEnabled) {
        if (titleView != null) {
            this.titleColor = titleColor;
            titleView.setTextColor(titleColor);
            tintEnabled = setTintEnabled;
        }
        if (setTintEnabled) {
            tintIcon(backButton, titleColor);
            backText.setTextColor(titleColor);
            View split = findViewById(R.id.split_line);
            if (split != null) {
                split.setBackgroundColor(titleColor);
                // The split line takes the title color but is drawn at 15% opacity.
                split.setAlpha(0.15f);
            }
            if (codeSourceButton != null) {
                codeSourceButton.setTextColor(titleColor);
            }
            tintIcon(shareButton, titleColor);
            if (textButton != null) {
                textButton.setTextColor(titleColor);
            }
            tintIcon(refreshButton, titleColor);
        }
        if (topBar != null) {
            topBar.setBackgroundColor(topBarColor);
        }

        if (statusBarTint != null) {
            statusBarTint.setTintColor(tintBarColor);
        }
    }

    /**
     * Scroll offsets from 0 to the threshold give the default colors. Offsets up to scrollMax
     * blend by fraction. For example, with threshold 90, max 190 and scrollY 140 the fraction is
     * 0.5, halfway between the colors. Anything else, negative overscroll included, gives the
     * scrolled colors.
     */
    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX,
                                int oldScrollY) {
        if (topBar != null) {
            if (scrollY >= 0 && scrollY <= scrollThreshold) {
                applyTheme(titleDefaultColor, barBgColor, barBgColor, true);
            } else if (scrollY > scrollThreshold && scrollY <= scrollMax
                    && scrollThreshold < scrollMax) {
                if (argbEvaluator == null)
                    argbEvaluator = new ArgbEvaluator();

                float fraction = (float) (scrollY - scrollThreshold)
                        / (float) (scrollMax - scrollThreshold);
                titleColorValue = argbEvaluator.evaluate(fraction,
                        titleDefaultColor, scrollTitleColor);
                bgColorValue = argbEvaluator.evaluate(fraction, barBgColor,
                        barBgScrolledColor);
                applyTheme(((Integer) titleColorValue).intValue(),
                        ((Integer) bgColorValue).intValue(),
                        ((Integer) bgColorValue).intValue(), true);
            } else {
                applyTheme(scrollTitleColor, barBgScrolledColor,
                        barBgScrolledColor, true);
            }
        }
    }

    /**
     * An empty title keeps currentTitle. The colors set here become the new defaults, the height
     * defaults to 44dp, and the scroll listener is removed so later scrolling no longer blends
     * colors.
     */
    public void applyTitleJson(JSONObject obj) {
        String title;
        if (obj == null)
            return;
        if (titleView == null)
            return;
        title = obj.optString("title", "");
        if (StringUtil.isEmpty(title))
            title = currentTitle;
        else
            title = StringUtil.truncate(title, 10, true);
        currentTitle = title;
        titleView.setText(currentTitle);

        int color = parseColor(
                obj.optString("color", "#ffffff"),
                getResources().getColor(R.color.white));
        titleDefaultColor = color;
        titleView.setTextColor(titleDefaultColor);
        titleColor = titleDefaultColor;
        // Turns tinting on for icons shown later; icons already visible are not re-tinted by this
        // method.
        tintEnabled = true;

        color = parseColor(obj.optString("bgColor", "#d23e3b"),
                getResources().getColor(R.color.color_d23e3b));
        barBgColor = color;
        if (topBar != null) {
            topBar.setBackgroundColor(barBgColor);
        }

        if (statusBarTint != null)
            statusBarTint.setTintColor(barBgColor);

        setTopHeight(DensityUtil.dip2px(this, (float) obj.optInt("height", 44)));

        if (webView != null) {
            webView.setOnCustomScroolChangeListener(null);
        }
    }

    /**
     * Skips when the height is unchanged. The main view margin follows the new height only outside
     * the transparent modes.
     */
    private void setTopHeight(int height) {
        if (topBar == null || topBarHeight == height)
            return;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topBar
                .getLayoutParams();
        lp.height = height;

        topBarHeight = height;
        if (!transparentMode)
            setTopMargins(-1, topBarHeight);
    }

    /**
     * icon "back" or "close" in any case picks an image. Otherwise non-empty text replaces the
     * image with a label. With neither, nothing changes. Any non-null object returns true.
     */
    public boolean applyLeftButton(JSONObject obj) {
        if (obj != null) {
            String icon = obj.optString("icon", "");
            String text = obj.optString("text", "");
            if ("back".equalsIgnoreCase(icon)) {
                backButton.setImageResource(R.drawable.v6_reading_back);
                backButton.setVisibility(View.VISIBLE);
                if (tintEnabled)
                    tintIcon(backButton, titleColor);
                backText.setVisibility(View.GONE);
            } else if ("close".equalsIgnoreCase(icon)) {
                backButton.setImageResource(R.drawable.broswer_close_icon);
                backButton.setVisibility(View.VISIBLE);
                if (tintEnabled)
                    tintIcon(backButton, titleColor);
                backText.setVisibility(View.GONE);
            } else if (!StringUtil.isEmpty(text)) {
                backText.setText(text);
                backText.setTextColor(titleColor);
                backText.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
            }
            return true;
        } else
            return false;
    }

    /**
     * Hides all four right-side buttons first, including the source button, and then shows at most
     * one. Returns true even for null, in which case nothing is hidden.
     */
    public boolean applyRightButton(JSONObject obj) {
        if (obj != null) {
            String icon = obj.optString("icon", "");
            String text = obj.optString("text", "");

            hideAllButtons();

            if ("share".equalsIgnoreCase(icon)) {
                shareButton.setVisibility(View.VISIBLE);
                if (tintEnabled)
                    tintIcon(shareButton, titleColor);
            } else if ("refresh".equalsIgnoreCase(icon)) {
                refreshButton.setVisibility(View.VISIBLE);
                if (tintEnabled)
                    tintIcon(refreshButton, titleColor);
            } else if (!StringUtil.isEmpty(text)) {
                textButton.setText(text);
                textButton.setTextColor(titleColor);
                textButton.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    public void hideAllButtons() {
        if (codeSourceButton != null) {
            codeSourceButton.setVisibility(View.GONE);
        }

        if (shareButton != null) {
            shareButton.setVisibility(View.GONE);
        }

        if (textButton != null) {
            textButton.setVisibility(View.GONE);
        }

        if (refreshButton != null) {
            refreshButton.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts "rgba(r, g, b, a)" with a from 0 to 1, or any '#' form Color.parseColor takes.
     * "rgba(255,0,0,.5)" becomes alpha 0.5*255 = 127.5, cut to 127. Named colors, a wrong part
     * count or a parse error return defValue.
     */
    private int parseColor(String color, int defValue) {
        int result = defValue;
        if (!StringUtil.isEmpty(color)) {
            try {
                if (color.startsWith("rgba") || color.startsWith("RGBA")) {
                    // Drops the five characters "rgba(" and the closing parenthesis.
                    String tmp = color.substring(5, color.length() - 1);
                    String[] vals = tmp.split(",");
                    if (vals.length == 4) {
                        String r = vals[0].trim();
                        String g = vals[1].trim();
                        String b = vals[2].trim();
                        String a = vals[3].trim();
                        if (a.startsWith("."))
                            a = "0" + a;
                        int alpha = (int) (Double.valueOf(a) * 255);
                        result = Color.argb(alpha, Integer.valueOf(r),
                                Integer.valueOf(g), Integer.valueOf(b));
                    }
                } else if (color.startsWith("#"))
                    result = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                QDLog.exception(e);
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
        return result;
    }

    /**
     * Hidden icons are skipped, which is why callers tint again right after making an icon
     * visible.
     */
    private void tintIcon(ImageView v, int color) {
        if (v != null && v.getVisibility() == View.VISIBLE)
            v.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * support turns the status bar tint on. Otherwise it is turned off, and when showTopBar is
     * true its tint view is still made visible.
     */
    private void setStatusBar(boolean support, boolean showTopBar) {
        if (statusBarTint != null) {
            if (support) {
                statusBarTint.setTintEnabled(true);
            } else {
                statusBarTint.setTintEnabled(false);

                if (showTopBar) {
                    View statusBar = statusBarTint.getTintView();
                    if (statusBar != null) {
                        statusBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * A negative value leaves that margin alone, and a value equal to the last applied one is
     * skipped. Below API 19 the bar's top margin is forced to 0, but the test above compares the
     * value passed in.
     */
    private void setTopMargins(int topMarginPx1, int mainMarginPx1) {
        if (topBar != null && topMarginPx1 >= 0 && topMarginPx != topMarginPx1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBar
                    .getLayoutParams();
            if (Build.VERSION.SDK_INT < 19) {
                topMarginPx1 = 0;
            }
            params.setMargins(0, topMarginPx1, 0, 0);
            topMarginPx = topMarginPx1;
        }

        if (mainView != null && mainMarginPx1 >= 0
                && mainMarginPx != mainMarginPx1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainView
                    .getLayoutParams();
            params.setMargins(0, mainMarginPx1, 0, 0);
            mainMarginPx = mainMarginPx1;
        }
    }

    /**
     * Attached to the WebView in initWebView.
     */
    private DownloadListener downloadListener = new BrowserDownloadListener(this);

}
