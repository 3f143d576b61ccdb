/*
 * Runs the app's main tabbed screen: bottom buttons start child activities (bookshelf, store,
 * find, user center) through the local activity manager and put their windows into one frame
 * container, and an edit bar replaces the nav bar while the bookshelf is in edit mode. onCreate
 * sets up the window and records the app opening, either as a tracking call when online or as a
 * row in a local statistics table. For one channel it also posts a signed first-install report,
 * then wires the views and starts background work. Intents received at launch or later through
 * onNewIntent are routed to open a book, start a full download or switch tabs. applyServerConfig
 * reads the cached server config and acts on its flags: it switches the message service mode,
 * updates stored settings and shows dialogs.
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.database.net.HttpHelper;
import com.jaltelio.QDReader.database.storage.BookDatabase;
import com.jaltelio.QDReader.message.MessageManager;
import com.jaltelio.QDReader.message.MsgService;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.model.ReadPosition;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.GroupActivity.FindActivity;
import com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity;
import com.jaltelio.QDReader.ui.booklast.Leidian360Dialog;
import com.jaltelio.QDReader.ui.comicdownload.BookDataWriter;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.DialogHelper;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.ui.widget.CustomActiveCodeMgrDialog;
import com.jaltelio.QDReader.update.DownloadUi;
import com.jaltelio.QDReader.update.ImageLoader;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.CacheHelper;
import com.jaltelio.QDReader.util.ChannelUtil;
import com.jaltelio.QDReader.util.ConfigHelper;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.util.Signer;
import com.jaltelio.QDReader.util.TimeUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MainGroupActivity extends BaseActivity {
  TextView mainBtn1;
  TextView mainBtn2;
  TextView mainBtn3;
  TextView mainBtn4;
  TextView mainBtn5;
  FrameLayout mainContainer;
  ImageView btn4NoticeImage;
  ImageView btn4NoticeMsgImage;
  RelativeLayout gameLayout;
  ImageView btn5NoticeImage;

  LinearLayout bottomNavLayout;
  LinearLayout bottomEditLayout;
  Button editSelectAllButton;
  Button editDownloadButton;
  Button editUpdateNotifyButton;
  Button editMoveButton;
  Button editDeleteButton;
  private Context appContext;
  private LoadingDialog menuDialog;
  /**
   * Filled from the ChangeSiteType value of the NoticeSiteType config object in applyServerConfig;
   * 1 switches the site type id.
   */
  int changeSiteType;

  PopupWindow moreMenuPopup;

  /**
   * Shared DownloadUi instance, set only in initDataLoader, so it stays null until that method
   * runs.
   */
  DownloadUi loader;

  /**
   * These package-level static methods let other classes reach this activity's private fields and
   * methods.
   */
  static Context getAppContext(MainGroupActivity activity) {
    return activity.appContext;
  }

  static LoadingDialog getMenuDialog(MainGroupActivity activity) {
    return activity.menuDialog;
  }

  static Handler getHandler(MainGroupActivity activity) {
    return activity.handler21;
  }

  static void dispatchLaunchIntent(MainGroupActivity activity, Intent intent) {
    activity.handleLaunchIntent(intent);
  }

  /**
   * The three checks are independent, so one intent carrying several of these entries can call
   * openBook more than once.
   */
  private void handleLaunchIntent(Intent intent) {
    // 从ACTION_VIEW进入
    if (intent.getData() != null) {
      String href = intent.getData().getPath();

      // The path is lower-cased before the suffix checks, so "/sdcard/Book.TXT" matches ".txt" as
      // well.
      if (href.toLowerCase().endsWith(".umd") || href.toLowerCase().endsWith(".txt")
          || href.toLowerCase().endsWith(".epub") || href.toLowerCase().endsWith(".chm")) {
        Book book = BookDataWriter.loadBookFromPath(href, 0);
        if (book != null) {
          openBook(book.bookId, 0);
        }

      }
    }

    // 从Shortcut进入
    if (intent.hasExtra("ShortCutBookId")) {
      int bookId = intent.getIntExtra("ShortCutBookId", -1);
      // The default -1 and the > 0 test mean that a missing, zero or negative id opens nothing.
      if (bookId > 0) {
        openBook(bookId, 0);
      }
    }

    if (intent.hasExtra("OpenQDBookId")) {
      int bookId = intent.getIntExtra("OpenQDBookId", -1);
      if (bookId > 0) {
        // The book is looked up for the current user id, and nothing opens if that lookup returns
        // null; without the chapter extra, chapter 0 is passed and openBook adds no ChapterIndex.
        Book book = BookQuery.getBookForUser(bookId, app.getUserId());
        if (book != null) {
          int chapterIndex = 0;
          if (intent.hasExtra("OpenQDBookChapterId")) {
            chapterIndex = intent.getIntExtra("OpenQDBookChapterId", 0);
          }
          openBook(book.bookId, chapterIndex);
        }
      }
    }
  }

  /**
   * Reuses the incoming intent and only changes its target class, so every extra it carries
   * reaches the reader; it opens only when the id is positive and the book exists locally.
   */
  private void openBookFromIntentLaunch(Intent intent) {
    if (intent != null) {
      if (intent.hasExtra("BookId")) {
        int bookId = intent.getIntExtra("BookId", -1);
        if (bookId > 0) {
          Book book = BookQuery.getBookById(bookId);
          if (book != null) {
            intent.setClass(MainGroupActivity.this, TextReadActivity.class);
            startActivity(intent);
          }
        }
      }
    }
  }

  static void dispatchDownloadIntent(MainGroupActivity activity, Intent intent) {
    activity.downloadFromIntent(intent);
  }

  /**
   * Only the presence of IsDownloadAll matters, not its value; the book id comes from QDBookId.
   */
  private void downloadFromIntent(Intent intent) {
    if (intent != null) {
      if (intent.hasExtra("IsDownloadAll")) {
        int bookId = intent.getIntExtra("QDBookId", -1);
        if (bookId > 0) {
          Intent service = new Intent(
              "com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
          service.setClass(MainGroupActivity.this,
              DownloadService.class);
          service.putExtra("QDBookId", bookId);
          service.putExtra("BookName", "");
          // Starts the download service with an empty book name and DownloadType 1, then shows the
          // bookshelf tab (id 0).
          service.putExtra("DownloadType", 1);
          startService(service);
          showTab(0);
        }
      }
    }
  }

  /**
   * A book with status -1 opens the book screen with its categoryId under the QDBookId key and is
   * tracked; any other status opens a reader.
   */
  private void openBook(int bookId, int chapterIndex) {
    Book book = BookQuery.getBookById(bookId);
    if (book != null) {
      if (book.status == -1) {
        int categoryId = book.categoryId;
        if (menuDialog != null && menuDialog.isShowing()) {
          menuDialog.dismiss();
        }
        Intent intent = new Intent();
        intent.putExtra("QDBookId", categoryId);
        intent.setClass(MainGroupActivity.this,
            ShowBookActivity.class);
        trackCmfu("OpenBook", "", "", "GetBook",
            String.valueOf(categoryId), app.imei);
        startActivity(intent);
      } else {
        Intent intent = new Intent();
        intent.putExtra("BookId", bookId);
        // ChapterIndex is added only when positive, so for 0 the reader falls back to its own
        // default.
        if (chapterIndex > 0)
          intent.putExtra("ChapterIndex", chapterIndex);

        // The type check ignores case, so "CHM" also goes to the HTML reader; every other type
        // uses the text reader.
        if (book.type.equalsIgnoreCase("chm"))
          intent.setClass(MainGroupActivity.this,
              HtmlReadActivity.class);
        else
          intent.setClass(MainGroupActivity.this,
              TextReadActivity.class);
        startActivity(intent);
      }

    }
  }

  /**
   * Registered in onResume and unregistered in onPause; the two calls must stay paired, because
   * Android throws when unregistering a receiver that is not registered.
   */
  private BroadcastReceiver messageReceiver = new MessageReceiver(this);

  private Handler handler21 = new MainHandler(this);

  @Override
  protected void onResume() {
    super.onResume();

    IntentFilter messageFilter = new IntentFilter();
    messageFilter.addAction(MessageManager.NEW_MESSAGE_ACTION);
    registerReceiver(messageReceiver, messageFilter);

    // A new RefreshTask runs on every resume, not only on first start.
    new RefreshTask(this).execute(0);
  }

  @Override
  protected void onPause() {
    super.onPause();
    unregisterReceiver(messageReceiver);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The application object is fetched first because the tracking calls below read its fields;
    // the window feature request that follows has to come before setContentView, or Android
    // throws.
    app = (BaseApplication) getApplication();
    // 隐藏窗口标题栏
    this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    // 强制不全屏
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    this.getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    // 加载布局
    setContentView(R.layout.main);
    appContext = this;
    // Single loading dialog that openBook and onDestroy dismiss if it is showing.
    menuDialog = new LoadingDialog(this, (byte) 0);

    com.prilelor.core.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2.$OOOOOOOOOOOOOOOO(MainGroupActivity.this, BaseApplication
        .getInstance().channel);
    // Offline, the opening is kept as a row of type OpenApp_offline with a formatted timestamp
    // instead of being sent.
    if (HttpHelper.isNetworkAvailable(this)) {
      trackCmfu("OpenApp", "", "", "OpenApp", "", app.imei);
    } else {
      ContentValues contentvalues = new ContentValues();
      contentvalues.put("type", "OpenApp_offline");
      contentvalues.put("time",
          TimeUtil.format(System.currentTimeMillis()));
      BookDatabase.getInstance().insert("tatistics", contentvalues);
    }
    // 渠道首次安装上报
    String intallSetting = SettingsStore.getString(
        ApiUrls.SETTING_STATUS_KEY, "-1");
    // The report is sent only for this one channel and only while the stored status is still "-1"
    // (never set) or "0".
    if (app.channel.equalsIgnoreCase("wangpai2345")) {
      if (intallSetting.equals("-1") || intallSetting.equals("0")) {
        // Seconds since the epoch: 1700000000123 ms becomes 1700000000.
        int time = (int) (System.currentTimeMillis() / 1000);
        Logger.debug("time=" + time);
        // Index 0 is read as the app id and index 1 as the cid, so the returned array needs at
        // least two entries.
        String[] infos = ChannelUtil.getChannelInfo(this);
        if (infos != null) {
          String cid = infos[1];
          Logger.debug("cid=" + cid);
          String appid = infos[0];
          Logger.debug("appid=" + appid);
          // Null SIM serial or IMSI values become empty strings; Java string concatenation would
          // otherwise write the text "null" into the signed data.
          if (app.simSerialNumber == null) {
            app.simSerialNumber = "";
          }
          if (app.imsi == null) {
            app.imsi = "";
          }
          // The same fields and values are added to the form parameters below, in the same order,
          // with the signature last.
          String data = "appid=" + appid + "&cid=" + cid + "&iccid="
              + app.simSerialNumber + "&imei=" + app.imei + "&imsi="
              + app.imsi + "&mac=" + app.macAddress + "&model="
              + app.deviceModel + "&time=" + time;
          Logger.debug("data=" + data);

          // If signing throws either checked exception, message stays null and the request is
          // still posted with a null sign value.
          String message = null;
          try {
            message = Signer.sign(data, ApiUrls.SIGN_KEY).trim();
          } catch (InvalidKeyException e) {
            e.printStackTrace();
          } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
          }
          Logger.debug("sign=" + message);

          ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
          params.add(new BasicNameValuePair("appid", appid));
          params.add(new BasicNameValuePair("cid", cid));
          params.add(new BasicNameValuePair("iccid",
              app.simSerialNumber));
          params.add(new BasicNameValuePair("imei", app.imei));
          params.add(new BasicNameValuePair("imsi", app.imsi));
          params.add(new BasicNameValuePair("mac", app.macAddress));
          params.add(new BasicNameValuePair("model", app.deviceModel));
          params.add(new BasicNameValuePair("time", String
              .valueOf(time)));
          params.add(new BasicNameValuePair("sign", message));
          HttpRequest2.post(ApiUrls.REPORT_URL, new ChannelReportCallback(this),
              params);
        }
      }
    }

    // Display height goes into app.buildFlag and width into app.state.
    app.buildFlag = this.getWindowManager().getDefaultDisplay()
        .getHeight();
    app.state = this.getWindowManager().getDefaultDisplay().getWidth();

    bottomNavLayout = (LinearLayout) findViewById(R.id.main_bottom_nav);

    mainBtn1 = (TextView) findViewById(R.id.main_btn1);
    mainBtn2 = (TextView) findViewById(R.id.main_btn2);
    mainBtn3 = (TextView) findViewById(R.id.main_btn3);
    mainBtn4 = (TextView) findViewById(R.id.main_btn4);
    mainBtn5 = (TextView) findViewById(R.id.main_btn5);
    mainContainer = (FrameLayout) findViewById(R.id.main_container);
    btn4NoticeImage = (ImageView) findViewById(R.id.main_btn4_notice);
    btn4NoticeMsgImage = (ImageView) findViewById(R.id.main_btn4_notice_msg);
    gameLayout = (RelativeLayout) findViewById(R.id.main_layout5);
    btn5NoticeImage = (ImageView) findViewById(R.id.main_btn5_notice);
    // The game entry is hidden by default and shown only when the ShowGame config value equals "1"
    // in any case; applyServerConfig runs the same check again.
    gameLayout.setVisibility(View.GONE);
    String gameBtnValue = (new ConfigHelper(this)).getConfigValue("ShowGame");

    if (gameBtnValue != null && gameBtnValue.equalsIgnoreCase("1")) {
      gameLayout.setVisibility(View.VISIBLE);
    }

    // All five nav buttons and the five edit buttons below share one listener, which must tell
    // them apart by view.
    mainBtn1.setOnClickListener(clickListener);
    mainBtn2.setOnClickListener(clickListener);
    mainBtn3.setOnClickListener(clickListener);
    mainBtn4.setOnClickListener(clickListener);
    mainBtn5.setOnClickListener(clickListener);

    bottomEditLayout = (LinearLayout) findViewById(R.id.main_bottom_edit);
    editSelectAllButton = (Button) findViewById(R.id.main_edit_selectall);
    editDownloadButton = (Button) findViewById(R.id.main_edit_download);
    editUpdateNotifyButton = (Button) findViewById(R.id.main_edit_updatenotify);
    editMoveButton = (Button) findViewById(R.id.main_edit_move);
    editDeleteButton = (Button) findViewById(R.id.main_edit_delete);

    editSelectAllButton.setOnClickListener(clickListener);
    editDownloadButton.setOnClickListener(clickListener);
    editUpdateNotifyButton.setOnClickListener(clickListener);
    editMoveButton.setOnClickListener(clickListener);
    editDeleteButton.setOnClickListener(clickListener);

    // The edit bar starts hidden; updateBottomBar shows it when the bookshelf enters edit mode.
    bottomEditLayout.setVisibility(View.GONE);

    // Posting runs the runnable on the main thread only after onCreate has returned.
    handler21.post(new PostCreateRunnable(this));

    // Counts app openings as a string, so "4" becomes "5"; a value that fails to parse is ignored
    // and the count stays unchanged.
    try {
      int openTimes = Integer.parseInt(SettingsStore.getString(
          "SettingOpenAppTimes", "0"));
      SettingsStore.putString("SettingOpenAppTimes", String
          .valueOf(openTimes + 1));
    } catch (Exception e) {
    }

    String check = SettingsStore.getString("SettingOperationCheck", "");
    // "open" is appended only once, and only after "new" is present; the contains check prevents
    // duplicates.
    if (check.contains("new") && !check.contains("open"))
      SettingsStore.putString("SettingOperationCheck",
          check + "open");

    openBookFromIntentLaunch(getIntent());
    new Thread(new StartupRunnable(this)).start();
  }

  static void startWorkerThread(MainGroupActivity activity) {
    new Thread(new WorkerRunnable(activity)).start();
  }

  /**
   * The first run only records the install time; later runs upload when no upload time is stored
   * or when 2592000000 ms (30 × 24 × 3600 × 1000) have passed since the last one.
   */
  static void checkUserSettingUpload(MainGroupActivity activity) {
    if (SettingsStore.getString("SettingInstallTime", null) == null) {
      SettingsStore.putString("SettingInstallTime",
          String.valueOf(System.currentTimeMillis()));
    } else {
      String lastUploadTime = SettingsStore.getString(
          "SettingLastUploadUserSettingTimeNew", null);
      if (lastUploadTime == null) {
        activity.uploadUserSetting();
      } else if (System.currentTimeMillis() - Long.valueOf(lastUploadTime) >= 2592000000L) {
        // 距上次上传已满30天
        activity.uploadUserSetting();
      }
    }
  }

  private void uploadUserSetting() {
    // Posts with null parameters; the callback handles the response.
    HttpRequest2.post(ApiUrls.USER_SETTING_URL, new UploadUserSettingCallback(this), null);
  }

  /**
   * Configures the shared loader to show its dialog, sets the callback, then runs a
   * LoaderLaunchIntent through the same entry routes as a real launch intent.
   */
  public final void initDataLoader() {
    loader = DownloadUi.getInstance(this, true);
    loader.showDialog = true;
    loader.setCallback(new LoaderCallback(this));
    handleLaunchIntent(new LoaderLaunchIntent(this));
  }

  static BooksViewActivity findCurrentBooksView(MainGroupActivity activity) {
    return activity.getCurrentBooksView();
  }

  /**
   * Returns the bookshelf activity only while the current tab id is "booksview" (case ignored);
   * otherwise it returns null.
   */
  private BooksViewActivity getCurrentBooksView() {
    String name = getLocalActivityManager().getCurrentId();
    if (name.equalsIgnoreCase("booksview"))
      return (BooksViewActivity) getLocalActivityManager().getActivity(
          name);
    return null;
  }

  static void requestConfig(MainGroupActivity activity) {
    ConfigHelper configHelper = new ConfigHelper(activity);
    HttpRequest2.post(ApiUrls.CONFIG_URL, new ConfigCallback(activity,
        configHelper), false, true);
  }

  /**
   * All config-driven steps share one try, so an exception at any step, such as a missing
   * FeedBackLastPostId key, skips every step after it, including the pending data; the list
   * refresh, game button and task guide below run in any case.
   */
  public final void applyServerConfig() {
    ConfigHelper configHelper = new ConfigHelper(this);
    JSONObject config = configHelper.getConfig();
    if (null != config) {
      JSONObject xobj;
      try {
        String enableSocket = configHelper
            .getConfigValue("EnableSocket");
        // A missing EnableSocket value or "1" selects socket mode for the message service; any
        // other value selects loop mode.
        if (null == enableSocket || "1".equals(enableSocket)) {
          Intent intent = new Intent(MainGroupActivity.this,
              MsgService.class);
          intent.setAction("com.jaltelio.QDReader.message.ACTION_CHANGE_MODE_SOCKET");
          startService(intent);
        } else {
          Intent intent = new Intent(MainGroupActivity.this,
              MsgService.class);
          intent.setAction("com.jaltelio.QDReader.message.ACTION_CHANGE_MODE_LOOP");
          startService(intent);
        }
        xobj = config;

        String feedBacklastPostId = xobj
            .getString("FeedBackLastPostId");
        String lastPostId = SettingsStore.getString(
            "FeedBackLastPostId", "0");
        // Compared as integers: server "120" against stored "118" marks new feedback and stores
        // 120; a non-numeric value throws and aborts the rest.
        if (Integer.parseInt(feedBacklastPostId) > Integer
            .parseInt(lastPostId)) {
          SettingsStore.putString("SettingFeedBackNew", "1");
          SettingsStore.putString("FeedBackLastPostId",
              feedBacklastPostId);
        }

        if (config.has("Balance")) {
          // Balance is stored in app.pendingState when present.
          app.pendingState = config.getInt("Balance");
        }
        if (config.has("CooperateMi_Position")) {
          int bookId = 0;
          int chapterId = 0;
          String msg = null;
          // When the object is absent, bookId and chapterId stay 0 and msg stays null.
          JSONObject obj = config
              .optJSONObject("CooperateMi_Position");
          Logger.debug("\u5c0f\u7c73\u5408\u4f5c\u7684\u4fe1\u606f:" + obj);
          if (obj != null) {
            bookId = obj.optInt("BookId");
            chapterId = obj.optInt("ChapterId");
            msg = obj.optString("Msg");
          }
          ReadPosition position = BookQuery.getReadPosition(bookId);
          // 如果他没有开始读取书就显示对话框。
          if (position == null
              || position != null && position.chapterIndex == 0) {
            DialogHelper.showMiDialog(this, bookId, chapterId,
                msg);
            ReadPosition rp = new ReadPosition();
            rp.paragraphIndex = bookId;
            rp.chapterIndex = 1;
            BookQuery.saveReadPosition(rp);
          }
        }

        if (config.has("X360Leidian")) {
          JSONObject cfg = config.optJSONObject("X360Leidian");
          if (null != cfg) {
            // The dialog appears only while its show setting is still the default "0".
            if ("0".equals(SettingsStore.getString(
                "SettingShow360LeidianDialog", "0"))) {
              Leidian360Dialog dialog = new Leidian360Dialog(
                  this, cfg);
              dialog.show();
            }
          }
        }
        // Checked only while SettingHasActiveCode is unset ("-1"). Types 1 and 2 set it to "0"
        // before launching the dialog with status 0 or 1, so the dialog launches at most once;
        // other types leave the setting unchanged, so the check repeats on the next run.
        if (SettingsStore.getString("SettingHasActiveCode", "-1")
            .equals("-1")) {
          if (config.has("MActiveCode20131223")) {
            JSONObject cfg = config
                .optJSONObject("MActiveCode20131223");
            if (null != cfg) {
              int type = cfg.optInt("Type");
              Logger.debug("type-->>" + type);
              if (type == 1) {
                SettingsStore.putString("SettingHasActiveCode",
                    "0");
                Intent intent = new Intent(this,
                    CustomActiveCodeMgrDialog.class);
                intent.putExtra("DIALOG_STATUS", 0);
                startActivity(intent);
              } else if (type == 2) {
                SettingsStore.putString("SettingHasActiveCode",
                    "0");
                Intent intent = new Intent(this,
                    CustomActiveCodeMgrDialog.class);
                intent.putExtra("DIALOG_STATUS", 1);
                startActivity(intent);
              }
            }
          }
        }

        // 自动将用户切换到女生站
        String autoSwitchToMyGirl = SettingsStore.getString(
            "SettingAutoSwitchToMyIsGirl", "-1");
        // Runs only while the auto-switch setting is "0" or the default "-1"; a null
        // NoticeSiteType object throws here and ends the config steps.
        if (autoSwitchToMyGirl.equals("0")
            || autoSwitchToMyGirl.equals("-1")) {
          if (config.has("NoticeSiteType")) {
            JSONObject cfg = config
                .optJSONObject("NoticeSiteType");
            int notIceSiteType = cfg
                .optInt("ChangeSiteTypePopWindowInBookShelf");
            changeSiteType = cfg.optInt("ChangeSiteType");
            // ChangeSiteType 1 switches the site type to 1 and sets the auto-switch setting to
            // "1", which skips this whole block on later runs.
            if (changeSiteType == 1) {
              app.siteTypeId = 1;
              SettingsStore.putString("SettingSiteTypeId", "1");
              SettingsStore.putString(
                  "SettingAutoSwitchToMyIsGirl", "1");
            }
            if (notIceSiteType == 1) {
              String title = cfg.optString("Title", "-----");
              String msg = cfg.optString("Msg", "");
              new ConfirmDialog(this)
                  .setTitle(title)
                  .setMessage(msg)
                  .setPositiveButton(
                      R.string.like_shezhi,
                      new SiteTypeSettingsListener(this))
                  .setNegativeButton(R.string.wozhidaole,
                      new SiteTypeAcknowledgeListener(this)).show();

              // The site type id and the dialog-shown flag are stored as soon as the dialog is
              // shown, whichever button is pressed.
              SettingsStore.putString("SettingSiteTypeId", "1");
              SettingsStore.putString(
                  "SettingShowMyIsGirlDialog", "1");
            }
          }
        }

        // 遍历配置文件检查有没有延期处理的数据
        String extralData = configHelper.getPendingData();
        // Pending data is handled last, so any exception earlier in the block skips it.
        if (null != extralData) {
          configHelper.handlePendingData(extralData);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    try {
      // Refreshes the bookshelf list only when it is the current tab.
      BooksViewActivity activity = getCurrentBooksView();
      if (null != activity) {
        activity.refreshBookList();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      String gameBtnValue = configHelper.getConfigValue("ShowGame");
      if (gameBtnValue != null
          && gameBtnValue.equalsIgnoreCase("1")) {
        gameLayout.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      // The badge appears when ShowGameNew differs from the stored value (default "0"): server "3"
      // against stored "2" shows it; this method never hides it.
      String newBtnValue = configHelper.getConfigValue("ShowGameNew");
      if (newBtnValue != null
          && !newBtnValue.equalsIgnoreCase(SettingsStore
              .getString("SettingShowGameNew", "0"))) {
        btn5NoticeImage.setVisibility(View.VISIBLE);
      }
      String settings = SettingsStore.getString(
          "SettingDailyTaskGuidePopStatus", "");
      // The task guide is scheduled only once; a marker is appended to the status setting, and the
      // runnable runs 1000 ms later with mainBtn4 as its anchor.
      if (!settings.contains("booksviewtask")) {
        handler21.postDelayed(
            new TaskGuideRunnable(this,
                mainBtn4), 1000);
        SettingsStore.putString("SettingDailyTaskGuidePopStatus",
            settings + "booksviewtask");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void showTab(int id) {
    switchTab(id, new Intent());
  }

  /**
   * Ids 0 to 3 map to tags and activities. Any other id starts nothing and leaves the buttons
   * unchanged, yet it is still saved as the main screen.
   */
  public final void switchTab(int id, Intent intent) {
    Logger.debug("\u5f00\u59cbMainGroupActivity DataBind");
    if (id == 0) {
      intent.setClass(this, BooksViewActivity.class);
      startTab("booksview", intent);
    } else if (id == 1) {
      intent.setClass(this, BookStoreActivity.class);
      startTab("bookstore", intent);
    } else if (id == 2) {
      intent.setClass(this, FindActivity.class);
      startTab("find", intent);
    } else if (id == 3) {
      intent.setClass(this, UserCenterActivity.class);
      startTab("usercenter", intent);
    }

    SettingsStore.putString("SettingMainScreen", String.valueOf(id));

    // The button of the shown tab is disabled and the other three are enabled; mainBtn5 is never
    // changed here.
    switch (id) {
      case 0:
        mainBtn1.setEnabled(false);
        mainBtn2.setEnabled(true);
        mainBtn3.setEnabled(true);
        mainBtn4.setEnabled(true);
        break;
      case 1:
        mainBtn1.setEnabled(true);
        mainBtn2.setEnabled(false);
        mainBtn3.setEnabled(true);
        mainBtn4.setEnabled(true);
        break;
      case 2:
        mainBtn1.setEnabled(true);
        mainBtn2.setEnabled(true);
        mainBtn3.setEnabled(false);
        mainBtn4.setEnabled(true);
        break;
      case 3:
        mainBtn1.setEnabled(true);
        mainBtn2.setEnabled(true);
        mainBtn3.setEnabled(true);
        mainBtn4.setEnabled(false);
        break;
    }
    Logger.debug("\u7ed3\u675fMainGroupActivity DataBind");
  }

  View.OnClickListener clickListener = new MainClickListener(this);

  /**
   * Steps run in this order: direct BookId open, launch routes, full download, then tab switches.
   * Several tab extras can each trigger a switch, and the last one decides the visible tab.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    openBookFromIntentLaunch(intent);
    handleLaunchIntent(intent);
    downloadFromIntent(intent);
    Logger.debug("onNewIntent:IsDownloadAll:"
        + intent.hasExtra("IsDownloadAll"));
    if (intent != null && intent.hasExtra("MainScreen")) {
      int index = intent.getIntExtra("MainScreen", 0);
      // The received intent itself is passed, so its extras reach the tab activity; the "screen"
      // extra below uses a fresh empty intent instead.
      switchTab(index, intent);

    }
    if (intent != null && intent.hasExtra("synchroBook")) {
      switchTab(0, intent);
    }
    int screen = intent.getIntExtra("screen", -1);
    if (screen != -1) {
      showTab(screen);
    }
  }

  @Override
  protected void onDestroy() {
    // Dismisses the dialog before the activity goes away, since a dialog left showing leaks its
    // window.
    if (menuDialog != null && menuDialog.isShowing()) {
      menuDialog.dismiss();
    }
    // Each cleanup step has its own try so one failure does not stop the others;
    // dataHelper.release has none, so an exception there ends onDestroy before super.onDestroy.
    try {
      CacheHelper.clear(app);
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      app.clearEntries();
    } catch (Exception e) {
      e.printStackTrace();
    }

    app.dataHelper.release();
    super.onDestroy();
    try {
      ImageLoader.clearCache(app);
      BookDatabase.getInstance().close();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Each start of the bookshelf tab increments app.timestamp by one.
   */
  private void startTab(String tag, Intent intent) {
    if (tag.equals("booksview"))
      app.timestamp += 1;

    // LocalActivityManager reuses an existing child with the same tag; the container is cleared
    // and filled with the returned window's decor view, so only one tab view is shown at a time.
    Window window = getLocalActivityManager().startActivity(tag, intent);
    if (window != null) {
      mainContainer.removeAllViews();
      mainContainer.addView(window.getDecorView());
    }
  }

  public final void showExitDialog() {
    String title = getResourceString(R.string.tuichu_tishi);
    String msg = getResourceString(R.string.queding_tuichu_qidian);
    ExitDialogListener listener = new ExitDialogListener(this);
    // No dialog is shown while the activity is finishing; the cancel button has a null listener,
    // so it only closes the dialog.
    if (!this.isFinishing()) {
      new ConfirmDialog(this).setTitle(title).setMessage(msg)
              .setPositiveButton(getResourceString(R.string.queren), listener)
              .setNegativeButton(getResourceString(R.string.quxiao), null).show();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Keys go to the current tab's activity and its result is returned; with no tab, or on an
    // exception, false is returned without calling super, so this activity does no default key
    // handling of its own.
    try {// 按键交给当前标签页处理
      String openTabName = getLocalActivityManager().getCurrentId();
      Activity activity = getLocalActivityManager().getActivity(openTabName);

      if (activity != null)
        return activity.onKeyDown(keyCode, event);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }

  public final void setSelectAllTextCancel() {
    editSelectAllButton
        .setText(getResourceString(R.string.quxiao));
  }

  public final void setSelectAllTextSelect() {
    editSelectAllButton
        .setText(getResourceString(R.string.quanxuan));
  }

  /**
   * Download and update-notify show for downloaded lists and move shows otherwise. In edit mode
   * the nav bar hides and the edit bar shows for status 0, hides for 1 and is left as is for other
   * values.
   */
  public final void updateBottomBar(boolean isEditMode, boolean isDownloaded,
                                    BookCategory category, int status) {
    editSelectAllButton
        .setText(getResourceString(R.string.quanxuan));
    if (isDownloaded) {
      editDownloadButton.setVisibility(View.VISIBLE);
      editUpdateNotifyButton.setVisibility(View.VISIBLE);
      editMoveButton.setVisibility(View.GONE);
    } else {
      editDownloadButton.setVisibility(View.GONE);
      editUpdateNotifyButton.setVisibility(View.GONE);
      editMoveButton.setVisibility(View.VISIBLE);
    }

    if (isEditMode) {
      bottomNavLayout.setVisibility(View.GONE);
      if (status == 0) {
        bottomEditLayout.setVisibility(View.VISIBLE);
      } else if (status == 1) {
        bottomEditLayout.setVisibility(View.GONE);
      }
    } else {
      bottomNavLayout.setVisibility(View.VISIBLE);
      bottomEditLayout.setVisibility(View.GONE);
    }

    // Applied last, so the category with id -100 hides download and update-notify even when
    // isDownloaded is true.
    if (category.id == -100) {
      editDownloadButton.setVisibility(View.GONE);
      editUpdateNotifyButton.setVisibility(View.GONE);
    }
  }

  /**
   * Exposes the private string lookup to other classes in the package.
   */
  static String resolveString(MainGroupActivity activity, int id) {
    return activity.getResourceString(id);
  }

  private String getResourceString(int id) {
    return getResources().getString(id);
  }
}
