/*
 * Shows the page named by the "Url" extra in a Tencent SDK WebView, with the top bar, refresh
 * button and share button switched by intent extras. onCreate first sends either of the two H5
 * game URLs to GameBrowserActivity. Otherwise it builds the views, and initWebView attaches the
 * clients and the QidianPlugin script bridge, then loads the page with a QDInfo header. Page
 * titles are stacked in urlHistory as they arrive and popped on back, so the title bar follows
 * navigation. In check-in mode a charge broadcast receiver is registered while the activity is
 * stopped, and a successful charge sets needReload so onResume reloads the page. Several methods
 * end the activity with a result for the caller.
 */
package com.jaltelio.QDReader;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkManager;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.other.QidianPlugin;
import com.jaltelio.QDReader.service.NetworkConnectedListener;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.layasdk.laya.LayaLauncher;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class BrowserActivity extends BaseActivity
{
  private boolean showShare = false;
  private boolean showRefresh = true;
  private boolean showTop = true;

  private View backButton;
  boolean checkInMode = false;

  protected WebView webView;
  QDRefreshRecyclerView refreshLayout;
  TextView titleTextView;
  ImageView refreshButton, shareButton;

  private RelativeLayout topBar;
  ProgressBar progressBar;
  private String url;
  /**
   * Holds the page's pending file-chooser callback from openFileChooser until onActivityResult
   * answers request 3.
   */
  public ValueCallback<Uri> uploadCallback;
  /**
   * Set by chargeReceiver after a successful charge and cleared by onResume after one reload.
   */
  boolean needReload = false;
  /**
   * Keeps registerReceiver and unregisterReceiver from running twice in a row.
   */
  private boolean receiverRegistered = false;
  /**
   * A stack of received page titles, top last. errorTitle entries mark failed loads so
   * popUrlHistory can skip them.
   */
  ArrayList<String> urlHistory = new ArrayList();
  private String errorTitle;

  private LayaLauncher launcher = null;
  private boolean launcherEnabled = false;

  public BrowserActivity()
  {
    // reference AntiLazyLoad so the class is not pre-verified
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }

  public void setLauncherEnabled(boolean enabled) {
    this.launcherEnabled = enabled;
  }

  private void initLauncher()
  {
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    errorTitle = getString(R.string.webview_error_title);
    if (NetworkUtil.isNetworkAvailable(this)) {
      // The TbsDownloader check is made only when a network is available.
      TbsDownloader.needDownload(this, false);
      QDLog.d("BrowserActivity tbs TbsDownloader.needDownload");
    }

    if (this.launcherEnabled) {
      initLauncher();
    }

    Intent i = getIntent();
    this.url = i.getStringExtra("Url");

    String url_game_h5 = Urls.getH5GameUrl();
    String url_game_h5_debug = Urls.getH5GameUrlDebug();
    // The same intent is forwarded, so every extra carries over with "isShowTop" forced to false.
    // A GameBrowserActivity instance skips this and does not relaunch itself. Returning before
    // setContentView means no views are built.
    if (!StringUtil2.isEmpty(this.url)) {
      if (!(this instanceof GameBrowserActivity))
      {
        if ((this.url.equals(url_game_h5)) || (this.url.equals(url_game_h5_debug))) {
          i.setClass(this, GameBrowserActivity.class);
          i.putExtra("isShowTop", false);
          startActivity(i);
          finish();
          return;
        }
      }

    }

    setContentView(R.layout.browser);
    QDLog.d("webview onCreate");

    this.refreshButton = ((ImageView)findViewById(R.id.btn_refresh));
    this.shareButton = ((ImageView)findViewById(R.id.btn_share));

    this.topBar = ((RelativeLayout)findViewById(R.id.browser_top));
    this.titleTextView = ((TextView)findViewById(R.id.browser_title));
    this.backButton = findViewById(R.id.btnBack);

    this.webView = ((WebView)findViewById(R.id.appView));

    this.refreshLayout = ((QDRefreshRecyclerView)findViewById(R.id.qdrefresh));
    this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
    {
      // When a reload starts, onPageStarted or onPageFinished ends the spinner. It is ended here
      // directly only when there is no webView or no url.
      public void onRefresh() {
        if (BrowserActivity.this.webView == null) {
          BrowserActivity.this.refreshLayout.setRefreshComplete();
          return;
        }
        BrowserActivity.this.webView.reload();
        if (!StringUtil2.isEmpty(BrowserActivity.this.url))
        {
          BrowserActivity.this.trackPageView(BrowserActivity.this.url, "", false);
        }
        else {
          BrowserActivity.this.refreshLayout.setRefreshComplete();
        }
      }
    });
    this.showShare = i.getBooleanExtra("isShowShare", false);
    this.showTop = i.getBooleanExtra("isShowTop", true);
    this.showRefresh = i.getBooleanExtra("isShowRefresh", true);
    this.progressBar = ((ProgressBar)findViewById(R.id.browser_progress));
    this.checkInMode = i.getBooleanExtra("isCheckIn", false);

    if (!this.showRefresh) {
      // 8 is View.GONE and 0 is View.VISIBLE in these setVisibility calls.
      this.refreshButton.setVisibility(8);
    }
    this.refreshButton.setOnClickListener(this.clickListener);
    if (this.showShare)
      this.shareButton.setVisibility(0);
    else {
      this.shareButton.setVisibility(8);
    }
    this.shareButton.setOnClickListener(this.clickListener);

    if (!this.showTop) {
      this.topBar.setVisibility(8);
    }
    this.backButton.setOnClickListener(this.clickListener);

    this.progressBar.setMax(100);
    this.progressBar.setVisibility(8);

    initWebView();
  }

  @SuppressLint({"SetJavaScriptEnabled"})
  private void initWebView()
  {
    this.webView.setDownloadListener(this.downloadListener);

    this.webView.setWebChromeClient(this.chromeClient);

    this.webView.setWebViewClient(this.webViewClient);

    // 0 is View.SCROLLBARS_INSIDE_OVERLAY.
    this.webView.setScrollBarStyle(0);

    this.webView.requestFocusFromTouch();
    // Any exception during setup is only logged, and then the page is not loaded.
    try
    {
      WebSettings settings = this.webView.getSettings();
      if (settings != null) {
        settings.setJavaScriptEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setUserAgentString(AppConfig.getInstance().getUserAgent());
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        QidianPlugin qp = new QidianPlugin(this);
        if (this.launcherEnabled) {
          qp.setLauncher(this.launcher);
        }
        // Page scripts reach the plugin under the name "QidianPlugin".
        this.webView.addJavascriptInterface(qp, "QidianPlugin");
      }

      clearCache();

      loadPage(this.webView, this.url);
    } catch (Exception e) {
      QDLog.exception(e);
    }
  }

  public void clearCache()
  {
    NetworkManager.getInstance().clearCache();
  }

  /**
   * The QDInfo header is sent only when AppConfig returns a non-empty value.
   */
  private void loadPage(WebView wv, String url)
  {
    Map map = new HashMap();
    String s = AppConfig.getInstance().getQDInfo();
    if ((s != null) && (s.length() > 0)) {
      map.put("QDInfo", s);
    }

    wv.loadUrl(url, map);
    QDLog.d("webview loadurl:" + url);
  }

  @Override
  protected boolean useDefaultBehavior()
  {
    return false;
  }

  /**
   * The receiver is only used in check-in mode, and the flag keeps it from being registered twice.
   */
  private void registerChargeReceiver() {
    if ((this.checkInMode) && (!this.receiverRegistered)) {
      IntentFilter filter = new IntentFilter();

      filter.addAction("android.intent.action.CHARGE_ACTION");

      registerReceiver(this.chargeReceiver, filter);
      this.receiverRegistered = true;
      QDLog.d("receiver,start for change action");
    }
  }

  private void unregisterChargeReceiver() {
    if ((this.checkInMode) && (this.receiverRegistered)) {
      unregisterReceiver(this.chargeReceiver);
      this.receiverRegistered = false;
      QDLog.d("receiver,remove");
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // A charge reported while the activity was stopped causes one reload on return. The receiver
    // is then dropped while the activity is in front.
    if (this.checkInMode) {
      if (this.needReload) {
        if (this.webView != null) {
          QDLog.d("user may charge QD money by receiver mode,so try to refresh");

          this.webView.reload();
        }
        this.needReload = false;
      }
      unregisterChargeReceiver();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Registering on stop lets charge broadcasts sent while another screen is in front set
    // needReload.
    if (this.checkInMode)
      registerChargeReceiver();
  }

  @Override
  protected void onDestroy()
  {
    if (this.checkInMode) {
      unregisterChargeReceiver();
    }

    if (this.webView != null) {
      // The WebView is detached from its parent before destroy, then nulled so later callbacks see
      // it as gone.
      ViewGroup parent = (ViewGroup)this.webView.getParent();
      parent.removeView(this.webView);
      this.webView.destroy();
      this.webView = null;
    }

    if (this.launcher != null) {
      this.launcher.destroy();
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // 4 is KeyEvent.KEYCODE_BACK. Back first walks the WebView history, then goes to the main
    // screen when "PacketSquare" was passed, and otherwise finishes with result 0
    // (RESULT_CANCELED). Back is always consumed.
    if (keyCode == 4) {
      if (this.webView.canGoBack()) {
        popUrlHistory();
        this.webView.goBack();
      } else {
        if (hasPacketSquare()) {
          returnToMain();
        } else {
          setResult(0);
          finish();
        }
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    // Request 3 comes from openFileChooser, and -1 is RESULT_OK. Every path clears uploadCallback.
    // When no file path can be resolved, the page gets null so its chooser is released.
    if (requestCode == 3) {
      if (this.uploadCallback == null) {
        return;
      }
      Uri result = (intent == null) || (resultCode != -1) ? null : intent.getData();
      if (result != null) {
        String uriStr = getPathFromUri(result);
        if (uriStr != null) {
          File file = new File(uriStr);
          Uri uri = Uri.fromFile(file);
          this.uploadCallback.onReceiveValue(uri);
          this.uploadCallback = null;
        }
      }
      if (this.uploadCallback != null) {
        this.uploadCallback.onReceiveValue(null);
        this.uploadCallback = null;
      }
    } else if ((requestCode == 100) && (resultCode == -1)) {
      loadPage(this.webView, this.url);
    }
    else if (requestCode == 4001) {
      this.webView.reload();
    } else if ((requestCode == 4003) && (resultCode == -1) && (!TextUtils.isEmpty(intent.getStringExtra("exp")))) {
      String qurl = this.url + "&exp=" + intent.getStringExtra("exp");

      loadPage(this.webView, qurl);
    }
  }

  /**
   * A content URI is resolved through its "_data" column, and a file URI gives its path. Other
   * schemes, an empty cursor or any query exception give null. The cursor is closed in every case.
   */
  public String getPathFromUri(Uri uri)
  {
    if (uri == null) {
      return null;
    }

    if ("content".equalsIgnoreCase(uri.getScheme())) {
      Cursor cursor = null;
      String[] filePathColumn = { "_data" };
      try
      {
        cursor = getContentResolver().query(uri, filePathColumn, null, null, null);

        int columnIndex = cursor.getColumnIndexOrThrow("_data");
        if (cursor.moveToFirst()) {
          String str = cursor.getString(columnIndex);
          return str;
        }
      }
      catch (Exception e) {
        // the path cannot be resolved, fall through to null
      }
      finally
      {
        if (cursor != null) cursor.close();
      }
    } else if ("file".equalsIgnoreCase(uri.getScheme())) {
      return uri.getPath();
    }
    return null;
  }

  /**
   * Returns RESULT_OK with OutSiteId, OutSiteToken and the URL-decoded Message taken from the
   * query string, then finishes. On an exception it only logs, and the activity stays open.
   */
  public void returnOutSiteResult(String query)
  {
    try {
      Map urlMap = parseQuery(query);
      Intent intent = new Intent();
      intent.putExtra("OutSiteId", (String)urlMap.get("OutSiteId"));
      intent.putExtra("OutSiteToken", (String)urlMap.get("OutSiteToken"));
      String rawMessage = (String)urlMap.get("Message");
      String message = rawMessage == null ? null : URLDecoder.decode(rawMessage);
      intent.putExtra("Message", message);
      setResult(-1, intent);
      finish();
    } catch (Exception e) {
      QDLog.exception(e);
    }
  }

  private Map<String, String> parseQuery(String input)
  {
    Map map = new HashMap();
    if (!"".equals(input)) {
      // 63 is '?'. Without one, indexOf gives -1, so the whole string is parsed. For example,
      // "a?x=1&y" gives {x="1", y=""}. A later duplicate key overwrites an earlier one, and only
      // the text up to a second '=' is kept.
      String tmp = input.substring(input.indexOf(63) + 1);
      String[] splitStrs = tmp.split("&");
      for (String e : splitStrs) {
        String[] params = e.split("=");
        map.put(params[0], params.length > 1 ? params[1] : "");
      }
    }
    return map;
  }

  private void popUrlHistory() {
    // The top entry is the page being left. If the entry below it is an error marker, that is
    // dropped too, so the title shown is the last good page's. The title is first cut to 15
    // characters and then passed to truncate with 10.
    if (this.urlHistory.size() > 0) {
      this.urlHistory.remove(this.urlHistory.size() - 1);
    }
    if (this.urlHistory.size() > 0) {
      String title = (String)this.urlHistory.get(this.urlHistory.size() - 1);
      if (this.errorTitle.equals(title)) {
        this.urlHistory.remove(this.urlHistory.size() - 1);
        if (this.urlHistory.size() > 0) {
          title = (String)this.urlHistory.get(this.urlHistory.size() - 1);
        }
      }
      if (title != null) {
        String t = title;
        if (title.length() > 15) {
          t = title.substring(0, 15);
        }

        this.titleTextView.setText(StringUtil2.truncate(t, 10, true));
      }
    }
  }

  /**
   * Parses "sms:NUMBER?key=TEXT", e.g. "sms:123?body=hi" gives number "123" and message "hi". The
   * message is the text after the first '=' and is read only when something follows '?'. URLs that
   * do not start with "sms:" do nothing.
   */
  final void openSms(String url) {
    boolean isSms = false;
    String number = null;
    String message = null;
    if ((url != null) && (url.length() > 0)) {
      url = url.trim();
      if (url.startsWith("sms:")) {
        isSms = true;

        if (url.indexOf("?") != -1) {
          number = url.substring(4, url.indexOf("?"));

          if (!url.endsWith("?"))
            if (url.indexOf("=") != -1)
            {
              message = url.substring(url.indexOf("=") + 1);
            }
        }
        else {
          number = url.substring(4);
        }
      }
    }
    if (isSms) {
      Uri uri = Uri.parse("smsto:" + number);

      Intent it = new Intent("android.intent.action.SENDTO", uri);

      if (message != null) {
        if (message.length() > 0) {
          it.putExtra("sms_body", message);
        }

      }

      startActivity(it);
    }
  }

  public void returnTicket(String t) {
    // The launching intent itself is returned as the result, so its original extras travel back
    // with "Ticket".
    Intent intent = getIntent();
    intent.putExtra("Ticket", t);
    setResult(-1, intent);
    finish();
  }

  public void returnTicketResult(String ticket, String code, String message) {
    Intent intent = getIntent();
    intent.putExtra("Ticket", ticket);
    intent.putExtra("Code", code);
    intent.putExtra("Message", message);
    setResult(-1, intent);
    finish();
  }

  public void setRefreshVisible(boolean visible) {
    if (!visible) {
      this.refreshButton.setVisibility(8);
    }
    else
      this.refreshButton.setVisibility(0);
  }

  final boolean hasPacketSquare()
  {
    return getIntent().hasExtra("PacketSquare");
  }

  final void returnToMain() {
    Intent intent = new Intent();
    
    // On the "YES" path the bookshelf popup flag is passed only once, because the setting is then
    // set to "0". The other path sets it back to "1" and opens ActiveGuideActivity instead.
    if ("YES".equalsIgnoreCase(QDConfig.getInstance().GetSetting("isActiveAdd", "NO")))
    {
      if ("1".equals(QDConfig.getInstance().GetSetting("SettingBookShelfHongbaoPopup", "1"))) {
        intent.putExtra("ShowBShelfHongbaoPopup", true);
        QDConfig.getInstance().SetSetting("SettingBookShelfHongbaoPopup", "0");
      }
      intent.setClass(this, MainGroupActivity.class);
    } else {
      QDConfig.getInstance().SetSetting("SettingBookShelfHongbaoPopup", "1");
      intent.setClass(this, ActiveGuideActivity.class);
    }

    startActivity(intent);
    finish();
  }

  private DownloadListener downloadListener = new DownloadListener()
  {
    // Nothing is downloaded here. The URL is logged and passed to openSms, which acts only on sms:
    // links.
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
      QDLog.d("on download,url:" + url + ",ua:" + userAgent + ",tl:" + contentDisposition + ",mime:" + mimetype + ",length:" + contentLength);

      if (url != null)
        try {
          BrowserActivity.this.openSms(url);
        }
        catch (Exception e) {
          QDLog.exception(e);
        }
    }
  };
  private WebChromeClient chromeClient = new WebChromeClient()
  {
    public void onProgressChanged(WebView view, int newProgress)
    {
      // The progress is clamped to 0..100. The bar hides at 100 and shows for 1..99, while 0
      // leaves its visibility unchanged.
      if (newProgress < 0) {
        newProgress = 0;
      } else if (newProgress > 100) {
        newProgress = 100;
      }
      BrowserActivity.this.progressBar.setProgress(Math.abs(newProgress));
      if (newProgress == 100)
        BrowserActivity.this.progressBar.setVisibility(8);
      else if (newProgress > 0) {
        BrowserActivity.this.progressBar.setVisibility(0);
      }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
    {
      // The callback is kept until onActivityResult receives request 3 from this image picker.
      BrowserActivity.this.uploadCallback = uploadMsg;
      Intent intent = new Intent("android.intent.action.PICK");

      intent.setType("image/*");

      BrowserActivity.this.startActivityForResult(intent, 3);
    }

    public void onReceivedTitle(WebView view, String title)
    {
      if (view != null) {
        BrowserActivity.this.titleTextView.setText(StringUtil2.truncate(title, 10, true));

        // Empty titles and the error title are not stacked. A title equal (ignoring case) to the
        // current top is skipped, so one page reporting its title twice adds one entry.
        if ((!StringUtil2.isEmpty(title)) && (!title.equalsIgnoreCase(BrowserActivity.this.errorTitle))) {
          int msize = BrowserActivity.this.urlHistory.size();
          if ((msize > 0) && (title.equalsIgnoreCase((String)BrowserActivity.this.urlHistory.get(msize - 1))))
          {
            return;
          }

          BrowserActivity.this.urlHistory.add(title);
        }
      }
    }
  };
  private WebViewClient webViewClient = new WebViewClient()
  {
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
    {
      QDLog.d("http auth,url:" + view.getUrl() + " host:" + host + " realm:" + realm);
      // Every HTTP authentication request is cancelled.
      handler.cancel();
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      BrowserActivity.this.refreshLayout.setRefreshComplete();
      QDLog.d("webview,start:" + url);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
      try
      {
        // Pushing errorTitle marks the failed page in urlHistory, which popUrlHistory and
        // onReceivedTitle both check.
        if (failingUrl != null) {
          BrowserActivity.this.titleTextView.setText(StringUtil2.truncate(BrowserActivity.this.errorTitle, 10, true));

          BrowserActivity.this.urlHistory.add(BrowserActivity.this.errorTitle);
        }
      } catch (Exception e) {
        QDLog.exception(e);
      }
    }

    public void onPageFinished(WebView view, String url)
    {
      QDLog.d("webview,onPageFinished:" + url);

      BrowserActivity.this.refreshLayout.setRefreshComplete();
    }

    public boolean shouldOverrideUrlLoading(WebView view, String urlauthorize) {
      QDLog.d("trying to load:" + urlauthorize);
      if (urlauthorize == null) {
        return false;
      }

      String url = urlauthorize;
      if ((urlauthorize.startsWith("jd://")) || (urlauthorize.startsWith("ddzfjd://")))
      {
        url = urlauthorize.replace("ddzfjd://", "");
        url = url.replace("jd://", "http://");
      }

      if ((url.startsWith("sms:")) || (url.startsWith("sms://"))) {
        try {
          BrowserActivity.this.openSms(url);

          return true;
        } catch (Exception e) {
          QDLog.exception(e);
          return true;
        }
      }
      else if (urlauthorize.startsWith("qdlauncher://")) {
        if (BrowserActivity.this.launcher != null) {
          Intent intent = new Intent(BrowserActivity.this, LayaLoadingActivity.class);
          BrowserActivity.this.startActivity(intent);
          BrowserActivity.this.finish();
        }
        return true;
      }
      return false;
    }
  };
  private BroadcastReceiver chargeReceiver = new BroadcastReceiver()
  {
    public void onReceive(Context context, Intent intent)
    {
      String action = intent.getAction();

      QDLog.d("receiver,received,action:" + action);
      // Either action name is accepted here, though the filter in registerChargeReceiver lists
      // only "android.intent.action.CHARGE_ACTION". Only a true "Succeed" extra sets needReload.
      if ((action.equals("android.intent.action.CHARGE_ACTION")) || (action.equals("android.intent.action.CHARGE")))
      {
        boolean b = intent.getBooleanExtra("Succeed", false);

        if (b) {
          QDLog.d("receiver,charged,QD money changed,flag set");
          BrowserActivity.this.needReload = true;
        }
        else {
          QDLog.d("receiver,charge failed,QD money unchanged");
        }
      }
    }
  };

  View.OnClickListener clickListener = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      // Every button is ignored while url is empty.
      if (StringUtil2.isEmpty(BrowserActivity.this.url))
      {
        return;
      }

      switch (v.getId()) {
      case R.id.btnBack:
        if (BrowserActivity.this.webView == null) break;
        if (BrowserActivity.this.webView.canGoBack()) {
          int msize = BrowserActivity.this.urlHistory.size();
          boolean handled = false;
          if (BrowserActivity.this.launcherEnabled) {
        	// With the launcher enabled, going back to a page whose stored title, second from the
        	// top, matches this fixed title opens LayaLoadingActivity with the url instead.
        	if ((msize > 1) && ("7罗迪星球".equalsIgnoreCase((String)BrowserActivity.this.urlHistory.get(msize - 2))))
        	{
              Intent intent = new Intent(BrowserActivity.this, LayaLoadingActivity.class);
              intent.putExtra("url", BrowserActivity.this.url);

              BrowserActivity.this.startActivity(intent);
              BrowserActivity.this.finish();
              handled = true;
            }

          }

          if (!handled) {
            BrowserActivity.this.popUrlHistory();
            BrowserActivity.this.webView.goBack();
          }
        }
        else if (BrowserActivity.this.hasPacketSquare()) {
          BrowserActivity.this.returnToMain();
        } else {
          BrowserActivity.this.setResult(0);
          BrowserActivity.this.finish();
        }
        break;
      case R.id.btn_refresh:
        if (BrowserActivity.this.webView == null) break;
        BrowserActivity.this.webView.reload();
        if (StringUtil2.isEmpty(BrowserActivity.this.url)) break;
        BrowserActivity.this.trackPageView(BrowserActivity.this.url, "", false); break;
      case R.id.btn_share:
        if ((BrowserActivity.this.webView == null) || (StringUtil2.isEmpty(BrowserActivity.this.webView.getUrl()))) break;
        ActivityLauncher.openShare(BrowserActivity.this, BrowserActivity.this.webView.getUrl());
      }
    }
  };

  @Override
  protected NetworkConnectedListener createService()
  {
    // When the network reconnects, the original url is loaded again with its header, or the
    // current page is reloaded when there is no url.
    return new NetworkConnectedListener() {
      public void netWorkConnected() {
        if (BrowserActivity.this.webView == null) return;
        if (!StringUtil2.isEmpty(BrowserActivity.this.url)) {
          BrowserActivity.this.loadPage(BrowserActivity.this.webView, BrowserActivity.this.url);
        }
        else
          BrowserActivity.this.webView.reload();
      }
    };
  }
}
