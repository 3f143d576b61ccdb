/*
 * Hosts a web page in a WebView under a native title bar that the page can restyle and drive
 * through named JavaScript commands. onViewCreated reads the fragment arguments, binds views in
 * findViews and sets up the bar; onViewInject then runs initWebView, which needs webView and the
 * bar views already bound and installs the plugin engine, both clients and the settings before the
 * first load. Page events go through BrowserWebViewClient, whose URL query parameters can switch
 * display modes; performCommand stores page callbacks in fields that onActivityResult, bus events
 * and broadcast receivers answer later. Scroll offsets from onSChanged blend header colors between
 * start and end values set by setHeader, resetWebViewMode and setHeaderScrollGradient.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.bannner2.QDUIEasyBanner;
import com.qd.ui.component.widget.bannner2.adapter.BasePagerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.WXEntryActivity;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.helper.NewUserPreloadHelper;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.TitledParam;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.network.CookieHelper;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.ColorUtil;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.webview.BaseWebChromeClient;
import com.jaltelio.QDReader.framework.webview.BaseWebViewClient;
import com.jaltelio.QDReader.framework.webview.BrowserPluginHost;
import com.jaltelio.QDReader.framework.webview.CustomWebView;
import com.jaltelio.QDReader.framework.webview.PluginContext;
import com.jaltelio.QDReader.framework.webview.PluginEngine;
import com.jaltelio.QDReader.framework.webview.PluginInfo;
import com.jaltelio.QDReader.framework.webview.PluginRegistry;
import com.jaltelio.QDReader.framework.webview.WebPlugin;
import com.jaltelio.QDReader.webview.engine.PluginClassRegistry;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.other.QidianPlugin;
import com.jaltelio.QDReader.other.UpdateDialogController;
import com.jaltelio.QDReader.repository.entity.BrowserMenu;
import com.jaltelio.QDReader.repository.entity.MenuIconItem;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.ShareMoreItem;
import com.jaltelio.QDReader.repository.entity.config.WebToolsBean;
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicShareEntry;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BookSelectionActivity;
import com.jaltelio.QDReader.ui.activity.BrowserDialogInputActivity;
import com.jaltelio.QDReader.ui.activity.BrowserUploadPictureActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.QDBottomSheetBrowserActivity;
import com.jaltelio.QDReader.ui.activity.QDUserDynamicPublishActivity;
import com.jaltelio.QDReader.ui.activity.SplashH5Activity;
import com.jaltelio.QDReader.ui.dialog.CapsuleGiftResultDialog;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.jaltelio.QDReader.ui.view.browser.BrowserHostCallback;
import com.jaltelio.QDReader.ui.view.browser.QDBrowser;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.ClipboardToastHelper;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.jaltelio.QDReader.webview.QDAuthorizeConfig;
import com.jaltelio.QDReader.webview.plugins.DeviceInfoJsPlugin;
import com.jaltelio.QDReader.webview.plugins.QDAppApiPlugin;
import com.jaltelio.QDReader.webview.plugins.QDEventApiPlugin;
import com.jaltelio.QDReader.webview.plugins.QDGameApiPlugin;
import com.jaltelio.QDReader.webview.plugins.QDUiApiPlugin;
import com.squareup.otto.Subscribe;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;
import app.ui.dialog.CopySuccessDialog;
import app.ui.dialog.LoadingDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Browser fragment that acts as plugin host, handler callback, scroll listener and QDBrowser
 * command target at once; most state is plain fields shared between the command handlers, the
 * lifecycle methods and the WebView callbacks, all of which run on the main thread.
 */
