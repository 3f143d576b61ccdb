/*
 * Runs a book detail page. onCreate first reads the ShowBookDetailItem extra to get bookId, then
 * submits a background detail task and builds the header, the cover and the ShowBookView. Scroll
 * offsets passed to applyScrollOffset move the cover images up and slide in a tip bar. On every
 * resume the bottom button bar is rebuilt from detailJson's ReadingInfo, and the readingType
 * chosen there decides what the main order button does. Messages 625 and 626 reach handleMessage
 * through the DiscussHandler; they open the reader and report add-to-bookshelf results to
 * addBookListener.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.jaltelio.QDReader.helper.ActivityStack;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.components.entity.BookShareItem;
import com.jaltelio.QDReader.components.entity.CommentItem;
import com.jaltelio.QDReader.components.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.components.sqlite.BookshelfDao;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.DiscussHandler;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.other.BookNavigator;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.ScreenUtil;
import com.jaltelio.QDReader.util.ThemeUtil;
import com.jaltelio.QDReader.view.ActionPopupMenu;
import com.jaltelio.QDReader.view.ShowBookView;
import com.jaltelio.QDReader.view.dialog.BookDialog;
import com.jaltelio.QDReader.view.dialog.BookInfoDialog;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.widget.QDLineTextView;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;

import org.json.JSONObject;

public class ShowBookActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    /**
     * Set from detailItem.mQDBookId in readIntent and left at 0 when the intent carries no detail
     * item; startReading only fetches and reports when it is above 0.
     */
    public int bookId;

    private ShowBookView showBookView;
    /**
     * Filled only by loadBookDetail(false); while it is null, fetchBookFromServer may submit a
     * task and toggleBookshelf treats the book as not on the shelf.
     */
    public BookItem bookItem;
    /**
     * Null when the intent lacks the extra; handleMessage and openDirectory fall back to an empty
     * alg info, but logStat reads its fields directly, so it must be set before any tracked click.
     */
    public ShowBookDetailItem detailItem;
    private BookDialog bookDialog;

    private View normalBottomLayout; // 普通购买按钮区域（加入书架、立即购买、试读）
    private View limitFreeLayout; // 限时购买按钮区域（加入书架、立即阅读、阅读免费xx千字）
    private View bottomLayout; // 最底部 按钮区
    private View shadowView; // 阴影线区

    // 限时免费区域
    private View limitOrderLayout;
    private TextView limitOrderText;
    private ImageView limitIcon;
    private QDLineTextView descTopText;
    TextView descBottomText;
    TextView limitAddBookText;
    TextView limitPreReadText;
    View limitAddBookView;
    View limitPreReadView;
    ImageView limitAddBookIcon;

    // 普通购买区域
    private View normalOrderLayout;
    private TextView normalOrderText;
    private TextView normalDescBottomText;

    TextView normalAddBookText;
    TextView normalPreReadText;
    View normalAddBookView;
    View normalPreReadView;
    ImageView normalAddBookIcon;

    View backgroundView;
    public int scrollPosition = 0;
    DiscussHandler handler;

    private LimitCountDown countDown;
    /**
     * When true and a countdown already exists, refreshBottomView shows the ended text instead of
     * starting a new timer.
     */
    boolean countDownFinished = false;

    boolean isLoading = false;
    /**
     * Checked and set before the delayed read task is posted, so a second call to startReading
     * while it is true schedules nothing.
     */
    boolean hasStartedRead = false;
    /**
     * Overwritten by ReadingInfo.ReadingType in refreshBottomView; onClick only acts on
     * limit_order_layout for 1, 2 and 3, so with the default 5 that button does nothing.
     */
    int readingType = 5; // 5是按普通用户的形式，可以直接阅读和订阅，需要初始化

    QDImageView coverImage;
    ImageView blurCoverImage;

    View tabTopView;

    TextView tipView;

    ActionPopupMenu popupMenu;

    /**
     * Replaced through setOrderListener; the add-book click installs addBookListener here just
     * before the buy info is preloaded.
     */
    private ShowBookCallback orderListener;

    /**
     * scheduleScroll posts its delayed scroll only while this is true.
     */
    boolean needScroll;
    /**
     * Receives onSuccess or onFailure from message 626 in handleMessage, picked by msg.arg1.
     */
    ShowBookCallback addBookListener = new OrderCallback(this);

    LoadDataCallback loadListener = new LoadCallback(this);

    /**
     * refreshBottomView does nothing while this is null; its ReadingInfo object drives the whole
     * bottom bar.
     */
    JSONObject detailJson;
    /**
     * Supplies BookName and Author and builds the BookItem put on the shelf; toggleBookshelf,
     * fetchBookFromServer and handleReviewClick skip their work while it is null, but
     * openCommentDetail needs it non-null.
     */
    JSONObject bookJson;

    public ShowBookActivity() {
        // The AntiLazyLoad class reference is printed only when
        // NotDoVerifyClasses.DO_VERIFY_CLASSES is true; otherwise the constructor does nothing.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come first: loadBookDetail and the later logStat call both depend on bookId and
        // detailItem set here.
        readIntent();
        QDLog.d("书籍详情页的QDBookId==" + bookId);
        loadBookDetail(true);
        setContentView(R.layout.showbook_activity);

        // startReading posts its delayed ReadStartTask on this handler, so it must exist before
        // any bottom button is clickable.
        handler = new DiscussHandler(this);

        if (statusBarManager != null) {
            statusBarManager.setTintEnabled(false);
        }

        backgroundView = findViewById(R.id.showBook_activity_bg);
        tabTopView = findViewById(R.id.tabTop);
        // Pushes the top bar's content below the status bar; getStatusBarHeight gives 0 when there
        // is no statusBarManager, leaving no padding.
        tabTopView.setPadding(0, getStatusBarHeight(), 0, 0);
        coverImage = (QDImageView) findViewById(R.id.book_category_image);
        coverImage.setDefaultImage(0, R.drawable.bookdetail_background);
        blurCoverImage = (ImageView) findViewById(R.id.book_category_image_blur);
        tipView = (TextView) findViewById(R.id.showbook_activity_text);

        shadowView = findViewById(R.id.shandow);

        showBookView = (ShowBookView) findViewById(R.id.mShowBookView);
        // The load callback is registered before bindDetailItem so the view has it from the first
        // bind.
        showBookView.setShowBookViewLoadDataCallBack(loadListener);
        showBookView.bindDetailItem();

        initEvents();

        // An offset of 0 puts both cover images at translation 0 and hides tipView, which is the
        // state before any scroll.
        applyScrollOffset(0);

        logStat("qd_P_BookDetail");
    }

    /**
     * With true the detail is fetched on thread pool 0 and this returns at once; with false
     * bookItem is read from BookManager on the calling thread. onCreate only passes true.
     */
    private void loadBookDetail(boolean isLoadWeb) {
        if (isLoadWeb) {
            QDThreadPool.getInstance(0).submit(new BookDetailTask(this));
        } else {
            bookItem = BookManager.getInstance().getBook(bookId);
        }
    }

    @Override
    protected void onDestroy() {

        // The timer is cancelled and the dialog released before super.onDestroy, so neither keeps
        // running after the page is gone.
        if (countDown != null) {
            countDown.cancelTimer();
        }
        if (bookDialog != null) {
            bookDialog.release();
        }
        super.onDestroy();
    }

    @Override
    public int getBookId() {
        return bookId;
    }

    /**
     * If the extra is missing or the intent is null, detailItem stays null and bookId keeps its
     * default 0.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("ShowBookDetailItem")) {
                detailItem = (ShowBookDetailItem) intent.getSerializableExtra("ShowBookDetailItem");
            }
        }
        if (detailItem != null) {
            bookId = detailItem.mQDBookId;
        }
    }

    private void initEvents() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.showbook_more).setOnClickListener(this);

        ThemeUtil.applyTheme((ImageView) findViewById(R.id.share));

        showBookView.refreshData();
        showBookView.setLoadingCallBack(new LoadingCallback(this));

        // Leaves the bottom bar and shadow hidden; onResume runs it again and then
        // refreshBottomView shows the bar once ReadingInfo exists.
        initBottomView();
    }

    /**
     * Moves both cover images up at half the scroll speed, capped at length_100 pixels, and once y
     * passes that cap slides tipView in from 50dp below its place. For example, with a cap of
     * 300px and 50dp = 150px: y = 400 gives covers at -200 and tip translation 150 - (400 - 300) =
     * 50; y = 500 gives covers at -250 and 150 - 200 = -50, clamped to 0 so the tip is fully in
     * place.
     */
    public void applyScrollOffset(int y) {
        // The int cast truncates, so y = 7 moves the covers by 3 pixels.
        int curScroll = (int) (y * 0.5);
        int maxScroll = getResources().getDimensionPixelSize(R.dimen.length_100);
        // Beyond the cap the covers stay at -maxScroll, so they never move further than
        // length_100.
        if (curScroll > (maxScroll)) {
            ViewHelper.setTranslationY(coverImage, -maxScroll);
            ViewHelper.setTranslationY(blurCoverImage, -maxScroll);
        } else {
            ViewHelper.setTranslationY(coverImage, -curScroll);
            ViewHelper.setTranslationY(blurCoverImage, -curScroll);
        }

        if (y > maxScroll) {
            int height = DisplayUtil.dip2px(this, 50f);
            int translationY = height - (y - maxScroll);
            // Since y is above maxScroll here, translationY is already below height; the clamps
            // keep it within 0 to height.
            if (translationY < 0) {
                translationY = 0;
            }
            if (translationY > height) {
                translationY = height;
            }
            QDLog.d("y:" + y + ",translationY:" + translationY + ",height:" + height);
            ViewHelper.setTranslationY(tipView, translationY);
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    public int getStatusBarHeight() {
        if (statusBarManager != null) {
            return statusBarManager.getConfig().getStatusBarHeight();
        }
        return 0;
    }

    /**
     * Delegates to QDImageView; until a URL is set it shows the bookdetail_background default set
     * in onCreate.
     */
    public void setCoverImage(String imageUrl) {
        coverImage.setImageUrl(imageUrl);
    }

    /**
     * Reuses one popup and clears its items first, so repeated opens show the same two entries
     * instead of piling up duplicates.
     */
    private void showMoreMenu() {
        if (popupMenu == null) {
            popupMenu = new ActionPopupMenu(this);
        } else {
            popupMenu.clearItems();
        }

        popupMenu.addItem(getString(R.string.erweima), R.drawable.pop_icon_erweima);
        popupMenu.addItem(getString(R.string.fanhuishujia), R.drawable.pop_icon_bookshelf);
        // The menu spans the full screen width with the popup's default height.
        popupMenu.setSize(ScreenUtil.getScreenWidth(this), popupMenu.getDefaultHeight());
        popupMenu.setOnItemClickListener(new PopupItemListener(this));
        popupMenu.show(findViewById(R.id.showbook_more), false);
    }

    /**
     * Dispatches by view id; the header buttons are wired in initEvents and the six bottom buttons
     * in initBottomView, which onResume runs again.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnBack) {
            goBack();
        } else if (i == R.id.share) {
            onShareClicked();
            trackEvent("qd_E04", "", false);
        } else if (i == R.id.showbook_more) {
            showMoreMenu();
        } else if (i == R.id.limit_order_layout) {
            // readingType 1 reads at once, 2 opens the order page with a buy-info preload, and 3
            // opens BuyActivity with type 1 and no preload.
            if (readingType == 1) {
                logStat("qd_E02");
                startReading();
            } else if (readingType == 2) {
                logStat("qd_E01");
                goToOrder();
            } else if (readingType == 3) {
                logStat("qd_E01");
                Intent intent = new Intent();
                intent.setClass(this, BuyActivity.class);
                intent.putExtra("QDBookId", bookId);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        } else if (i == R.id.limit_pre_read_view || i == R.id.normal_pre_read_view) {
            logStat("qd_E02");
            startReading();
        } else if (i == R.id.limit_add_book_view || i == R.id.normal_add_book_view) {
            logStat("qd_E03");
            // The add-book callback is installed before the buy-info task is submitted.
            setOrderListener(addBookListener);
            preloadOrderInfo();
        } else if (i == R.id.normal_order_layout) {
            logStat("qd_E01");
            goToOrder();
        }
    }

    /**
     * Sends the stat with the book id, alg info, source and keyword from detailItem, so detailItem
     * must not be null.
     */
    private void logStat(String pi) {
        trackBookEvent(pi, "" + detailItem.mQDBookId, detailItem.mAlgInfo, detailItem.mFrom, detailItem.mKeyWord);
    }

    /**
     * colorId is a theme attribute resolved by getThemeColor, not a color resource; state false
     * also stops the view taking clicks.
     */
    private void updateButtonState(View view, TextView textView, int strId, boolean state, int colorId) {
        textView.setText(getString(strId));
        view.setEnabled(state);
        textView.setTextColor(getThemeColor(colorId));
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean ret = false;
        // Only 625 and 626 are consumed; any other message returns false.
        switch (msg.what) {
            case 626:
                // arg1 0 means success; any other value, including negative codes, goes to
                // onFailure.
                if (msg.arg1 == 0) {
                    if (addBookListener != null) {
                        addBookListener.onSuccess();
                    }
                } else {
                    if (addBookListener != null) {
                        addBookListener.onFailure();
                    }
                }
                ret = true;
                break;
            case 625://开启阅读
                Intent intent = new Intent();
                intent.putExtra("QDBookId", bookId);
                // Falls back to an empty alg info when the page opened without a detail item.
                intent.putExtra("AlgInfo", detailItem == null ? "" : detailItem.mAlgInfo);
                intent.putExtra("from", "ShowBookActivity");
                intent.setClass(this, QDReaderActivity.class);
                startActivity(intent);
                ret = true;
                break;
        }

        return ret;
    }

    public void setOrderListener(ShowBookCallback listener) {
        this.orderListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed and routed to goBack; every other key returns false
        // without reaching super.onKeyDown.
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                ret = true;
                break;
        }

        return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The placeholder item gives the options menu something to open; onMenuOpened then shows
        // the popup and returns false in its place.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        showMoreMenu();
        return false;
    }

    /**
     * Runs the buy-info request on thread pool 0 and returns at once.
     */
    public void preloadOrderInfo() {
        QDThreadPool.getInstance(0).submit(new BuyInfoTask(this));
    }

    /**
     * Only adds or refreshes: when the book is not known locally or not on the shelf, a BookItem
     * is built from bookJson and inserted, or updated by id if BookshelfDao already has it. A book
     * already on the shelf, or a null bookJson, leaves the shelf unchanged.
     */
    public void toggleBookshelf() {
        if (bookItem == null || !BookManager.getInstance().isInBookshelf(bookItem.QDBookId)) {
            if (bookJson != null) {
                BookItem item = new BookItem(bookJson);
                if (!BookshelfDao.exists(item.QDBookId)) {
                    BookshelfDao.insert(item);
                } else {
                    BookshelfDao.update(item.QDBookId);
                }
            }
        }
    }

    /**
     * Submits a server fetch only when nothing was loaded locally and bookJson is present, so
     * calling it repeatedly before bookItem is set can submit it more than once.
     */
    public void fetchBookFromServer() {
        if (bookItem == null && bookJson != null) {
            QDThreadPool.getInstance(0).submit(new ServerBookTask(this));
        }
    }

    /*立即阅读*/
    public void startReading() {
        // The ReadStartTask is posted one second later whatever the bookId; the fetch and
        // read-start report only run for bookId above 0.
        if (!hasStartedRead) {
            hasStartedRead = true;
            if (bookId > 0) {
                fetchBookFromServer();
                reportReadStart();
            }

            handler.postDelayed(new ReadStartTask(this), 1000);
        }
    }

    private void reportReadStart() {
        QDThreadPool.getInstance(0).submit(new ReportTask(this));
    }

    /**
     * Unlike readingType 3 in onClick, this opens BuyActivity without the type extra and preloads
     * the buy info first.
     */
    public void goToOrder() {
        preloadOrderInfo();
        Intent intent = new Intent();
        intent.setClass(this, BuyActivity.class);
        intent.putExtra("QDBookId", bookId);
        startActivity(intent);
    }

    public void openDirectory() {
        fetchBookFromServer();
        Intent intent = new Intent();
        intent.setClass(this, QDDirectoryActivity.class);
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("FromSource", "bookinfo");
        intent.putExtra("AlgInfo", detailItem == null ? "" : detailItem.mAlgInfo);
        startActivity(intent);
    }

    /**
     * A limited book only gets the unavailable dialog. Page "pj" opens InteractionActivity; any
     * other page opens a BookDialog, but only if bookJson is set and no dialog is open, so
     * repeated taps do not stack dialogs.
     */
    public void handleReviewClick(String page) {
        if (isBookLimited()) {
            showUnavailableDialog();
        } else {
            // page must not be null, since equals is called on it.
            if (page.equals("pj")) {
                Intent intent = new Intent();
                intent.setClass(this, InteractionActivity.class);
                intent.putExtra("qdbookid", bookId);
                intent.putExtra("requestPage", page);
                startActivity(intent);
                return;
            }

            if (bookJson == null) {
                // 信息错误，不处理
                return;
            }

            if (bookDialog == null || !bookDialog.isOpen()) {
                bookDialog = new BookDialog(this, bookId, bookJson.optString("BookName"));
                bookDialog.open(page);
            }
        }
    }

    public void openFansList() {
        Intent intent = new Intent();
        intent.setClass(this, FansListActivity.class);
        intent.putExtra("QDBookId", bookId);
        // The fans value is read from showBookView when the button is pressed.
        intent.putExtra("FansValue", showBookView.getFansValue());
        startActivity(intent);
    }

    public void openNoFanci() {
        Intent intent = new Intent();
        intent.setClass(this, QDNoFanciActivity.class);
        intent.putExtra("QDBookId", bookId);
        startActivity(intent);
    }

    public void openCommentDetail(CommentItem commentItem) {
        Intent intent = new Intent();
        intent.setClass(this, InteractionCommentDetailActivity.class);
        intent.putExtra("commentItem", commentItem);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookJson.optString("BookName"));
        intent.putExtra("bookAuthor", bookJson.optString("Author"));
        startActivity(intent);
    }

    public void openMainGroup() {
        Intent intent = new Intent();
        intent.setClass(this, MainGroupActivity.class);
        intent.putExtra("MainScreen", 0);
        startActivity(intent);
        // finish closes this page after starting the main screen with tab 0, so back from there
        // does not return here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding and refreshing on each resume keeps the add-book button in step with
        // bookshelf changes made on other pages.
        initBottomView();
        refreshBottomView();
        if (bookDialog != null) {
            bookDialog.resume();
        }
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    /**
     * Looks up every bottom view, re-registers this activity as their click listener and hides the
     * bar and shadow; refreshBottomView is what shows them again.
     */
    private void initBottomView() {

        bottomLayout = findViewById(R.id.showbook_bottom_btn_layout);
        shadowView.setVisibility(View.VISIBLE);

        limitFreeLayout = bottomLayout.findViewById(R.id.limit_free_bottom_layout);
        normalBottomLayout = bottomLayout.findViewById(R.id.normal_bottom_layout);

        // 限时区域
        limitIcon = (ImageView) bottomLayout.findViewById(R.id.limit_icon);
        limitOrderText = (TextView) bottomLayout.findViewById(R.id.order);
        limitOrderLayout = bottomLayout.findViewById(R.id.limit_order_layout);
        descTopText = (QDLineTextView) bottomLayout.findViewById(R.id.desc_top);
        descBottomText = (TextView) bottomLayout.findViewById(R.id.desc_bottom);

        limitPreReadText = (TextView) bottomLayout.findViewById(R.id.limit_pre_read);
        limitAddBookText = (TextView) bottomLayout.findViewById(R.id.limit_add_book);
        limitPreReadView = bottomLayout.findViewById(R.id.limit_pre_read_view);
        limitAddBookView = bottomLayout.findViewById(R.id.limit_add_book_view);
        // 普通区域
        normalOrderLayout = bottomLayout.findViewById(R.id.normal_order_layout);
        normalOrderText = (TextView) bottomLayout.findViewById(R.id.normal_order);
        normalDescBottomText = (TextView) bottomLayout.findViewById(R.id.normal_desc_bottom);

        normalPreReadText = (TextView) bottomLayout.findViewById(R.id.normal_pre_read);
        normalAddBookText = (TextView) bottomLayout.findViewById(R.id.normal_add_book);
        normalPreReadView = bottomLayout.findViewById(R.id.normal_pre_read_view);
        normalAddBookView = bottomLayout.findViewById(R.id.normal_add_book_view);

        limitAddBookIcon = (ImageView) bottomLayout.findViewById(R.id.limit_add_book_icon);
        normalAddBookIcon = (ImageView) bottomLayout.findViewById(R.id.normal_add_book_icon);

        // Hidden here so an empty bar never shows before ReadingInfo has arrived.
        bottomLayout.setVisibility(View.GONE);
        shadowView.setVisibility(View.GONE);

        limitOrderLayout.setOnClickListener(this);
        limitPreReadView.setOnClickListener(this);
        limitAddBookView.setOnClickListener(this);

        normalOrderLayout.setOnClickListener(this);
        normalPreReadView.setOnClickListener(this);
        normalAddBookView.setOnClickListener(this);
    }

    /**
     * Builds the bottom bar from ReadingInfo. Types 1 and 2 use the limited layout with
     * FavourableInfo and a countdown, type 3 uses it with BookUnit text, and any other type uses
     * the normal layout, where 4 hides the order button and 5 shows subscribe with a price tip. In
     * each case a book already on the shelf gets a disabled grey add-book button.
     */
    final void refreshBottomView() {
        if (detailJson != null) {
            JSONObject jsonReadingInfo = detailJson.optJSONObject("ReadingInfo");
            if (jsonReadingInfo != null) {
                bottomLayout.setVisibility(View.VISIBLE);
                shadowView.setVisibility(View.VISIBLE);

                int readingInfoType = jsonReadingInfo.optInt("ReadingType");
                // Saved so onClick can choose the order button's action from the same value.
                readingType = readingInfoType;
                String wordsPriceTips = jsonReadingInfo.optString("WordsPriceTips");
                String defaultWordsPriceTips = jsonReadingInfo.optString("DefaultWordsPriceTips");
                JSONObject jsonFavourableInfo = jsonReadingInfo.optJSONObject("FavourableInfo");
                JSONObject jsonBookUnit = jsonReadingInfo.optJSONObject("BookUnit");

                if (readingInfoType == 1 || readingInfoType == 2) { // 限时免费
                    normalBottomLayout.setVisibility(View.GONE);
                    limitFreeLayout.setVisibility(View.VISIBLE);
                    if (jsonFavourableInfo != null) {
                        int activityType = jsonFavourableInfo.optInt("ActivityType");
                        long remainingTime = jsonFavourableInfo.optLong("RemainingTime");
                        limitOrderText.setText(jsonFavourableInfo.optString("Text"));
                        // The countdown is created once with a 1000 ms tick; later refreshes reuse
                        // it and only switch to the ended text after it has finished.
                        if (remainingTime > 0) {
                            if (countDown == null) {
                                countDown = new LimitCountDown(this, remainingTime, 1000);
                                countDown.startTimer();
                            } else {
                                if (countDownFinished) {
                                    descBottomText.setText(getString(R.string.yijieshu));
                                }
                            }
                        } else {
                            descBottomText.setText(getString(R.string.yijieshu));
                        }

                        // activityType 0 shows the read button and hides the top text, 1 hides the
                        // read button and shows the default price tips; any other value leaves
                        // both as the last refresh set them.
                        if (activityType == 0) { // 限时优惠
                            limitPreReadView.setVisibility(View.VISIBLE);
                            limitIcon.setBackgroundResource(R.drawable.tejia_icon);
                            descTopText.setVisibility(View.GONE);
                        } else if (activityType == 1) { // 限时免费
                            limitPreReadView.setVisibility(View.GONE);
                            descTopText.setVisibility(View.VISIBLE);
                            descTopText.setText(defaultWordsPriceTips);
                            descTopText.relayout();
                            limitIcon.setBackgroundResource(R.drawable.xianmian_icon);
                        }

                        if (BookManager.getInstance().isInBookshelf(bookId)) {
                            updateButtonState(limitAddBookView, limitAddBookText, R.string.yijiarushujia, false,
                                    R.attr.text_color_ccc);
                            updateButtonState(limitPreReadView, limitPreReadText, R.string.liji_yuedu, true, R.attr.text_color_fff);
                        } else {
                            updateButtonState(limitAddBookView, limitAddBookText, R.string.jiaru_shujia, true,
                                    R.attr.text_color_757575);
                            updateButtonState(limitPreReadView, limitPreReadText, R.string.liji_yuedu, true, R.attr.text_color_fff);
                        }
                    }
                } else if (readingInfoType == 3) {
                    normalBottomLayout.setVisibility(View.GONE);
                    limitFreeLayout.setVisibility(View.VISIBLE);
                    limitIcon.setBackgroundResource(R.drawable.fence_icon);
                    // Without BookUnit only the icon changes; the texts keep whatever they held
                    // before.
                    if (jsonBookUnit != null) {
                        limitOrderText.setText(jsonBookUnit.optString("Text"));
                        descTopText.setVisibility(View.GONE);
                        descBottomText.setText(jsonBookUnit.optString("LittleText"));
                        limitPreReadView.setVisibility(View.VISIBLE);
                    }

                    if (BookManager.getInstance().isInBookshelf(bookId)) {
                        updateButtonState(limitAddBookView, limitAddBookText, R.string.yijiarushujia, false,
                                R.attr.text_color_ccc);
                        limitAddBookIcon.setImageResource(R.drawable.showbook_addbook_icon_grey);
                        updateButtonState(limitPreReadView, limitPreReadText, R.string.liji_yuedu, true, R.attr.text_color_fff);
                    } else {
                        updateButtonState(limitAddBookView, limitAddBookText, R.string.jiaru_shujia, true,
                                R.attr.text_color_757575);
                        limitAddBookIcon.setImageResource(R.drawable.showbook_addbook_icon);
                        updateButtonState(limitPreReadView, limitPreReadText, R.string.liji_yuedu, true, R.attr.text_color_fff);
                    }
                } else {
                    normalBottomLayout.setVisibility(View.VISIBLE);
                    limitFreeLayout.setVisibility(View.GONE);
                    // For any type other than 4 or 5 the order button keeps its last visibility
                    // and texts.
                    if (readingInfoType == 4) {
                        normalOrderLayout.setVisibility(View.GONE);

                    } else if (readingInfoType == 5) {
                        // 默认，可根据用户状态显示免费字样
                        normalOrderLayout.setVisibility(View.VISIBLE);
                        normalOrderText.setText(getString(R.string.dingyue));
                        // Logged-in users get WordsPriceTips, others DefaultWordsPriceTips,
                        // wrapped in parentheses, so a tip "abc" shows "(abc)" and a missing key
                        // shows "()" because optString returns an empty string.
                        if (QDUserManager.getInstance().isLoggedIn()) {
                            normalDescBottomText.setText("(" + wordsPriceTips + ")");
                        } else {
                            normalDescBottomText.setText("(" + defaultWordsPriceTips + ")");
                        }
                    }

                    if (BookManager.getInstance().isInBookshelf(bookId)) {
                        updateButtonState(normalAddBookView, normalAddBookText, R.string.yijiarushujia, false,
                                R.attr.text_color_ccc);
                        normalAddBookIcon.setImageResource(R.drawable.showbook_addbook_icon_grey);
                        updateButtonState(normalPreReadView, normalPreReadText, R.string.liji_yuedu, true, R.attr.text_color_fff);
                    } else {
                        updateButtonState(normalAddBookView, normalAddBookText, R.string.jiaru_shujia, true,
                                R.attr.text_color_757575);
                        normalAddBookIcon.setImageResource(R.drawable.showbook_addbook_icon);
                        updateButtonState(normalPreReadView, normalPreReadText, R.string.liji_yuedu, true, R.attr.text_color_fff);
                    }

                }
            } else {
                // ReadingInfo missing hides the bar; a null detailJson leaves it as initBottomView
                // set it, which is hidden.
                bottomLayout.setVisibility(View.GONE);
                shadowView.setVisibility(View.GONE);
            }

        }
    }

    public void openSearch(String key) {
        Intent intent = new Intent();
        intent.setClass(this, QDSearchActivity.class);
        intent.putExtra("KeyWord", key);
        startActivity(intent);
    }

    /**
     * With no bookJson the share item carries only the id, with name and author left unset.
     */
    public void openBookInfoDialog() {
        BookShareItem item = new BookShareItem();
        item.qdBookId = bookId;
        if (bookJson != null) {
            item.bookName = bookJson.optString("BookName");
            item.author = bookJson.optString("Author");
        }
        BookInfoDialog infoDialog = new BookInfoDialog(this, item);
        infoDialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        QDLog.d("ShowBook Stop");
    }

    private void onShareClicked() {
        // A user who is not logged in is sent to login and nothing is shared.
        if (!isLogin()) {
            goLogin();
            return;
        }

        if (isBookLimited()) {
            showUnavailableDialog();
        } else {
            BookNavigator.shareBook(this, bookId);
        }
    }

    private void goBack() {
        ActivityStack.onBack(this);
        closePage();
    }

    public void showUnavailableDialog() {
        // Skipped while the activity is finishing, so no dialog is attached to a closing page.
        if (!isFinishing()) {
            QDAlertDialogBuilder dialogBuilder = new QDAlertDialogBuilder(this);
            dialogBuilder.setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage(getString(R.string.sorry_zwkfyd))
                    .setButton(getString(R.string.shutdown), null)
                    .show();
        }
    }

    public boolean isBookLimited() {
        // Only an isOutBook value of exactly 1 counts as limited; share and review actions check
        // this first.
        return showBookView.isOutBook == 1;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bookDialog != null) {
            bookDialog.pause();
        }
    }

    final void scheduleScroll() {
        if (needScroll) {
            // The scroll runs 500 ms later on backgroundView's queue.
            backgroundView.postDelayed(new DelayedScrollTask(this), 500);
        }
    }

    /**
     * isMode selects length_235 over length_200 as the minimum cover height; the float dimension
     * is truncated to int, and nothing is set while either image view is still null.
     */
    public void setCoverHeight(boolean isMode) {
        float mBottom;//图片的高度
        if (isMode) {
            mBottom = getResources().getDimension(R.dimen.length_235);
        } else {
            mBottom = getResources().getDimension(R.dimen.length_200);
        }
        if (coverImage != null && blurCoverImage != null) {
            coverImage.setMinimumHeight((int) mBottom);
            blurCoverImage.setMinimumHeight((int) mBottom);
        }
    }
}
