/*
 * Hosts a WebView page with a title bar, optional refresh, share and text buttons, a
 * pull-to-refresh layer that carries load errors, and a page-source viewer. When onCreate gets an
 * intent, it retargets that intent to QDBrowserActivity, starts it and finishes. In the other
 * branch it reads launch extras, binds views and calls initWebView, which installs the listeners,
 * syncs cookies and loads Url with a QDInfo header. The page client routes links by scheme, keeps
 * a title stack for the back key and re-reads tagname/tagurl after each page to drive the text
 * button. A charge receiver is registered in onStop and removed in onResume, so a charge seen
 * while hidden triggers one reload on return.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bll.helper.NewUserPreloadHelper;
import com.jaltelio.QDReader.component.network.CookieHelper;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.receiver.NetworkStateChangeReceiver;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.ClipboardToastHelper;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yw.baseutil.DeviceUtil2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class BrowserActivity extends BaseActivity implements Handler.Callback {
    /**
     * View modes kept in mViewMode and switched by setViewMode: MODE_NORMAL shows the WebView,
     * MODE_SOURCE shows the ScrollView holding the page source text.
     */
    private static final int MODE_SOURCE = 2;
    private static final int MODE_NORMAL = 1;
    private RelativeLayout browser_top;
    ImageView refresh,share;
    protected WebView appView;
    private TextView browser_title;
    private ImageView browser_back;
    private ProgressBar browser_progress;
    /**
     * Pull-to-refresh wrapper around the page; pulling reloads appView, and its setLoadingError
     * shows the message used when the network is down or a load fails.
     */
    QDSuperRefreshLayout qdRefreshRecyclerView;

    /**
     * Loaded from resources in onCreate; goBackTitle compares stack entries against it, so it must
     * be set before any back navigation reaches goBackTitle.
     */
    private String ERROR_TITLE;

    public ValueCallback<Uri> mUploadMessage;
    /**
     * 是否显示分享按钮，默认为不显示
     */
    private boolean isShowShare = false ;
    /**
     * 是否显示刷新按钮，默认为显示
     */
    private boolean isShowRefresh = true ;

    /**
     * Read from the isShowTop extra; false hides the whole top bar, including the back button.
     */
    private boolean isShowTop = true;

    /**
     * 充值后是否调用webview的刷新，默认为false
     */
    private boolean isNeedRefresh = false;
    /**
     * 是否需要刷新:在充值的时候，需要在onResume中刷新页面
     */
    private boolean refreshFlag = false;
    /**
     * 是否已经注册广播接收器
     */
    private boolean isRegisted = false;
    /**
     * Title stack. onReceivedTitle pushes every received title, null included, and goBackTitle
     * pops it when the WebView goes back, so the bar can show the previous page's title.
     */
    ArrayList<String> titles = new ArrayList<>();

    /**
     * Set through setISGameBrowser; onCreate reads it once to decide on initLaya, so it has no
     * effect if set after onCreate.
     */
    private boolean isGameBrowser = false;
    /**
     * True only for the device channel checked in onCreate; it enables the source button and
     * sharing of the source text.
     */
    private boolean isShowSource;
    private TextView sourceBtn;
    private ScrollView sourceView;
    /**
     * Start address from the Url extra; onActivityResult loads it again for some request codes.
     */
    private String Url;
    private TextView sourceTxt;
    /**
     * Carries showData messages to handleMessage; arg1 2 marks page-source text.
     */
    private ActivityHandler handler;
    /**
     * Decoded tagname of the last finished page. Together with txtUrl it decides whether the
     * right-hand text button is shown.
     */
    private String isShowTxtName = null;
    private TextView txtView;
    private String txtUrl = null;

    private int mViewMode = MODE_NORMAL;

    /**
     * 接收广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each AppMethodBeat.i call is paired with an o call that uses the same number on
            // every exit path, early returns included; any new return needs its own o call.
            AppMethodBeat.i(20091);
            if(intent != null){
                String action = intent.getAction();
                if(action!=null&&action.equals("android.intent.action.CHARGE_ACTION")){
                    if(isNeedRefresh) {
                        refreshFlag = true;
                        Logger.d("receiver,need refresh webview");
                    }
                }
            }
            AppMethodBeat.o(20091);
        }
    };

    /**
     * 添加接收广播接收器
     */
    private void addReceiver() {
        AppMethodBeat.i(20239);
        if(isNeedRefresh&&!isRegisted) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.CHARGE_ACTION");
            this.registerReceiver(receiver, filter);
            isRegisted = true;
            Logger.d("receiver,start for change action");
        }
        AppMethodBeat.o(20239);
    }

    /**
     * 移除广播接收器
     */
    private void removeReceiver() {
        AppMethodBeat.i(20252);
        if(isNeedRefresh&&isRegisted) {
            this.unregisterReceiver(receiver);
            isRegisted = false;
            Logger.d("receiver,remove");
        }
        AppMethodBeat.o(20252);
    }

    /**
     * Splits everything after the first '?' into &-separated key=value pairs, without URL
     * decoding. Pairs with no value are dropped, and only the text between the first and second
     * '=' is kept, so a=b=c maps a to b. With no '?', indexOf gives -1 and the whole URL is
     * parsed. Later duplicates overwrite earlier ones, and an empty URL gives an empty map.
     */
    private Map<String, String> getQueryString(String url) {
        AppMethodBeat.i(20349);
        Map<String, String> querys = new HashMap<String, String>();
        if (!"".equals(url)) {
            String queryString = url.substring(url.indexOf('?') + 1);
            String[] arr = queryString.split("&");
            for (String value : arr) {
                String[] pair = value.split("=");
                if (pair.length > 1) {
                    querys.put(pair[0], pair[1]);
                }
            }
        }
        AppMethodBeat.o(20349);
        return querys;
    }
    /**
     * Called just before appView.goBack. It pops the current title and shows the one below. If
     * that entry is the error title, it is popped too and the next one down is shown; if the stack
     * is then empty, the error title is shown. Titles are cut to 15 characters before
     * DateUtil.ellipsize(title, 10, true); a null title or an empty stack leaves the bar
     * unchanged.
     */
    private void goBackTitle() {
        AppMethodBeat.i(20373);
        if (titles.size() > 0) {
            titles.remove(titles.size() - 1);
        }
        if (titles.size() > 0) {
            String title = titles.get(titles.size() - 1);
            if (ERROR_TITLE.equals(title)) {
                titles.remove(titles.size() - 1);
                if (titles.size() > 0) {
                    title = titles.get(titles.size() - 1);
                }
            }
            if (title != null) {
                if (title.length() > 15) {
                    title = title.substring(0, 15);
                }
                browser_title.setText(DateUtil.ellipsize(title, 10, true));
            }
        }
        AppMethodBeat.o(20373);
    }

    /**
     * True whenever the launch intent has a PacketSquare extra, whatever its value. The back key
     * and back button then go through goToMainGroupActivity instead of finishing with a cancelled
     * result.
     */
    private boolean isFromPacketSquare() {
        AppMethodBeat.i(20426);
        Intent intent = getIntent();
        if (intent.hasExtra("PacketSquare")) {
            AppMethodBeat.o(20426);
            return true;
        }
        AppMethodBeat.o(20426);
        return false;
    }

    /** 回到顶级activity--> MainGroupActivity **/
    private void goToMainGroupActivity() {
        AppMethodBeat.i(20444);
        Intent intent = new Intent();
        // The isActiveAdd setting, default NO, picks the path. YES, in any letter case, opens
        // MainGroupActivity and finishes this page; anything else starts NewUserPreloadHelper and
        // leaves this activity open.
        String isActive = QDConfig.getInstance().GetSetting("isActiveAdd", "NO");
        if ("YES".equalsIgnoreCase(isActive)) {
            intent.setClass(this, MainGroupActivity.class);
            startActivity(intent);
            finish();
        } else {
            NewUserPreloadHelper newUserPreloadHelper = new NewUserPreloadHelper(this);
            newUserPreloadHelper.start(false, "");
        }
        AppMethodBeat.o(20444);
    }
    /**
     * Downloads are not handled inside the WebView. The URL goes to whatever app takes
     * ACTION_VIEW, and a failure such as no matching app is only logged.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            AppMethodBeat.i(17578);
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception ex) {
                Logger.exception(ex);
            }
            AppMethodBeat.o(17578);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            AppMethodBeat.i(23039);
            browser_progress.setProgress(newProgress);
            // At 100 the bar is hidden; any lower value shows it, so each new load brings it back.
            if (newProgress >= 100) {
                browser_progress.setVisibility(View.GONE);
            } else {
                browser_progress.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
            AppMethodBeat.o(23039);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            AppMethodBeat.i(23050);
            if (title != null) {
                String shortTitle = title;
                if (shortTitle.length() > 15) {
                    shortTitle = shortTitle.substring(0, 15);
                }
                browser_title.setText(DateUtil.ellipsize(shortTitle, 10, true));
            }

            // Pushed even when null, so goBackTitle sees one stack entry per received title.
            titles.add(title);
            super.onReceivedTitle(view, title);
            AppMethodBeat.o(23050);
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            AppMethodBeat.i(22861);
            super.onPageFinished(view, url);
            Logger.d("webview onPageFinished:"+url);
            if (browser_progress != null)
                browser_progress.setVisibility(View.GONE);

            // Re-reads tagname/tagurl from the finished URL. This resets both fields and then
            // shows or hides the text button for this page.
            parseParamters(url);
            if(isShowSource){
                sourceBtn.setVisibility(View.VISIBLE);
            }
            AppMethodBeat.o(22861);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppMethodBeat.i(22883);
            super.onPageStarted(view, url, favicon);
            Logger.d("webview onPageStarted:"+url);

            // Hidden at the start of every load; the check below may show it again.
            if(txtView.getVisibility() == View.VISIBLE){
                txtView.setVisibility(View.GONE);
            }

            if (browser_progress != null)
                browser_progress.setVisibility(View.VISIBLE);

            if (null == appView) {
                AppMethodBeat.o(22883);
                return;
            }
            // Wifi is checked first and general connectivity only as a fallback. With neither, the
            // page is hidden and the refresh layer shows ErrorCode's message for -10004.
            Context context = ApplicationContext.getInstance();
            boolean hasNetwork = DeviceUtil2.isWifiConnected(context);
            if (!hasNetwork) {
                hasNetwork = DeviceUtil2.isNetworkAvailable(context);
            }

            if (hasNetwork) {
                appView.setVisibility(View.VISIBLE);
            } else {
                if (qdRefreshRecyclerView != null)
                    qdRefreshRecyclerView.setLoadingError(ErrorCode
                            .getResultMessage(-10004));

                appView.setVisibility(View.GONE);
            }

            // isShowTxtName still holds the previous page's value here, since parseParamters runs
            // only in onPageFinished. With a name set, the button stays hidden on txtUrl itself
            // and shows on any other page; with no name it stays hidden.
            if (!TextUtils.isEmpty(url) && isShowTxtName != null) {
                if(url.equals(txtUrl)){
                    txtView.setVisibility(View.GONE);
                }else{
                    txtView.setVisibility(View.VISIBLE);
                }
            }
            AppMethodBeat.o(22883);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AppMethodBeat.i(22838);
            super.onReceivedError(view, errorCode, description, failingUrl);

            // The WebView is hidden so the refresh layer's error text shows in its place.
            if (appView != null)
                appView.setVisibility(View.GONE);

            if (qdRefreshRecyclerView == null) {
                AppMethodBeat.o(22838);
                return;
            }

            // With no wifi and no network at all, the -10004 message is used; otherwise the
            // WebView's own error description is shown.
            if (!NetworkUtils2.isWifiAvailable() && !NetworkUtils2.isNetworkAvailable()) {
                qdRefreshRecyclerView.setLoadingError(ErrorCode
                        .getResultMessage(-10004));
            } else {
                qdRefreshRecyclerView.setLoadingError(description);
            }
            AppMethodBeat.o(22838);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler sslHandler,
                                       com.tencent.smtt.export.external.interfaces.SslError sslError) {
            AppMethodBeat.i(22819);
            // The load waits on this dialog: the continue button calls proceed on the handler and
            // the cancel button calls cancel.
            TipDialogHelper2.showTipDialog(getBaseContext(), "", "SSL证书验证失败，是否继续？", "继续",
                    "取消", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialoginterface, int i) {
                            AppMethodBeat.i(18333);
                            sslHandler.proceed();
                            AppClickTracker.onDialogClick(dialoginterface, i);
                            AppMethodBeat.o(18333);
                        }

                    }, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialoginterface, int i) {
                            AppMethodBeat.i(20155);
                            sslHandler.cancel();
                            AppClickTracker.onDialogClick(dialoginterface, i);
                            AppMethodBeat.o(20155);
                        }

                    });
            AppMethodBeat.o(22819);
        }

        // Returning false lets the WebView load the URL itself; true means the app handled it.
        // Only http/https links without QQLoginReValidate=1, matched case-insensitively, return
        // false. Links with that flag go to onNativeQQConnectLogin, which finishes with login
        // extras. sms: goes to processSMS. qdreader links go to ActionUrlProcess and also finish
        // the page when they contain finish=1. Any other scheme is offered to the system through
        // ACTION_VIEW, and failures are logged.
        @SuppressLint("DefaultLocale")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppMethodBeat.i(22843);
            Logger.d("webview shouldOverrideUrlLoading:"+url);
            if (url.toLowerCase().startsWith("sms:")) {
                processSMS(url);
            } else if (url.toLowerCase().startsWith("http")) {
                if (url.toLowerCase().contains("QQLoginReValidate=1".toLowerCase())) {
                    onNativeQQConnectLogin(url);
                } else {
                    AppMethodBeat.o(22843);
                    return false;
                }
            }else if(url.toLowerCase().startsWith("qdreader")) {
            	ActionUrlProcess.process(BrowserActivity.this, Uri.parse(url));
            	if(url.toLowerCase().contains("finish=1")){
            		finish();
            	}
            }
            else {
            	try {
                    Intent actionView = new Intent(Intent.ACTION_VIEW);
                    actionView.setData(Uri.parse(url));
                    BrowserActivity.this.startActivity(actionView);
            	} catch (Exception exp) {
            	    Logger.exception(exp);
                }
            }
            AppMethodBeat.o(22843);
            return true;
        }

    };

    /**
     * Shows the text button with isShowTxtName only when txtUrl is also set, and hides it
     * otherwise. onCreate uses the return value to drop the refresh button. The click listener is
     * attached again on every call.
     */
    private boolean showRightText() {
        AppMethodBeat.i(20169);
        boolean showRight = false;
        if(isShowTxtName != null && txtUrl != null) {
            showRight = true;
            txtView.setText(isShowTxtName);
            txtView.setVisibility(View.VISIBLE);
        }else{
            txtView.setVisibility(View.GONE);
        }
        txtView.setOnClickListener(onClickListener);
        AppMethodBeat.o(20169);
        return showRight;
    }

    /**
     * Returns false to the base class's fling-back hook for this page.
     */
    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this,hasFocus);
    }

    /**
     * A non-null intent is retargeted to QDBrowserActivity and started, and this activity finishes
     * at once. In the other branch, extras are read before views are bound, and parseParamters
     * runs on Url once txtView exists. A visible text button turns refresh off, and initWebView
     * runs last because it needs every view and Url. configActivityData runs in both branches.
     */
    @Override
    public void onCreate(Bundle bundle) {
        AppMethodBeat.i(20133);
        super.onCreate(bundle);

        Intent intent = getIntent();

        if (intent!= null){
            intent.setClass(this, QDBrowserActivity.class);
            startActivity(intent);
            finish();
        }else {

            ERROR_TITLE = getString(R.string.cpi);

            if (isGameBrowser){
                initLaya();
            }
            if (intent != null) {
                Url = intent.getStringExtra("Url");
                isShowShare = intent.getBooleanExtra("isShowShare", false);
                isShowTop = intent.getBooleanExtra("isShowTop", true);
                isShowRefresh = intent.getBooleanExtra("isShowRefresh", true);
                // The isCheckIn extra turns on the charge path: the receiver is added in onStop
                // and the page reloads in onResume.
                isNeedRefresh = intent.getBooleanExtra("isCheckIn", false);
			}

            setContentView(R.layout.browser);
            refresh = (ImageView) findViewById(R.id.btn_refresh);
            share = (ImageView) findViewById(R.id.btn_share);
            txtView = (TextView) findViewById(R.id.btn_text);
            sourceBtn = (TextView) findViewById(R.id.btn_code_source);
            sourceTxt = (TextView) findViewById(R.id.source);
            browser_top = (RelativeLayout) findViewById(R.id.browser_top);
            browser_title = (TextView) findViewById(R.id.browser_title);
            browser_back = (ImageView) findViewById(R.id.btnBack);
            appView = (WebView) findViewById(R.id.appView);
            sourceView = (ScrollView) findViewById(R.id.source_container);
            qdRefreshRecyclerView = (QDSuperRefreshLayout) findViewById(R.id.qdrefresh);
            qdRefreshRecyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    AppMethodBeat.i(21612);
                    appView.reload();
                    AppMethodBeat.o(21612);
                }
            });
            handler = new ActivityHandler(this);


            // Needs txtView, bound above, because parseParamters ends in showRightText.
            if (!TextUtils.isEmpty(Url)){
                parseParamters(Url);
            }

            browser_progress = (ProgressBar) findViewById(R.id.browser_progress);

            // Source mode is enabled only when the channel equals the one named here.
            if (!TextUtils.isEmpty(DeviceProfile.getInstance().getChannel()) && "jiechi".equals(DeviceProfile.getInstance().getChannel())){
                isShowSource = true;
            }

            sourceBtn.setOnClickListener(onClickListener);
            if(showRightText()){
                isShowRefresh = false;
            }

            if (!isShowRefresh)
                refresh.setVisibility(View.GONE);
            refresh.setOnClickListener(onClickListener);

            if (isShowShare)
                share.setVisibility(View.VISIBLE);
            else
                share.setVisibility(View.GONE);
            share.setOnClickListener(onClickListener);

            if (!isShowTop) {
                browser_top.setVisibility(View.GONE);
            }
            browser_back.setOnClickListener(onClickListener);

            // Matches the 0 to 100 range that onProgressChanged reports.
            browser_progress.setMax(100);
            browser_progress.setVisibility(View.GONE);
            initWebView();
        }

         configActivityData(this, new HashMap<String, String>());
        AppMethodBeat.o(20133);
    }
    /**
     * The WebView is removed from its parent before destroy and the field is nulled. Callbacks
     * that check appView for null, such as onPageStarted and the network listener, then do
     * nothing.
     */
    @Override
    protected void onDestroy() {
        AppMethodBeat.i(20275);
        if(isNeedRefresh)
            removeReceiver();
        if (appView != null) {
            ((ViewGroup) appView.getParent()).removeView(appView);
            appView.destroy();
            appView = null;
        }
        super.onDestroy();
        AppMethodBeat.o(20275);
    }

    /**
     * 截取传递过来的url中是否有参数，如果有的话获取参数并处理
     */
    private void parseParamters(final String s) {
        AppMethodBeat.i(20154);
        // Both fields are cleared first, so a page without tagname/tagurl hides a button left over
        // from an earlier page. Opaque URIs such as mailto: have no parsable query and return
        // early, skipping showRightText and leaving the button as it was.
        isShowTxtName = null;
        txtUrl = null;
        Uri uri = Uri.parse(s);
        if (uri == null || uri.isOpaque()) {
            AppMethodBeat.o(20154);
            return;
        }

        String name = getQueryParameterIgnoreCase(uri, "tagname");
        String url = getQueryParameterIgnoreCase(uri, "tagurl");

        // getQueryParameter has already decoded the value, and it is decoded again as UTF-8. For
        // example, tagname=%2541 arrives as %41 and is shown as A. A malformed escape falls back
        // to the raw value.
        if(!TextUtils.isEmpty(name)){
            try {
                isShowTxtName = URLDecoder.decode(name,"UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                isShowTxtName = name;
                e.printStackTrace();
            }
        }
        if(!TextUtils.isEmpty(url)){
            txtUrl = url;
        }
        showRightText();
        AppMethodBeat.o(20154);
    }

    /**
     * Returns the decoded value of the first parameter whose name matches the key in any case, so
     * TagName and TAGNAME both match; returns null when there is none. getQueryParameterNames
     * throws on opaque URIs, which parseParamters rules out beforehand.
     */
    private String getQueryParameterIgnoreCase(Uri uri, String key) {
        for (String param : uri.getQueryParameterNames()) {
            if (param.equalsIgnoreCase(key)) {
                return uri.getQueryParameter(param);
            }
        }
        return null;
    }

    /**
     * The back key first walks the WebView history, updating the title stack before goBack. With
     * no history left it leaves, through goToMainGroupActivity for PacketSquare launches or with a
     * cancelled result otherwise. Every back press is consumed; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	AppMethodBeat.i(20287);
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (appView.canGoBack()) {
                goBackTitle();
                appView.goBack();
            } else {
                if (isFromPacketSquare()) {
                    goToMainGroupActivity();
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
            AppMethodBeat.o(20287);
            return true;
        }
        boolean handled = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(20287);
        return handled;
    }

    /**
     * A refreshFlag set by the receiver while the page was stopped causes a single reload. The
     * receiver is then unregistered, and onStop will register it again.
     */
    @Override
    protected void onResume() {
    	AppMethodBeat.i(20255);
        super.onResume();
        if(isNeedRefresh) {
            if(refreshFlag) {
                if (appView != null) {
                    Logger.d("user may charge QD money by receiver mode,so try to refresh");
                    appView.reload();
                }
                refreshFlag = false;
            }
            removeReceiver();
        }
        AppMethodBeat.o(20255);
    }
    /**
     * Listens for the charge broadcast only while the page is not visible.
     */
    @Override
    protected void onStop() {
    	AppMethodBeat.i(20263);
        super.onStop();
        if(isNeedRefresh)
            addReceiver();
        AppMethodBeat.o(20263);
    }

    /**
     * The listeners are installed before the first load, so that page already reports progress and
     * titles and goes through the URL routing. The user agent is the default string plus
     * DeviceProfile's suffix. Cookies are synced before loadUrl so the first request carries them.
     * Any exception is only logged and can leave the page empty.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        AppMethodBeat.i(20207);
        appView.setDownloadListener(mDownloadListener);
        appView.setWebChromeClient(mWebChromeClient);
        appView.setWebViewClient(mWebViewClient);
        appView.setScrollBarStyle(0);

        appView.requestFocusFromTouch();

        try {
            WebSettings settings = appView.getSettings();
            if (settings != null) {
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                String ua = settings.getUserAgentString();
                ua += DeviceProfile.getInstance().getUserAgentSuffix();
                settings.setUserAgentString(ua);
                Logger.d("browser UA: " + settings.getUserAgentString());

                settings.setDomStorageEnabled(true);
                settings.setDatabaseEnabled(true);
                settings.setAppCacheEnabled(true);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
            }

            syncCookies();
            loadUrl(appView, Url);
        }catch (Exception e){
            Logger.exception(e);
        }
        AppMethodBeat.o(20207);
    }

    /**
     * Delegates to CookieHelper for appView; initWebView calls it before the first load.
     */
    public void syncCookies() {
    	AppMethodBeat.i(20210);
		CookieHelper.getInstance().syncCookiesToWebView(appView);
		AppMethodBeat.o(20210);
    }

    /**
     * Sends a QDInfo header carrying DeviceProfile's encrypted info only when that value is
     * non-empty; otherwise the URL loads with an empty header map.
     */
    private void loadUrl(WebView webview, String url) {
        AppMethodBeat.i(20222);
        Map<String,String> header = new HashMap<>();
        String encryptedInfo = DeviceProfile.getInstance().getEncryptedInfo();
        if (encryptedInfo !=null && encryptedInfo.length() >0){
            header.put("QDInfo",encryptedInfo);
        }
        webview.loadUrl(url,header);
        Logger.d("webview loadurl:"+url);
        AppMethodBeat.o(20222);
    }
    
    public void setISGameBrowser(boolean isGame){
    	isGameBrowser = isGame;
    }
    
    private void initLaya() {
    }

    /**
     * Reads OutSiteId, OutSiteToken and Message from the URL through getQueryString, which leaves
     * values encoded, so only Message is URL-decoded here. The page then finishes with RESULT_OK
     * and these extras. If decoding fails, the error is logged and the page stays open.
     */
    public void onNativeQQConnectLogin(String url) {
    	AppMethodBeat.i(20328);
        try {
            Map<String, String> values = getQueryString(url);
            Intent resultTent = new Intent();
            resultTent.putExtra("OutSiteId", values.get("OutSiteId"));
            resultTent.putExtra("OutSiteToken", values.get("OutSiteToken"));
            String message = values.get("Message");
            resultTent.putExtra("Message", message == null ? null : URLDecoder.decode(message));
            setResult(RESULT_OK, resultTent);
            finish();

        } catch (Exception e) {
            Logger.exception(e);
            AppMethodBeat.o(20328);
            return;
        }
        AppMethodBeat.o(20328);
        return;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
    	AppMethodBeat.i(20311);
        super.onActivityResult(requestCode,resultCode, intent);
        if (requestCode == 100 && resultCode == RESULT_OK){
            loadUrl(appView, Url);
        } else if (requestCode == 4001 ){
            appView.reload();
        } else if (requestCode == 4003 && resultCode == RESULT_OK) {
            if (!TextUtils.isEmpty(intent.getStringExtra("exp"))) {
                loadUrl(appView, Url+"&exp="+intent.getStringExtra("exp"));
            }
        }
        AppMethodBeat.o(20311);
    }

    /**
     * The recipient is the text between sms: and the first '?', and the body is everything after
     * the first '='. Example: sms:123?body=hi gives recipient 123 and body hi. sms:123? or a link
     * without '=' opens the SMS app with no body. Neither part is URL-decoded.
     */
    private void processSMS(String url){
    	AppMethodBeat.i(20395);
        String smsto = null; // 短信接收号码
        String smscontent = null; // 短信内容
        boolean needSend = false; // 是否要发送短信
        if (url != null && url.length() > 0) {
            url = url.trim();
            if (url.startsWith("sms:")) {
                if (url.indexOf("?") != -1) {
                    smsto = url.substring(4, url.indexOf("?"));
                    if (url.endsWith("?")
                            || url.indexOf("=") == -1) {

                    } else {
                        smscontent = url.substring(url.indexOf("=") + 1);
                    }
                } else {
                    smsto = url.substring(4);
                }
                needSend = true;
            }
        }

        if (needSend) {
            Uri smsToUri = Uri.parse("smsto:" + smsto);
            Intent sendIntent = new Intent(
                    Intent.ACTION_SENDTO, smsToUri);
            if (smscontent != null && smscontent.length() > 0) {
                sendIntent.putExtra("sms_body", smscontent);
            }
            startActivity(sendIntent);
        }
        AppMethodBeat.o(20395);
    }

    /**
     * The ticket is added to the launch intent, and that same intent is returned as the result, so
     * the caller also gets back every original extra.
     */
    public void selfLogin(String ticket) {
    	AppMethodBeat.i(20405);
        Intent resultTent = getIntent();
        resultTent.putExtra("Ticket", ticket);
        setResult(RESULT_OK, resultTent);
        finish();
        AppMethodBeat.o(20405);
    }

    /**
     * Same approach as selfLogin, adding Code and Message to the launch intent before returning it
     * as the result.
     */
    public void autonLogin(String ticket, String code, String message) {
    	AppMethodBeat.i(20415);
		Intent resultTent = getIntent();
		resultTent.putExtra("Ticket", ticket);
		resultTent.putExtra("Code", code);
		resultTent.putExtra("Message", message);
		setResult(RESULT_OK, resultTent);
		finish();
		AppMethodBeat.o(20415);
	}

    /**
     * Changes only the button's visibility, not isShowRefresh, so a later switch to MODE_NORMAL
     * shows or hides it again from the launch flag.
     */
    public void showRefresh(boolean flag) {
    	AppMethodBeat.i(20423);
        if (!flag) {
            refresh.setVisibility(View.GONE);
        } else {
            refresh.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(20423);
    }

    /**
     * Returns null once onDestroy has run.
     */
    public View getWebView() {
        return appView;
    }

    /**
     * Empty data shows a toast and stops. Otherwise the text is posted through handler with arg1
     * 2, so handleMessage applies it on the handler's thread rather than the caller's.
     */
    public void showData(String data) {
    	AppMethodBeat.i(20461);
        if(TextUtils.isEmpty(data)){
            QDToast.show(this,R.string.bbx,Toast.LENGTH_LONG);
            AppMethodBeat.o(20461);
            return;
        }

        Message msg = new Message();
        msg.arg1 = 2;
        msg.obj = data;
        handler.sendMessage(msg);
        AppMethodBeat.o(20461);
    }

    /**
     * Switches to source mode before filling in the text. Returning false leaves the message to
     * the handler's own handling as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
    	AppMethodBeat.i(20466);
        if(msg.arg1 == 2) {
            setViewMode(MODE_SOURCE);
            sourceTxt.setText((String)msg.obj);
        }
        AppMethodBeat.o(20466);
        return false;
    }

    /**
     * When connectivity returns, the page reloads only if the refresh layer is visible and not
     * already loading, and the loading state is shown first. After onDestroy nulls appView, this
     * does nothing.
     */
    @Override
    protected NetworkStateChangeReceiver.OnNetworkConnectedListener registerNetworkChangeListener() {
    	AppMethodBeat.i(20453);
        NetworkStateChangeReceiver.OnNetworkConnectedListener onNetworkConnectedListener = new NetworkStateChangeReceiver.OnNetworkConnectedListener() {
            @Override
            public void onNetworkConnected() {
            	AppMethodBeat.i(20733);
                if (qdRefreshRecyclerView == null || null == appView) {
                	AppMethodBeat.o(20733);
                    return;
                }
                if (!qdRefreshRecyclerView.getIsLoading()
                        && qdRefreshRecyclerView.getVisibility() == View.VISIBLE) {
                    qdRefreshRecyclerView.showLoading();
                    appView.reload();
                }
                AppMethodBeat.o(20733);
            }
        };
        AppMethodBeat.o(20453);
        return onNetworkConnectedListener;
    }

    /**
     * Does nothing when already in the requested mode. Normal mode restores refresh and share from
     * the launch flags. Source mode hides refresh and shows share when isShowShare is false, and
     * leaves share as it is otherwise. With appView null nothing on screen changes, but mViewMode
     * is still updated.
     */
    private void setViewMode(int modeSource) {
    	AppMethodBeat.i(20474);
        if (mViewMode == modeSource) {
        	AppMethodBeat.o(20474);
            return;
        }
        switch (modeSource) {
            case MODE_NORMAL:
                if (appView != null) {
                    appView.setVisibility(View.VISIBLE);
                    sourceView.setVisibility(View.GONE);
                    if (isShowRefresh) {
                        refresh.setVisibility(View.VISIBLE);
                    } else {
                        refresh.setVisibility(View.GONE);
                    }
                    if(isShowShare){
                        share.setVisibility(View.VISIBLE);
                    }else{
                        share.setVisibility(View.GONE);
                    }
                }
                break;
            case MODE_SOURCE:
                if (appView != null) {
                    appView.setVisibility(View.GONE);
                    sourceView.setVisibility(View.VISIBLE);
                    refresh.setVisibility(View.GONE);
                    if(!isShowShare) {
                        share.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        mViewMode = modeSource;
        AppMethodBeat.o(20474);
    }

    /**
     * One listener shared by all top-bar buttons, dispatched by view id; every click is tracked at
     * the end.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        	AppMethodBeat.i(23435);
            if (v.getId() == R.id.btnBack) {
                if (isFromPacketSquare()) {
                    goToMainGroupActivity();
                } else {
                    // Clearing isNeedRefresh stops a late charge broadcast from setting
                    // refreshFlag. While the page is resumed, onResume has already unregistered
                    // the receiver.
                    isNeedRefresh = false;
                    setResult(RESULT_CANCELED);
                    finish();
                }
            } else if (v.getId() == R.id.btn_share) {
                // Share acts only in source mode with source enabled; otherwise the click does
                // nothing beyond tracking.
                if(isShowSource&&mViewMode==MODE_SOURCE) {
                    shareSource();
                }
            } else if (v.getId() == R.id.btn_refresh) {
                if (null != appView)
                    appView.reload();
            } else if (v.getId() == R.id.btn_code_source) {
                // In source mode this returns to the page. Otherwise it runs a script that passes
                // the html element's inner markup, wrapped in a head tag, to
                // window.QidianPlugin.showSource. The mode itself changes only later, in
                // handleMessage.
                if(isShowSource){
                    if(mViewMode == MODE_SOURCE){
                        sourceBtn.setText(R.string.wv);
                        setViewMode(MODE_NORMAL);
                    }else{
                        String sourceUrl = "javascript:window.QidianPlugin.showSource('<head>'"
                                + "+document.getElementsByTagName('html')[0].innerHTML+'</head>');";
                        if(appView != null) {
                            appView.loadUrl(sourceUrl);
                            sourceBtn.setText(R.string.ws);
                        }
                    }
                }else{
                    // Without source mode, the button hides itself on its first click.
                    v.setVisibility(View.GONE);
                }
            } else if (v.getId() == R.id.btn_text) {
                // Loads txtUrl straight into the WebView, without the QDInfo header that loadUrl
                // adds.
                if(txtUrl!=null&&!TextUtils.isEmpty(txtUrl)){
                    if(appView != null)
                        appView.loadUrl(txtUrl);
                }
            }
            AppClickTracker.trackView(v);
            AppMethodBeat.o(23435);
        }
    };

    /**
     * Shares the source text through a chooser with the current title as subject, or an empty
     * subject when the title is empty. It also copies the text through ClipboardToastHelper.
     * Nothing happens when sourceTxt is null or holds no text.
     */
    private void shareSource(){
    	AppMethodBeat.i(20491);
        if(sourceTxt == null){
        	AppMethodBeat.o(20491);
            return;
        }
        String text = (String) sourceTxt.getText();
        String subject = (String) browser_title.getText();
        if(TextUtils.isEmpty(text)){
        	AppMethodBeat.o(20491);
            return;
        }
        String shareSubject = "";
        if (!TextUtils.isEmpty(subject))
            shareSubject = subject;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/*");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(shareIntent, shareSubject));

        ClipboardToastHelper.copyText(this, text);
        AppMethodBeat.o(20491);
    }
}