public class QDBrowserFragment extends BasePagerFragment implements BrowserPluginHost, Handler.Callback,
        CustomWebView.OnCustomScrollChangeListener, QDBrowser {

    /**
     * Values of mViewMode: MODE_NORMAL shows the WebView, MODE_SOURCE shows the page source text
     * in sourceView; FILE_CHOOSER_RESULT_CODE is the request code matched in onActivityResult for
     * WebView file uploads.
     */
    private static final int MODE_NORMAL = 1;
    private static final int MODE_SOURCE = 2;
    private static final int FILE_CHOOSER_RESULT_CODE = 3;

    /**
     * Which band of the gradient scroll range the page is in: band 1 up to the start offset, band
     * 2 between start and end where colors are blended, band 3 past the end; custom icons pick
     * their "immersion" or "normal" image from it.
     */
    private static final int SCROLL_POS1 = 1;
    private static final int SCROLL_POS2 = 2;
    private static final int SCROLL_POS3 = 3;

    /**
     * Request codes for the input dialog and picture upload activities started by page commands;
     * onActivityResult maps each back to the callback stored when the activity was launched.
     */
    private static final int REQUEST_CODE_INPUT_DIALOG = 10;
    private static final int REQUEST_CODE_PICK_PICTURE = 11;

    /**
     * Loaded from a string resource in onViewCreated; goBackTitle skips history titles equal to
     * it, so it must be set before any back navigation or the equals call would fail on null.
     */
    private String ERROR_TITLE;

    private int mOriginOrientation;
    /**
     * Window state saved when a full-screen custom view (such as video) is shown, and written back
     * in onHideCustomView.
     */
    int mOriginalOrientation;
    int mOriginalSystemUiVisibility;

    /**
     * Built in onViewCreated with this fragment, which implements Handler.Callback; showData sends
     * source text through it so handleMessage applies it.
     */
    private ActivityHandler handler;
    /**
     * Initial page address from the "Url" argument; used for the first load, as the fallback
     * reload after login, and as the base when an "exp" parameter is appended.
     */
    protected String Url;
    /**
     * Title bar height in pixels: 44dp from findViews, plus the status bar height when the host is
     * full screen; changed by resetTitleBarHeight and used as the content top margin in the
     * default display mode.
     */
    protected int mTitleBarHeight;
    /**
     * Cached margins so setHeaderMarginTop only touches layout params when a value actually
     * changes.
     */
    private int mWebViewMarginTop;
    private int mTitleMarginTop;
    /**
     * Set through setTransparentWebView before the view is created; findViews makes the WebView
     * background fully transparent only when it equals 1.
     */
    private int transparentWebview;

    /**
     * Pull-to-refresh container around the page; pulling reloads the WebView and checkNetwork uses
     * it to show the no-network error.
     */
    private QDSuperRefreshLayout qdRefreshRecyclerView;

    private TextView txtView;
    private RelativeLayout browserTopView;
    private LinearLayout browserMainView;
    private FrameLayout mainContainer;
    private ImageView browserBack;
    private TextView browserTitle;
    private TextView browserSubTitle;
    private ImageView browserClose;
    private ImageView refreshBtn;
    private TextView browserBackTv;
    private ImageView shareBtn;
    private ImageView moreBtn;
    /**
     * Container for page-defined right-side icons, filled with ImageViews by setHeaderRightForGame
     * or banners by setHeaderRightForGameV2.
     */
    private LinearLayout customImagesLayout;

    private TextView sourceBtn;
    private TextView sourceTxt;
    private ScrollView sourceView;
    protected CustomWebView webView;
    private ProgressBar browserProgress;
    /**
     * Chrome client built in initWebView; it also holds the pending file chooser callbacks that
     * onActivityResult answers.
     */
    private BaseWebChromeClient mWebChromeClient;

    private View mRootView;
    private ImageView mIvBackGround;

    /**
     * Non-null while a full-screen custom view is attached to the window decor; onShowCustomView
     * uses that to treat a second request as a hide.
     */
    private View mCustomView;
    private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * Page title history bound to the chrome client; goBackTitle pops entries in step with
     * webView.goBack so the bar shows the previous page title.
     */
    ArrayList<String> titleList = new ArrayList<>();
    private boolean isShowShare = false;
    private boolean isShowRefresh = false;
    private boolean isShowMore = true;
    protected boolean isShowTop = true;
    /**
     * isNeedRefresh comes from the "isCheckIn" argument and enables the charge broadcast receiver;
     * the receiver sets refreshFlag, which onResume or onViewInject consumes with a single reload;
     * isRegisted tracks whether that receiver is registered.
     */
    private boolean isNeedRefresh = false;
    private boolean refreshFlag = false;
    private boolean isRegisted = false;
    private boolean isGameBrowser = false;
    private boolean isShowProgress;
    private boolean isShowSource;
    /**
     * Label and target address of the optional right text button; showRightText shows it only when
     * both are non-null, and page starts hide it on the target page itself.
     */
    private String isShowTxtName = null;
    private String txtUrl = null;
    private int mViewMode = MODE_NORMAL;
    /**
     * Fixed native header buttons gathered in findViews, so setHeaderColor and the icon background
     * helpers can treat them as one group.
     */
    private ImageView[] mMenuIcons;

    /**
     * Page callbacks keyed by command name; the "selectBookInShelf" entry stays until request 1032
     * returns with data, then it is called once and removed.
     */
    private HashMap<String, QDBrowser.Callback<String>> mJSSDKCallbackMap = new HashMap<>();

    /**
     * Set by the "_screen_shot" command and fired with code 0 by "_screen_shot_event".
     */
    public QDBrowser.Callback<String> mScreenShotListener;

    /**
     * Current display mode from the "_viewmode" or "viewmode" value; it starts at 2, so a first
     * request for mode 2 is a no-op in resetWebViewMode because the value has not changed.
     */
    private int mViewDisplayMode = 2;
    /**
     * Scroll offsets in pixels where the header color blend starts and ends, set by
     * setHeaderScrollGradient.
     */
    private int mHeaderGradientStartPosition;
    private int mHeaderGradientEndPosition;
    private String mTitleStr;
    private String mSubTitleStr;
    /**
     * Start colors apply at the top of the page and end colors past the gradient end;
     * mTitleStrColorCurrent is the last title color applied and colors text buttons shown later,
     * while the Temp fields hold the boxed blend results.
     */
    private int mTitleStrColorStart;
    private int mTitleStrColorEnd;
    private int mTitleStrColorCurrent;
    private Object mTitleStrColorTemp;
    private Object mHeaderBgColorTemp;
    private int mHeaderBgColorStart;
    private int mHeaderBgColorEnd;
    /**
     * Band the last scroll event fell in, starting at band 1; setHeaderColor and the custom icon
     * builders read it to pick icon images.
     */
    private int scrollPos = SCROLL_POS1;
    /**
     * When true, showIcon tints newly shown icons with the current title color, so buttons shown
     * after a color change match the title.
     */
    private boolean mTitleStrColorReset = false;
    /**
     * Top margin in pixels from the "intrinsicMarginTop" argument; initWebView applies it to the
     * WebView only when non-zero and the layout params carry margins.
     */
    private int mIntrinsicMarginTop;
    /**
     * True for display modes 0, 1 and 4, where the page runs under the title bar;
     * resetTitleBarHeight then leaves the content margin alone.
     */
    private boolean isWebViewFullScreen = false;
    /**
     * Set by setHeaderScrollGradient; until then onSChanged forwards scroll events but changes no
     * header colors.
     */
    private boolean isGradientHeader = false;

    /**
     * Routes page plugin calls to the registered plugins; created in initWebView and destroyed in
     * onDestroy.
     */
    protected PluginEngine mPluginEngine;

    /**
     * Page-supplied rectangles in WebView content coordinates; a touch that starts inside one
     * stops parent views from stealing the gesture.
     */
    private List<Rect> mDisallowInterceptTouchRects;


    /**
     * Created on first use in onSChanged for blending colors.
     */
    private ArgbEvaluator argbEvaluator;

    /**
     * Last vertical scroll offset reported to onSChanged.
     */
    private int mScrollHeightCurrent;
    private BaseWebViewClient mWebViewClient = null;

    /**
     * Update dialog controller handed in by the host; cleared in onDestroy.
     */
    private UpdateDialogController mAutoUpdateImpl;

    // 标记是否需要在 onActivityResult 登录返回后重新加载 URL
    private boolean mReloadAfterLogin = true;

    /**
     * Page callbacks stored when their commands run and invoked later from bus events, activity
     * results or share results; each new command of the same kind replaces the previous callback.
     */
    private QDBrowser.Callback<String> mCapsuleGiftSendCallback;
    private QDBrowser.Callback<String> mOrderRefreshCallback;
    private QDBrowser.Callback<String> mShareCallback;
    private QDBrowser.Callback<String> mInputDialogResultCallback;
    private QDBrowser.Callback<String> mPickAndUploadPitcureCallback;

    /**
     * Set by "_set_browser_visible_change_listener"; called with 0 when the fragment becomes
     * visible with a WebView and with 4 otherwise.
     */
    private QDBrowser.Callback<String> mVisibleChangeListener;

    /**
     * Receives raw WebView scroll offsets forwarded from onSChanged.
     */
    public static interface ScrollChangedCallback {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    private ScrollChangedCallback scrollChangedCallback;

    /**
     * Must be set before onViewCreated for the scroll listener to be attached there; otherwise
     * events arrive only after updateHeater attaches it for a gradient header.
     */
    public void setScrollChangedCallback(ScrollChangedCallback scrollChangedCallback) {
        this.scrollChangedCallback = scrollChangedCallback;
    }

    /**
     * Records that bus registration was attempted in onStart, so onStop only unregisters after it.
     */
    private boolean mRegistedEventBus = false;

    // 扩展接口
    private PluginInfo[] pluginInfos = new PluginInfo[] {
            new PluginInfo(QDEventApiPlugin.class, "event", "qdsdk.event.* API", "1.0"),
            new PluginInfo(QDUiApiPlugin.class, "ui", "qdsdk.ui.* API", "1.0"),
            new PluginInfo(QDAppApiPlugin.class, "app", "qdsdk.app.* API", "1.0"),
            new PluginInfo(DeviceInfoJsPlugin.class, "device", "qdsdk.device.* API", "1.0"),
            new PluginInfo(QDGameApiPlugin.class, "JSGame", "qdsdk.game.* API", "1.0"),
    };

    /**
     * Lets a caller wrap the chrome and page clients before initWebView installs them; the
     * wrappers must return non-null clients.
     */
    public static interface WebViewClientHook {
        @NonNull
        WebChromeClient wrapChromeClient(@NonNull WebChromeClient client);

        @NonNull
        WebViewClient wrapWebViewClient(@NonNull WebViewClient client);
    }

    // 默认不做任何包装
    private static class PassThroughWebViewHook implements WebViewClientHook {
        @Override
        @NonNull
        public WebChromeClient wrapChromeClient(@NonNull WebChromeClient client) {
            return client;
        }

        @Override
        @NonNull
        public WebViewClient wrapWebViewClient(@NonNull WebViewClient client) {
            return client;
        }
    }

    /**
     * Default hook, leaving both clients as built.
     */
    private WebViewClientHook mWebViewClientHook = new PassThroughWebViewHook();

    /**
     * Only takes effect if set before initWebView runs, because the clients are wrapped once
     * there.
     */
    public void setWebViewClientHook(@NonNull WebViewClientHook webViewClientHook) {
        this.mWebViewClientHook = webViewClientHook;
    }

    /**
     * Click on a share button set up through setHeaderRight: a "gift" tag records the setting that
     * later makes setHeaderRight show the plain share icon, then the page callback gets code 0 and
     * the icon reverts to the normal share image.
     */
    private void handleShareClick(QDBrowser.Callback<String> responseCallback, String rsp, View v) {
        String tag = (String)v.getTag(R.id.tag_view_target);
        if (tag != null && tag.equals("gift")) {
            QDConfig.getInstance().SetSetting("SettingGiftIconShowed", "1");
        }
        if (responseCallback != null) {
            responseCallback.call(0, rsp);
        }
        shareBtn.setImageResource(R.drawable.v7_icon_share_black);
        showIcon(shareBtn, true);
        AppClickTracker.trackView(v);
    }

    /**
     * Registers the charge receiver once while refresh is needed; isRegisted blocks a second
     * registration, and when registration throws the error is logged and the flag stays false.
     */
    private void addReceiver() {
        if (isNeedRefresh && (!isRegisted)) {
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.CHARGE_ACTION");
                registerReceiver(receiver, filter);
                isRegisted = true;
            } catch (Exception e) {
                Logger.exception(e);
            }
            Logger.d("receiver,start for change action");
        }

    }

    /**
     * Replaces any earlier click listener on the share button, including the default one set in
     * onViewCreated.
     */
    private void bindShareClick(final QDBrowser.Callback<String> responseCallback, final String rsp) {
        shareBtn.setOnClickListener(v -> {
            this.handleShareClick(responseCallback, rsp, v);
        });
    }

    /**
     * Makes a header view report clicks to the page with code 0 and the given payload, replacing
     * its earlier listener.
     */
    private void bindViewClick(final @NonNull View v, final QDBrowser.Callback<String> responseCallback, final String rsp) {
        v.setOnClickListener(view -> {
            if (responseCallback != null) {
                responseCallback.call(0, rsp);
            }
            AppClickTracker.trackView(view);
        });
    }

    private void checkNetwork() {
        if (!TextUtils.isEmpty(Url) && Url.startsWith("file://")){
            mainContainer.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
        } else if (NetworkUtils2.isWifiAvailable() || NetworkUtils2.isNetworkAvailable()) {
            mainContainer.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
        } else {
            if (qdRefreshRecyclerView != null){
                qdRefreshRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            }
            webView.setVisibility(View.GONE);
            mainContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hook for subclasses, called by BrowserWebViewClient on each page start; the base version
     * only rechecks the network.
     */
    protected void onPageStarted(String url) {
        checkNetwork();
    }

    /**
     * Empty hook for subclasses, called after each page finishes loading.
     */
    protected void onPageFinished(String url) {

    }

    private void reloadWebView() {
        webView.reload();
    }

    /**
     * Resolves colors through the skin manager so theme changes apply.
     */
    private int getColor(@ColorRes int id) {
        return SkinManager2.getColorWithContext(getNonNullContext(), id);
    }

    /**
     * Falls back from the fragment context to the root view context and then the application base
     * context, so it returns a context even after detach.
     */
    @NonNull
    private Context getNonNullContext() {
        Context context = getContext();
        if (context == null) {
            if (getView() != null) {
                context = getView().getContext();
            } else {
                context = ApplicationContext.getInstance().getBaseContext();
            }
        }
        return context;
    }

    /**
     * Detaches the WebView from its parent before stopping and destroying it, and turns JavaScript
     * off so no script runs during teardown; any error is logged rather than thrown.
     */
    private void destroyWebView(){
        if (webView != null){
            try {
                ViewParent viewParent = webView.getParent();
                if (viewParent != null) {
                    ((ViewGroup) viewParent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e){
                Logger.exception(e);
            }
        }
    }

    /**
     * Hands downloads to openDownloadUrl, which opens them in an outside app.
     */
    private DownloadListener mDownloadListener = (url, userAgent, contentDisposition, mimeType, contentLength) -> openDownloadUrl(url, userAgent, contentDisposition, mimeType, contentLength);

    /**
     * Needs webView, browserTitle, browserProgress and the arguments from onViewCreated; it builds
     * the plugin engine, installs both clients through the hook, applies settings and cookies,
     * then loads Url.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The plugin context carries the WebView and the activity; all five plugin infos are
        // registered before any page loads, so page calls can reach them from the first script.
        mPluginEngine = new PluginEngine(PluginRegistry.instance, new PluginContext(webView, getActivity()));
        mPluginEngine.registerPlugins(pluginInfos);

        // A non-zero intrinsic margin pushes the WebView down, for hosts that draw their own bar
        // above it.
        if (mIntrinsicMarginTop != 0) {
            ViewGroup.LayoutParams lp = webView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams)lp).topMargin = mIntrinsicMarginTop;
                webView.requestLayout();
            }
        }

        webView.setDownloadListener(mDownloadListener);

        // Chrome client overrides for full-screen custom views, title changes and the video
        // poster.
        mWebChromeClient = new BaseWebChromeClient() {

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {

                try {
                    if (getActivity() == null)
                        return;

                    // A second show request while a custom view is already up hides the current
                    // one and returns instead of stacking views.
                    if (mCustomView != null) {
                        onHideCustomView();
                        return;
                    }
                    mCustomView = view;
                    // Saved first so onHideCustomView can restore the window exactly.
                    mOriginalSystemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
                    mOriginalOrientation = getActivity().getRequestedOrientation();
                    mCustomViewCallback = callback;

                    FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
                    if (mCustomView != null) {
                        // Black decor and view backgrounds avoid other content showing around the
                        // video.
                        decor.setBackgroundColor(0xFF000000);
                        mCustomView.setBackgroundColor(0xFF000000);
                        decor.addView(mCustomView, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                    }

                    if (getActivity().getWindow() != null) {
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                    // Full-screen custom views are forced to landscape; the saved orientation is
                    // restored on hide.
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The superclass runs after the try block, even when an error was caught, but not
                // after the early returns.
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                try {
                    if (getActivity() == null)
                        return;

                    // Removes the custom view, restores the saved UI flags and orientation, then
                    // tells the callback the view is hidden; the callback is cleared so it fires
                    // only once.
                    FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
                    if (mCustomView != null)
                        decor.removeView(mCustomView);
                    mCustomView = null;
                    if (getActivity().getWindow() != null) {
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
                    }

                    getActivity().setRequestedOrientation(mOriginalOrientation);

                    if (mCustomViewCallback != null) {
                        mCustomViewCallback.onCustomViewHidden();
                        mCustomViewCallback = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onHideCustomView();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // A new title clears any page-set subtitle so the next page does not keep the old
                // one.
                mSubTitleStr = "";
                setSubTitle();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                Bitmap map = super.getDefaultVideoPoster();
                // Uses the app launcher icon when the engine gives no default poster.
                return map == null ? BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher) : map;
            }
        };
        // The progress bar is bound only when progress is enabled; the title view and titleList
        // are bound so each received title is recorded for goBackTitle.
        mWebChromeClient.attachPluginEngine(mPluginEngine);
        if (isShowProgress) {
            mWebChromeClient.bindProgressBar(browserProgress);
        }
        mWebChromeClient.bindTitleView(browserTitle, titleList);
        // Each client passes through mWebViewClientHook, which returns it unchanged by default.
        webView.setWebChromeClient(mWebViewClientHook.wrapChromeClient(mWebChromeClient));
        mWebViewClient = new BrowserWebViewClient(mPluginEngine);
        webView.setWebViewClient(mWebViewClientHook.wrapWebViewClient(mWebViewClient));

        // Remote debugging of page content follows the device profile debug switch.
        WebView.setWebContentsDebuggingEnabled(DeviceProfile.getInstance().isDebugEnabled());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The engine extension may be null; scroll bars are hidden only when it exists.
        if (webView.getX5WebViewExtension() != null) {
            webView.getX5WebViewExtension().setVerticalScrollBarEnabled(false);
            webView.getX5WebViewExtension().setScrollBarFadingEnabled(true);
        }
        WebSettings webSettings;
        try {
            webSettings = webView.getSettings();
            if (null != webSettings) {
                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                // The app suffix is appended to the engine's default agent so pages can detect the
                // app.
                webSettings.setUserAgentString(webSettings.getUserAgentString() + DeviceProfile.getInstance().getUserAgentSuffix());
                webSettings.setDomStorageEnabled(true);
                webSettings.setDatabaseEnabled(true);
                webSettings.setAppCacheEnabled(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                // A fixed 100 percent text zoom keeps page layout independent of the system font
                // scale.
                webSettings.setTextZoom(100);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // File-based pages may not read other files or reach other origins.
                    webSettings.setAllowUniversalAccessFromFileURLs(false);
                    webSettings.setAllowFileAccessFromFileURLs(false);
                }

                // Subclass hook runs after the defaults, so it can override any of them.
                initWebSettings(webSettings);

                // The QidianPlugin JavaScript interface is added only when the host activity is a
                // BaseActivity; the source button's script calls it by that name.
                if (getActivity() instanceof BaseActivity) {
                    QidianPlugin qidianPlugin=new QidianPlugin(((BaseActivity)getActivity()), this);
                    webView.addJavascriptInterface(qidianPlugin, "QidianPlugin");
                }
            }

            // Cookies are synced before the first load so the initial request carries them; any
            // error here is logged and the page is not loaded.
            syncCookies();
            PluginClassRegistry.setClass(QDAuthorizeConfig.class);
            loadUrl(webView, Url);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Empty hook where subclasses adjust WebView settings.
     */
    protected void initWebSettings(WebSettings settings) {

    }

    /**
     * Only the presence of the "PacketSquare" argument key counts, whatever its value.
     */
    private boolean isFromPacketSquare() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("PacketSquare")) {
            return true;
        }
        return false;
    }

    /**
     * Builds the Uri array for multi-select file choosers: clip data gives one Uri per item, but
     * when a data string is also present it replaces that list with a single Uri; a cancel sends
     * null, and the callback is cleared so it is answered once.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE
                || mWebChromeClient.getUploadMessageAboveL() == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mWebChromeClient.getUploadMessageAboveL().onReceiveValue(results);
        mWebChromeClient.setUploadMessageAboveL(null);
    }

    /**
     * Only MODE_SOURCE messages act: they switch to source view and show the text; returning false
     * leaves other processing unchanged.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
            case MODE_SOURCE:
                setViewMode(MODE_SOURCE);
                sourceTxt.setText((String) msg.obj);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Splits the text after the first '?' on '&' and '=' without decoding; for
     * "x?OutSiteId=5&Message=a%20b" it returns OutSiteId "5" and Message "a%20b", a pair without
     * '=' is dropped, and with no '?' the whole string is parsed.
     */
    private Map<String, String> getQueryString(String url) {
        HashMap<String, String> queryString = new HashMap<String, String>();
        if (!"".equals(url)) {
            String params = url.substring(url.indexOf('?') + 1);
            String[] strings = params.split("&");

            for (String obj : strings) {
                String[] nameValue = obj.split("=");
                if (nameValue.length > 1) {
                    queryString.put(nameValue[0], nameValue[1]);
                }
            }

        }
        return queryString;
    }

    /**
     * With the "isActiveAdd" setting on, opens the main activity and closes the host; otherwise
     * starts the new-user preload flow.
     */
    private void goToMainGroupActivity(){
        Intent intent = new Intent();
        if ("YES".equalsIgnoreCase(QDConfig.getInstance().GetSetting("isActiveAdd", "NO"))){
            intent.setClass(getNonNullContext(), MainGroupActivity.class);
            startActivity(intent);
            requestHostFinish();
        }else{
            NewUserPreloadHelper preloadHelper = new NewUserPreloadHelper(getActivity());
            preloadHelper.start(false,"");
        }
    }

    @Override
    @Nullable
    public WebView getWebView() {
        return webView;
    }

    /**
     * Returns true whenever a WebView exists: it steps back through page history with the matching
     * title, or at the first page goes to the main screen for the "PacketSquare" entry or asks the
     * host to close with a cancel result.
     */
    @Override
    public boolean goBack() {
        if (webView == null) {
            return false;
        }

        if (isGameBrowser) {
            showCloseBtn(true);
        }
        if (webView.canGoBack()) {
            goBackTitle();
            webView.goBack();
        } else {
            if (isFromPacketSquare()) {
                goToMainGroupActivity();
            } else {
                isNeedRefresh = false;
                // 回调关闭事件
                getBrowserHost().requestClose(Activity.RESULT_CANCELED, null);
            }
        }
        return true;
    }

    /**
     * Pops the current title and shows the previous one, skipping an error title; for ["A", error
     * title, "B"] it removes "B", then the error entry, and shows "A" with the subtitle cleared.
     */
    protected void goBackTitle() {
        if (titleList.size() > 0) {
            titleList.remove(titleList.size() - 1);
        }
        String title;
        if (titleList.size() > 0) {
            title = titleList.get(titleList.size() - 1);
            if (ERROR_TITLE.equals(title)) {
                titleList.remove(titleList.size() - 1);
                if (titleList.size() > 0) {
                    title = titleList.get(titleList.size() - 1);
                }
            }
            if (title != null) {
                mTitleStr = title;
                mSubTitleStr = "";
                browserTitle.setText(title);
                setSubTitle();
            }
        }
    }

    /**
     * Receiver for the WXLOGIN broadcast, created once by initWXBroadcastReceiver and unregistered
     * in onDestroy.
     */
    BroadcastReceiver mWXBroadcastReceiver;

    /**
     * Routes results by request code: 100 reloads after login unless skipped once, 4001 reloads,
     * 4003 appends "exp", 1017 closes the host, and everything else goes first to the plugins,
     * then to the file chooser, dialog, picker and book selection callbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webView == null) {
            return;
        }
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (isGameBrowser) return;
            // mReloadAfterLogin false skips exactly one reload and turns itself back on; without a
            // current page address the initial Url is loaded.
            if (mReloadAfterLogin) {
                String lastUrl = webView.getUrl();
                if (lastUrl != null && !TextUtils.isEmpty(lastUrl)) {
                    loadUrl(webView, lastUrl);
                } else {
                    loadUrl(webView, Url);
                }
            } else {
                mReloadAfterLogin = true;
            }
        } else if (requestCode == 4001) {
            webView.reload();
        } else if (requestCode == 4003) {
            if (resultCode == Activity.RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("exp"))) {
                loadUrl(webView, Url + (Url != null && Url.contains("?") ? "&" : "?") + "exp=" + data.getStringExtra("exp"));
            }
        } else if (requestCode == 1017 && resultCode == Activity.RESULT_OK) {
            requestHostFinish();
        } else {
            // Plugins get first claim on other request codes; when one handles the result nothing
            // else runs.
            if (WebPlugin.handleActivityResult(mPluginEngine, requestCode, resultCode, data)) {
                return;
            }
            if (requestCode == FILE_CHOOSER_RESULT_CODE) {
                // Nothing happens unless a chooser callback is pending; the multi-select callback
                // takes precedence over the single-file one.
                if (((mWebChromeClient.getUploadMessage() == null) && (mWebChromeClient.getUploadMessageAboveL() == null)))
                    return;
                Uri result = null;
                if (data != null && resultCode == Activity.RESULT_OK) {
                    result = data.getData();
                }
                if (mWebChromeClient.getUploadMessageAboveL() != null) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                } else if (mWebChromeClient.getUploadMessage() != null) {
                    mWebChromeClient.getUploadMessage().onReceiveValue(result);
                    mWebChromeClient.setUploadMessage(null);
                }
            } else if (requestCode == REQUEST_CODE_INPUT_DIALOG) {//InputDialog的返回
                // Cancel reports -1 with "user canceled"; success reports 0 with the entered text,
                // but only when result data exists; the callback stays stored afterwards.
                if (resultCode != Activity.RESULT_OK) {// 取消
                    if (null != mInputDialogResultCallback) {
                        mInputDialogResultCallback.call(-1, "user canceled");
                    }
                } else {
                    if (null != mInputDialogResultCallback && null != data) {
                        mInputDialogResultCallback.call(0, data.getStringExtra("RESULT_CONTENT"));
                    }
                }
            } else if (requestCode == REQUEST_CODE_PICK_PICTURE) {    //选图并上传返回
                // Same protocol as the input dialog, with the upload result under the
                // "result_content" extra.
                if (resultCode != Activity.RESULT_OK) {// 取消
                    if (null != mPickAndUploadPitcureCallback) {
                        mPickAndUploadPitcureCallback.call(-1, "user canceled");
                    }
                } else {
                    if (null != mPickAndUploadPitcureCallback && null != data) {
                        mPickAndUploadPitcureCallback.call(0, data.getStringExtra("result_content"));
                    }
                }
            } else if (requestCode == 1032
                    && resultCode == Activity.RESULT_OK && null != data) {
                //选择自己书架上的书籍
                QDBrowser.Callback<String> callback = mJSSDKCallbackMap.get("selectBookInShelf");
                // Returns the selected book ids to the page and removes the entry, so a later
                // result finds no callback.
                if (null != callback) {
                    callback.call(0, data.getStringExtra("QDBookIds"));
                    mJSSDKCallbackMap.remove("selectBookInShelf");
                }
            }
        }
    }

    /**
     * Reloads the current page if the WebView exists.
     */
    public void ForceRefresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onDestroy() {
        WXEntryActivity.mLoginType = 0;
        if (isNeedRefresh) {
            removeReceiver();
        }
        if (mWXReceiverRegistered) {
            mWXReceiverRegistered = false;
            unregisterReceiver(mWXBroadcastReceiver);
        }
        if (mPluginEngine != null) {
            mPluginEngine.destroy();
        }

        destroyWebView();

        if (mAutoUpdateImpl != null)
            mAutoUpdateImpl.clear();
        super.onDestroy();
    }

    /**
     * Ends the browser with an OK result carrying the login fields parsed from the URL, with
     * Message URL-decoded; parsing errors are logged and the host stays open.
     */
    public void onNativeQQConnectLogin(String url) {
        try {
            Map<String, String> params = getQueryString(url);

            Intent intent = new Intent();
            intent.putExtra("OutSiteId", params.get("OutSiteId"));
            intent.putExtra("OutSiteToken", params.get("OutSiteToken"));
            String message = params.get("Message");
            intent.putExtra("Message", message == null ? null : URLDecoder.decode(message));

            getBrowserHost().requestClose(Activity.RESULT_OK, intent);
        } catch (Exception e) {
            Logger.exception(e);

        }
    }

    /**
     * Retries only when the error layout is visible and not already loading, so a connected page
     * is not reloaded.
     */
    @Override
    public void onNetworkStateChangeToConnected() {
        if (qdRefreshRecyclerView != null && webView != null) {
            if (!qdRefreshRecyclerView.getIsLoading() && qdRefreshRecyclerView.getVisibility() == View.VISIBLE) {
                qdRefreshRecyclerView.showLoading();
                webView.reload();
            }
        }
    }

    /**
     * Drops the charge receiver that onStop registered, then reloads once if a charge broadcast
     * arrived while away; game browsers skip the reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        removeReceiver();
        if (isGameBrowser) return;
        if (isNeedRefresh && refreshFlag) {
            if (null != webView) {
                Logger.d("user may charge QD money by receiver mode,so try to refreshBtn");
                webView.reload();
            }
            refreshFlag = false;
        }
    }

    /**
     * Forwards every scroll, then for a gradient header colors the bar by band; with start 180 and
     * end 200, t 190 gives fraction (190-180)/20 = 0.5, so title and background sit halfway
     * between their start and end colors.
     */
    @Override
    public void onSChanged(int l, int t, int oldl, int oldt) {
        mScrollHeightCurrent = t;
        if (scrollChangedCallback != null) {
            scrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
        if (browserTopView == null || !isGradientHeader) {
            return;
        }
        if (t >= 0 && t <= mHeaderGradientStartPosition) {
            scrollPos = SCROLL_POS1;
            setHeaderColor(mTitleStrColorStart, mHeaderBgColorStart, mHeaderBgColorStart, true);
            // In display mode 4 the top band shows dark circles behind icons and hides the title,
            // and past the end the reverse applies.
            if (mViewDisplayMode == 4) {
                showIconBg();
                hideTitle();
            }
        } else if (t > mHeaderGradientStartPosition && t <= mHeaderGradientEndPosition && mHeaderGradientStartPosition < mHeaderGradientEndPosition) {
            scrollPos = SCROLL_POS2;
            if (argbEvaluator == null) {
                argbEvaluator = new ArgbEvaluator();
            }
            float fraction = (t - mHeaderGradientStartPosition) / (float) (mHeaderGradientEndPosition - mHeaderGradientStartPosition);
            mTitleStrColorTemp = argbEvaluator.evaluate(fraction, mTitleStrColorStart, mTitleStrColorEnd);
            mHeaderBgColorTemp = argbEvaluator.evaluate(fraction, mHeaderBgColorStart, mHeaderBgColorEnd);
            // ArgbEvaluator returns boxed Integer values, which are unboxed for setHeaderColor.
            setHeaderColor((Integer) (mTitleStrColorTemp), (Integer) mHeaderBgColorTemp, (Integer) mHeaderBgColorTemp, true);
        } else {
            scrollPos = SCROLL_POS3;
            setHeaderColor(mTitleStrColorEnd, mHeaderBgColorEnd, mHeaderBgColorEnd, true);
            if (mViewDisplayMode == 4) {
                hideIconBg();
                showTitle();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers with the event bus so handleMenuEvent receives share, order and reward events
        // while started.
        try {
            mRegistedEventBus = true;
            BusHolder.getBus().register(this);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // While in the background a charge broadcast may arrive, so the receiver is registered
        // here and removed again in onResume.
        if (isNeedRefresh) {
            addReceiver();
        }
        try {
            if (mRegistedEventBus) {
                BusHolder.getBus().unregister(this);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ERROR_TITLE = getString(R.string.cpi);
        if(isGameBrowser){
            initLaya();
        }

        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        Url = bundle.getString("Url");
        handler = new ActivityHandler(this);
        findViews(view);

        isShowShare = bundle.getBoolean("isShowShare", false);
        isShowTop = bundle.getBoolean("isShowTop", true);
        isShowRefresh = bundle.getBoolean("isShowRefresh", false);
        isShowProgress = bundle.getBoolean("isShowProgress", true);
        isShowMore = bundle.getBoolean("isShowMore", true);
        mIntrinsicMarginTop = bundle.getInt("intrinsicMarginTop", 0);
        isCanClose = bundle.getBoolean("isCanClose", true);
        String viewMode = bundle.getString("viewMode");
        inFullScreenHost = bundle.getBoolean("inFullScreenHost", false);
        // A full-screen host draws under the status bar, so the bar grows by the status bar height
        // and gets that much top padding.
        if (inFullScreenHost) {
            mTitleBarHeight += StatusBarUtil.getStatusBarHeight(getContext());
            if (browserTopView != null) {
                browserTopView.setFitsSystemWindows(false);
                browserTopView.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
            }
        }

        // Splash and bottom-sheet hosts manage their own window, so display mode setup is skipped
        // for them.
        if (!(getActivity() instanceof SplashH5Activity) && !(getActivity() instanceof QDBottomSheetBrowserActivity)) {
            initFullScreen(view, viewMode);
        }
        isNeedRefresh = bundle.getBoolean("isCheckIn", false);
        // Query parameters of the initial URL may override progress visibility and display mode.
        if (!TextUtils.isEmpty(Url)) {
            parseParamters(Url);
        }

        // Only that one build flavor shows the page source toggle.
        if (!TextUtils.isEmpty(DeviceProfile.getInstance().getBuildFlavor()) && "jiechi".equals(DeviceProfile.getInstance().getBuildFlavor())) {
            isShowSource = true;
        }
        sourceBtn.setOnClickListener(onClickListener);

        // When the right text button is shown, refresh and more are turned off to make room.
        if(showRightText())
        {
            isShowRefresh = false;
            isShowMore = false;
        }

        showRefreshIcon(isShowRefresh);
        // The default more button opens the more dialog with an empty object, which still lists
        // the refresh item.
        if (isShowMore) {
            showMore(new JSONObject(),null);
        }
        refreshBtn.setOnClickListener(onClickListener);

        if (isShowShare){
            shareBtn.setVisibility(View.VISIBLE);
        } else {
            shareBtn.setVisibility(View.GONE);
        }
        shareBtn.setOnClickListener(onClickListener);

        if (!isShowTop) {
            browserTopView.setVisibility(View.GONE);
        }

        // When closing is not allowed, all three back and close controls are hidden and get no
        // listeners.
        if (isCanClose) {
            browserBack.setOnClickListener(onClickListener);
            browserClose.setOnClickListener(onClickListener);
            browserBackTv.setOnClickListener(onClickListener);
        } else {
            browserBack.setVisibility(View.GONE);
            browserClose.setVisibility(View.GONE);
            browserBackTv.setVisibility(View.GONE);
        }

        // Progress runs 0 to 100 and stays hidden until a page starts loading.
        browserProgress.setMax(100);
        browserProgress.setVisibility(View.GONE);

        super.onViewCreated(view, savedInstanceState);

        // The touch listener returns false, so it only adjusts parent interception and never
        // consumes touches.
        webView.setOnTouchListener(this::handleDisallowInterceptTouch);

        // The custom scroll listener is attached here only if a scroll callback was set before
        // view creation.
        if (null != this.scrollChangedCallback) {
            webView.setOnCustomScrollChangeListener(this);
        }
    }

    /**
     * Both helpers go through getBrowserHost, so they do nothing when the activity is not a
     * browser host.
     */
    private void requestHostFinish() {
        getBrowserHost().requestClose();
    }

    private void requestHostTransparent(boolean transparent) {
        getBrowserHost().requestStatusBarTransparent(transparent);
    }

    private boolean isCanClose;
    private boolean inFullScreenHost;

    /**
     * On touch down, converts the point to content coordinates by adding scroll offsets and blocks
     * parent interception if it falls in any page rectangle; with rect (0,100,360,300), a touch at
     * y 50 and scrollY 100 gives y 150, which is inside.
     */
    private boolean handleDisallowInterceptTouch(View v, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mDisallowInterceptTouchRects != null) {
            int x = (int)ev.getX() + v.getScrollX();
            int y = (int)ev.getY() + v.getScrollY();
            for (Rect rect : mDisallowInterceptTouchRects) {
                if (rect.contains(x, y)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                }
            }
        }
        return false;
    }

    @Override
    public void onViewInject(View view) {
        initWebView();
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (isGameBrowser) return;
        if (isNeedRefresh && refreshFlag) {
            if (null != webView) {
                Logger.d("user may charge QD money by receiver mode,so try to refreshBtn");
                webView.reload();
            }
            refreshFlag = false;
        }
        if (!TextUtils.isEmpty(Url)) {
            setLoadingBackground(Url);
        }
    }

    /**
     * Must be set before onViewCreated; game browsers skip charge reloads and login reloads and
     * show the close button on back.
     */
    public void setISGameBrowser(boolean ISGameBrowser) {
        this.isGameBrowser = ISGameBrowser;
    }

    /**
     * Must be set before findViews runs; only the value 1 has an effect.
     */
    public void setTransparentWebView(int flag) {
        this.transparentWebview = flag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qdbrowser;
    }

    /**
     * Refreshes activity data before the superclass sees the change, then tells the page 0 when
     * visible with a WebView and 4 when hidden or without one.
     */
    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            configActivityData(this, new HashMap<String, String>());
        }
        super.onVisibilityChangedToUser(isVisibleToUser);
        if(mVisibleChangeListener != null) {
            if(isVisibleToUser) {
                if(webView != null) {
                    mVisibleChangeListener.call(0, null);
                } else {
                    mVisibleChangeListener.call(4, null);
                }
            } else {
                mVisibleChangeListener.call(4, null);
            }
        }
    }

    /**
     * Dispatches page SDK calls by method name; the module is ignored, and the return is false
     * only for unknown names so the caller can try other handlers. Several commands only store the
     * callback for later events.
     */
    @Override
    public boolean performCommand(@Nullable String module, @NonNull String method, @Nullable JSONObject json,
            @Nullable QDBrowser.Callback<String> responseCallBack) {
        boolean handled = true;
        switch (method) {
            case "setHeaderLeft":
                setHeaderLeft(json, responseCallBack);
                break;
            case "hideMore":
                hideMore(json);
                break;
            case "setHeaderRightForGame":
                setHeaderRightForGame(json, responseCallBack);
                break;
            case "setNavigationRightButton":
                // Blank text leaves the right button unchanged.
                if (json != null) {
                    String text = json.optString("text");
                    if (!TextUtils.isEmpty(text)) {
                        setNavigationRightButton(text, responseCallBack);
                    }
                }
                break;
            case "setHeaderRight":
                setHeaderRight(json, responseCallBack);
                break;
            case "toggleRefresh":
                if (json != null) {
                    showRefreshIcon(json.optBoolean("isShow"));
                }
                break;
            // Replaces the whole rectangle list; a missing "rects" array clears it, and entries
            // that are not objects are skipped.
            case "setDisallowInterceptTouchRects": {
                JSONArray rects = json != null ? json.optJSONArray("rects") : null;
                if (rects != null) {
                    mDisallowInterceptTouchRects = new ArrayList<>();
                    for (int i = 0; i < rects.length(); i++) {
                        JSONObject rectJson = rects.optJSONObject(i);
                        if (rectJson != null) {
                            mDisallowInterceptTouchRects.add(new Rect(rectJson.optInt("left"), rectJson.optInt("top"),
                                    rectJson.optInt("right"), rectJson.optInt("bottom")));
                        }
                    }
                } else {
                    mDisallowInterceptTouchRects = null;
                }
                break;
            }
            case "selectBookInShelf":
                openBookSelectionActivity(json, responseCallBack);
                break;
            case "showBatchPurchase":
                mOrderRefreshCallback = responseCallBack;
                break;
            case "_screen_shot_event":
                // The screenshot event must come after "_screen_shot" has stored a listener.
                mScreenShotListener.call(0, null);
                break;
            case "_screen_shot":
                mScreenShotListener = responseCallBack;
                break;
            case "showData":
                if (json != null) {
                    showData(json.optString("data"));
                }
                break;
            case "showMore":
                showMore(json, responseCallBack);
                break;
            case "_set_weixin_login_callback":
                // The receiver is created and registered only on the first call; later calls only
                // swap the callback.
                initWXBroadcastReceiver();
                setWXLoginCallback(responseCallBack);
                break;
            case "_set_share_callback":
                mShareCallback = responseCallBack;
                break;
            case "resetViewMode":
                resetWebViewMode(json);
                break;
            case "openImagePicker":
                if (json != null) {
                    pickAndUploadPicture(json, responseCallBack);
                }
                break;
            case "setHeader":
                setHeader(json);
                break;
            case "showCapsuleGiftDialog":
                mCapsuleGiftSendCallback = responseCallBack;
                break;
            case "_set_browser_visible_change_listener":
                mVisibleChangeListener = responseCallBack;
                break;
            case "_show_more_dialog":
                showMoreDialog(json, responseCallBack);
                break;
            case "_set_source_text":
                // Writes straight into the source text view without changing the view mode.
                if (json != null && json.has("data")) {
                    String data = json.optString("data");
                    if (sourceTxt != null) {
                        sourceTxt.setText(data);
                    }
                }
                break;
            case "unsetNavigationLeftButton":
                unsetHeaderLeft();
                break;
            case "unsetNavigationRightButton":
                removeNavigationRightButton();
                break;
            case "_set_look_mode":
                if (json != null && json.has("viewMode")) {
                    setViewMode(json.optInt("viewMode"));
                }
                break;
            case "browserTitleBarClick":
                if (browserTopView != null && responseCallBack != null) {
                    // Makes the whole title bar report taps to the page, replacing any earlier bar
                    // listener.
                    browserTopView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            responseCallBack.call(0, null);
                            AppClickTracker.trackView(v);
                        }
                    });
                }
                break;
            case "openInputDialog":
                if (json != null) {
                    showInputDialog(json, responseCallBack);
                }
                break;
            case "unsetHeaderRight":
                unsetHeaderRight();
                break;
            case "_share_source":
                shareSource();
                break;
            case "setHeaderRightForGameV2":
                setHeaderRightForGameV2(json, responseCallBack);
                break;
            case "setHeaderScrollGradient":
                setHeaderScrollGradient(json);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Shared listener for the native header controls, matched by view id; every click is tracked,
     * whichever branch runs.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnBack || v.getId() == R.id.tvBack) {
                goBack();
            } else if (v.getId() == R.id.btnClose) {
                requestHostFinish();
            } else if (v.getId() == R.id.btn_share) {
                // Sharing from the native share button only happens in source mode with the source
                // toggle enabled.
                if (isShowSource && mViewMode == MODE_SOURCE) {
                    shareSource();
                }
            } else if (v.getId() == R.id.btn_refresh) {
                if (webView != null) {
                    webView.reload();
                }
            } else if (v.getId() == R.id.btn_code_source) {
                // Leaving source mode switches back at once; entering it only runs a script that
                // passes the page HTML to the QidianPlugin interface and changes the button label,
                // and the mode changes when text arrives through handleMessage.
                if (isShowSource) {
                    if (mViewMode == MODE_SOURCE) {
                        sourceBtn.setText(R.string.wv);
                        setViewMode(MODE_NORMAL);
                    } else {
                        if (webView != null) {
                            webView.loadUrl("javascript:window.QidianPlugin.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                            sourceBtn.setText(R.string.ws);
                        }
                    }
                } else {
                    // A toggle tapped while source view is disabled simply hides itself.
                    v.setVisibility(View.GONE);
                }
            } else if (v.getId() == R.id.btn_text) {
                if (!TextUtils.isEmpty(txtUrl) && null != webView) {
                    webView.loadUrl(txtUrl);
                }
            }
            AppClickTracker.trackView(v);
        }
    };

    /**
     * Page client that ties WebView load events to the bar, progress and URL parameter handling.
     */
    class BrowserWebViewClient extends BaseWebViewClient {

        BrowserWebViewClient(PluginEngine engine) {
            super(engine);
        }

        /**
         * Re-reads URL parameters for every finished page, so each page can set its own mode and
         * progress, and hides the loading background one second later.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            QDBrowserFragment.this.onPageFinished(url);
            Logger.d("webview onPageFinished:" + url);
            if (!TextUtils.isEmpty(url)) {
                parseParamters(url);
            }
            if (isShowSource) {
                sourceBtn.setVisibility(View.VISIBLE);
            }
            mIvBackGround.postDelayed(()->hideLoadingBackground(), 1000);
        }

        private void hideLoadingBackground() {
            mIvBackGround.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            QDBrowserFragment.this.onPageStarted(url);
            Logger.d("webview onPageStarted:" + url);
            if (txtView!=null && txtView.getVisibility() == View.VISIBLE) {
                txtView.setVisibility(View.GONE);
            }
            if (null != browserProgress && isShowProgress) {
                browserProgress.setVisibility(View.VISIBLE);
            }
            if (null == webView) {
                return;
            }
            checkNetwork();
            if (!TextUtils.isEmpty(url) && (null != isShowTxtName)) {
                if (url.equals(txtUrl)) {
                    txtView.setVisibility(View.GONE);
                } else {
                    txtView.setVisibility(View.VISIBLE);
                }
            }
            if(isShowMore){
                showIcon(moreBtn, true);
            }
        }

        /**
         * Asks the user whether to continue after a certificate error and proceeds or cancels by
         * the answer; nothing is shown when the activity is gone or finishing.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            if(getActivity()==null||getActivity().isFinishing()){
                return;
            }
            TipDialogHelper2.showTipDialog(view.getContext(), "", "SSL证书验证失败，是否继续？", "继续", "取消", (dialog, which) -> {
                handler.proceed();
                AppClickTracker.onDialogClick(dialog, which);
            }, (dialog, which) -> {
                handler.cancel();
                AppClickTracker.onDialogClick(dialog, which);
            });
        }

        /**
         * Routes by scheme, ignoring case: sms links open the messaging app, http and https load
         * in place unless they carry QQLoginReValidate=1, app and game scheme links go to
         * ActionUrlProcess and close the host when "finish=1" is present, and others fall to the
         * base client.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d("webview shouldOverrideUrlLoading:" + url);
            if (url.toLowerCase().startsWith("sms:")) {
                processSMS(url);
                return true;
            }

            if (url.toLowerCase().startsWith("http")) {
                if (url.toLowerCase().contains("QQLoginReValidate=1".toLowerCase())) {
                    onNativeQQConnectLogin(url);
                    return true;
                }
                return false;
            } else if (url.toLowerCase().startsWith("qdreader")) {
                ActionUrlProcess.process(getActivity(), Uri.parse(url));
                if (url.toLowerCase().contains("finish=1")) {
                    requestHostFinish();//关闭界面
                }
                return true;
            } else if (url.toLowerCase().startsWith("qdgame")) {
                ActionUrlProcess.process(getActivity(), Uri.parse(url));
                if (url.toLowerCase().contains("finish=1")) {
                    requestHostFinish();//关闭界面
                }
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Splits an sms link into number and body: "sms:12345?body=hello" gives number "12345" and
     * body "hello" (all text after the first '='), "sms:12345" gives only the number, and a
     * trailing '?' gives no body.
     */
    public void processSMS(String url) {
        boolean isSMS = false;
        String smsPhone = null;
        String smsContent = null;
        if (null != url && url.length() > 0) {
            url = url.trim();
            if (url.startsWith("sms:")) {
                if (url.indexOf("?") != -1) {
                    smsPhone = url.substring(4, url.indexOf("?"));
                    if (!url.endsWith("?") && url.indexOf("=") != -1) {
                        smsContent = url.substring(url.indexOf("=") + 1);
                    }
                } else {
                    smsPhone = url.substring(4);
                }
                isSMS = true;
            }
        }
        if (isSMS) {
            Uri uri = Uri.parse("smsto:" + smsPhone);
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            if (null != smsContent && smsContent.length() > 0) {
                it.putExtra("sms_body", smsContent);
            }
            startActivity(it);
        }
    }

    /**
     * Modes 0, 1, 3 and 4 go through resetWebViewMode; any other value, including 2, keeps the
     * opaque status bar, picks dark or light status icons by night mode and places content below
     * the bar when it is shown.
     */
    private void initFullScreen(View view, String viewMode) {
        if ("0".equals(viewMode) || "1".equals(viewMode) || "3".equals(viewMode) || "4".equals(viewMode)) {
            resetWebViewMode(viewMode);
        } else {
            requestHostTransparent(false);
            getBrowserHost().setStatusBarColor(SkinManager2.getColorWithContext(getNonNullContext(), R.color.aj), true);
            if (QDThemeManager.getNightMode() == 0) {
                StatusBarUtil.setStatusBarDarkMode(activity, true);
            } else {
                StatusBarUtil.setStatusBarDarkMode(activity, false);
            }
            setHeaderMarginTop(0, isShowTop ? mTitleBarHeight : 0);
        }


    }

    /**
     * Accepts "rgba(r,g,b,a)", "#rrggbb" and "#rgb": alpha 0.3 becomes (int)(0.3*255) = 76, ".5"
     * is read as "0.5", and "#abc" expands to "#aabbcc"; blank, eight-digit hex or malformed input
     * returns the default.
     */
    private int parseColor(String colorStr, int defColor) {
        // 如果 colorStr 参数非法，返回默认颜色
        if (StringUtils2.isBlank(colorStr)) {
            return defColor;
        }
        try {
            //"rgba(43,77,140,0.3)"
            if (colorStr.startsWith("rgba") || colorStr.startsWith("RGBA")) {
                String[] rgba = colorStr.substring(5, colorStr.length() - 1).split(",");
                if (rgba.length != 4) {
                    return defColor;
                }
                String r = rgba[0].trim();
                String g = rgba[1].trim();
                String b = rgba[2].trim();
                String a = rgba[3].trim();
                if (a.startsWith(".")) {
                    a = "0" + a;
                }
                return Color.argb((int) (Double.valueOf(a) * 255), Integer.valueOf(r), Integer.valueOf(g), Integer.valueOf(b));
            }
            if (!colorStr.startsWith("#")) {
                return defColor;
            }
            if (colorStr.length() == 7) {
                return Color.parseColor(colorStr);
            } else if (colorStr.length() == 4) {
                return Color.parseColor("" + colorStr.charAt(0) + colorStr.charAt(1) + colorStr.charAt(1) + colorStr.charAt(2) + colorStr.charAt(2) + colorStr.charAt(3) + colorStr.charAt(3));
            }
        } catch (IllegalArgumentException e) {
            Logger.exception(e);
            return defColor;
        } catch (Exception e) {
            Logger.exception(e);
            return defColor;
        }
        return defColor;
    }

    /**
     * Lowercases the whole URL first, so parameter names and values match in any case; opaque URIs
     * are skipped, "_showprogress" 0 hides progress and any other value shows it, and "_viewmode"
     * goes to resetWebViewMode, which ignores values that are not all digits.
     */
    private void parseParamters(String url) {
        Uri uri = Uri.parse(url.toLowerCase());
        if (uri != null && !uri.isOpaque()) {
            String viewMode = uri.getQueryParameter("_viewmode");
            String showProgress = uri.getQueryParameter("_showprogress");
            if (showProgress != null) {
                if ("0".equals(showProgress)) {
                    isShowProgress = false;
                    browserProgress.setVisibility(View.GONE);
                } else {
                    isShowProgress = true;
                    browserProgress.setVisibility(View.VISIBLE);
                }
            }
            // 按 _viewmode 参数切换显示模式
            resetWebViewMode(viewMode);
        }
    }

    /**
     * Title visibility is done by alpha, so the title keeps its layout space and centering.
     */
    private void showTitle() {
        if (browserTitle != null) {
            browserTitle.setAlpha(1f);
        }
        if (browserSubTitle != null) {
            browserSubTitle.setAlpha(1f);
        }
    }

    private void hideTitle() {
        if (browserTitle != null) {
            browserTitle.setAlpha(0f);
        }
        if (browserSubTitle != null) {
            browserSubTitle.setAlpha(0f);
        }
    }

    /**
     * Shows or hides one icon and sets each view in reverseShow the opposite way; shown icons get
     * a dark circle and white tint in mode 4, or no circle and the current title color after a
     * color change, and the title padding is recounted at the end.
     */
    private void showIcon(final ImageView imageView, boolean show, ImageView... reverseShow) {
        if (imageView != null) {
            if (show) {
                imageView.setVisibility(View.VISIBLE);
                if (mViewDisplayMode == 4) {
                    setMenuBg(imageView, false);
                    tintImageView(imageView, Color.WHITE);
                } else {
                    setMenuBg(imageView, true);
                    if (mTitleStrColorReset) {
                        tintImageView(imageView, mTitleStrColorCurrent);
                    }
                }
                if (reverseShow != null) {
                    for (ImageView view : reverseShow) {
                        view.setVisibility(View.GONE);
                    }
                }
            } else {
                imageView.setVisibility(View.GONE);
                if (reverseShow != null) {
                    for (ImageView view : reverseShow) {
                        view.setVisibility(View.VISIBLE);
                        if (mViewDisplayMode == 4) {
                            setMenuBg(view, false);
                            tintImageView(view, Color.WHITE);
                        } else {
                            setMenuBg(view, true);
                            if (mTitleStrColorReset) {
                                tintImageView(view, mTitleStrColorCurrent);
                            }
                        }
                    }
                }
            }
            resetTitleMargin();
        }
    }

    /**
     * Only visible icons are tinted, so hidden ones keep their drawable color until shown.
     */
    private void tintImageView(ImageView imageView, int color) {
        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Resizes the bar only when the height changes, and moves the content below it unless the page
     * runs under the bar.
     */
    protected void resetTitleBarHeight(int height) {
        if (browserTopView != null && (mTitleBarHeight != height)) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) browserTopView.getLayoutParams();
            param.height = height;
            mTitleBarHeight = height;
            if (!isWebViewFullScreen) {
                setHeaderMarginTop(-1, height);
            }
        }
    }

    /**
     * Applies title and bar colors together; with doIconTint it also tints the native icons,
     * reloads each custom icon's band image, rebinds banner pages and colors the text buttons,
     * then sets status bar icons dark on a light bar and light on a dark one.
     */
    private void setHeaderColor(int titleStrColor, int scrollTopViewBgColor, int scrollBottomViewBgColor, boolean doIconTint) {
        if (browserTitle != null) {
            mTitleStrColorCurrent = titleStrColor;
            browserTitle.setTextColor(titleStrColor);
            if (browserSubTitle != null && browserSubTitle.getVisibility() == View.VISIBLE) {
                browserSubTitle.setTextColor(titleStrColor);
            }
            mTitleStrColorReset = doIconTint;
        }
        if (doIconTint) {
            ArrayList<ImageView> views = getLocalMenus();
            for (ImageView view : views) {
                tintImageView(view, titleStrColor);
            }
            views = getCustomMenus();
            for (ImageView imageView : views) {
                Object tag = imageView.getTag();
                if (tag instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) tag;
                    String iconUrl = scrollPos == SCROLL_POS1 ? jsonObject.optString("immersion") : jsonObject.optString("normal");
                    YWImageLoader.loadImage(imageView, iconUrl);
                }
            }
            ArrayList<QDUIEasyBanner> banners = getCustomBannerMenus();
            for (QDUIEasyBanner view : banners) {
                view.notifyDataSetChanged();
            }
            if (sourceBtn != null) {
                sourceBtn.setTextColor(titleStrColor);
            }
            if (txtView != null) {
                txtView.setTextColor(titleStrColor);
            }
        }
        if (browserTopView != null) {
            browserTopView.setBackgroundColor(scrollTopViewBgColor);
        }

        boolean isDarkColor = ColorUtil.isDarkColor(scrollTopViewBgColor);
        getBrowserHost().setStatusBarColor(scrollTopViewBgColor, !isDarkColor);
    }

    /**
     * A negative value leaves that margin untouched; the content margin is written to the layout
     * params only when it differs from the cached one, and the title margin is recorded as 0 below
     * KitKat.
     */
    private void setHeaderMarginTop(int titleMarginTop, int webViewMargin) {
        if (browserTopView != null && titleMarginTop >= 0 && (mTitleMarginTop != titleMarginTop)) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) browserTopView.getLayoutParams();
            mTitleMarginTop = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? 0 : titleMarginTop;
        }
        if (browserMainView != null && webViewMargin >= 0 && (mWebViewMarginTop != webViewMargin)) {
            RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) browserMainView.getLayoutParams();
            param2.setMargins(0, webViewMargin, 0, 0);
            mWebViewMarginTop = webViewMargin;
        }
    }

    /**
     * Collects only ImageView children of the custom area; banner children are returned separately
     * by getCustomBannerMenus.
     */
    private ArrayList<ImageView> getCustomMenus() {
        ArrayList<ImageView> views = new ArrayList<>();
        for (int i = 0; i < customImagesLayout.getChildCount(); i++) {
            View view = customImagesLayout.getChildAt(i);
            if (view instanceof ImageView) {
                views.add((ImageView) view);
            }
        }

        return views;
    }

    private ArrayList<QDUIEasyBanner> getCustomBannerMenus() {
        ArrayList<QDUIEasyBanner> views = new ArrayList<>();
        for (int i = 0; i < customImagesLayout.getChildCount(); i++) {
            View view = customImagesLayout.getChildAt(i);
            if (view instanceof QDUIEasyBanner) {
                views.add((QDUIEasyBanner) view);
            }
        }

        return views;
    }

    /**
     * Native icons from mMenuIcons, or an empty list before findViews has run.
     */
    private ArrayList<ImageView> getLocalMenus() {
        ArrayList<ImageView> views = new ArrayList();
        if (mMenuIcons != null) {
            views.addAll(Arrays.asList(mMenuIcons));
        }
        return views;
    }

    private ArrayList<ImageView> getAllMenus() {
        ArrayList<ImageView> views = new ArrayList();
        views.addAll(getLocalMenus());
        views.addAll(getCustomMenus());
        return views;
    }

    /**
     * Pads the title equally on both sides by the count of visible right-side controls, at least
     * one, so the title stays centered; with two visible controls and a 40px step each side gets
     * 80px.
     */
    private void resetTitleMargin() {
        int count = 0;
        if (moreBtn != null && moreBtn.getVisibility() == View.VISIBLE) {
            count += 1;
        }
        if (refreshBtn != null && refreshBtn.getVisibility() == View.VISIBLE) {
            count += 1;
        }
        if (txtView != null && txtView.getVisibility() == View.VISIBLE) {
            count += 1;
        }
        if (shareBtn != null && shareBtn.getVisibility() == View.VISIBLE) {
            count += 1;
        }
        if (sourceBtn != null && sourceBtn.getVisibility() == View.VISIBLE) {
            count += 1;
        }
        if (count == 0) {
            count = 1;
        }
        if (getContext() == null) {
            return;
        }
        if (browserTitle != null) {
            try {
                int dimension = getResources().getDimensionPixelSize(R.dimen.mf);
                browserTitle.setPadding(count * dimension, 0, count * dimension, 0);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the current title when "title" is missing but clears the subtitle when "subTitle" is
     * missing; colors are applied only when "color" or "bgColor" is present, "height" is taken in
     * dp, and the scroll listener is detached so header blending stops until a new gradient is
     * set.
     */
    public void setHeader(JSONObject data) {
        if (data != null && browserTitle != null) {
            mTitleStr = data.optString("title", mTitleStr);
            mSubTitleStr = data.optString("subTitle", "");
            browserTitle.setText(mTitleStr);
            setSubTitle();

            boolean doIconTint = false;
            if (data.has("color")) {
                mTitleStrColorStart = parseColor(data.optString("color", "#3b3f47"), getColor(R.color.a2a));
                mTitleStrColorReset = true;
                doIconTint = true;
            }
            if (data.has("bgColor")) {
                String bgColorStr = data.optString("bgColor", "#d23e3b");
                mHeaderBgColorStart = parseColor(bgColorStr, getColor(R.color.zm));
                doIconTint = true;
            }
            if (doIconTint) {
                setHeaderColor(mTitleStrColorStart, mHeaderBgColorStart, mHeaderBgColorStart, mTitleStrColorReset);
            }
            if (data.has("height")) {
                int newTitleBarHeight = data.optInt("height", 50);
                newTitleBarHeight = DensityUtil.dpToPx(newTitleBarHeight);
                resetTitleBarHeight(newTitleBarHeight);
                // A positive height also makes the bar visible again.
                if (mTitleBarHeight > 0) {
                    hideTitleBar(false);
                }
            }

            if (null != webView) {
                webView.setOnCustomScrollChangeListener(null);
            }
        }
    }

    /**
     * A blank subtitle hides the subtitle view instead of showing empty text.
     */
    private void setSubTitle() {
        if (browserSubTitle != null) {
            if (!StringUtils2.isBlank(mSubTitleStr)) {
                browserSubTitle.setText(mSubTitleStr);
                browserSubTitle.setVisibility(View.VISIBLE);
            } else {
                browserSubTitle.setVisibility(View.GONE);
            }

        }
    }

    protected void showCloseBtn(boolean isShow) {
        showIcon(browserClose, isShow);
    }

    /**
     * Needs non-empty text, a callback and the text view; the button takes the current title color
     * and reports taps with code 0.
     */
    public void setNavigationRightButton(String rightTxtString, final QDBrowser.Callback<String> responseCallback) {
        if (TextUtils.isEmpty(rightTxtString) || responseCallback == null ||txtView == null ) {
            return;
        }
        txtView.setText(rightTxtString);
        txtView.setTextColor(mTitleStrColorCurrent);
        if (txtView.getVisibility() != View.VISIBLE) {
            txtView.setVisibility(View.VISIBLE);
        }
        resetTitleMargin();
        txtView.setOnClickListener(v -> {
            responseCallback.call(0, null);
            AppClickTracker.trackView(v);
        });
    }

    public void removeNavigationRightButton() {
        if (txtView == null) {
            return;
        }
        if (txtView.getVisibility() != View.GONE) {
            txtView.setVisibility(View.GONE);
        }
        resetTitleMargin();
    }

    /**
     * Restores the default back arrow and the native listener, so taps go back through goBack
     * again.
     */
    public void unsetHeaderLeft() {
        DrawableTintHelper.setTintedDrawable(getNonNullContext(), browserBack, R.drawable.vector_zuojiantou, R.color.a2a);
        browserBack.setOnClickListener(onClickListener);
    }

    /**
     * Hides all right-side native controls; custom icons in the custom area are left as they are.
     */
    public void unsetHeaderRight() {
        if (sourceBtn != null) {
            sourceBtn.setVisibility(View.GONE);
        }
        if(shareBtn != null){
            shareBtn.setVisibility(View.GONE);
        }
        if (txtView != null) {
            txtView.setVisibility(View.GONE);
        }
        if (refreshBtn != null) {
            refreshBtn.setVisibility(View.GONE);
        }
        if (moreBtn != null) {
            moreBtn.setVisibility(View.GONE);
        }
    }

    /**
     * An "icon" of "back" or "close" shows that arrow and wins over "text"; otherwise non-blank
     * text shows a text button, and anything else changes nothing.
     */
    public void setHeaderLeft(JSONObject json, final QDBrowser.Callback<String> responseCallBack) {
        if (json == null) {
            return;
        }
        String action = json.optString("icon", "");
        String title = json.optString("text", "");

        if ("back".equalsIgnoreCase(action)) {
            showIcon(browserBack, true);
            DrawableTintHelper.setTintedDrawable(getNonNullContext(), browserBack, R.drawable.vector_zuojiantou, R.color.a2a);
            browserBack.setVisibility(View.VISIBLE);
            bindViewClick(browserBack, responseCallBack, null);
            browserBackTv.setVisibility(View.GONE);
        } else if ("close".equalsIgnoreCase(action)) {
            showIcon(browserBack, true);
            DrawableTintHelper.setTintedDrawable(getNonNullContext(), browserBack, R.drawable.vector_guanbi, R.color.a2a);
            browserBack.setVisibility(View.VISIBLE);
            bindViewClick(browserBack, responseCallBack, null);
            browserBackTv.setVisibility(View.GONE);
        } else if (!StringUtils2.isBlank(title)) {
            browserBackTv.setText(title);
            browserBackTv.setTextColor(mTitleStrColorCurrent);
            browserBackTv.setVisibility(View.VISIBLE);
            bindViewClick(browserBackTv, responseCallBack, null);
            browserBack.setVisibility(View.GONE);
        }
    }

    /**
     * Builds at most two 32dp icons, each inserted at index 0, so the first list item ends up
     * rightmost; each item gains a "result" index and is returned whole on click. In mode 4 the
     * top band uses the "immersion" image with a dark circle, band 3 clears the circle and band 2
     * leaves it.
     */
    public void setHeaderRightForGame(JSONObject json, final QDBrowser.Callback<String> responseCallBack) {
        try {
            if (json == null) {
                return;
            }
            JSONArray list = json.optJSONArray("iconList");
            if (list == null) {
                return;
            }
            // Every item is read before the area is cleared, so a malformed entry leaves the
            // existing icons in place.
            JSONObject[] iconList = new JSONObject[list.length()];
            for (int i = 0; i < list.length(); i++) {
                iconList[i] = list.getJSONObject(i);
            }
            customImagesLayout.removeAllViews();
            customImagesLayout.setVisibility(View.VISIBLE);
            int dp32 = DensityUtil.dpToPx(32f);
            int dp8 = DensityUtil.dpToPx(8f);
            int dp3 = DensityUtil.dpToPx(3f);
            int iconCount = Math.min(2, iconList.length);
            for (int i = 0; i < iconCount; i++) {
                ImageView image = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp32, dp32);
                layoutParams.rightMargin = dp8;
                image.setPadding(dp3, dp3, dp3, dp3);
                JSONObject iconItem = iconList[i];
                iconItem.put("result", i);
                image.setOnClickListener(v -> {
                    responseCallBack.call(0, iconItem.toString());
                    AppClickTracker.trackView(v);
                });
                image.setTag(iconItem);
                String normal = iconItem.optString("normal");
                if (mViewDisplayMode == 4){
                    if (scrollPos == SCROLL_POS1) {
                        setMenuBg(image, false);
                        normal = iconItem.optString("immersion");
                    } else if(scrollPos != SCROLL_POS2) {
                        setMenuBg(image, true);
                    }
                }
                YWImageLoader.loadImage(image, normal);
                customImagesLayout.addView(image, 0, layoutParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Like setHeaderRightForGame but each slot is a vertical banner cycling its icons every three
     * seconds when it has more than one; a menu keyed "download" uses the download layout with a
     * rounded game icon.
     */
    public void setHeaderRightForGameV2(JSONObject json, final QDBrowser.Callback<String> responseCallBack) {
        try {
            if (json == null) {
                return;
            }
            JSONArray list = json.optJSONArray("list");
            if (list == null) {
                return;
            }
            ArrayList<BrowserMenu> menuList =new ArrayList<>();
            JSONObject[] iconList = new JSONObject[list.length()];
            for (int i = 0; i < list.length(); i++) {
                iconList[i] = list.getJSONObject(i);
                // Each item is also parsed into a BrowserMenu, whose icon list feeds the banner
                // pages.
                BrowserMenu menu=new Gson().fromJson(iconList[i].toString(), BrowserMenu.class);
                menuList.add(menu);
            }
            customImagesLayout.removeAllViews();
            customImagesLayout.setVisibility(View.VISIBLE);
            int dataSize = Math.min(2, menuList.size());
            for (int i = 0; i < dataSize; i++) {
                final BrowserMenu menu = menuList.get(i);
                QDUIEasyBanner banner = new QDUIEasyBanner(getContext());
                List<MenuIconItem> iconItems = menu.getIcons();
                final boolean isDownload = TextUtils.equals("download", menu.getKey());
                banner.setLoop(iconItems.size() > 1);
                banner.setAutoPlay(iconItems.size() > 1);
                banner.setOrientation(1);
                banner.setWaitInterval(3000);
                BasePagerAdapter pagerAdapter = new BasePagerAdapter<MenuIconItem>(getContext(), isDownload ? R.layout.view_game_download_menu : R.layout.view_game_normal_menu, iconItems) {

                    @Override
                    public void convert(BaseViewHolder holder, int position, MenuIconItem data) {
                        if (isDownload) {
                            String icon = data.getNormal();
                            ImageView gameIconIv = (ImageView) holder.getView(R.id.gameIconIv);
                            ImageView tipIconIv = (ImageView) holder.getView(R.id.tipIconIv);
                            // Banner pages rebind when setHeaderColor notifies them, so the band
                            // check here picks the image for the current scroll position.
                            if (mViewDisplayMode == 4 && scrollPos == SCROLL_POS1) {
                                icon = data.getImmersion();
                            }
                            YWImageLoader.loadRoundImage(gameIconIv, data.getGameIcon(), DensityUtil.dpToPx(6f));
                            YWImageLoader.loadImage(tipIconIv, icon);
                        } else {
                            ImageView iconIv = (ImageView) holder.getView(R.id.iconIv);
                            String icon = data.getNormal();
                            if (mViewDisplayMode == 4) {
                                if (scrollPos == SCROLL_POS1) {
                                    setMenuBg(iconIv, false);
                                    icon = data.getImmersion();
                                } else if (scrollPos != SCROLL_POS2) {
                                    setMenuBg(iconIv, true);
                                }
                            }
                            YWImageLoader.loadImage(iconIv, icon);
                        }
                    }
                };
                banner.setPageAdapter(pagerAdapter);
                JSONObject iconItem = iconList[i];
                iconItem.put("result", i);
                pagerAdapter.setOnItemClickListener((view1, data, position) -> {
                    responseCallBack.call(0,  iconItem.toString());
                });
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(32f), DensityUtil.dpToPx(32f));
                itemLayoutParams.rightMargin = DensityUtil.dpToPx(8f);
                customImagesLayout.addView(banner, 0, itemLayoutParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reconfigures the right button: "share" shows a share or gift image, where the gift image
     * appears only while the gift setting is still "0"; "refresh" shows refresh; "custom" loads
     * the "extra" image into the share button; otherwise non-blank text shows a text button.
     */
    public void setHeaderRight(JSONObject json, final QDBrowser.Callback<String> responseCallBack) {
        if (json == null) {
            return;
        }
        String action = json.optString("icon", "");
        String title = json.optString("text", "");
        String imageUrl = json.optString("extra", "");
        // Clears any earlier image load on the share button so a late load cannot overwrite the
        // new icon.
        YWImageLoader.clear(shareBtn);
        if ("share".equalsIgnoreCase(action)) {
            String shareIconType = json.optString("shareIconType", "");
            switch (shareIconType) {
                case "gift":
                    if ("0".equals(QDConfig.getInstance().GetSetting("SettingGiftIconShowed", "0"))) {
                        shareBtn.setImageResource(R.drawable.asl);
                    } else {
                        shareBtn.setImageResource(R.drawable.v7_icon_share_black);
                    }
                    break;
                case "share":
                    shareBtn.setImageResource(R.drawable.v7_icon_share_black);
                    break;
                default:
                    shareBtn.setImageResource(R.drawable.v7_icon_share_black);
                    break;
            }

            shareBtn.setTag(R.id.tag_view_target, shareIconType);
            showIcon(shareBtn, true);
            bindShareClick(responseCallBack, null);
        } else if ("refresh".equalsIgnoreCase(action)) {
            showIcon(refreshBtn, true);
            bindViewClick(refreshBtn, responseCallBack, null);
        } else if ("custom".equalsIgnoreCase(action)) {
            showIcon(shareBtn, true);
            YWImageLoader.loadImage(shareBtn, imageUrl);
            bindViewClick(shareBtn, responseCallBack, null);
        } else if (!StringUtils2.isBlank(title)) {
            txtView.setText(title);
            txtView.setTextColor(mTitleStrColorCurrent);
            txtView.setVisibility(View.VISIBLE);
            bindViewClick(txtView, responseCallBack, null);
        }
        resetTitleMargin();
    }

    /**
     * Turns on header blending: with distance 0 and a height of 600px the blend runs from 540 (90
     * percent) to 600, while a 150px distance runs it from 600 to 750; only end colors are read
     * here, start colors come from setHeader or the display mode.
     */
    public void setHeaderScrollGradient(JSONObject json) {
        if (json == null) {
            return;
        }
        int scrollDistance = Math.max(0, DensityUtil.dpToPx(json.optInt("height", 0)));
        int bufferDistance = Math.max(0, DensityUtil.dpToPx(json.optInt("distance", 0)));
        isGradientHeader = true;
        if (bufferDistance == 0 && scrollDistance != 0) {
            mHeaderGradientStartPosition = (int) (scrollDistance * 0.9);
            mHeaderGradientEndPosition = scrollDistance;

        } else {
            mHeaderGradientStartPosition = scrollDistance;
            mHeaderGradientEndPosition = scrollDistance + bufferDistance;
        }
        try {
            String titleStrColorStr = json.optString("color", "#3b3f47");
            String headerBgColorSr = json.optString("bgColor", "#d23e3b");
            mTitleStrColorEnd = parseColor(titleStrColorStr, getColor(R.color.a2a));
            mHeaderBgColorEnd = parseColor(headerBgColorSr, getColor(R.color.zm));
        } catch (IllegalArgumentException iae) {
            Logger.exception(iae);
            mTitleStrColorStart =getColor(R.color.a2a);
            mTitleStrColorEnd = getColor(R.color.a2a);
            mHeaderBgColorStart = getColor(R.color.zm);
            mHeaderBgColorEnd = getColor(R.color.zm);
        }
        updateHeater();
    }

    /**
     * Applies the end colors if the page is already past the blend end, otherwise the start
     * colors, even inside the blend band, and attaches this fragment as scroll listener.
     */
    private void updateHeater() {
        if (isGradientHeader) {
            boolean isBegin = webView != null && webView.getWebScrollY() > mHeaderGradientEndPosition;
            setHeaderColor(isBegin ? mTitleStrColorEnd : mTitleStrColorStart, isBegin ? mHeaderBgColorEnd : mHeaderBgColorStart, isBegin ? mHeaderBgColorEnd : mHeaderBgColorStart, true);
            if (null != webView) {
                webView.setOnCustomScrollChangeListener(this);
            }
        }
    }

    /**
     * Acts only on all-digit values that differ from the current mode; it first clears icon
     * circles and restores the title, then modes 0, 1 and 4 put the page under a transparent bar,
     * 0 and 3 hide the bar, 4 adds icon circles and hides the title, and other values use the
     * opaque default bar.
     */
    private void resetWebViewMode(String viewMode) {
        if (StringUtils2.isAllDigits(viewMode)) {
            int value = Integer.valueOf(viewMode);
            if (mViewDisplayMode != value) {
                mViewDisplayMode = value;
                hideIconBg();
                showTitle();
                switch (mViewDisplayMode) {
                    case 0:
                        isWebViewFullScreen = true;
                        requestHostTransparent(true);
                        hideTitleBar(true);
                        setHeaderMarginTop(ScreenUtil.getStatusBarHeight(), 0);
                        mTitleStrColorCurrent = mTitleStrColorStart = getColor(R.color.y0);
                        mHeaderBgColorStart = Color.parseColor("#00000000");
                        setHeaderColor(mTitleStrColorStart, mHeaderBgColorStart, mHeaderBgColorStart, false);
                        break;
                    case 1:
                        isWebViewFullScreen = true;
                        requestHostTransparent(true);
                        hideTitleBar(false);
                        setHeaderMarginTop(ScreenUtil.getStatusBarHeight(), 0);
                        mTitleStrColorCurrent = mTitleStrColorStart = getColor(R.color.y0);
                        mHeaderBgColorStart = Color.parseColor("#00000000");
                        setHeaderColor(mTitleStrColorStart, mHeaderBgColorStart, mHeaderBgColorStart, true);
                        break;
                    case 3:
                        isWebViewFullScreen = false;
                        requestHostTransparent(false);
                        hideTitleBar(true);
                        setHeaderMarginTop(0, 0);
                        mTitleStrColorCurrent = mTitleStrColorStart = getColor(R.color.a3b);
                        mHeaderBgColorStart = getColor(R.color.zm);
                        setHeaderColor(mTitleStrColorStart, mHeaderBgColorStart, mHeaderBgColorStart, false);
                        break;
                    case 4:
                        isWebViewFullScreen = true;
                        requestHostTransparent(true);
                        hideTitleBar(false);
                        setHeaderMarginTop(ScreenUtil.getStatusBarHeight(), 0);
                        mTitleStrColorCurrent = mTitleStrColorStart = getColor(R.color.y0);
                        mHeaderBgColorStart = Color.parseColor("#00000000");
                        setHeaderColor(mTitleStrColorStart, mHeaderBgColorStart, mHeaderBgColorStart, false);
                        //判断当前title的显示模式，切换icon背景
                        showIconBg();
                        hideTitle();
                        break;
                    default:
                        isWebViewFullScreen = false;
                        requestHostTransparent(false);
                        hideTitleBar(!isShowTop);
                        setHeaderMarginTop(0, isShowTop ? mTitleBarHeight : 0);
                        mTitleStrColorCurrent = mTitleStrColorStart = getColor(R.color.a2a);
                        mHeaderBgColorStart = getColor(R.color.xq);
                        setHeaderColor(mTitleStrColorStart, mHeaderBgColorStart, mHeaderBgColorStart, false);
                        break;
                }
            }
        }
    }

    /**
     * The circle is black at 0x66 alpha, about 40 percent, so white icons stay readable over page
     * content.
     */
    private void setMenuBg(ImageView imageView, boolean isClear) {
        if (isClear) {
            imageView.setBackground(null);
        } else {
            ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
            shapeDrawable.getPaint().setColor(0x66000000);
            imageView.setBackground(shapeDrawable);
        }
    }

    /**
     * Native icons get a circle and white tint; custom icons only get the circle because their
     * images are loaded per band.
     */
    private void showIconBg() {
        ArrayList<ImageView> views = getLocalMenus();
        for (ImageView view : views) {
            if (view.getVisibility() == View.VISIBLE) {
                setMenuBg(view, false);
                tintImageView(view, Color.WHITE);
            }
        }
        views = getCustomMenus();
        for (ImageView view : views) {
            if (view.getVisibility() == View.VISIBLE) {
                setMenuBg(view, false);
            }
        }
    }

    private void hideIconBg() {
        ArrayList<ImageView> views = getAllMenus();
        for (ImageView view : views) {
            if (view.getVisibility() == View.VISIBLE) {
                setMenuBg(view, true);
            }
        }
    }

    /**
     * Reads the lower-case "viewmode" key; a missing key gives an empty string, which is not all
     * digits and so changes nothing.
     */
    public void resetWebViewMode(JSONObject json) {
        if (json == null) {
            return;
        }
        String viewMode = json.optString("viewmode", "");
        resetWebViewMode(viewMode);
    }

    /**
     * Writes the ticket into the fragment's own argument bundle and closes the host with an OK
     * result carrying all those arguments.
     */
    public void selfLogin(String ticket) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        Intent intent = new Intent();
        bundle.putString("Ticket", ticket);
        intent.putExtras(bundle);
        getBrowserHost().requestClose(Activity.RESULT_OK, intent);
    }

    public void autonLogin(String ticket, String code, String message) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        Intent intent = new Intent();
        bundle.putString("Ticket", ticket);
        bundle.putString("Code", code);
        bundle.putString("Message", message);
        intent.putExtras(bundle);
        getBrowserHost().requestClose(Activity.RESULT_OK, intent);
    }

    public void reload() {
        if (null != webView) {
            webView.reload();
        }
    }

    /**
     * The JSON argument is ignored; the more button is simply hidden.
     */
    public void hideMore(JSONObject json) {
        if (null != moreBtn) {
            showIcon(moreBtn, false);
        }
    }

    /**
     * Showing more hides refresh through reverseShow; the click opens the more dialog with the
     * JSON and callback given here.
     */
    public void showMore(JSONObject json, final QDBrowser.Callback<String> responseCallBack) {
        if (null != moreBtn) {
            showIcon(moreBtn, true, refreshBtn);
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreDialog(json, responseCallBack);
                    AppClickTracker.trackView(v);
                }
            });
        }
    }

    /**
     * Hiding refresh also hides more; showing refresh leaves more as it is.
     */
    public void showRefreshIcon(boolean isShow) {
        showIcon(refreshBtn, isShow);
        if (!isShow) {
            showIcon(moreBtn,false);
        }
    }

    /**
     * Empty data shows a toast; otherwise the text goes through the handler and handleMessage
     * switches to source view.
     */
    public void showData(String data) {
        if (TextUtils.isEmpty(data)) {
            QDToast.show(getNonNullContext(), R.string.bbx, 1);
        } else {
            Message msg = new Message();
            msg.arg1 = MODE_SOURCE;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    public void hideTitleBar(boolean hide) {
        if (browserTopView != null) {
            browserTopView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Switching to source hides the page and refresh and shows the share button used for sharing
     * source; switching back restores refresh and share from their original flags; the mode is
     * recorded even when the WebView is null.
     */
    private void setViewMode(int mode) {
        if (mViewMode == mode) {
            return;
        }
        switch (mode) {
            case MODE_NORMAL:
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                    sourceView.setVisibility(View.GONE);
                    showRefreshIcon(isShowRefresh);
                    if (isShowShare) {
                        shareBtn.setVisibility(View.VISIBLE);
                    } else {
                        shareBtn.setVisibility(View.GONE);
                    }
                }
                break;
            case MODE_SOURCE:
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                    sourceView.setVisibility(View.VISIBLE);
                    refreshBtn.setVisibility(View.GONE);
                    if (!isShowShare) {
                        shareBtn.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        mViewMode = mode;
        resetTitleMargin();
    }

    private void setLoadingBackground(String url) {
        Uri uri = Uri.parse(url.toLowerCase());
        if (uri != null && !uri.isOpaque()) {
        }
    }

    /**
     * Copies app cookies into the WebView; initWebView calls it before the first load.
     */
    public void syncCookies() {
        CookieHelper.getInstance().syncCookiesToWebView(webView);
    }

    /**
     * Only sets refreshFlag while refresh is needed; the reload itself waits for onResume or
     * onViewInject.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals("android.intent.action.CHARGE_ACTION")) {
                        if (isNeedRefresh) {
                            refreshFlag = true;
                            Logger.d("receiver,need refreshBtn webview");
                        }
                    }
                }
            }
        }
    };

    /**
     * Opens the download address in an outside app; the other download details are ignored and
     * failures such as no matching app are logged.
     */
    private void openDownloadUrl(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Uri webUri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webUri);
            startActivity(intent);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Unregisters the charge receiver only if it was registered; a failure leaves isRegisted true.
     */
    private void removeReceiver() {
        if (isNeedRefresh && isRegisted) {
            try {
                unregisterReceiver(receiver);
                isRegisted = false;
            } catch (Exception e) {
                Logger.exception(e);
            }
            Logger.d("receiver,remove");
        }
    }

    /**
     * Besides binding views, it resets title colors, bar height and cached margins to defaults, so
     * any state set before view creation is overwritten here.
     */
    private void findViews(View view) {
        mRootView = view.findViewById(R.id.container_layout);
        mIvBackGround = view.findViewById(R.id.ivBackground);
        sourceBtn = view.findViewById(R.id.btn_code_source);
        sourceTxt = view.findViewById(R.id.source);
        sourceView = view.findViewById(R.id.source_container);
        refreshBtn = view.findViewById(R.id.btn_refresh);
        shareBtn = view.findViewById(R.id.btn_share);
        shareBtn.setTag(R.id.tag_parent, true);
        txtView = view.findViewById(R.id.btn_text);
        txtView.setTag(R.id.tag_parent,true);
        browserTopView = view.findViewById(R.id.browser_top);
        browserTitle = view.findViewById(R.id.browser_title);
        browserSubTitle = view.findViewById(R.id.browser_subtitle);
        browserBack = view.findViewById(R.id.btnBack);
        browserClose = (ImageView) view.findViewById(R.id.btnClose);
        browserBackTv = view.findViewById(R.id.tvBack);
        webView = (CustomWebView) view.findViewById(R.id.webView);
        browserMainView = view.findViewById(R.id.layoutMainView);
        mainContainer = view.findViewById(R.id.main_container);
        qdRefreshRecyclerView = view.findViewById(R.id.qdrefresh);
        qdRefreshRecyclerView.setOnRefreshListener(() -> reloadWebView());
        qdRefreshRecyclerView.setErrorLayoutPaddingTop(DensityUtil.dpToPx(168f));
        browserProgress = view.findViewById(R.id.browser_progress);
        moreBtn = view.findViewById(R.id.btn_more);
        customImagesLayout = view.findViewById(R.id.lay_custom_img);
        mTitleStrColorCurrent = mTitleStrColorStart = getColor(R.color.a2a);
        mHeaderBgColorStart = getColor(R.color.a2a);
        mTitleBarHeight = DensityUtil.dpToPx(44f);
        mTitleMarginTop = 0;
        mWebViewMarginTop = 0;
        // Order of the native icon group shared by setHeaderColor, showIconBg and hideIconBg.
        mMenuIcons = new ImageView[]{shareBtn, browserBack, browserClose, moreBtn, refreshBtn,};
        if (transparentWebview == 1) {
            webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }
    }

    /**
     * Shows the right text button when both label and target exist and always binds the native
     * listener, which loads txtUrl on tap.
     */
    private boolean showRightText() {
        boolean isShow = false;
        if (isShowTxtName != null && txtUrl != null) {
            txtView.setText(isShowTxtName);
            txtView.setTextColor(mTitleStrColorCurrent);
            txtView.setVisibility(View.VISIBLE);
            isShow = true;
        } else {
            txtView.setVisibility(View.GONE);
        }
        txtView.setOnClickListener(onClickListener);
        resetTitleMargin();
        return isShow;
    }

    private void initLaya() {

    }

    /**
     * 是否拦截
     */
    public boolean isIntercept() {
        // A page opts out of exiting by having "_noexit=1" anywhere in its address; an empty
        // address never blocks.
        String url = webView.getUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains("_noexit=1");
    }

    @Override
    public void setAutoUpdateImpl(UpdateDialogController updateDialogController) {
        mAutoUpdateImpl = updateDialogController;
    }

    @NonNull
    protected final BrowserHostCallback getBrowserHost() {
        if (getActivity() instanceof BrowserHostCallback) {
            return (BrowserHostCallback)getActivity();
        }
        return EMPTY_BROWSER_HOST;
    }

    /**
     * Sends the device info as a "QDInfo" header only when it is non-empty.
     */
    protected void loadUrl(WebView wv, String url) {
        Map<String, String> additional = new HashMap<>();
        String encodeInfo = DeviceProfile.getInstance().getEncryptedInfo();
        if (encodeInfo != null && encodeInfo.length() > 0) {
            additional.put("QDInfo", encodeInfo);
        }
        wv.loadUrl(url, additional);
        Logger.d("webview loadurl:" + url);
    }

    /**
     * Passes title, button text, original content, optional regex rule, hint and limits to the
     * input activity; minLength defaults to 1, maxLength to 150, and emoji is allowed only when
     * "enableEmoji" is 1.
     */
    public void showInputDialog(@NonNull JSONObject js, final QDBrowser.Callback<String> responseCallBack) {
        Intent intent = new Intent(getContext(), BrowserDialogInputActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", js.optString("title"));
        String btnText = js.optString("btnText", getString(R.string.cgt));
        bundle.putString("extra_btn_text", btnText);
        bundle.putString("extra_content", js.optString("oriContent"));
        JSONObject validateRegexpJson = js.optJSONObject("validateRegexp");
        if (null != validateRegexpJson) {
            bundle.putString("extra_regexp", validateRegexpJson.optString("regexp"));
            bundle.putString("extra_regexp_toast", validateRegexpJson.optString("validateText"));
        }
        bundle.putString("extra_hint", js.optString("hint"));
        bundle.putInt("extra_min_length", js.optInt("minLength", 1));
        bundle.putInt("extra_max_length", js.optInt("maxLength", 150));
        bundle.putBoolean("extra_enable_emoji", js.optInt("enableEmoji", 0) == 1);
        intent.putExtras(bundle);
        mInputDialogResultCallback = responseCallBack;
        startActivityForResult(intent, REQUEST_CODE_INPUT_DIALOG);
    }

    /**
     * The picker gets only the app id, defaulting to 0; the result comes back through
     * REQUEST_CODE_PICK_PICTURE.
     */
    public void pickAndUploadPicture(@NonNull JSONObject js, QDBrowser.Callback<String> responseCallBack) {
        Intent intent = new Intent(getContext(), BrowserUploadPictureActivity.class);
        intent.putExtra("extra_app_id", js.optInt("appId", 0));
        mPickAndUploadPitcureCallback = responseCallBack;
        startActivityForResult(intent, REQUEST_CODE_PICK_PICTURE);
    }

    /**
     * Builds the share and more dialog: with "showShare" it fills a ShareItem and adds the dynamic
     * item, refresh is always listed, complaint and address items follow their flags, "otherItems"
     * adds page entries, and "shareCode" adds a command item with its own click handler.
     */
    private void showMoreDialog(JSONObject json, final QDBrowser.Callback<String> responseCallBack) {
        if (json == null) {
            return;
        }
        if (webView == null) {
            return;
        }
        final Context context = getContext();
        if (context == null) {
            return;
        }


        boolean showShare = json.optBoolean("showShare");
        ShareItem shareItem = new ShareItem();
        if (showShare) {
            JSONObject shareItemJson = json.optJSONObject("shareItem");
            if (shareItemJson != null) {
                shareItem.BookId = -1;
                String title = shareItemJson.optString("title");
                String desc = shareItemJson.optString("desc");
                String imageUrl = shareItemJson.optString("imageUrl");
                String shareUrl = shareItemJson.optString("url");
                String shareOption = shareItemJson.optString("channels");
                boolean hideUninstallChannel = shareItemJson.optBoolean("hideUninstallChannel");
                boolean disableNativeAction = shareItemJson.optBoolean("disableNativeAction", false);
                String miniProgramUserName = shareItemJson.optString("wxMiniProgramUserName");
                String miniProgramPath = shareItemJson.optString("wxMiniProgramPath");
                String miniProgramImageUrl = shareItemJson.optString("wxMiniProgramImageUrl");
                String specialWeiboText = shareItemJson.optString("weiboText");

                shareItem.Url = shareUrl;
                shareItem.Title = title;
                shareItem.Description = desc;
                // The mini program flag is set only when user name, path and image are all
                // non-blank.
                if (!StringUtils2.isBlank(miniProgramUserName) && !StringUtils2.isBlank(miniProgramPath) && !StringUtils2.isBlank(miniProgramImageUrl)) {
                    //设置微信小程序分享标识
                    shareItem.wxMiniProgramIntent = true;
                }
                shareItem.ImageUrls = new String[]{imageUrl};
                int shareType = shareItemJson.optInt("type", 5);
                // Type 12 shares a bitmap from "bitmapUrl"; every other type is stored as 5.
                if (shareType == 12) {
                    shareItem.ShareType = 12;
                    shareItem.ImageUrls = new String[]{shareItemJson.optString("bitmapUrl", "")};
                    shareItem.ShareBitmap = true;
                } else {
                    shareItem.ShareType = 5;
                }
                shareItem.shareOption = shareOption;
                shareItem.wxMiniProgramImageUrl = miniProgramImageUrl;
                shareItem.wxMiniProgramPath = miniProgramPath;
                shareItem.wxMiniProgramUserName = miniProgramUserName;
                if (!TextUtils.isEmpty(specialWeiboText)) {
                    shareItem.SpecalWeiboText = specialWeiboText;
                }
                // disableNativeAction 为 true 时分享结果回调给网页
                shareItem.appHandleResult = !disableNativeAction;
                // When native handling is off, the share result is reported to the page through
                // mShareCallback.
                if (disableNativeAction) {
                    this.mShareCallback = responseCallBack;
                }
            }
        }
        final ShareDialogBuilder builder = new ShareDialogBuilder(context, shareItem, true);

        List<ShareMoreItem> items = new ArrayList<>();
        if (showShare) {
            ShareMoreItem dynamicItem = new ShareMoreItem(R.drawable.vector_share_dynimac, getString(R.string.afr), 11);
            items.add(dynamicItem);
        }
        // Default complaint and address targets, replaced by config entries keyed "complaint" and
        // "address" when either item is requested.
        String complaintURL = "QDReader://support.qq.com/product/15342";
        String purchaseAddressURL = "QDReader://h5.if.jaltelio.com/Atom.axd/Api/Invite/Contact";
        ShareMoreItem item = new ShareMoreItem(R.drawable.vector_shuaxin,context.getResources().getString(R.string.c_g), 101);
        items.add(item);

        if(json.optBoolean("showComplain") ||  json.optBoolean("showAddress")){
            List<WebToolsBean> webToolsBeans=QDAppConfigHelper.getWebTools();
            if(webToolsBeans!=null &&webToolsBeans.size()>0){
                for (WebToolsBean bean:webToolsBeans){
                    if(bean!=null && "complaint".equals(bean.getKey())){
                        complaintURL=bean.getUrl();
                    }else if(bean!=null && "address".equals(bean.getKey())){
                        purchaseAddressURL=bean.getUrl();
                    }
                }
            }
        }

        if(json.optBoolean("showComplain")){
            item = new ShareMoreItem(R.drawable.vector_jubao, context.getResources().getString(R.string.cj6), complaintURL);
            items.add(item);
        }
        if( json.optBoolean("showAddress")){
            item = new ShareMoreItem(R.drawable.ard,  context.getResources().getString(R.string.cgd), purchaseAddressURL);
            items.add(item);
        }

        JSONArray otherItemsJson = json.optJSONArray("otherItems");
        if (otherItemsJson != null && otherItemsJson.length() > 0) {
            for (int i = 0; i < otherItemsJson.length(); i++) {
                JSONObject itemJson = otherItemsJson.optJSONObject(i);
                if (itemJson != null) {
                    String text = itemJson.optString("text");
                    String icon = itemJson.optString("icon");
                    String url = itemJson.optString("url");
                    ShareMoreItem item2 = new ShareMoreItem(icon, text, url);
                    items.add(item2);
                }
            }
        }

        JSONObject shareCodeJson = json.optJSONObject("shareCode");
        if (shareCodeJson != null) {
            final String title = shareCodeJson.optString("title");
            final String actionUrl = shareCodeJson.optString("actionUrl");
            final long userId = shareCodeJson.optLong("userId", 0);
            final String content = shareCodeJson.optString("content");
            final String commandLabel = activity.getString(R.string.c6u);
            ShareMoreItem item2 = new ShareMoreItem(R.drawable.a81, commandLabel, false);
            items.add(item2);
            builder.setExtraItems(items);
            builder.setShareExtraItemClickListener((view, item3, position) -> {
                handleShareMoreItemWithCommand(shareItem, context, commandLabel, title, actionUrl, userId, content, builder, view, item3, position);
            });
        } else {
            builder.setExtraItems(items);
            builder.setShareExtraItemClickListener((view, item2, position) -> {
                handleShareMoreItem(shareItem, context, builder, view, item2, position);
            });
        }
        builder.setStatusEnabled(showShare);
        builder.show();
    }

    /**
     * Same as handleShareMoreItem, except that a non-special item whose title equals the command
     * label requests a share code instead of opening its action URL.
     */
    private void handleShareMoreItemWithCommand(ShareItem shareItem, Context context, String commandLabel, String title, String actionUrl, long userId, String content, ShareDialogBuilder builder, View view, ShareMoreItem item, int position) {
        if (item.type == 11) {
            DynamicShareEntry dynamicShareEntry = new DynamicShareEntry();
            dynamicShareEntry.setType(110);
            dynamicShareEntry.setTitle(shareItem.Title);
            dynamicShareEntry.setDescription(shareItem.Description);
            if (shareItem.ImageUrls != null && shareItem.ImageUrls.length > 0) {
                dynamicShareEntry.setImageUrl(shareItem.ImageUrls[0]);
            }
            dynamicShareEntry.setUrl(shareItem.Url);
            Gson gson = new Gson();
            String jsonStr = gson.toJson(dynamicShareEntry);
            QDUserDynamicPublishActivity.start(context, jsonStr, "QDBrowserFragment");

            // Success is reported at once only for logged-in users, as share result 2 with target
            // 11.
            if (QDUserManager.getInstance().isLoggedIn()) {
                handleShareResult(2, 11);
            }
        } else if (item.type == 101) {//刷新
            if(webView!=null) {
                webView.reload();
            }
        } else {
            if (item.title.equals(commandLabel)) {
                shareCommand(context, title, actionUrl, userId, content);
            } else {
                if (!StringUtils2.isBlank(item.actionUrl)) {
                    Uri uri = Uri.parse(item.actionUrl);
                    ActionUrlProcess.process(context, uri);
                }
            }
        }
        builder.dismiss();
    }

    /**
     * Fetches a share code while a loading dialog blocks input, bound to the fragment lifecycle;
     * on success the placeholder in content is replaced, so "copy !@<ACVDYDY>@!" with code "X1"
     * becomes "copy !@<X1>@!", which is copied to the clipboard. An empty code changes nothing and
     * errors show a toast.
     */
    private void shareCommand(Context context, String title, String actionUrl, long userId, String content) {
        final LoadingDialog loadingBlockDialog = new LoadingDialog.LoadingDialogBuilder(context).create();
        RetrofitManager.getServiceN().getShareCode(title, actionUrl, userId).compose(RxTransformers.applySchedulers(bindToLifecycle())).subscribe(new QDBaseObserver<JSONObject>() {
            @Override
            protected void onStart() {
                super.onStart();
                loadingBlockDialog.show();
            }

            @Override
            protected void onHandleSuccess(JSONObject json) {
                loadingBlockDialog.dismiss();
                String shareCode = json.optString("ShareCode", "");
                if (!TextUtils.isEmpty(shareCode)) {
                    String command = content.replace("!@<ACVDYDY>@!", "!@<" + shareCode + ">@!");
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("myclip", command);
                    cmb.setPrimaryClip(clip);
                    new CopySuccessDialog.Builder(context).create().show();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                loadingBlockDialog.dismiss();
                QDToast.show(context, R.string.c6v, 1);
            }
        });
    }

    /**
     * Item type 11 opens the dynamic publish screen with the shared page, 101 reloads, and others
     * open their action URL when set; the dialog closes in every case.
     */
    private void handleShareMoreItem(ShareItem shareItem, Context context, ShareDialogBuilder builder, View view, ShareMoreItem item, int position) {
        if (item.type == 11) {//动态
            DynamicShareEntry dynamicShareEntry = new DynamicShareEntry();
            dynamicShareEntry.setType(110);
            dynamicShareEntry.setTitle(shareItem.Title);
            dynamicShareEntry.setDescription(shareItem.Description);
            if (shareItem.ImageUrls != null && shareItem.ImageUrls.length > 0) {
                dynamicShareEntry.setImageUrl(shareItem.ImageUrls[0]);
            }
            dynamicShareEntry.setUrl(shareItem.Url);
            Gson gson = new Gson();
            String jsonStr = gson.toJson(dynamicShareEntry);
            QDUserDynamicPublishActivity.start(context, jsonStr, "QDBrowserFragment");

            if (QDUserManager.getInstance().isLoggedIn()) {
                handleShareResult(2, 11);
            }
        } else if (item.type == 101) {//刷新
            if(webView!=null) {
                webView.reload();
            }
        } else {
            if (!StringUtils2.isBlank(item.actionUrl)) {
                Uri uri = Uri.parse(item.actionUrl);
                ActionUrlProcess.process(context, uri);
            }
        }
        builder.dismiss();
    }

    /**
     * Sends the source text through a share chooser with the page title as subject and also copies
     * it; empty source does nothing.
     */
    private void shareSource() {
        if (sourceTxt == null) {
            return;
        }
        String source = (String) sourceTxt.getText();
        String subject = (String) browserTitle.getText();
        if (TextUtils.isEmpty(source)) {
            return;
        }
        subject = TextUtils.isEmpty(subject) ? "" : subject;
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("text/*");
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra(Intent.EXTRA_SUBJECT, subject);
        it.putExtra(Intent.EXTRA_TEXT, source);
        startActivity(Intent.createChooser(it, subject));
        ClipboardToastHelper.copyText(getNonNullContext(), source);
    }

    /**
     * Receivers go through the activity, so with no activity attached both calls do nothing.
     */
    private void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        if (getActivity() != null) {
            getActivity().registerReceiver(receiver, intentFilter);
        }
    }

    private void unregisterReceiver(BroadcastReceiver receiver) {
        if (getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * Maps bus event types to page share results: 401 gives 1, 402 gives -1, 403 gives -2, 404
     * gives 0, 405 gives 2 with the ShareItem target, and 406 gives 0 with target 12; 3001 calls
     * the order refresh callback and 920 handles a reward result.
     */
    @Subscribe
    public void handleMenuEvent(BaseParam baseEvent) {
        if (baseEvent == null) {
            return;
        }
        switch (baseEvent.getType()) {
            case 401: {
                handleShareResult(1, 0);
                break;
            }
            case 402: {
                handleShareResult(-1, 0);
                break;
            }
            case 403: {
                handleShareResult(-2, 0);
                break;
            }
            case 404: {
                handleShareResult(0, 0);
                break;
            }
            case 405: {
                int shareTarget = 0;
                if (baseEvent.getArgs() != null && baseEvent.getArgs().length > 0) {
                    Object object = baseEvent.getArgs()[0];
                    if (object instanceof ShareItem) {
                        ShareItem item = (ShareItem) object;
                        shareTarget = null != item ? item.ShareTarget : 0;
                    }
                }
                handleShareResult(2, shareTarget);
                break;
            }
            case 406: {
                handleShareResult(0, 12);
                break;
            }
            case 3001: {
                if (mOrderRefreshCallback != null) {
                    mOrderRefreshCallback.call(0, "");
                }
                break;
            }
            case 920: {
                if (baseEvent instanceof TitledParam) {
                    TitledParam tp = (TitledParam) baseEvent;
                    handleRewardResult(tp.getTitle(), tp.isEnabled(), tp.getCount());
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Results reach the page only while this fragment is the visible one, so hidden browsers do
     * not react to another page's share.
     */
    private void handleShareResult(int errCode, int shareTarget) {
        if (mShareCallback != null && getUserVisibleHint()) {
            mShareCallback.call(errCode, String.valueOf(shareTarget));
        }
    }

    /**
     * Does nothing without goods info; a result of 1 shows the result dialog, and any result is
     * passed to the capsule gift callback with that value as code.
     */
    private void handleRewardResult(String goodsInfo, boolean isCapsule, int isSuccess) {
        if (TextUtils.isEmpty(goodsInfo)) {
            return;
        }
        if (isSuccess == 1) {
            CapsuleGiftResultDialog dialog = new CapsuleGiftResultDialog(getContext(), goodsInfo, isCapsule);
            dialog.show();
        }
        if (null != mCapsuleGiftSendCallback) {
            mCapsuleGiftSendCallback.call(isSuccess, "");
        }

    }

    /**
     * Shared no-op host returned by getBrowserHost when the activity does not implement
     * BrowserHostCallback.
     */
    private static BrowserHostCallback EMPTY_BROWSER_HOST = new BrowserHostCallback() {
        @Override
        public void requestClose() {
        }

        @Override
        public void requestClose(int resultCode, Intent data) {
        }

        @Override
        public void requestLogin() {
        }

        @Override
        public void setStatusBarColor(int colorInt, boolean darkMode) {
        }

        @Override
        public void requestCharge(String desc, int needAmount) {
        }

        @Override
        public void requestStatusBarTransparent(boolean transparent) {
        }
    };

    boolean mWXReceiverRegistered = false;

    QDBrowser.Callback<String> mWxLoginCallBack;

    private void setWXLoginCallback(QDBrowser.Callback<String> callback) {
        mWxLoginCallBack = callback;
    }

    /**
     * Creates and registers the login receiver once; a result code of 0 with a "code" extra sends
     * the page "0@code@state", and anything else sends -1.
     */
    private void initWXBroadcastReceiver() {
        if (mWXBroadcastReceiver == null) {
            mWXBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Logger.e("微信授权", "---- 【微信】接收到了android.intent.action.WXLOGIN广播 ---- ");
                    String action = intent.getAction();
                    if (action.equals("android.intent.action.WXLOGIN")) {
                        int resultCode = intent.getIntExtra("ResultCode", 0);
                        if (resultCode == 0 && intent.hasExtra("code")) {
                            mWxLoginCallBack.call(0, resultCode + "@" + intent.getStringExtra("code") + "@" + intent.getStringExtra("state"));
                            Logger.d("微信授权成功", "---- code = " + intent.getStringExtra("code"));
                        } else {
                            mWxLoginCallBack.call(-1, "");
                            Logger.d("微信授权失败", "---- code = " + intent.getStringExtra("code"));
                        }
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.WXLOGIN");
            registerReceiver(mWXBroadcastReceiver, filter);
            mWXReceiverRegistered = true;
        }
    }

    /**
     * Starts the plugin activity through the host activity, or returns -1 when no activity is
     * attached.
     */
    @Override
    public int pluginStartActivityForResult(WebPlugin plugin, Intent intent, byte requestCode) {
        if (getActivity() != null) {
            return WebPlugin.startPluginActivity(getActivity(), plugin, intent, requestCode);
        } else {
            return -1;
        }
    }

    /**
     * Opens book selection with defaults of one book and filter 11, letting the page override
     * title, subtitle, dialog title, filter and count; the callback waits in mJSSDKCallbackMap for
     * request 1032.
     */
    private void openBookSelectionActivity(@Nullable JSONObject jsonObject, QDBrowser.Callback<String> responseCallBack) {
        String title = getStr(R.string.w6);
        String subTitle = "";
        String footTitle = getStr(R.string.d14);
        int bookFilter = 11;
        int maxCount = 1;
        if (jsonObject != null) {
            title = jsonObject.optString("title", title);
            subTitle = jsonObject.optString("subTitle", "");
            footTitle = jsonObject.optString("dialogTitle", footTitle);
            bookFilter = jsonObject.optInt("bookFilter", 11);
            maxCount = jsonObject.optInt("maxCount", 1);
        }

        BookSelectionActivity.start(activity, title, subTitle, footTitle, bookFilter, maxCount, 1032);
        mJSSDKCallbackMap.put("selectBookInShelf", responseCallBack);
    }

}
