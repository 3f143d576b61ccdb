/*
 * Shows the books of one bookshelf group, picked by the CategoryId extra, as a grid or a list, and
 * lets the user edit, rename or delete the group or open a purchase dialog from a book's item
 * action. The loader that setPresenter stores answers loadData with updateListUI, which copies
 * rows into mBookShelfItems and rebinds an adapter, or with notifyDataSetChanged, which refreshes
 * the adapter already bound. Download and charge listeners live from onResume to onPause, and most
 * of their events end in another loadData call. Child-screen results and group deletion decide the
 * result code that finish() reports.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.popupwindow.PopupItem;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.bll.manager.CategoryManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.event.TimedCounter;
import com.jaltelio.QDReader.receiver.ChargeReceiver;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.repository.entity.BookStatistics;
import com.jaltelio.QDReader.repository.entity.CommonOpListItem;
import com.jaltelio.QDReader.ui.adapter.BookShelfBaseAdapter;
import com.jaltelio.QDReader.ui.adapter.BookShelfGridAdapter;
import com.jaltelio.QDReader.ui.adapter.BookShelfListAdapter;
import com.jaltelio.QDReader.ui.contract.IBookShelfContract;
import com.jaltelio.QDReader.ui.contract.BookShelfLoader;
import com.jaltelio.QDReader.ui.dialog.CommonOpListDialog;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialog;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderDialogForSeriesBook;
import com.jaltelio.QDReader.ui.dialog.order.BatchOrderFullBookDialog;
import com.jaltelio.QDReader.ui.dialog.order.FullChapterBuyDialog;
import com.jaltelio.QDReader.ui.presenter.BookShelfPresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.QDReChargeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the shelf view for the loader, as the Handler.Callback for mReferenceHandler, and as the
 * long-click target of both adapters.
 */
public class BookShelfGroupActivity extends BaseActivity implements IBookShelfContract.View, Handler.Callback, BookShelfBaseAdapter.OnItemLongClickListener {

    private QDSuperRefreshLayout mBookShelfGroupList;
    private BookShelfListAdapter mListAdapter;
    private BookShelfGridAdapter mGridAdapter;
    /**
     * What code the IO-thread deletion posts to mReferenceHandler; handleMessage acts on it.
     */
    public static final int MSG_WHAT_REMOVE_GROUP = 1;
    private BatchOrderDialog batchOrderDialog;
    private BroadcastReceiver mChargeReceiver;
    /**
     * Static, so its value is shared across instances. It is set only by a RESULT_OK for request
     * 1016, and nothing in this class resets it to false.
     */
    public static boolean mDataChange = false;
    private BatchOrderFullBookDialog batchOrderDialogForFullBook;

    /**
     * Shared by both adapters. Clearing a selection or a book's download triggers a reload with
     * mode 1, and an item action opens the purchase dialog for that row.
     */
    private BookShelfBaseAdapter.BookShelfBaseAdapterCallBack mBookShelfBaseAdapterCallBack = new BookShelfBaseAdapter.BookShelfBaseAdapterCallBack() {
        @Override
        public void stopDownload() {
        }

        @Override
        public void onSelectionCleared() {
            if (mPresenter != null) {
                mPresenter.loadData(mCategoryId, 1, false);
            }
        }

        @Override
        public void onItemAction(BookShelfItem bookShelfItem, int position) {
            showDownloadDialog(bookShelfItem, position);
        }

        @Override
        public void onBookDownloadCleared(long bookId) {
            if (mPresenter != null) {
                mPresenter.loadData(mCategoryId, 1, false);
            }
        }

        @Override
        public void onBookChecked(long bookId, boolean isCheck) {
        }
    };

    /**
     * True only when the last delivered list has at least one book; notifyDataSetChanged finishes
     * the screen when it is false.
     */
    private boolean checkIfNotEmptyGroup() {
        return mBookShelfItems != null && mBookShelfItems.size() > 0;
    }

    private ActivityHandler mReferenceHandler;
    private int mCategoryId;
    private String mCategoryName;
    private BookShelfLoader mPresenter;
    private int mType;
    public boolean mFromDeleteAll = false;
    private ArrayList<BookShelfItem> mBookShelfItems = new ArrayList<>();

