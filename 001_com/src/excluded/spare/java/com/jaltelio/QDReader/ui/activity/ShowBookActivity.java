package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nineoldandroids.view.ViewHelper;
import com.jaltelio.QDReader.InteractionCommentDetailActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.ActionResultCallback;
import com.jaltelio.QDReader.component.api.BookDetailApi;
import com.jaltelio.QDReader.component.api.BookInfoCallback;
import com.jaltelio.QDReader.component.api.RecommendApi;
import com.jaltelio.QDReader.component.api.RecommendCallback;
import com.jaltelio.QDReader.component.bll.manager.BookManager;
import com.jaltelio.QDReader.readerengine.manager.BookmarkManager;
import com.jaltelio.QDReader.repository.entity.BookDetailItem;
import com.jaltelio.QDReader.component.entity.BookInfo;
import com.jaltelio.QDReader.component.entity.CommentItem;
import com.jaltelio.QDReader.component.entity.RecommendBook;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.event.BookEvent;
import com.jaltelio.QDReader.framework.core.MainHandler;
import com.jaltelio.QDReader.framework.core.bus.EventBus;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.widget.dialog.AlertDialogBuilder;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.helper.LoginUtil;
import com.jaltelio.QDReader.helper.ReceiverRegistrar;
import com.jaltelio.QDReader.other.BookPurchaseUtil;
import com.jaltelio.QDReader.receiver.NetworkListener;
import com.jaltelio.QDReader.ui.dialog.BookBuyDialog;
import com.jaltelio.QDReader.ui.dialog.BookPopup;
import com.jaltelio.QDReader.ui.dialog.BookReadingPanel;
import com.jaltelio.QDReader.ui.dialog.PaidBookDialog;
import com.jaltelio.QDReader.ui.dialog.RecommendDialog;
import com.jaltelio.QDReader.ui.view.ShowBookListener;
import com.jaltelio.QDReader.ui.view.ShowBookView;
import com.jaltelio.QDReader.ui.widget.PopupMenu;
import com.jaltelio.QDReader.ui.widget.PopupMenu.OnMenuItemSelectListener;
import com.jaltelio.QDReader.util.ActivityUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowBookActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    boolean viewReady;

    MainHandler handler;

    BookPopup popupDialog;

    private boolean needRefresh;

    private BroadcastReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: bookId comes from the intent's detail item and stays 0 when the extra is
        // absent.
        loadIntentData();
        // Runs on the thread pool, so bookInfo can still be null for a while after onCreate
        // returns.
        loadBookDetail(true);

        setContentView(R.layout.showbook_activity);
        configureWindow(true);
        handler = new MainHandler(this);
        EventBus.getInstance().register(this);

        initViews();
        // Needs the views from initViews. With offset 0 the cover sits at rest and the title is
        // hidden.
        applyScrollOffset(0);

        reportEvent("qd_P_BookDetail");

        // Network changes are forwarded only while the popup dialog is on screen. Mobile data is
        // reported separately from every other network type.
        networkReceiver = ReceiverRegistrar.register(this, new NetworkListener() {
            @Override
            public void onNetworkChanged(int networkType) {
                if (popupDialog != null && popupDialog.isDialogShowing()) {
                    if (networkType == ConnectivityManager.TYPE_MOBILE) {
                        popupDialog.onMobileNetwork();
                    } else {
                        popupDialog.onOtherNetwork();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // bindBottomBar hides the bar again on every resume; it comes back only through
        // updateBottomBar.
        bindBottomBar();

        // One refresh per setNeedRefresh(true), because requestBookDetail clears the flag before
        // sending the request.
        if (needRefresh) {
            requestBookDetail();
        } else {
            updateReadingInfo();
        }

        if (readingPanel != null) {
            readingPanel.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (readingPanel != null) {
            readingPanel.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancel the timer and drop pending handler messages and the click-unlock runnable, so
        // nothing already queued for this activity is handled after it is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (popupDialog != null) {
            popupDialog.release();
        }
        if (readingPanel != null) {
            readingPanel.destroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        // Unregister from the bus so BookEvent 502 no longer reaches a destroyed activity.
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
        } else {
            handled = false;
        }
        return handled;
    }

    private void exitActivity() {
        ActivityUtil.onExit(this);
        closePage();
    }

    @Override
    public long getBookId() {
        return bookId;
    }

    private void loadIntentData() {
        Intent intent = getIntent();

        if (intent != null && intent.hasExtra("ShowBookDetailItem")) {
            detailItem = intent.getParcelableExtra("ShowBookDetailItem");
        }
        if (detailItem != null) {
            bookId = detailItem.bookId;
        }
    }

    /**
     * With reload true the read happens on the thread pool; with false it happens synchronously on
     * the caller's thread.
     */
    private void loadBookDetail(boolean reload) {
        if (reload) {
            QDThreadPool.getInstance(0).submit(new Runnable() {
                public void run() {
                    bookInfo = BookManager.getInstance().getBookInfo(bookId);
                }
            });
        } else {
            bookInfo = BookManager.getInstance().getBookInfo(bookId);
        }
    }

    /**
     * Errors are ignored, leaving the bottom bar as it was. Only bookDetailJson is replaced;
     * bookJson is untouched.
     */
    final void requestBookDetail() {
        needRefresh = false;
        BookDetailApi.getBookDetail(this, bookId, false, false, new BookInfoCallback() {
            @Override
            public void onBookDetailLoaded(JSONObject bookJson, JSONObject json) {
                bookDetailJson = json;
                if (json != null) {
                    updateReadingInfo();
                }
            }

            @Override
            public void onBookDetailError(String errMsg) {
            }
        });
    }

    private void initViews() {
        bgView = findViewById(R.id.showBook_activity_bg);
        tabTop = findViewById(R.id.tabTop);

        findViewById(R.id.btnBack).setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.showbook_activity_text);

        topMoreBtn = (ImageView) findViewById(R.id.mTopMoreBtn);
        menuLabels = new String[] { getString(R.string.fenxiang), getString(R.string.add_to_booklist) };
        topMoreBtn.setOnClickListener(this);

        coverImage = (ImageView) findViewById(R.id.book_category_image);
        coverBlurImage = (ImageView) findViewById(R.id.book_category_image_blur);
        showBookView = (ShowBookView) findViewById(R.id.mShowBookView);
        showBookView.bind(dataListener, new ShowBookListener() {
            @Override
            public void onViewReady() {
                viewReady = true;
            }
        });

        bindBottomBar();
    }

    //页尾基本三个按钮等UI绑定
    private void bindBottomBar() {
        shadowView = findViewById(R.id.shandow);
        bottomBtnLayout = findViewById(R.id.showbook_bottom_btn_layout);
        specialLeftBtn = bottomBtnLayout.findViewById(R.id.layoutSpecialLeftBtn);
        specialIcon = (ImageView) bottomBtnLayout.findViewById(R.id.ivSpecialIcon);
        specialTitle = (TextView) bottomBtnLayout.findViewById(R.id.tvSpecialTitle);
        specialDesc = (TextView) bottomBtnLayout.findViewById(R.id.tvSpaecialDesc);
        leftDownloadBtn = bottomBtnLayout.findViewById(R.id.layoutLeftDownloadBtn);
        downloadText = (TextView) leftDownloadBtn.findViewById(R.id.tvDownload);
        middleReadBtn = (TextView) bottomBtnLayout.findViewById(R.id.tvMiddleReadBtn);
        rightAddbookBtn = bottomBtnLayout.findViewById(R.id.layoutRightAddbookBtn);
        addbookIcon = (ImageView) bottomBtnLayout.findViewById(R.id.ivAddbookIcon);
        addbookDesc = (TextView) bottomBtnLayout.findViewById(R.id.tvAddbookDesc);

        bottomBtnLayout.setVisibility(View.GONE);
        shadowView.setVisibility(View.GONE);

        specialLeftBtn.setOnClickListener(this);
        leftDownloadBtn.setOnClickListener(this);
        middleReadBtn.setOnClickListener(this);
        rightAddbookBtn.setOnClickListener(this);
    }

    private List<RecommendBook> recommendList = new ArrayList<>();

    public void setRecommendList(List<RecommendBook> recommendList) {
        this.recommendList = recommendList;
    }

    boolean inBookList = false;

    public void setInBookList(boolean inBookList) {
        this.inBookList = inBookList;
    }

    /**
     * The special button (types 1 and 2) replaces the download button, and type 1 also hides the
     * read button. The add button is disabled once the book is on the bookshelf, which is checked
     * against BookManager rather than inBookList.
     */
    final void updateBottomBar() {
        bottomBtnLayout.setVisibility(View.VISIBLE);
        shadowView.setVisibility(View.VISIBLE);
        boolean isInBooklist = BookManager.getInstance().isInBookshelf(bookId);

        if (readingType == 1 || readingType == 2) {
            int icon = readingType == 1 ? R.drawable.xianmian_icon : R.drawable.tejia_icon;
            specialIcon.setBackgroundResource(icon);
            specialTitle.setText(specialText);
            specialDesc.setText(specialDescText);
            specialLeftBtn.setVisibility(View.VISIBLE);
            leftDownloadBtn.setVisibility(View.GONE);
        } else {
            specialLeftBtn.setVisibility(View.GONE);
            leftDownloadBtn.setVisibility(View.VISIBLE);
            String downloadBtnTitle = isCompleteBookType() ? getString(R.string.xiazaizhengben) : getString(R.string.xiazai);
            downloadText.setText(downloadBtnTitle);
        }
        middleReadBtn.setVisibility(readingType == 1 ? View.GONE : View.VISIBLE);

        rightAddbookBtn.setEnabled(!isInBooklist);
        addbookIcon.setBackgroundResource(isInBooklist ? R.drawable.showbook_addbook_icon_grey : R.drawable.showbook_addbook_icon);
        addbookDesc.setText(getString(isInBooklist ? R.string.yijiarushujia : R.string.jiaru_shujia));
        addbookDesc.setTextColor(getResources().getColor(isInBooklist ? R.color.color_cccccc : R.color.showbook_color_757575));
    }

    /**
     * Starts a timer that ticks every second for the special offer. The timer is built at most
     * once per activity, so later calls with a positive time never restart it; they only switch
     * the description to yijieshu once timerFinished is true. A remaining time of zero or less
     * sets yijieshu straight away.
     */
    private void startCountDown(long remainTime) {
        if (remainTime > 0) {
            if (countDownTimer == null) {
                countDownTimer = new BookCountDownTimer(this, remainTime, 1000);
                countDownTimer.start();
            } else if (timerFinished) {
                specialDescText = getString(R.string.yijieshu);
            }
        } else {
            specialDescText = getString(R.string.yijieshu);
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
    }

    /**
     * Parallax for the header. The cover and its blur move up at half the scroll speed, capped at
     * the length_100 dimension. The title appears only once scrolling passes that dimension, and
     * it slides in from 50 dp below.
     */
    public void applyScrollOffset(int scrollY) {
        // Half speed: scrollY 120 gives newScrollY 60, so the cover moves up 60 px while that
        // stays under totalHeight.
        int newScrollY = (int) (scrollY * 0.5);
        int totalHeight = getResources().getDimensionPixelSize(R.dimen.length_100);
        if (newScrollY > totalHeight) {
            ViewHelper.setTranslationY(coverImage, -totalHeight);
            ViewHelper.setTranslationY(coverBlurImage, -totalHeight);
        } else {
            ViewHelper.setTranslationY(coverImage, -newScrollY);
            ViewHelper.setTranslationY(coverBlurImage, -newScrollY);
        }

        if (scrollY > totalHeight) {
            int height = DensityUtil.dip2px(50.0F);

            // The title's offset shrinks by however far scrolling has passed totalHeight. With
            // totalHeight 100 px and height 50 px, scrollY 120 gives 50 - 20 = 30. scrollY 200
            // gives -50, which is clamped to 0, so the title rests in place.
            int y = height - (scrollY - totalHeight);
            if (y < 0) {
                y = 0;
            }
            if (y > height) {
                y = height;
            }
            Logger.d("y:" + scrollY + ",translationY:" + y + ",height:" + height);
            ViewHelper.setTranslationY(titleText, y);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    public void loadCover(String url) {
        // Only coverImage receives the bitmap; the blur view is left as it is.
        Glide.with(ShowBookActivity.this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                showCover(resource, glideAnimation);
            }

            public void showCover(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                coverImage.setImageBitmap(resource);
            }
        });
    }

    /**
     * Sets only minimum heights: length_235 with the header, length_200 without. Nothing happens
     * before the cover views are found.
     */
    public void setCoverHeight(boolean showHeader) {
        float height = 0;
        if (showHeader) {
            height = getResources().getDimension(R.dimen.length_235);
        } else {
            height = getResources().getDimension(R.dimen.length_200);
        }
        if (coverImage != null && coverBlurImage != null) {
            coverImage.setMinimumHeight((int) height);
            coverBlurImage.setMinimumHeight((int) height);
        }
    }

    /**
     * Does nothing until bookDetailJson exists. A missing ReadingInfo hides the bottom bar. A
     * missing ReadingType reads as 0, which shows the download button instead of the special one.
     */
    final void updateReadingInfo() {
        if (bookDetailJson != null) {
            JSONObject readingInfoJson = bookDetailJson.optJSONObject("ReadingInfo");
            if (readingInfoJson != null) {
                readingType = readingInfoJson.optInt("ReadingType");
                JSONObject specialInfoJson = readingInfoJson.optJSONObject("FavourableInfo");
                JSONObject subscribeInfoJson = readingInfoJson.optJSONObject("BookUnit");

                // Special text is refreshed only for types 1 and 2; for other types specialText
                // keeps its previous value.
                if ((readingType == 1 || readingType == 2) && specialInfoJson != null) {
                    specialText = specialInfoJson.optString("Text");
                    // Must run before updateBottomBar below, which copies specialDescText into the
                    // view.
                    startCountDown(specialInfoJson.optLong("RemainingTime"));
                }
                updateBottomBar();

                JSONObject freshManJson = readingInfoJson.optJSONObject("FreshManSimple");
                showBookView.bindFreeBook(freshManJson);
            } else {
                bottomBtnLayout.setVisibility(View.GONE);
                shadowView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btnBack:
                exitActivity();
                break;
            case R.id.mTopMoreBtn:
                showMoreMenu();
                break;
            case R.id.layoutSpecialLeftBtn:
                onSpecialLeftClick();
                break;
            case R.id.layoutLeftDownloadBtn:
                onDownloadClick();
                break;
            case R.id.tvMiddleReadBtn:
                onReadClick();
                break;
            case R.id.layoutRightAddbookBtn:
                onAddBookClick();
                break;
            default:
                break;
        }
    }

    /**
     * Item 0 uses the first label and item 1 the booklist label. When inBookList is false, item 1
     * is greyed out and disabled.
     */
    public void showMoreMenu() {
        if (topMoreBtn != null && menuLabels != null && menuLabels.length >= 0) {
            // 更多
            PopupMenu actionPopup = new PopupMenu(this);
            actionPopup.addItemWithIcon(menuLabels[0], R.drawable.v666_share);
            if (!inBookList) {
                actionPopup.addItemWithIcon(menuLabels[1], R.drawable.v666_noadd);
                actionPopup.putTextColor(1, "#cccccc");
                actionPopup.setItemEnabled(1, "false");
            } else {
                actionPopup.addItemWithIcon(menuLabels[1], R.drawable.v666_addbook1);
            }
            actionPopup.setItemSelectListener(new OnMenuItemSelectListener() {
                @Override
                public void onSelect(int position) {
                    switch (position) {
                        case 0:
                            buyBook();
                            EventTracker.track("qd_E59", false);
                            break;
                        case 1:
                            if (!isLogin()) {
                                login();
                            } else if (inBookList) {
                                LoginUtil.checkLogin(ShowBookActivity.this, new ActionResultCallback() {
                                    @Override
                                    public void onAddBookResult(boolean success, JSONObject json) {
                                        if (success) {
                                            showRecommendDialog();
                                            EventTracker.track("qd_E60", false);
                                        }
                                    }
                                });
                            }
                            break;
                    }
                }
            });
            actionPopup.showAtTop(topMoreBtn, false);
        }
    }

    /**
     * Type 1 opens the reader. Type 2 goes to buying with action 0 and type 3 with action 1. Other
     * types do nothing.
     */
    private void onSpecialLeftClick() {
        if (readingType == 1) {
            reportEvent("qd_E02");
            startReading();
        } else if (readingType == 2) {
            reportEvent("qd_E01");
            handleReadAction(0);
        } else if (readingType == 3) {
            reportEvent("qd_E01");
            handleReadAction(1);
        }
    }

    private void onDownloadClick() {
        reportEvent("qd_E01");
        handleReadAction(0);
    }

    private void onReadClick() {
        reportEvent("qd_E02");
        startReading();
    }

    private void onAddBookClick() {
        reportEvent("qd_E03");
        syncBookshelf(true);
    }

    /**
     * Login comes first. Books with freeType 1 only show the not-available dialog.
     */
    public void buyBook() {
        EventTracker.track("qd_E04", false, new EventParam(20161017, String.valueOf(bookId)));
        if (!isLogin()) {
            login();
        } else if (isMemberFree()) {
            showNotAvailableDialog();
        } else {
            BookPurchaseUtil.start(this, bookId);
        }
    }

    public void showRecommendDialog() {
        RecommendDialog recommendDialog = new RecommendDialog(this);
        recommendDialog.setBookDetailItem(detailItem);
        recommendDialog.setRecommendList(recommendList);
        recommendDialog.showDialog();
    }

    public boolean isMemberFree() {
        return showBookView.freeType == 1;
    }

    public void showNotAvailableDialog() {
        // Skipped while finishing, so no dialog is attached to a window that is going away.
        if (!isFinishing()) {
            new AlertDialogBuilder(this).setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage(getString(R.string.sorry_zwkfyd))
                    .setButton(getString(R.string.shutdown), null).show();
        }
    }

    public void openDirectory() {
        saveBookLocally();

        Intent intent = new Intent();
        intent.setClass(this, QDDirectoryActivity.class);
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("FromSource", "bookinfo");
        intent.putExtra("AlgInfo", detailItem == null ? "" :detailItem.algInfo);
        startActivity(intent);
    }

    public void openEpubDirectory() {
        saveBookLocally();

        Intent intent = new Intent();
        intent.setClass(this, QDEpubDirectoryActivity.class);
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("FromSource", "bookinfo");
        intent.putExtra("AlgInfo", detailItem == null ? "" :detailItem.algInfo);
        startActivity(intent);
    }

    /**
     * Needs bookJson. A new panel is built on every call unless the current one is still showing.
     */
    public void showSubscribePanel(String dingyuecheck) {
        if (isMemberFree()) {
            showNotAvailableDialog();
        } else if (bookJson != null && (readingPanel == null || !readingPanel.isPanelShowing())) {
            readingPanel = new BookReadingPanel(this, bookId, bookJson.optString("BookName"),
                    bookJson.optInt("IsPublication") == 1, isCompleteBookType());
            readingPanel.showPanel(dingyuecheck);
        }
    }

    public void openFansList() {
        Intent intent = new Intent();
        intent.setClass(this, FansListActivity.class);
        // The book name comes from the title view, which is set from BookName when details arrive.
        intent.putExtra("QDBookName", titleText.getText().toString());
        intent.putExtra("QDBookId", bookId);
        startActivity(intent);
    }

    public void openInteraction() {
        Intent intent = new Intent();
        intent.setClass(this, InteractionActivity.class);
        intent.putExtra("qdbookid", bookId);
        intent.putExtra("requestPage", "pj");
        startActivity(intent);
    }

    /**
     * Call only after book details have loaded, since bookJson is read directly here.
     */
    public void openCommentDetail(CommentItem commentItem) {
        Intent intent = new Intent();
        intent.setClass(this, InteractionCommentDetailActivity.class);
        intent.putExtra("commentItem", commentItem);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookJson.optString("BookName"));
        intent.putExtra("bookAuthor", bookJson.optString("Author"));
        startActivity(intent);
    }

    /**
     * Request 100 re-shows the popup after success. Request 119 re-shows it after success only
     * when pendingShow is set, and always after a cancel. In every case the popup must already
     * count as showing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    if (popupDialog != null && popupDialog.isDialogShowing()) {
                        popupDialog.showDialog();
                    }
                }
                break;
            case 119:
                if (resultCode == Activity.RESULT_OK) {
                    if (popupDialog != null && popupDialog.isDialogShowing() && popupDialog.pendingShow) {
                        popupDialog.showDialog();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED && popupDialog != null && popupDialog.isDialogShowing()) {
                    popupDialog.showDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds the book to the shelf quietly first: no toast, but the bottom bar is refreshed when the
     * result arrives. Then a login is needed before any purchase UI. btnAction is only forwarded
     * as the "type" extra to BuyActivity.
     */
    private void handleReadAction(int btnAction) {
        syncBookshelf(false);

        if (!isLogin()) {
            login();
        } else if (isCompleteBookType()) {
            // popupDialog is built once and reused, so whichever dialog type is created first
            // stays for the life of the activity.
            if (popupDialog == null) {
                popupDialog = new PaidBookDialog(this, bookId, bookJson == null ? "" : bookJson.optString("BookName", ""));
            }
            if (!popupDialog.isDialogShowing()) {
                popupDialog.showDialog();
            }
        } else if (BookManager.getInstance().canShowBuyDialog(bookId)) {
            String bookName = "";
            if(bookJson != null){
                BookInfo bookInfo = new BookInfo(bookJson);
                bookName = bookInfo.bookName;
            }
            if (popupDialog == null) {
                popupDialog = new BookBuyDialog(this, bookId, bookName);
            }
            if (!popupDialog.isDialogShowing()) {
                popupDialog.showDialog();
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(this, BuyActivity.class);
            intent.putExtra("QDBookId", bookId);
            intent.putExtra("type", btnAction);
            startActivity(intent);
        }
    }

    private boolean isCompleteBookType() {
        return showBookView != null && showBookView.isCompleteBook();
    }

    /**
     * Guards startReading against repeated taps.
     */
    boolean clickLocked = false;

    /**
     * Taps are ignored while clickLocked is set. The handler releases the lock 1000 ms later
     * whether or not the reader opened. A bookId of 0 or less opens nothing.
     */
    public void startReading() {
        if (!clickLocked) {
            clickLocked = true;
            if (bookId > 0) {
                saveBookLocally();
                checkAndOpenReader();
            }
            // unlock repeated clicks after one second
            handler.postDelayed(new Runnable() {
                public void run() {
                    clickLocked = false;
                }
            }, 1000);
        }
    }

    public void openSearch(String keyWord) {
        Intent intent = new Intent();
        intent.setClass(this, QDSearchActivity.class);
        intent.putExtra("KeyWord", keyWord);
        startActivity(intent);
    }

    /**
     * The check runs on the thread pool, and opening the reader is posted back to the main thread
     * as message 625. Books with IsJingPai 1 skip prepareBookForReading.
     */
    private void checkAndOpenReader() {
        QDThreadPool.getInstance(0).submit(new Runnable() {
            public void run() {
                if (bookJson == null) {
                    return;
                }
                if (bookJson.optInt("IsJingPai", 0) == 1) {
                    Message message = new Message();
                    message.what = 625;
                    message.arg1 = 0;
                    handler.sendMessage(message);
                } else {
                    boolean pass = BookManager.getInstance().prepareBookForReading(bookJson, bookId);

                    Message message = new Message();
                    message.what = 625;
                    message.arg1 = pass ? 0 : -1;
                    handler.sendMessage(message);
                }
            }
        });
    }

    public void saveBookLocally() {
        if (bookJson != null) {
            QDThreadPool.getInstance(0).submit(
                    new Runnable() {
                        @Override
                        public void run() {
                            BookManager.getInstance().addBook(bookJson, true);
                        }
                    });
        }
    }

    /**
     * Adds the book on the thread pool and reports back on the main thread as message 626. arg1 is
     * 0 for success and -1 for failure; arg2 is 1 when a toast should be shown. When bookJson is
     * null nothing is sent, so the bottom bar is not refreshed.
     */
    public void syncBookshelf(final boolean showToast) {
        QDThreadPool.getInstance(0).submit(new Runnable() {
            @Override
            public void run() {
                if (bookJson != null) {
                    Message message = new Message();
                    message.what = 626;
                    message.arg2 = showToast ? 1 : 0;
                    if (bookJson != null) {
                        if (BookManager.getInstance().addBook(bookJson, false)) {
                            message.arg1 = 0;
                        } else {
                            message.arg1 = -1;
                        }
                    } else {
                        message.arg1 = -1;
                    }
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. Only books not known to be on the bookshelf get a bookmark
     * entry, added with "qd" the first time and updated afterwards.
     */
    public void syncBookmark() {
        if ((bookInfo == null || !BookManager.getInstance().isInBookshelf(bookInfo.bookId)) && bookJson != null) {
            BookInfo book = new BookInfo(bookJson);
            if (!BookmarkManager.contains(book.bookId)) {
                BookmarkManager.add(book, "qd");
            } else {
                BookmarkManager.update(book.bookId);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = true;

        switch (msg.what) {
            case 625:
                if (msg.arg1 == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("QDBookId", bookId);
                    intent.putExtra("AlgInfo", detailItem == null ? "" :detailItem.algInfo);
                    intent.putExtra("from", "ShowBookActivity");
                    intent.setClass(this, QDReaderActivity.class);
                    startActivity(intent);
                }
                break;
            // arg2 is the showToast flag from syncBookshelf, passed on as isFreeBook. Both
            // listener methods refresh the bottom bar; only the toast depends on this flag.
            case 626:
                boolean isFreeBook = false;
                if (msg.arg2 == 1) {
                    isFreeBook = true;
                }
                if (msg.arg1 == 0) {
                    if (bookshelfListener != null) {
                        bookshelfListener.onAddShelfSuccess(isFreeBook);
                    }
                } else {
                    if (bookshelfListener != null) {
                        bookshelfListener.onAddShelfFailed(isFreeBook);
                    }
                }
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * Sends nothing when the activity was opened without a detail item.
     */
    private void reportEvent(String eventId) {
        if (detailItem != null) {
            EventTracker.track(eventId, false,
                    new EventParam(20161017, String.valueOf(detailItem.bookId)),
                    new EventParam(20161024, detailItem.algInfo),
                    new EventParam(20162009, detailItem.position),
                    new EventParam(20161025, detailItem.extId)
            );
        }
    }

    @Subscribe
    public void handleAddBoookEvent(BookEvent event) {
        // Code 502 triggers a reload of the recommendation list.
        if (event.getCode() == 502) {
            loadRecommendList();
        }
    }

    /**
     * Only a response with Result 0 and a Data key is parsed. Errors leave the current list and
     * inBookList unchanged.
     */
    public void loadRecommendList() {
        RecommendApi.getRecommendList(this, bookId, new RecommendCallback() {
            @Override
            public void onRecommendLoaded(String tips, JSONObject json) {
                if (json != null && json.optInt("Result", -1) == 0 && json.has("Data")) {
                    JSONArray dataArray = json.optJSONArray("Data");
                    parseRecommend(dataArray);
                }
            }

            @Override
            public void onRecommendError(String tips, int rescode) {

            }
        });
    }

    /**
     * Rebuilds the recommendation list in place. A null array marks the book as not in a booklist
     * and leaves the list empty. Any array, even an empty one, sets inBookList to true.
     */
    private void parseRecommend(JSONArray dataArray) {
        if (recommendList == null) {
            recommendList = new ArrayList<>();
        } else {
            recommendList.clear();
        }

        if (dataArray == null) {
            setInBookList(false);
        } else {
            setInBookList(true);

            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = dataArray.optJSONObject(i);
                    // At most 4 books are kept. Entries that are not JSON objects are skipped and
                    // don't count toward the 4.
                    if (object != null && recommendList.size() < 4) {
                        RecommendBook recommendBook = new RecommendBook(object, 100);
                        recommendList.add(recommendBook);
                    }
                }
                setRecommendList(recommendList);
            }
        }
    }

    private View bgView;
    private View tabTop;

    TextView titleText;

    ImageView coverImage;
    private ImageView coverBlurImage;

    private ImageView topMoreBtn;
    private String[] menuLabels;

    private ShowBookView showBookView;
    private BookReadingPanel readingPanel;

    private View shadowView;

    private View bottomBtnLayout;

    private View specialLeftBtn;

    private ImageView specialIcon;
    private TextView specialTitle;
    TextView specialDesc;
    private String specialText;
    private String specialDescText;

    private View leftDownloadBtn;
    private TextView downloadText;

    private TextView middleReadBtn;

    private View rightAddbookBtn;
    private ImageView addbookIcon;
    private TextView addbookDesc;

    public BookDetailItem detailItem;
    public BookInfo bookInfo;

    private int readingType;

    public long bookId;

    JSONObject bookJson;
    JSONObject bookDetailJson;
    private BookCountDownTimer countDownTimer;
    boolean timerFinished = false;

    //初始化等Logic代码

    private ShowBookDataListener dataListener = new ShowBookDataListener() {
        // Replaces bookJson even when the new value is null. When the detail part is missing it is
        // fetched separately, and that request then ends in updateReadingInfo.
        @Override
        public void onDataLoaded(JSONObject bookJson, JSONObject json) {
            // Must be set before saveBookLocally and syncBookmark below, which read the field.
            ShowBookActivity.this.bookJson = bookJson;
            bookDetailJson = json;

            if (bookDetailJson == null) {
                requestBookDetail();
            } else {
                updateReadingInfo();
            }

            if (bookJson != null) {
                titleText.setText(bookJson.optString("BookName"));
            }
            // Publications are written to local storage as soon as their details arrive.
            if (ShowBookActivity.this.bookJson != null && ShowBookActivity.this.bookJson.optInt("IsPublication", 0) == 1) {
                saveBookLocally();
            }
            syncBookmark();
        }
    };

    private BookshelfListener bookshelfListener = new BookshelfListener() {
        @Override
        public void onAddShelfSuccess(boolean isFreeBook) {
            if (isFreeBook) {
                QDToast.show(ShowBookActivity.this, getString(R.string.chenggong_jiaru_shujia), true, TextMeasureUtil.getToastPosition(ShowBookActivity.this));
            }
            updateBottomBar();
        }

        @Override
        public void onAddShelfFailed(boolean isFreeBook) {
            if (isFreeBook) {
                QDToast.show(ShowBookActivity.this, getString(R.string.jiaru_shujiashibai_jianchawangluo), false, TextMeasureUtil.getToastPosition(ShowBookActivity.this));
            }
            updateBottomBar();
        }
    };

    public void setNeedRefresh(boolean refresh) {
        this.needRefresh = refresh;
    }

    public int getReadingType() {
        return readingType;
    }
}
