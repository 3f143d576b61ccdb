/*
 * Hosts the four main tabs in one FrameLayout and acts on the intents the app is opened with. The
 * static currentScreen holds the selected tab (0 shelf, 1 store, 2 find, 3 profile). Every tab
 * change goes through refreshTabs, which re-enables all tab views, disables the selected tab's
 * views, shows its fragment through the pager adapter and starts or stops the store banner.
 * onCreate and onNewIntent both run the same intent handlers: URI navigation, the MainScreen
 * extra, opening a book in the reader, and push-notification clicks. The login receiver is
 * registered once in onStart and unregistered in onDestroy, which also flushes reports and
 * releases the databases and resources.
 */
package com.jaltelio.QDReader;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.widget.maintab.MainTabItem;
import com.jaltelio.QDReader.components.sqlite.DatabaseManager;
import com.jaltelio.QDReader.components.sqlite.MainDatabase;
import com.jaltelio.QDReader.components.update.UpdateChecker;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.report.ReportManager;
import com.jaltelio.QDReader.core.resource.ResourceManager;
import com.jaltelio.QDReader.fragment.BookShelfFragment;
import com.jaltelio.QDReader.fragment.BookStoreFragment;
import com.jaltelio.QDReader.fragment.FindFragment;
import com.jaltelio.QDReader.fragment.ProfileFragment;
import com.jaltelio.QDReader.other.ExitDialog;
import com.jaltelio.QDReader.other.StartupHelper;
import com.jaltelio.QDReader.other.UpdateListener;
import com.jaltelio.QDReader.other.UriNavigator;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;
import com.jaltelio.QDReader.widget.QDSmallDots;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.beacon.event.UserAction;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainGroupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Because this field is static, it survives activity recreation within the process;
     * restoreFragments reads it, and onDestroy resets it to 0.
     */
    public static int currentScreen;
    public int pendingScreen;
    private Intent intentCache;
    private Handler handler = new Handler();
    private TextView mainBtn1;
    private TextView mainBtn2;
    private TextView mainBtn3;
    private TextView mainBtn4;
    private RelativeLayout button1Layout;
    private RelativeLayout button2Layout;
    private RelativeLayout button3Layout;
    private RelativeLayout button4Layout;
    private ImageView button1Icon;
    private ImageView button2Icon;
    private ImageView button3Icon;
    private ImageView button4Icon;
    private QDSmallDots findDot;
    QDSmallDots dotImg;
    JSONArray jsonArray;
    private ExitDialog mainPopup;
    private UpdateListener updateListener;
    /**
     * The adapter is driven directly by showTab against mainContainer, with no ViewPager involved.
     */
    MainPagerAdapter pagerAdapter;
    public boolean shouldRefresh = true;
    public boolean shouldShowDots = true;

    BookShelfFragment bookShelfFragment;
    BookStoreFragment bookStoreFragment;
    FindFragment findFragment;
    ProfileFragment profileFragment;

    private FrameLayout mainContainer;

    FragmentManager fragmentManager;

    List<MainTabItem> tabItems;

    JSONObject jsonConfig;

    BroadcastReceiver loginReceiver = new LoginReceiver(this);
    /**
     * This flag guards onStart so the receiver is registered only once per instance.
     */
    private boolean loginReceiverRegistered;

    CheckInStatusCallBack tabChangeListener = new ScreenChangeCallback(this);

    public MainGroupActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_group_activity);
        UserAction.initUserAction(this);
        // The URI or sender in the launch intent is handled before any fragment or view setup.
        handleOpenUri(getIntent());

        fragmentManager = getSupportFragmentManager();
        // This must run before the adapter and initViews: after recreation the FragmentManager
        // already holds the tab fragments, and this puts them back into the fields and hides every
        // fragment except the current one before refreshTabs shows it.
        restoreFragments();
        pagerAdapter = new MainPagerAdapter(this, fragmentManager);
        initViews();
        new StartupHelper(this).run();
        // The MainScreen extra is applied here and again in initScreenFromIntent below, and each
        // call refreshes the tabs.
        handleMainScreenExtra(getIntent());
        handleDeepLink(getIntent());
        updateListener = new UpdateListener(this);
        UpdateChecker.check(this, updateListener, handler, false);
        loadSiteConfig();
        initScreenFromIntent();
        onIntentHandled(getIntent());
        // DelayedStartTask runs on the main handler 2000 ms after creation.
        handler.postDelayed(new DelayedStartTask(this), 2000L);

        handlePushClick();
    }

    private void initScreenFromIntent() {
        intentCache = getIntent();
        // The default 0 is used only when the extra exists but cannot be read as an int.
        if (intentCache.hasExtra("MainScreen")) {
            int screen = intentCache.getIntExtra("MainScreen", 0);
            currentScreen = screen;
            refreshTabs();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the static field makes a new instance start on tab 0 unless its intent names
        // another tab.
        currentScreen = 0;
        updateListener.release();
        // All the releases share one try block, so an exception from one skips the remaining ones;
        // the exception is logged.
        try {
            unregisterReceiver(loginReceiver);
            ReportManager.getInstance().flush();
            MainDatabase.getInstance().close();
            ResourceManager.getInstance().release();
            DatabaseManager.release(ApplicationContext.getInstance());
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    @Override
    protected boolean allowSwipeBack() {
        return false;
    }

    private void restoreFragments() {
        // The list is non-empty only when the FragmentManager restored fragments. Each known
        // fragment type is assigned to its field and shown only if its index equals currentScreen,
        // and all of this is committed in one transaction.
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null && fragmentList.size() > 0) {
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                for (int i = 0; i < fragmentList.size(); i++) {
                    Fragment fragment = fragmentList.get(i);
                    if (fragment instanceof BookShelfFragment) {
                        bookShelfFragment = (BookShelfFragment) fragment;
                        if (currentScreen == 0) {
                            transaction.show(bookShelfFragment);
                        } else {
                            transaction.hide(bookShelfFragment);
                        }
                    }
                    if (fragment instanceof BookStoreFragment) {
                        bookStoreFragment = (BookStoreFragment) fragment;
                        if (currentScreen == 1) {
                            transaction.show(bookStoreFragment);
                        } else {
                            transaction.hide(bookStoreFragment);
                        }
                    }
                    if (fragment instanceof FindFragment) {
                        findFragment = (FindFragment) fragment;
                        if (currentScreen == 2) {
                            transaction.show(findFragment);
                        } else {
                            transaction.hide(findFragment);
                        }
                    }
                    if (fragment instanceof ProfileFragment) {
                        profileFragment = (ProfileFragment) fragment;
                        if (currentScreen == 3) {
                            transaction.show(profileFragment);
                        } else {
                            transaction.hide(profileFragment);
                        }
                    }
                }
                transaction.commit();
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
    }

    private void initViews() {
        mainBtn1 = (TextView) findViewById(R.id.main_btn1);
        mainBtn2 = (TextView) findViewById(R.id.main_btn2);
        mainBtn3 = (TextView) findViewById(R.id.main_btn3);
        mainBtn4 = (TextView) findViewById(R.id.main_btn4);
        button1Layout = (RelativeLayout) findViewById(R.id.button1_layout);
        button2Layout = (RelativeLayout) findViewById(R.id.button2_layout);
        button3Layout = (RelativeLayout) findViewById(R.id.button3_layout);
        button4Layout = (RelativeLayout) findViewById(R.id.button4_layout);
        button1Icon = (ImageView) findViewById(R.id.button1_icon);
        button2Icon = (ImageView) findViewById(R.id.button2_icon);
        button3Icon = (ImageView) findViewById(R.id.button3_icon);
        button4Icon = (ImageView) findViewById(R.id.button4_icon);
        findDot = (QDSmallDots) findViewById(R.id.find_point);
        dotImg = (QDSmallDots) findViewById(R.id.dotImg);
        button1Layout.setOnClickListener(this);
        button2Layout.setOnClickListener(this);
        button3Layout.setOnClickListener(this);
        button4Layout.setOnClickListener(this);

        mainContainer = (FrameLayout) findViewById(R.id.main_container);
        refreshTabs();
    }

    private void showTab(int tabNum) {
        // This follows a pager's call order: instantiateItem returns or creates the tab's
        // fragment, setPrimaryItem marks it current, and finishUpdate commits the pending changes.
        Fragment fragment = (Fragment) pagerAdapter.instantiateItem(mainContainer, tabNum);

        pagerAdapter.setPrimaryItem(mainContainer, tabNum, fragment);
        pagerAdapter.finishUpdate(mainContainer);
        switch (tabNum) {
            case 0:
                trackFragment("BookShelfFragment");
                break;
            case 1:
                trackFragment("BookStoreFragment");
                break;
            case 2:
                trackFragment("FindFragment");
                break;
            case 3:
                trackFragment("ProfileFragment");
                break;
        }

        updateBanner();

    }

    public void updateBanner() {
        if (pagerAdapter != null) {
            // The banner runs only while the adapter's item for currentScreen is a
            // BookStoreFragment; the field instance is the one started or stopped.
            if (pagerAdapter.getItem(currentScreen) instanceof BookStoreFragment) {
                if (bookStoreFragment != null) {
                    bookStoreFragment.startBanner();
                    QDLog.d("---MainGroupActivity---startBanner");
                }
            } else {
                if (bookStoreFragment != null) {
                    bookStoreFragment.stopBanner();
                    QDLog.d("---MainGroupActivity---shutBanner");
                }
            }
        }
    }

    /**
     * The order matters: all tabs are enabled first, then updateTabState disables the selected
     * tab's text, icon and layout, and only then is its fragment shown.
     */
    public void refreshTabs() {
        enableAllButtons();
        updateTabState(currentScreen);
        showTab(currentScreen);
    }

    private void enableAllButtons() {
        mainBtn1.setEnabled(true);
        mainBtn2.setEnabled(true);
        mainBtn3.setEnabled(true);
        mainBtn4.setEnabled(true);
        button1Icon.setEnabled(true);
        button2Icon.setEnabled(true);
        button3Icon.setEnabled(true);
        button4Icon.setEnabled(true);
        button1Layout.setEnabled(true);
        button2Layout.setEnabled(true);
        button3Layout.setEnabled(true);
        button4Layout.setEnabled(true);
    }

    /**
     * A disabled layout gets no click callback, so tapping the selected tab again does nothing; a
     * value outside 0 to 3 leaves all tabs enabled.
     */
    private void updateTabState(int currentTab) {
        switch (currentTab) {
            case 0:
                mainBtn1.setEnabled(false);
                mainBtn2.setEnabled(true);
                mainBtn3.setEnabled(true);
                mainBtn4.setEnabled(true);
                button1Icon.setEnabled(false);
                button2Icon.setEnabled(true);
                button3Icon.setEnabled(true);
                button4Icon.setEnabled(true);
                button1Layout.setEnabled(false);
                button2Layout.setEnabled(true);
                button3Layout.setEnabled(true);
                button4Layout.setEnabled(true);
                break;
            case 1:
                mainBtn1.setEnabled(true);
                mainBtn2.setEnabled(false);
                mainBtn3.setEnabled(true);
                mainBtn4.setEnabled(true);
                button1Icon.setEnabled(true);
                button2Icon.setEnabled(false);
                button3Icon.setEnabled(true);
                button4Icon.setEnabled(true);
                button1Layout.setEnabled(true);
                button2Layout.setEnabled(false);
                button3Layout.setEnabled(true);
                button4Layout.setEnabled(true);
                break;
            case 2:
                mainBtn1.setEnabled(true);
                mainBtn2.setEnabled(true);
                mainBtn3.setEnabled(false);
                mainBtn4.setEnabled(true);
                button1Icon.setEnabled(true);
                button2Icon.setEnabled(true);
                button3Icon.setEnabled(false);
                button4Icon.setEnabled(true);
                button1Layout.setEnabled(true);
                button2Layout.setEnabled(true);
                button3Layout.setEnabled(false);
                button4Layout.setEnabled(true);
                break;
            case 3:
                mainBtn1.setEnabled(true);
                mainBtn2.setEnabled(true);
                mainBtn3.setEnabled(true);
                mainBtn4.setEnabled(false);
                button1Icon.setEnabled(true);
                button2Icon.setEnabled(true);
                button3Icon.setEnabled(true);
                button4Icon.setEnabled(false);
                button1Layout.setEnabled(true);
                button2Layout.setEnabled(true);
                button3Layout.setEnabled(true);
                button4Layout.setEnabled(false);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = true;
        // Back is always consumed and never closes the activity directly; the exit dialog handles
        // leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitPrompt();
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    public void showExitPrompt() {
        trackTabExit(false);
        // The dialog is created once and reused on later Back presses.
        if (mainPopup == null) {
            mainPopup = new ExitDialog(this);
        }
        mainPopup.show();
    }

    public void showConfirmDialog(String title, String message, DialogInterface.OnClickListener okListener) {
        // Showing a dialog on a finishing activity is skipped.
        if (!isFinishing()) {
            ConfirmDialog.show(this, title, message,
                    getResources().getString(R.string.queren), getResources().getString(R.string.quxiao), okListener, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch sets currentScreen before refreshTabs, so trackTabEnter below records the
        // new tab. Tab 2 gets no onSelected call.
        if (v.getId() == R.id.button1_layout) {
            currentScreen = 0;
            refreshTabs();
            if (bookShelfFragment != null) {
                bookShelfFragment.onSelected();
            }
        } else if (v.getId() == R.id.button2_layout) {
            currentScreen = 1;
            refreshTabs();
            if (bookStoreFragment != null) {
                bookStoreFragment.onSelected();
            }
        } else if (v.getId() == R.id.button3_layout) {
            currentScreen = 2;
            refreshTabs();
        } else if (v.getId() == R.id.button4_layout) {
            currentScreen = 3;
            refreshTabs();
            if (profileFragment != null) {
                profileFragment.onSelected();
            }
        }
        trackTabEnter();
    }

    /**
     * 处理打开书籍的Intent
     */
    private void handleDeepLink(Intent intent) {
        // A data path ending in .umd, .txt or .epub, in any letter case, is loaded as a local
        // book, and the reader opens with that book's local BookId.
        if (intent.getData() != null) {
            String str = intent.getData().getPath();
            if (str.toLowerCase().endsWith(".umd") ||
                    str.toLowerCase().endsWith(".txt") ||
                    str.toLowerCase().endsWith(".epub")) {
                BookItem book = BookManager.getInstance().loadLocalBook(str, 0);
                if (book != null) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("BookId", book.BookId);
                    intent1.setClass(this, QDReaderActivity.class);
                    startActivity(intent1);
                }
            }
        }

        // These checks are independent rather than else-if, so every matching extra in one intent
        // starts its own reader activity. Ids of 0 or less, and the -1 default, are ignored.
        if (intent.hasExtra("ShortCutBookId")) {
            int bookId = intent.getIntExtra("ShortCutBookId", -1);
            if (bookId > 0) {
                BookItem book = BookManager.getInstance().getBookById(bookId);
                if (book != null) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("BookId", book.BookId);
                    intent1.setClass(this, QDReaderActivity.class);
                    startActivity(intent1);
                }
            }
        }

        if (intent.hasExtra("OpenQDBookId")) {
            int qdBookId = intent.getIntExtra("OpenQDBookId", -1);
            if (qdBookId > 0) {
                BookItem book = BookManager.getInstance().getBookByQDBookId(qdBookId);
                if (book != null) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("BookId", book.BookId);
                    intent1.setClass(this, QDReaderActivity.class);
                    startActivity(intent1);
                }
            }
        }

        if (intent.hasExtra("BookId")) {
            int bookId = intent.getIntExtra("BookId", -1);
            if (bookId > 0) {
                BookItem book = BookManager.getInstance().getBookById(bookId);
                if (book != null) {
                    // Unlike the branches above, this one reuses the incoming intent with a new
                    // target class, so all of its extras go to the reader.
                    intent.setClass(this, QDReaderActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    private void handleMainScreenExtra(Intent intent) {
        // -1 means the extra is absent, and the current tab is then left unchanged.
        int mainScreen = intent.getIntExtra("MainScreen", -1);
        if (mainScreen != -1) {
            currentScreen = mainScreen;
            QDLog.d("----maingroupactivity---CheckOpenView");
            refreshTabs();
        }
        int childScreen = intent.getIntExtra("ChildScreen", -1);
        if (childScreen != -1) {
            if (mainScreen == 1) {

            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent; the handlers from onCreate then
        // run again, except fragment restoration, and the update check runs only when checkUpdate
        // is true.
        setIntent(intent);
        handleOpenUri(intent);
        handleMainScreenExtra(intent);
        handleDeepLink(intent);
        if (intent.getBooleanExtra("checkUpdate", false)) {
            UpdateChecker.check(this, updateListener, handler, false);
        }
        onIntentHandled(intent);

        handlePushClick();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (loginReceiverRegistered) {
            return;
        }
        try {
            IntentFilter filter1 = new IntentFilter();
            // LoginReceiver handles all three actions. It is registered once, on the first start,
            // and unregistered in onDestroy, so a login that completes while another screen is on
            // top still reaches it.
            filter1.addAction("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
            filter1.addAction("com.jaltelio.QDReader.message.NEW");
            filter1.addAction("com.jaltelio.QDReader.ACTION_CLOUD_CONFIG_COMPLETED");
            registerReceiver(loginReceiver, filter1);
            loginReceiverRegistered = true;
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // The current tab's fragment is notified before super.onResume; tab 2 is not notified.
        if(currentScreen == 0)
        {
        if (bookShelfFragment != null) {
            bookShelfFragment.onSelected();
        }
        }else if(currentScreen == 3)
        {
            if (profileFragment != null) {
                profileFragment.onSelected();
            }
        }
        else if(currentScreen == 1)
        {
            if (bookStoreFragment != null) {
                bookStoreFragment.onSelected();
            }
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the profile fragment, and request code 4002 also refreshes
        // the shelf.
        if (profileFragment != null) {
            profileFragment.handleActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 4002) {
            if (bookShelfFragment != null) {
                bookShelfFragment.onSelected();
            }
        }
    }

    @Override
    protected void onRestart() {
        // The banner is re-evaluated when the activity comes back from stopped, since onPause
        // stops it.
        updateBanner();
        super.onRestart();
    }

    public void refreshBookShelf() {
        if (bookShelfFragment != null)
            bookShelfFragment.refresh(true);
    }

    public void setFindDotVisible(boolean visible) {
        // Events fire only on a real change: shown from GONE, or hidden from VISIBLE.
        if (visible == true) {
            if (findDot.getVisibility() == View.GONE) {
                trackEvent("qd_C125", "", false);
            }
            findDot.setVisibility(View.VISIBLE);
        } else {
            if (findDot.getVisibility() == View.VISIBLE) {
                trackEvent("qd_C126", "", false);
            }
            findDot.setVisibility(View.GONE);
        }
    }

    public void loadSiteConfig() {
        // The site id defaults to "0"; the request may use a cached response, and
        // SiteConfigCallback handles the result.
        String siteId = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");
        QDHttp request = new QDHttp();
        request.setUseCache(true);
        request.get(this, Urls.getSiteConfigUrl(siteId), new SiteConfigCallback(this));
    }

    private void setDotVisible(boolean visible) {
        // When AppConfig asks for the profile dot, it is shown whatever the argument is. The show
        // event fires when the dot was GONE or INVISIBLE, and the hide event only when it was
        // VISIBLE.
        if (AppConfig.getInstance().shouldShowProfileDot()) {
            if (dotImg.getVisibility() == View.GONE || dotImg.getVisibility() == View.INVISIBLE) {
                trackEvent("qd_D43", "", false);
            }
            dotImg.setVisibility(View.VISIBLE);
        } else if (visible == true) {
            if (dotImg.getVisibility() == View.GONE || dotImg.getVisibility() == View.INVISIBLE) {
                trackEvent("qd_D43", "", false);
            }
            dotImg.setVisibility(View.VISIBLE);
        } else {
            if (dotImg.getVisibility() == View.VISIBLE) {
                trackEvent("qd_D44", "", false);
            }
            dotImg.setVisibility(View.GONE);
        }
    }

    private void onIntentHandled(Intent intent) {

    }

    private void handleOpenUri(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getData() != null) {
            String dataString = intent.getData().toString();

            // With addTracker, msgId is logged and TrackThread starts only for a positive id;
            // otherwise the URI is reported, with a source tag when it contains
            // refer=baidu_applink. UriNavigator opens the URI in both cases.
            if (intent.getBooleanExtra("addTracker", false)) {
                long msgId = intent.getLongExtra("msgId", 0);
                trackEvent("qd_D11", msgId + "", false);
                if (msgId > 0) {
                    TrackThread t = new TrackThread(msgId);
                    t.start();
                }
            } else {
                ReportManager.report("HtmlNav", "HtmlNav", dataString, dataString.contains("refer=baidu_applink") ? "baidu_applink" : "", true);
            }
            UriNavigator.open(this, intent.getData());
        } else {
            // With no data URI, a sender extra is forwarded as a Parcelable to MsgActivity.
            if (intent.hasExtra("sender")) {
                Intent i = new Intent();
                i.setClass(this, MsgActivity.class);
                i.putExtra("sender", (Parcelable) intent.getParcelableExtra("sender"));
                startActivity(i);
            }
        }
    }

    private void handlePushClick() {
        // A click result is returned only when a push notification opened the activity. Its custom
        // content must be a JSON object, optString gives an empty string for a missing ActionUrl
        // so the length check filters it, and parse errors are logged.
        XGPushClickedResult clickedResult = XGPushManager.onActivityStarted(this);
        if (clickedResult != null) {
            String customContent = clickedResult.getCustomContent();
            if (customContent != null && customContent.trim().length() > 0) {
                try {
                    JSONObject customContentObject = new JSONObject(customContent);
                    String actionUrl = customContentObject.optString("ActionUrl");
                    if (actionUrl != null && actionUrl.length() > 0) {
                        openActionUrl(actionUrl);
                    }
                } catch (Exception e) {
                    QDLog.exception(e);
                }
            }
        }
    }

    /**
     * 主页Tab退出相关埋点
     */
    public void trackTabExit(boolean reallyExit) {
        // reallyExit chooses between the two event sets; the Back-key prompt passes false.
        if (reallyExit) {
            if (currentScreen == 0) {
                trackEvent("qd_A46", "", false);
            } else if (currentScreen == 1) {
                trackEvent("qd_B61", "", false);
            } else if (currentScreen == 2) {
                trackEvent("qd_C124", "", false);
            } else if (currentScreen == 3) {
                trackEvent("qd_D42", "", false);
            }
        } else {
            if (currentScreen == 0) {
                trackEvent("qd_A45", "", false);
            } else if (currentScreen == 1) {
                trackEvent("qd_B60", "", false);
            } else if (currentScreen == 2) {
                trackEvent("qd_C123", "", false);
            } else if (currentScreen == 3) {
                trackEvent("qd_D41", "", false);
            }
        }
    }

    /**
     * 切换Tab时候的埋点
     */
    private void trackTabEnter() {
        if (currentScreen == 0) {
            trackEvent("qd_A03", "", false);
        } else if (currentScreen == 1) {
            trackEvent("qd_B01", "", false);

        } else if (currentScreen == 2) {
            trackEvent("qd_C01", "", false);
        } else if (currentScreen == 3) {
            trackEvent("qd_D01", "", false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner stops whenever the activity pauses, and only updateBanner, called from
        // onRestart or showTab, starts it again.
        if (bookStoreFragment != null) {
            bookStoreFragment.stopBanner();
        }
    }
}