    /**
     * Holds 0 for grid and any other number for list, as read by bindView; refreshDownloadState
     * uses it to pick an adapter.
     */
    private int viewType = 0;
    /**
     * Set in onCreate before the first load and cleared when either view callback delivers data,
     * so onResume does not send a second load while the first is still pending.
     */
    private boolean isOnCreateFirstLoading = false;
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (mPresenter != null) {
                mPresenter.loadData(mCategoryId, 1, false);
            }
        }
    };

    /**
     * Registered only between onResume and onPause. Progress, finish and chapter updates redraw
     * just the affected row, while cancellation and one specific error reload the whole group.
     */
    private QDBookDownloadCallback qdBookDownloadCallback = new QDBookDownloadCallback() {
        @Override
        protected void onDownloadProgress(long bookId, int progress) {
            refreshDownloadState(bookId);
        }

        @Override
        protected void onDownloadCancelled(long bookId) {
            refreshDownloadState(bookId);
            // A full reload waits until no download task is active, so a batch of cancellations
            // leads to one refresh instead of one per book.
            if (!QDBookDownloadManager.getInstance().hasActiveTasks()) {
                if (mPresenter != null) {
                    mPresenter.loadData(mCategoryId, 1, false);
                }
            }
        }

        @Override
        protected void onDownloadError(long bookId, int errId, String message) {
            // Only this error code is shown to the user and reloads the group; every other error
            // is ignored here.
            if (errId == -10004) {
                QDToast.show(BookShelfGroupActivity.this, message, false, TextMeasureUtil.getPageTag(BookShelfGroupActivity.this));
                if (mPresenter != null) {
                    mPresenter.loadData(mCategoryId, 1, false);
                }
            }
        }

        @Override
        protected void onDownloadFinished(long bookId) {
            refreshDownloadState(bookId);
        }

        @Override
        protected void onChapterUpdated(long bookId, int chapterCount) {
            refreshDownloadState(bookId);
        }
    };
    /**
     * 16dp in pixels, used both as the grid's side margin and as the horizontal shift applied to
     * the grid view.
     */
    int leftMargin = DensityUtil.dpToPx(16);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_bookshelf_group);

        getParamsFromIntent();
        initView();

        // Passes this activity, which implements Handler.Callback, so deletion results posted from
        // the IO pool reach handleMessage.
        mReferenceHandler = new ActivityHandler(this);

        // The result is not kept here; mPresenter is only ever assigned through setPresenter, and
        // every load below depends on that having happened.
        new BookShelfPresenter(this);

        isOnCreateFirstLoading = true;
        if (mPresenter != null) {
            //首次读取数据
            mPresenter.loadData(mCategoryId, 0, false);
        }

        Map<String, String> mHashMap = new HashMap<>();
        configActivityData(this, mHashMap);
    }


    /**
     * Each extra is read only if present, so missing ones leave the defaults: 0 for the ints and
     * null for the name.
     */
    private void getParamsFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("CategoryId")) {
                mCategoryId = intent.getIntExtra("CategoryId", 0);
            }
            if (intent.hasExtra("CategoryName")) {
                mCategoryName = intent.getStringExtra("CategoryName");
            }
            if (intent.hasExtra("Type")) {
                mType = intent.getIntExtra("Type", 0);
            }
        }
    }

    private void initView() {

        mBookShelfGroupList = (QDSuperRefreshLayout) findViewById(R.id.mBookShelfGroupList);
        mBookShelfGroupList.setOnClickListener(null);
        mBookShelfGroupList.setEmptyIconAndText(getString(R.string.d9j), R.drawable.v7_ic_empty_book_or_booklist, false);
        mBookShelfGroupList.setOnRefreshListener(mOnRefreshListener);
        mBookShelfGroupList.setRefreshEnable(false);
        // Type 1 and type 2 screens get no more menu, so only other types can edit, rename or
        // delete the group from here.
        if ((mType != 1 && mType != 2)) {
            showMoreButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMoreSetDialog();
                    AppClickTracker.trackView(view);
                }
            });
        }
    }

    /**
     * Creates the grid adapter once and reuses it on later binds, but sets the data, listener and
     * group flags again on every bind.
     */
    private void bindGridAdapter() {
        if (mGridAdapter == null) {
            mGridAdapter = new BookShelfGridAdapter(this, false, false);
            mGridAdapter.setBookShelfBaseAdapterCallBack(mBookShelfBaseAdapterCallBack);
            int spanCount = mGridAdapter.getSpanCount();
            // Each column step equals one 88dp cell plus the gap left after both margins and all
            // cells. Example: width 1080px, density 3, 3 columns: (1080 - 96 - 792) / 2 = 96, plus
            // 264 = 360px. spanCount must be at least 2 because spanCount - 1 is the divisor.
            int margin = (ScreenUtil.getScreenWidth() - leftMargin * 2 - DensityUtil.dpToPx(88) * spanCount) / (spanCount - 1)
                    + DensityUtil.dpToPx(88);
            mGridAdapter.setItemWidth(margin);

        }
        // Only type 1 and type 2 screens tag the adapter with their type and group flag 1;
        // finish() later sets that flag back to 0.
        if (mType == 1 || mType == 2) {
            mGridAdapter.setFromType(mType);
            mGridAdapter.setFromGroup(1);
        }
        mGridAdapter.setIsGroup(true);
        mGridAdapter.setData(mBookShelfItems);
        mGridAdapter.setOnItemLongClickListener(this);
        mBookShelfGroupList.setRowCount(mGridAdapter.getSpanCount());
        mBookShelfGroupList.setAdapter(mGridAdapter);
        // Shifts the whole grid right by the side margin; bindListAdapter sets it back to 0 when
        // the view switches to list.
        mBookShelfGroupList.setTranslationX(leftMargin);
    }

    private void bindListAdapter() {
        if (mListAdapter == null) {
            mListAdapter = new BookShelfListAdapter(this, false, false, false);
            mListAdapter.setFragmentName(this.getClass().getSimpleName());
            mListAdapter.setBookShelfBaseAdapterCallBack(mBookShelfBaseAdapterCallBack);
        }
        if (mType == 1 || mType == 2) {
            mListAdapter.setFromType(mType);
            mListAdapter.setFromGroup(1);
        }
        mListAdapter.setIsGroup(true);
        mListAdapter.setData(mBookShelfItems);
        mListAdapter.setOnItemLongClickListener(this);
        mBookShelfGroupList.setRowCount(1);
        mBookShelfGroupList.setAdapter(mListAdapter);
        mBookShelfGroupList.setTranslationX(0);

    }

    /**
     * A missing setting falls back to "1", which gives the list. Integer.valueOf throws
     * NumberFormatException if the stored text is not a number.
     */
    private void bindView() {
        String type = QDConfig.getInstance().GetSetting("SettingListType", "1");
        viewType = Integer.valueOf(type);
        if (viewType == 0) {
            bindGridAdapter();
        } else {
            bindListAdapter();
        }

        setTitle(mCategoryName);
        // The subtitle is formatted with the count of books just copied into mBookShelfItems.
        setSubTitle(getResources().getString(R.string.vg, mBookShelfItems.size()));
    }

    /**
     * Opens a one-item confirmation dialog; clicking any item deletes the category on the IO pool,
     * and the outcome comes back through the handler.
     */
    private void cutGroup() {
        List<CommonOpListItem> data = new ArrayList<>();
        data.add(new CommonOpListItem(getResources().getString(R.string.yk), getResources().getColor(R.color.zm)));
        CommonOpListDialog dialog = new CommonOpListDialog(this);
        dialog.setTitle(getResources().getString(R.string.bzl));
        dialog.setItems(data);
        dialog.setOnItemClickListener(new CommonOpListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                ThreadPools.getIoPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        boolean isSuccess = CategoryManager.getInstance().deleteCategory(mCategoryId);
                        Message message = new Message();
                        message.what = MSG_WHAT_REMOVE_GROUP;
                        // arg1 carries success as 1 or 0.
                        message.arg1 = isSuccess == true ? 1 : 0;
                        mReferenceHandler.sendMessage(message);
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Called from the download callbacks so that only the affected book's row is redrawn instead
     * of reloading the group.
     */
    private void refreshDownloadState(long bookId) {
        // The adapter for the current view type is used when both adapters exist, which happens
        // after the view type has changed between loads.
        if (viewType == 0 && mGridAdapter != null) {
            mGridAdapter.refreshDownloadState(bookId);
        } else if (mListAdapter != null) {
            mListAdapter.refreshDownloadState(bookId);
        }
    }

    /**
     * Rows without a BookItem are skipped. Series books and whole-sale books each get a new dialog
     * held in batchOrderDialogForFullBook, and the one it replaces is dismissed first. Other books
     * reuse batchOrderDialog when it belongs to the same book.
     */
    private void showDownloadDialog(BookShelfItem bookShelfItem, int position) {
        if (bookShelfItem == null || bookShelfItem.getBookItem() == null)
            return;

        BookItem item = bookShelfItem.getBookItem();
        if (item.isSeriesBook()) {
            if (batchOrderDialogForFullBook != null) {
                batchOrderDialogForFullBook.dismiss();
                batchOrderDialogForFullBook = null;
            }

            batchOrderDialogForFullBook = new BatchOrderDialogForSeriesBook(this, item.QDBookId, item.BookName);
            if (!batchOrderDialogForFullBook.isShowing()) {
                batchOrderDialogForFullBook.show();
            }
        } else if (item.isWholeSale()) {
            if (batchOrderDialogForFullBook != null) {
                batchOrderDialogForFullBook.dismiss();
                batchOrderDialogForFullBook = null;
            }

            batchOrderDialogForFullBook = new FullChapterBuyDialog(this, item.QDBookId, item.BookName);
            if (!batchOrderDialogForFullBook.isShowing()) {
                batchOrderDialogForFullBook.show();
            }
        } else {
            // Same book: the open dialog is pointed at the row's current Position and initialized
            // again, so it keeps its state instead of being rebuilt.
            if (batchOrderDialog != null && item.QDBookId == batchOrderDialog.getBookId()) {

                batchOrderDialog.setBookAndChapterIds(item.QDBookId, item.Position);
                batchOrderDialog.init();
            } else {
                // A dialog for another book is dismissed and released before being replaced, which
                // onDestroy would otherwise have to do for it alone.
                if (batchOrderDialog != null) {
                    batchOrderDialog.dismiss();
                    batchOrderDialog.release();
                    batchOrderDialog = null;
                }

                batchOrderDialog = new BatchOrderDialog(this, item.QDBookId, item.Position);
                batchOrderDialog.setRefPage("BookShelf");
            }
            if (!batchOrderDialog.isShowing()) {
                batchOrderDialog.show();
            }
        }
    }

    private void showMoreSetDialog() {
        QDUIPopupWindow.Builder circleDrawer = new QDUIPopupWindow.Builder(this);
        circleDrawer.setBubblePadding(DensityUtil.dpToPx(6));
        circleDrawer.setWidth(DensityUtil.dpToPx(180));
        circleDrawer.setDividerEnabled(false);
        circleDrawer.setArrowSpacing(-DensityUtil.dpToPx(8));

        circleDrawer.addItem(PopupItem.createIconItem(ContextCompat.getDrawable(this, R.drawable.vector_guanli), getString(R.string.q2)));
        circleDrawer.addItem(PopupItem.createIconItem(ContextCompat.getDrawable(this, R.drawable.vector_fenzu), getString(R.string.bzw)));
        circleDrawer.addItem(PopupItem.createIconItem(ContextCompat.getDrawable(this, R.drawable.vector_shanchu), getString(R.string.yk)));

        QDUIPopupWindow drawer = circleDrawer.build();
        drawer.setAnimationStyle(R.style.id);
        // Lambda passes the click to onMoreMenuItemSelected, which reads only the position.
        drawer.setItemClickListener((popupWindow, popupItem, position) -> onMoreMenuItemSelected(popupWindow, popupItem, position));
        drawer.showAsDropDown(mRightImageView);
    }

    /**
     * Positions follow the order in which showMoreSetDialog adds items: 0 opens the edit screen
     * with nothing preselected, 1 opens the name editor, and 2 asks to delete the group.
     */
    private boolean onMoreMenuItemSelected(QDUIPopupWindow popupWindow, PopupItem item, int position) {

        switch (position) {
            case 0:
                toEdit(null);
                break;
            case 1:
                updateGroupName();
                break;
            case 2:
                cutGroup();
                break;
        }

        return false;
    }

    /**
     * Opens the shelf editor limited to this group with request 2002; from a long press, that
     * book's id is passed as checkedBookId.
     */
    private void toEdit(BookShelfItem shelfItem) {
        Intent intent = new Intent();
        intent.setClass(BookShelfGroupActivity.this, BookShelfActivity.class);
        intent.putExtra("selected_statistics", new BookStatistics(2, mCategoryName, mBookShelfItems.size(), mCategoryId));
        if (shelfItem != null && shelfItem.getBookItem() != null) {
            intent.putExtra("checkedBookId", shelfItem.getBookItem().QDBookId);
        }

        intent.putExtra("CategoryId", mCategoryId);
        intent.putExtra("IsGroupEdit", true);
        startActivityForResult(intent, 2002);
    }

    /**
     * Request 1034 returns the new name, which onActivityResult applies to the title.
     */
    private void updateGroupName() {

        Intent i = new Intent(this, BookShelfCategoryEditActivity.class);
        i.putExtra("categoryId", mCategoryId);
        i.putExtra("categoryName", mCategoryName);
        startActivityForResult(i, 1034);
        overridePendingTransition(R.anim.bx, R.anim.an);

    }

    /**
     * Each request code matches a screen or dialog started from here or from the purchase dialogs.
     * super is called after every branch, including the one that finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            //分组
            case 2002: {
                // RESULT_OK and 0 (RESULT_CANCELED) both reload, because the editor may have
                // changed the group either way.
                if (resultCode == RESULT_OK) {
                    onRestartRefresh();
                } else if (resultCode == 0) { //取消，刷新
                    onRestartRefresh();
                } else if (resultCode == 1017) {
                    //全部删除
                    mFromDeleteAll = true;
                    // Forwards 1017 with the editor's data. mFromDeleteAll stops finish() from
                    // overwriting this result.
                    setResult(1017, data);
                    finish();
                }
                break;
            }
            case 5002: {
                onRestartRefresh();
                break;
            }
            case 1034: {
                if (data != null) {
                    // A blank or missing name leaves the title unchanged; the subtitle count is
                    // not touched.
                    String nameStr = data.getStringExtra("categoryName");
                    if (!StringUtils2.isBlank(nameStr)) {
                        mCategoryName = nameStr;
                        setTitle(nameStr);
                    }
                }
                break;
            }
            case 1036: {
                if (resultCode == RESULT_OK) {
                    onRestartRefresh();
                }
                break;
            }
            // After success, a showing batch dialog is initialized again and a showing full-book
            // dialog has show() called again.
            case 100: {
                if (resultCode == RESULT_OK) {
                    if (batchOrderDialog != null && batchOrderDialog.isShowing()) {
                        batchOrderDialog.init();
                    }
                    if (batchOrderDialogForFullBook != null && batchOrderDialogForFullBook.isShowing()) {
                        batchOrderDialogForFullBook.show();
                    }
                }
                break;
            }
            // After a charge result, a showing batch dialog reloads its order info only when
            // isOtherCharge is set. A showing full-book dialog is dismissed and shown again only
            // when isNormalCharge is set.
            case 119: {
                if (resultCode == RESULT_OK) {
                    if (batchOrderDialog != null && batchOrderDialog.isShowing()) {
                        if (batchOrderDialog.isOtherCharge) {
                            batchOrderDialog.loadOrderInfo(false);
                        }
                    }

                    if (batchOrderDialogForFullBook != null && batchOrderDialogForFullBook.isShowing()) {
                        if (batchOrderDialogForFullBook.isNormalCharge) {
                            batchOrderDialogForFullBook.dismiss();
                            batchOrderDialogForFullBook.show();
                        }
                    }
                }
                break;
            }
            case 1016: {
                // Marks the shared change flag so finish() reports RESULT_OK, and posts a
                // TimedCounter event on the bus before closing.
                if (resultCode == RESULT_OK) {
                    mDataChange = true;
                    BusHolder.getBus().post(new TimedCounter(503));
                    finish();
                    break;
                }
                // 其他结果按默认分支处理
            }
            default: {
                // A cancelled result from any other request refreshes whichever purchase dialog is
                // still showing.
                if (resultCode == RESULT_CANCELED) {
                    if (batchOrderDialog != null && batchOrderDialog.isShowing()) {
                        batchOrderDialog.refreshView();
                    }
                    if (batchOrderDialogForFullBook != null && batchOrderDialogForFullBook.isShowing()) {
                        batchOrderDialogForFullBook.dismiss();
                        batchOrderDialogForFullBook.show();
                    }
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Only one adapter's group flag is reset, and the list adapter wins when both exist.
        if (mListAdapter != null) {
            mListAdapter.setFromGroup(0);
        } else if (mGridAdapter != null) {
            mGridAdapter.setFromGroup(0);
        }
        // When the type is 2, or when "delete all" or the group removal already set 1017, the
        // result set earlier is kept. Otherwise the result reports whether data changed; 0 equals
        // RESULT_CANCELED.
        if (mType != 2 && !mFromDeleteAll) {
            if (mDataChange) {
                setResult(RESULT_OK);
            } else {
                setResult(0);
            }
        }
        super.finish();
    }

    /**
     * Called through mReferenceHandler once deletion has run. It ends the screen with 1017 without
     * reading arg1, and marks mFromDeleteAll so finish() keeps that code.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_WHAT_REMOVE_GROUP: {
                mFromDeleteAll = true;
                setResult(1017);
                finish();
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * The parameter shadows the field, so the field is written through this. Rows are copied into
     * the same list object the adapters hold, and then the bound adapter is told to redraw.
     */
    @Override
    public void notifyDataSetChanged(ArrayList<BookShelfItem> mBookShelfItems) {
        isOnCreateFirstLoading = false;
        if (this.mBookShelfItems != null){
            this.mBookShelfItems.clear();
            this.mBookShelfItems.addAll(mBookShelfItems);
        }
        if (checkIfNotEmptyGroup()) {
            // Here the grid adapter is checked first.
            if (mGridAdapter != null){
                mGridAdapter.setData(this.mBookShelfItems);
                mGridAdapter.notifyDataSetChanged();
            }else if (mListAdapter != null){
                mListAdapter.setData(this.mBookShelfItems);
                mListAdapter.notifyDataSetChanged();
            }
            setTitle(mCategoryName);
            setSubTitle(getResources().getString(R.string.vg, this.mBookShelfItems.size()));
        } else {
            // An empty group closes the screen with 1017.
            setResult(1017);
            finish();
        }

    }

    /**
     * Unlike notifyDataSetChanged, this path rebinds through bindView, so it also applies a
     * changed grid or list setting.
     */
    @Override
    public void updateListUI(ArrayList<BookShelfItem> bookShelfItems) {
        isOnCreateFirstLoading = false;
        if (mBookShelfItems != null){
            mBookShelfItems.clear();
            mBookShelfItems.addAll(bookShelfItems);
        }
        bindView();
    }

    @Override
    public void onLongClick(View view, BookShelfItem bookShelfItem, int position) {
        toEdit(bookShelfItem);
    }

    /**
     * Pairs with the registrations in onResume. unregisterReceiver throws IllegalArgumentException
     * for a receiver that is not registered, and that exception is logged instead of crashing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (qdBookDownloadCallback != null) {
            qdBookDownloadCallback.unregister(this);
        }

        try {
            unregisterReceiver(mChargeReceiver);
        } catch (Exception e) {
            Logger.exception(e);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Called after child screens return; it uses the same refresh mode as pull-to-refresh.
     */
    public void onRestartRefresh() {
        if (mPresenter != null) {
            mPresenter.loadData(mCategoryId, 1, false);
        }
    }

    /**
     * Every resume after the first data delivery reloads the group, and then registers the charge
     * receiver and the download callback again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isOnCreateFirstLoading) {
            mPresenter.loadData(mCategoryId, 1, false);
        }
        mChargeReceiver = QDReChargeUtil.registerPayReceiver(this, onChargeReceiver);

        if (qdBookDownloadCallback != null) {
            qdBookDownloadCallback.register(this);
        }
    }

    /**
     * The presenter is detached and cleared, so the null checks around loadData skip later events.
     * Only batchOrderDialog is released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        if (batchOrderDialog != null) {
            batchOrderDialog.release();
        }
    }


    /**
     * State 0 schedules auto-buy on the batch dialog and pauses the full-book dialog; any other
     * state resumes the full-book dialog.
     */
    private void afterCharge(int state) {
        if (state == 0) {
            if (batchOrderDialog != null) {
                batchOrderDialog.scheduleAutoBuy();
            }
            if (batchOrderDialogForFullBook != null) {
                batchOrderDialogForFullBook.onPauseView();
            }
        } else {
            if (batchOrderDialogForFullBook != null) {
                batchOrderDialogForFullBook.onResumeView();
            }
        }
    }

    /**
     * A null argument is ignored, so an existing presenter is never replaced by null.
     */
    public void setPresenter(BookShelfLoader presenter) {
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    /**
     * Given to QDReChargeUtil.registerPayReceiver in onResume; every completed charge is passed on
     * to afterCharge.
     */
    private ChargeReceiver.OnChargeCompleteListener onChargeReceiver = new ChargeReceiver.OnChargeCompleteListener() {
        @Override
        public void onReceiveComplete(int state) {
            afterCharge(state);
        }
    };

}
