/*
 * Lets the user pick books from a shelf list or grid and then delete, batch-download or move them,
 * reporting the outcome to the caller through setResult. onCreate reads the intent extras, builds
 * the views, registers the download callback and asks the presenter to load; the presenter's
 * results arrive in updateListUI or notifyDataSetChanged(items), which refill mBookShelfItems and
 * rebind the adapter, the counters and the scroll position. Checking a row goes through the
 * adapter callback to bindCount, which rebuilds mBookShelfSelectItems, and that list then decides
 * which bottom buttons are enabled. Deleting and moving out of a group run on the IO pool and post
 * messages 2001–2003 to mReferenceHandler, which handleMessage turns into toasts, reloads or
 * finishing the screen.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback;
import com.jaltelio.QDReader.component.bll.manager.CategoryManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.filter.callback.SimpleActionListener;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.repository.entity.BookStatistics;
import com.jaltelio.QDReader.repository.entity.CommonOpListItem;
import com.jaltelio.QDReader.ui.adapter.BookShelfBaseAdapter;
import com.jaltelio.QDReader.ui.adapter.BookShelfGridAdapter;
import com.jaltelio.QDReader.ui.adapter.BookShelfListAdapter;
import com.jaltelio.QDReader.ui.contract.BookShelfLoader;
import com.jaltelio.QDReader.ui.contract.IBookShelfContract;
import com.jaltelio.QDReader.ui.dialog.BookShelfMoveBookDialog;
import com.jaltelio.QDReader.ui.dialog.CommonOpListDialog;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.presenter.BookShelfPresenter;
import com.jaltelio.QDReader.ui.widget.ColumnSpacingDecoration;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.BookDisplayHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the view for the presenter contract, the click handler for the title and bottom bar,
 * the callback for messages that background work sends through mReferenceHandler, and the listener
 * that receives the index of the book to scroll to.
 */
public class BookShelfActivity extends BaseActivity implements View.OnClickListener,
        IBookShelfContract.View,
        Handler.Callback,
        BookShelfPresenter.ShelfCheckListener {
    /**
     * Intent extra naming a book to locate. It is read as a long with default -1, and -1 means no
     * book is located.
     */
    public static final String CHECKED_BOOK_ID = "checkedBookId";
    /**
     * Intent extra naming the calling page. When it equals "bookshelf", finish turns off the
     * transition animation.
     */
    public static final String FROM = "from";
    /**
     * Backing list for both adapters. It is refilled in place rather than replaced, so the same
     * instance is handed to setData each time.
     */
    private ArrayList<BookShelfItem> mBookShelfItems = new ArrayList();
    /**
     * Derived selection: only checked single books, rebuilt from the checked flags by bindCount
     * and also by selectAllBook. Its size decides whether the bottom buttons are enabled, and it
     * is the input for download, move and delete.
     */
    private ArrayList<BookShelfItem> mBookShelfSelectItems = new ArrayList();
    private TextView btnBack;
    /**
     * Starts as the CHECKED_BOOK_ID extra and is reset to -1 once bindCheckPosition has scrolled,
     * so later reloads do not jump again.
     */
    private long checkbookId = -1;
    /**
     * Index reported by onChecked. Only values above zero cause a scroll, so an index of 0 or the
     * reset value -1 leaves the list where it is.
     */
    private int checkIndex = -1;
    private TextView deleteTxt;
    private ImageView deleteIcon;
    private TextView moveToTxt;
    private ImageView moveToIcon;
    private TextView batchDownloadTxt;
    private ImageView batchDownloadIcon;
    private View deleteLayout;
    private View moveToLayout;
    private View batchDownloadLayout;
    private View taskDownloadStatus;
    private TextView taskDownloadStatusTextView;
    private ColumnSpacingDecoration mItemDecoration;
    /**
     * Count remembered by setProgressBarText while tasks are queued, so a completion message can
     * still be shown after the queue no longer holds any displayed book.
     */
    int downloadCount = 0;
    /**
     * Comes from the "selected_statistics" extra. Type 2 makes refId the category id, relabels the
     * delete button and turns delete into a two-option dialog.
     */
    private BookStatistics bookStatistics;
    /**
     * Receives the 2001, 2002 and 2003 messages posted from IO-pool work. onDestroy removes all of
     * its pending messages.
     */
    private ActivityHandler mReferenceHandler;
    /**
     * Auto-buy tip dialog. One that is still showing is dismissed before a new one is built.
     */
    QDUICommonTipDialog tipDialog;
    private LoadingDialog mLoadingDialog;
    /**
     * Taken from the "CategoryId" extra (default 0) unless bookStatistics has type 2. A non-zero
     * value together with isGroupEdit switches the adapter into edit mode; the value is also
     * passed to the move dialog.
     */
    private int mCategoryId;
    private String fromPage;
    private boolean isGroupEdit = false;
    private TextView titleNameTxt;
    private TextView subTitleNameTxt;
    private TextView selectAllTxt;
    private BookShelfListAdapter mBookShelfListAdapter;
    private BookShelfGridAdapter mBookShelfGridViewAdapter;
    /**
     * Assigned only through setPresenter and set to null in onDestroy. Every use checks for null
     * first, so loads silently do nothing without a presenter.
     */
    private BookShelfLoader mPresenter;
    /**
     * 操作类型：0下载 1移动 2删除
     */
    private int mOptionType = -1;
    /**
     * Mirrors the last value given to setResult. The back key and back button re-send it as
     * RESULT_OK if an operation happened and as 0 otherwise.
     */
    private int resultCode = 0;
    private boolean mIsEdit;
    /**
     * Refresh-capable list container. Pull-to-refresh is disabled in initView, and the row count
     * and adapter are swapped by bindView.
     */
    private QDSuperRefreshLayout mBookShelfList;

    /**
     * Adapter events. Check changes recount the selection, a cleared download reloads the data
     * with mode 1, and a stopped download only re-evaluates the bottom buttons.
     */
    private BookShelfBaseAdapter.BookShelfBaseAdapterCallBack mBookShelfBaseAdapterCallBack = new BookShelfBaseAdapter.BookShelfBaseAdapterCallBack() {
        @Override
        public void onBookChecked(long qdBookId, boolean isChecked) {
            bindCount();
        }

        @Override
        public void onSelectionCleared() {

        }

        @Override
        public void onBookDownloadCleared(long qdBookId) {
            if (mPresenter != null)
                mPresenter.loadData(1, bookStatistics);
        }

        @Override
        public void stopDownload() {
            bindBottomButtons();
        }

        @Override
        public void onItemAction(BookShelfItem item, int action) {

        }
    };

    /**
     * Unboxes each Long into a new long[] of the same length; an empty list gives a zero-length
     * array. It is used both for the download queue and for the downloading-id lookup.
     */
    private long[] arrayListToIntArray(ArrayList<Long> list) {

        long[] vs = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            vs[i] = list.get(i);
        }
        return vs;
    }

    /**
     * Shared "data changed" path: it marks the result OK both in setResult and in resultCode, so a
     * later back press still reports it, and then reloads. It runs after request 1036 returns OK,
     * after a partial delete and after a move out of a group.
     */
    private SimpleActionListener mCallBack = new SimpleActionListener() {

        @Override
        public void onAction() {
            setResult(RESULT_OK);
            resultCode = RESULT_OK;
            if (mPresenter != null) {
                mPresenter.loadData(1, null != bookStatistics ? bookStatistics : null);
            }
        }
    };

    /**
     * Download events keep the matching row's state current. Registered in onCreate and
     * unregistered in onDestroy.
     */
    private QDBookDownloadCallback qdBookDownloadCallback = new QDBookDownloadCallback() {
        @Override
        protected void onDownloadFinished(final long qdBookId) {
            // Both finishing and cancelling can end the last task, so they re-evaluate the bottom
            // buttons as well as the row.
            refreshDownloadState(qdBookId);
            bindBottomButtons();
        }

        @Override
        protected void onDownloadProgress(long qdBookId, int percent) {
            refreshDownloadState(qdBookId);
        }

        @Override
        protected void onDownloadCancelled(long qdBookId) {
            refreshDownloadState(qdBookId);
            bindBottomButtons();
            // A full reload happens only once nothing is active, so cancelling one of several
            // queued books refreshes just its row.
            if (!QDBookDownloadManager.getInstance().hasActiveTasks()) {
                if (mPresenter != null)
                    mPresenter.loadData(1, null != bookStatistics ? bookStatistics : null);
            }
        }

        @Override
        protected void onDownloadError(long qdBookId, int errorCode, String message) {
            // Only this error code is shown to the user and followed by a refresh of the list; all
            // other codes are ignored here.
            if (errorCode == -10004) {
                QDToast.show(BookShelfActivity.this, message, false, TextMeasureUtil.getToastOffset(BookShelfActivity.this));
                notifyDataSetChanged();
            }
        }

        @Override
        protected void onChapterUpdated(long qdBookId, int newChapterCount) {
            refreshDownloadState(qdBookId);
        }
    };

    /**
     * 16dp side margin. bindView subtracts it twice from the screen width for the grid and also
     * shifts the grid right by it.
     */
    int leftMargin = DensityUtil.dpToPx(16.0F);

    @Override
    public void setPresenter(BookShelfLoader presenter) {
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    /**
     * Order matters: the extras are read before initView because the subtitle depends on
     * bookStatistics, the handler exists before any background work can post to it, and the
     * download callback is registered before loading starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookshelf);
        Intent intent = getIntent();
        fromPage = intent.getStringExtra(FROM);
        bookStatistics = intent.getParcelableExtra("selected_statistics");
        mCategoryId = intent.getIntExtra("CategoryId", 0);
        checkbookId = intent.getLongExtra(CHECKED_BOOK_ID, -1);//需要调整到的book位置
        // With type 2 the refId, cast to int, overrides the CategoryId extra, so the move dialog
        // and the edit-mode check both use the category id.
        if (null != bookStatistics && bookStatistics.type == 2) {//edit传递mCategoryId
            mCategoryId = (int) bookStatistics.refId;
        }
        mIsEdit = intent.getBooleanExtra("IsEdit", false);
        isGroupEdit = intent.getBooleanExtra("IsGroupEdit", false);
        mReferenceHandler = new ActivityHandler(this);
        // The presenter is not stored here; mPresenter comes only through setPresenter, so if that
        // never happens, loadData below does nothing.
        new BookShelfPresenter(this);
        initView();
        qdBookDownloadCallback.register(this);
        loadData();
        configActivityData(this, new HashMap<>());
    }

    private void initView() {
        mBookShelfList = (QDSuperRefreshLayout) findViewById(R.id.bookshelf_booklist);
        mBookShelfList.setRefreshEnable(false);
        // Empty-state icon and text are shown by the container when the adapter has no rows.
        mBookShelfList.setEmptyIconAndText(getResources().getString(R.string.d9j), R.drawable.v7_ic_empty_book_or_booklist, false);

        btnBack = findViewById(R.id.btnBack);
        titleNameTxt = findViewById(R.id.titleNameTxt);
        selectAllTxt = findViewById(R.id.selectAllTxt);
        subTitleNameTxt = findViewById(R.id.subTitleNameTxt);
        deleteTxt = findViewById(R.id.delete);
        moveToTxt = findViewById(R.id.move);
        batchDownloadTxt = findViewById(R.id.download);
        deleteIcon = findViewById(R.id.icon_delete);
        moveToIcon = findViewById(R.id.icon_move);
        batchDownloadIcon = findViewById(R.id.icon_download);
        deleteLayout = findViewById(R.id.delete_layout);
        moveToLayout = findViewById(R.id.move_layout);
        batchDownloadLayout = findViewById(R.id.download_layout);
        taskDownloadStatus = findViewById(R.id.taskDownloadStatus);
        taskDownloadStatusTextView = taskDownloadStatus.findViewById(R.id.download_status_bar);
        taskDownloadStatus.setVisibility(View.GONE);
        initOnClick();
        // Falls back to a fixed string when there are no statistics or their label is empty.
        if (bookStatistics != null && !TextUtils.isEmpty(bookStatistics.label)) {
            subTitleNameTxt.setText(bookStatistics.label);
        } else {
            subTitleNameTxt.setText(getResources().getString(R.string.brm));
        }
    }

    private void initOnClick() {
        batchDownloadLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        moveToLayout.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        selectAllTxt.setOnClickListener(this);
    }

    private void loadData() {
        if (mPresenter != null) {
            // 按checkbookId定位到对应书籍，-1为不定位
            mPresenter.loadData(0, bookStatistics, checkbookId, this);
        }
    }

    /**
     * Refills the shared list and then rebinds in a fixed order: adapter data first, then counts
     * and selection, which read the new items, then the one-time scroll.
     */
    @Override
    public void updateListUI(ArrayList<BookShelfItem> items) {
        if (mBookShelfItems.size() > 0) {
            mBookShelfItems.clear();
        }
        mBookShelfItems.addAll(items);
        bindView();
        bindCount();
        bindCheckPosition();
    }

    /**
     * Scrolls once to the reported index and clears both the index and the book id, so a later
     * reload keeps the user's position.
     */
    private void bindCheckPosition() {//用于由于发生变化，阅读位置的自动定位
        if (checkIndex > 0) {
            mBookShelfList.scrollLayoutToPosition(checkIndex);
            checkIndex = -1;
            checkbookId = -1;
        }
    }

    /**
     * The "SettingListType" setting, default "1", is parsed as an integer: 0 selects the grid and
     * any other number the list. Each adapter is created lazily once and reused on later binds.
     */
    private void bindView() {
        if (Integer.valueOf(QDConfig.getInstance().GetSetting("SettingListType", "1")) == 0) {//0为网格样式
            if (mBookShelfGridViewAdapter == null) {
                mBookShelfGridViewAdapter = new BookShelfGridAdapter(this, mIsEdit, false, false);
                mBookShelfGridViewAdapter.setBookShelfBaseAdapterCallBack(mBookShelfBaseAdapterCallBack);
                mBookShelfGridViewAdapter.setFromWholeManager(true);

                // Grid item width spreads the leftover width over the gaps. Example: 1080px screen
                // at density 3 gives a 48px margin and 264px items; with 3 columns, 1080 - 96 -
                // 792 = 192, divided by 2 gaps gives 96, so the width is 360. The division needs a
                // span count of at least two.
                int column = mBookShelfGridViewAdapter.getSpanCount();
                int whiteSpaceWidth = ScreenUtil.getScreenWidth() - leftMargin * 2 - DensityUtil.dpToPx(88.0F) * column;
                whiteSpaceWidth = whiteSpaceWidth / (column - 1);
                int itemWidth = whiteSpaceWidth + DensityUtil.dpToPx(88.0F);

                mBookShelfGridViewAdapter.setItemWidth(itemWidth);
            }
            // Edit mode is only switched on here, for a non-zero category in group edit; nothing
            // in this method turns it off.
            if (mCategoryId != 0 && isGroupEdit)
                mBookShelfGridViewAdapter.setEdit(isGroupEdit);

            mBookShelfGridViewAdapter.setIsGroup(false);
            mBookShelfGridViewAdapter.setData(mBookShelfItems);
            mBookShelfList.setRowCount(mBookShelfGridViewAdapter.getSpanCount());
            mBookShelfList.setAdapter(mBookShelfGridViewAdapter);
            mBookShelfGridViewAdapter.notifyDataSetChanged();
            // The grid is offset by the margin, and the list branch resets the offset to 0 so
            // switching layouts leaves no shift behind.
            mBookShelfList.setTranslationX(leftMargin);
        } else {
            if (mBookShelfListAdapter == null) {
                mBookShelfListAdapter = new BookShelfListAdapter(this, mIsEdit, false, false);
                mBookShelfListAdapter.setBookShelfBaseAdapterCallBack(mBookShelfBaseAdapterCallBack);
                mBookShelfListAdapter.setIsFromWholeManager(true);
            }
            if (mCategoryId != 0 && isGroupEdit)
                mBookShelfListAdapter.setIsEdit(isGroupEdit);

            mBookShelfListAdapter.setData(mBookShelfItems);
            mBookShelfListAdapter.setIsGroup(false);
            mBookShelfList.setRowCount(1);
            mBookShelfList.setAdapter(mBookShelfListAdapter);
            mBookShelfListAdapter.notifyDataSetChanged();
            mBookShelfList.setTranslationX(0);
        }
    }

    /*edit的头部计数*/
    private void bindCount() {
        int checkCount = 0;
        int checkedCount = 0;
        if (mIsEdit || isGroupEdit) {
            mBookShelfSelectItems.clear();
            for (int i = 0; i < mBookShelfItems.size(); i++) {
                if (mBookShelfItems.get(i).isSingleBook()) {
                    checkCount++;
                    if (mBookShelfItems.get(i).isChecked()) {
                        checkedCount++;
                        mBookShelfSelectItems.add(mBookShelfItems.get(i));
                    }
                }
            }
            if (checkedCount == 0) {
                titleNameTxt.setText(getString(R.string.q2));
            } else {
                titleNameTxt.setText(String.format(getString(R.string.d11), checkedCount));
            }
            if (mIsEdit || isGroupEdit)
                findViewById(R.id.shandow).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.shandow).setVisibility(View.GONE);

            if (checkCount == checkedCount) {
                selectAllTxt.setTag(true);
                selectAllTxt.setText(getString(R.string.yq));
            } else {
                selectAllTxt.setTag(false);
                selectAllTxt.setText(getString(R.string.bs6));
            }
            // bindBottomButtons also changes the visibility of the select-all text, so the block
            // below must run after it to make the count of selectable books decide.
            bindBottomButtons();
        }
        if (checkCount > 0) {
            selectAllTxt.setVisibility(View.VISIBLE);
        } else {
            selectAllTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Relabels the delete button for a type 2 category and enables move, download and delete
     * together only when at least one book is selected. It is public because the adapter and
     * download callbacks also call it.
     */
    public void bindBottomButtons() {

        batchDownloadTxt.setText(getString(R.string.ctp));
        if (bookStatistics != null && bookStatistics.type == 2) {
            deleteIcon.setVisibility(View.GONE);
            deleteTxt.setText(getResources().getString(R.string.cye));
        } else {
            deleteIcon.setVisibility(View.VISIBLE);
            deleteTxt.setText(getResources().getString(R.string.c5e));
        }
        if (mBookShelfItems.size() > 0) {
            selectAllTxt.setVisibility(View.VISIBLE);
        } else {
            selectAllTxt.setVisibility(View.GONE);
        }
        if (mBookShelfSelectItems != null && mBookShelfSelectItems.size() > 0) {
            setMoveToEnable(true);
            setBatchDownloadEnable(true);
            setDeleteEnable(true);
        } else {
            setMoveToEnable(false);
            setDeleteEnable(false);
            setBatchDownloadEnable(false);
        }
    }

    /**
     * Forwards to whichever adapter exists; if both have been created, the list adapter is used.
     */
    private void refreshDownloadState(long qdBookId) {
        if (mBookShelfListAdapter != null)
            mBookShelfListAdapter.refreshDownloadState(qdBookId);
        else if (mBookShelfGridViewAdapter != null) {
            mBookShelfGridViewAdapter.refreshDownloadState(qdBookId);
        }
    }

    /**
     * A disabled button is drawn at half opacity. Disabling the layout stops its click from
     * reaching onClick.
     */
    private void setDeleteEnable(boolean enable) {
        deleteTxt.setEnabled(enable);
        deleteIcon.setEnabled(enable);
        deleteLayout.setEnabled(enable);

        deleteTxt.setAlpha(enable ? 1.0f : 0.5f);
        deleteIcon.setAlpha(enable ? 1.0f : 0.5f);
    }

    /**
     * Same enable-and-alpha pattern as the delete button, applied to the move button.
     */
    private void setMoveToEnable(boolean enable) {
        moveToIcon.setEnabled(enable);
        moveToTxt.setEnabled(enable);
        moveToLayout.setEnabled(enable);

        moveToIcon.setAlpha(enable ? 1.0f : 0.5f);
        moveToTxt.setAlpha(enable ? 1.0f : 0.5f);
    }

    /**
     * Same pattern for the download button.
     */
    private void setBatchDownloadEnable(boolean enable) {
        batchDownloadTxt.setEnabled(enable);
        batchDownloadIcon.setEnabled(enable);
        batchDownloadLayout.setEnabled(enable);

        batchDownloadTxt.setAlpha(enable ? 1.0f : 0.5f);
        batchDownloadIcon.setAlpha(enable ? 1.0f : 0.5f);
    }

    /**
     * Called from setProgressBarText three seconds after the completion text is shown.
     */
    private void hideTaskDownloadStatus() {
        taskDownloadStatus.setVisibility(View.GONE);
    }

    /**
     * Creates the loading dialog once and reuses it. While it is showing, a new message is ignored
     * instead of replacing the text.
     */
    public void showDialog(String messages) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.showMessage(messages);
        }
    }

    /**
     * Safe to call when no dialog was ever created or it is already hidden.
     */
    protected void dismissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The animation override comes after super.finish and only applies when the FROM extra was
     * "bookshelf".
     */
    @Override
    public void finish() {
        super.finish();
        if (!TextUtils.isEmpty(fromPage) && fromPage.equals("bookshelf")) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Only request 1036 with RESULT_OK is handled, and it goes through the shared reload path;
     * every other result is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1036) {
            mCallBack.onAction();
        }
    }

    @Override
    public void onClick(View v) {
        // The layout, its text and its icon all trigger the same action, and mOptionType records
        // which operation was chosen.
        if (v.getId() == R.id.delete_layout || v.getId() == R.id.delete || v.getId() == R.id.icon_delete) {
            mOptionType = 2;
            deleteBook();
        } else if (v.getId() == R.id.move_layout || v.getId() == R.id.move || v.getId() == R.id.icon_move) {
            mOptionType = 1;
            moveBookToGroup();
        } else if (v.getId() == R.id.selectAllTxt) {
            selectAllBook(false);
        } else if (v.getId() == R.id.btnBack) {
            // Any result other than RESULT_OK is reported as 0, so the caller refreshes only when
            // something changed.
            if (resultCode != RESULT_OK) {
                resultCode = 0;
            }
            setResult(resultCode);
            finish();
        } else if (v.getId() == R.id.download_layout || v.getId() == R.id.download || v.getId() == R.id.icon_download) {
            // In teenager mode nothing is queued. The click is still tracked before the early
            // return, because the shared tracking call at the end is skipped.
            if (isTeenagerModeOn()) {
                showTeenagerErrorToast();
                AppClickTracker.trackView(v);
                return;
            }
            mOptionType = 0;
            batchDownloadBooks(mBookShelfSelectItems);
            bindBottomButtons();
            // The result is marked OK after any download attempt, including one where
            // batchDownloadBooks only showed a toast.
            setResult(RESULT_OK);
            resultCode = RESULT_OK;
        }
        AppClickTracker.trackView(v);
    }


    /**
     * Queues only paid books of type "qd"; groups and other types are skipped with a notice.
     * Example: a free qd book, a paid qd book and a group give one queued id, hasGroup true and
     * freeBook false, so the skip notice is shown and the paid book is still queued.
     */
    private void batchDownloadBooks(List<BookShelfItem> list) {
        if (list.size() == 0) {
            QDToast.show(this, getString(R.string.vf), false, TextMeasureUtil.getToastOffset(this));
            return;
        }
        ArrayList<Long> idlist = new ArrayList<Long>();
        boolean hasGroup = false;
        boolean freeBook = true;
        boolean hasOther = false;

        for (int i = 0; i < list.size(); i++) {
            BookShelfItem item = list.get(i);
            // Because of short-circuiting, getBookItem is read only for single books; a group
            // always counts as "other".
            if (!item.isSingleBook() || (!item.getBookItem().Type.equalsIgnoreCase("qd"))) {
                if (!hasOther) {
                    hasOther = true;
                }
            } else if (!item.isFreebook()) {
                idlist.add(item.getBookItem().QDBookId);
            }
            if (!hasGroup && !item.isSingleBook()) {
                hasGroup = true;
            }
            // freeBook stays true only if every selected item, groups included, reports free.
            if (!item.isFreebook()) {
                freeBook = false;
            }
        }
        if (idlist.size() == 0) {
            if (freeBook) {
                QDToast.show(this, getString(R.string.ag1), false, TextMeasureUtil.getToastOffset(this));
                return;
            } else if (hasGroup || hasOther) {
                QDToast.show(this, getString(R.string.ve), false, TextMeasureUtil.getToastOffset(this));
                return;
            }

        } else {
            if (hasGroup || hasOther) {
                QDToast.show(this, getString(R.string.ve), false, TextMeasureUtil.getToastOffset(this));
            }
            QDBookDownloadManager.getInstance().enqueueBooks(arrayListToIntArray(idlist), false, true);
            // After queueing, every check is cleared (isMoveAll forces the clearing branch) and
            // the rows are redrawn.
            selectAllBook(true);
            notifyDataSetChanged();
        }
    }

    /**
     * An empty selection only shows a toast. For a type 2 category the dialog offers two options:
     * index 0 moves the books out of the group and index 1 deletes them. Otherwise a single delete
     * option is shown, with the selection size in the title.
     */
    private void deleteBook() {
        if (mBookShelfSelectItems.size() == 0) {
            QDToast.show(this, getString(R.string.w6), false, TextMeasureUtil.getToastOffset(this));
        } else {
            if (null != bookStatistics && bookStatistics.type == 2) {
                List<CommonOpListItem> commonOpListItems = new ArrayList<>();
                commonOpListItems.add(new CommonOpListItem(getResources().getString(R.string.a8h)));
                commonOpListItems.add(new CommonOpListItem(getResources().getString(R.string.c5s),
                        ContextCompat.getColor(this, R.color.zm)));
                CommonOpListDialog commonOpListDialog = new CommonOpListDialog(this);
                commonOpListDialog.setTitle(getResources().getString(R.string.bzj));
                commonOpListDialog.setItems(commonOpListItems);
                commonOpListDialog.setOnItemClickListener(where -> handleGroupDeleteOption(where));
                commonOpListDialog.show();
            } else {
                List<CommonOpListItem> commonOpListItems = new ArrayList<>();
                commonOpListItems.add(new CommonOpListItem(getResources().getString(R.string.c5s),
                        ContextCompat.getColor(this, R.color.zm)));
                CommonOpListDialog commonOpListDialog = new CommonOpListDialog(this);
                commonOpListDialog.setTitle(getResources().getString(R.string.c5o, mBookShelfSelectItems.size()));
                commonOpListDialog.setItems(commonOpListItems);
                commonOpListDialog.setOnItemClickListener(where -> handleDeleteOption(where));
                commonOpListDialog.show();
            }
        }
    }

    /**
     * Copies the selection before going to the IO pool, so later check changes do not alter what
     * is deleted. Groups are expanded into their books, and only ids of type "qd" are collected
     * for the auto-buy check.
     */
    private void doDeleteBook() {
        showDialog(getResources().getString(R.string.c5s));
        setDeleteEnable(false);
        // The copy is taken on the calling thread, before the background task can read it.
        final ArrayList<BookShelfItem> deleteSelectItems = new ArrayList<>(mBookShelfSelectItems);
        ThreadPools.getIoPool().submit(new Runnable() {

            @Override
            public void run() {

                List<BookItem> deleteBookItems = new ArrayList<>();
                List<Long> qdBookIds = new ArrayList<>();
                int ret = 0;
                for (int i = 0; i < deleteSelectItems.size(); i++) {
                    BookShelfItem item = deleteSelectItems.get(i);
                    if (item.isSingleBook()) {
                        deleteBookItems.add(item.getBookItem());
                        if ("qd".equalsIgnoreCase(item.getBookItem().Type)) {
                            qdBookIds.add(item.getBookItem().QDBookId);
                        }
                    } else {
                        for (int j = 0; j < item.getBookItems().size(); j++) {
                            deleteBookItems.add(item.getBookItems().get(j));
                            if ("qd".equalsIgnoreCase(item.getBookItems().get(j).Type)) {
                                qdBookIds.add(item.getBookItems().get(j).QDBookId);
                            }
                        }
                    }
                }
                if (BookDisplayHelper.deleteBooks(deleteBookItems, "BookShelfActivity-批量管理删除")) {
                    ret = 1;
                }


                if (mReferenceHandler != null) {
                    Message message = new Message();
                    message.what = 2001;
                    // arg1 carries success as 1 or 0, arg2 carries whether select-all was on when
                    // the task got here, and obj carries the qd ids.
                    message.arg1 = ret;
                    message.arg2 = (selectAllTxt.getTag() != null && (Boolean) (selectAllTxt.getTag())) ? 1 : 0;
                    long[] items = new long[qdBookIds.size()];
                    for (int i = 0; i < qdBookIds.size(); i++) {
                        items[i] = qdBookIds.get(i);
                    }
                    message.obj = items;
                    mReferenceHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Returns without doing anything for an empty id array, offline or when not logged in; the
     * empty check also keeps deleteCharAt from being called on an empty buffer. Example: ids {12,
     * 34} build "12,34," and the trailing comma is removed, giving "12,34".
     */
    private void showCancelAutoBuyTipDialog(long[] deleteIds) {
        if (deleteIds == null || deleteIds.length == 0) {
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable()) return;
        if (!isLogin()) return;

        StringBuffer ids = new StringBuffer();
        for (long id : deleteIds) {
            ids.append(id);
            ids.append(",");
        }

        ids.deleteCharAt(ids.length() - 1);

        RetrofitManager.getAudioApi()
                .getAutoBuyInfo(ids.toString())
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<JSONObject>() {

                    @Override
                    protected boolean onHandleException(Throwable throwable) {
                        return true;
                    }

                    @Override
                    protected void onHandleSuccess(JSONObject jsonObject) {

                        if (jsonObject != null) {
                            JSONArray books = jsonObject.optJSONArray("BookList");
                            int size = 0;
                            if (books != null && books.length() > 0) {
                                for (int i = 0; i < books.length(); i++) {
                                    JSONObject book = books.optJSONObject(i);
                                    if (book != null) {
                                        // Only books whose "AutoBuy" field is 1 are counted; a
                                        // missing or null list counts 0 and no dialog is shown.
                                        if (book.optInt("AutoBuy") == 1) {
                                            size++;
                                        }
                                    }
                                }
                            }
                            if (size > 0) {
                                if (tipDialog != null && tipDialog.isShowing())
                                    tipDialog.dismiss();

                                QDUICommonTipDialog.Builder dialogBuilder = new QDUICommonTipDialog.Builder(BookShelfActivity.this);
                                dialogBuilder.setButtonType(1);
                                dialogBuilder.setTitle(getString(R.string.bbo, String.valueOf(size)));
                                dialogBuilder.setLeftText(getString(R.string.d8n));
                                dialogBuilder.setRightText(getString(R.string.bou));
                                dialogBuilder.setRightListener((dialogInterface, i) -> {
                                    Intent intent = new Intent();
                                    // Login is checked again at click time, since the session may
                                    // have ended while the dialog was open.
                                    if (!isLogin()) {
                                        intent.setClass(BookShelfActivity.this, QDLoginDialogActivity.class);
                                    } else {
                                        intent.setClass(BookShelfActivity.this, AutoBuyActivity.class);
                                    }
                                    startActivity(intent);
                                });
                                tipDialog = dialogBuilder.create(false);
                                tipDialog.show();
                            }
                        }
                    }
                });
    }

    /**
     * Blocked in teenager mode. The selection is handed to QDBookManager before the move dialog
     * starts, so the dialog can read which items to move.
     */
    private void moveBookToGroup() {
        if (isTeenagerModeOn()) {
            showTeenagerErrorToast();
            return;
        }
        if (mBookShelfSelectItems.size() == 0) {
            QDToast.show(this, getString(R.string.w7), false, TextMeasureUtil.getToastOffset(this));
        } else {
            QDBookManager.getInstance().setShelfItems(mBookShelfSelectItems);
            BookShelfMoveBookDialog.startBookShelfMoveBookDialog(this, mCategoryId);
        }
    }

    /**
     * Category deletion runs on the IO pool; its outcome comes back as message 2003.
     */
    private void doDeleteCategory(int categoryId) {
        ThreadPools.getIoPool().submit(() -> {
            deleteCategory(categoryId);
        });
    }

    /**
     * Copies the selection before the IO pool runs the move, as doDeleteBook does.
     */
    private void doMoveOutFromGroup() {
        ArrayList<BookShelfItem> selectItems = new ArrayList<>(mBookShelfSelectItems);
        ThreadPools.getIoPool().submit(() -> {
            moveBooksOutOfGroup(selectItems);
        });
    }

    /**
     * Selects all when the tag is missing or false and isMoveAll is false; otherwise it clears.
     * Selecting checks single books only, while clearing unchecks every item. The closing
     * bindCount rebuilds the selection from the checked flags.
     */
    private void selectAllBook(boolean isMoveAll) {

        if ((selectAllTxt.getTag() == null ? true : !((Boolean) selectAllTxt.getTag())) && !isMoveAll) {
            mBookShelfSelectItems.clear();
            for (int i = 0; i < mBookShelfItems.size(); i++) {
                if (mBookShelfItems.get(i).isSingleBook()) {
                    mBookShelfItems.get(i).setChecked(true);
                    mBookShelfSelectItems.add(mBookShelfItems.get(i));
                }
            }
            if (mBookShelfListAdapter != null) {
                mBookShelfListAdapter.notifyDataSetChanged();
            } else if (mBookShelfGridViewAdapter != null) {
                mBookShelfGridViewAdapter.notifyDataSetChanged();
            }
            selectAllTxt.setTag(true);
        } else {
            mBookShelfSelectItems.clear();
            for (int i = 0; i < mBookShelfItems.size(); i++) {
                mBookShelfItems.get(i).setChecked(false);
            }
            if (mBookShelfListAdapter != null) {
                mBookShelfListAdapter.notifyDataSetChanged();
            } else if (mBookShelfGridViewAdapter != null) {
                mBookShelfGridViewAdapter.notifyDataSetChanged();
            }
            selectAllTxt.setTag(false);
        }
        bindCount();
    }

    /**
     * Collects ids of single qd books that the download manager reports as downloading;
     * setProgressBarText uses them to check whether any displayed book is still queued.
     */
    private long[] getBookIdsInDownloading() {
        ArrayList<Long> downloadingBookIds = new ArrayList<Long>();
        for (int i = 0; i < mBookShelfItems.size(); i++) {
            BookShelfItem item = mBookShelfItems.get(i);
            if (item.isSingleBook()) {
                if (item.getBookItem().Type.equalsIgnoreCase("qd")) {
                    BookItem book = item.getBookItem();
                    if (book != null && QDBookDownloadManager.getInstance().isDownloading(book.QDBookId)) {
                        downloadingBookIds.add(book.QDBookId);
                    }
                }
            }
        }

        return arrayListToIntArray(downloadingBookIds);
    }

    /**
     * Reads getBookItem's QDBookId from every item in the list, groups included.
     */
    private long[] getGroupBookIds() {
        ArrayList<Long> ids = new ArrayList<>();
        for (BookShelfItem item : mBookShelfItems) {
            ids.add(item.getBookItem().QDBookId);
        }
        return arrayListToIntArray(ids);
    }

    /**
     * True if any book inside a group is downloading. The break leaves only the inner loop; the
     * outer loop keeps scanning, but the result cannot change back.
     */
    private boolean checkHasDownloadingInGroup() {
        boolean hasDownloadingBook = false;
        for (int i = 0; i < mBookShelfItems.size(); i++) {

            BookShelfItem item = mBookShelfItems.get(i);
            if (item != null && !item.isSingleBook() && item.getBookItems() != null && item.getBookItems().size() > 0) {

                for (BookItem book : item.getBookItems()) {

                    if (QDBookDownloadManager.getInstance().isDownloading(book.QDBookId)) {
                        hasDownloadingBook = true;
                        break;
                    }
                }
            }


        }
        return hasDownloadingBook;
    }

    /**
     * Works on the two queue counts. A second count of 1 hides the bar. Example: counts {3, 5}
     * store 3 in downloadCount; the bar shows both numbers while a displayed book is queued,
     * otherwise it shows the completion text with 3 and hides after 3 seconds.
     */
    private void setProgressBarText() {
        int autoChapterCount[] = QDBookDownloadManager.getInstance().getQueueCounts();

        if (autoChapterCount[1] == 1) {
            taskDownloadStatus.setVisibility(View.GONE);
            return;
        }

        if (autoChapterCount[1] != 0) {
            if (autoChapterCount[0] <= autoChapterCount[1]) {
                downloadCount = autoChapterCount[0];
            }
        }
        if (QDBookDownloadManager.getInstance().containsAnyTask(getBookIdsInDownloading())) {
            taskDownloadStatusTextView.setText(String.format(getString(R.string.vd),
                    autoChapterCount[0], autoChapterCount[1]));
            taskDownloadStatus.setVisibility(View.VISIBLE);
        } else {
            if (downloadCount != 0) {
                taskDownloadStatusTextView.setText(String.format(getString(R.string.w4), downloadCount));
                new Handler().postDelayed(() -> hideTaskDownloadStatus(), 3000);
            } else {
                taskDownloadStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Re-applies the data and flags to whichever adapter exists, list first, without rebuilding
     * the view or changing the row count.
     */
    private void notifyDataSetChanged() {

        if (mBookShelfListAdapter != null) {
            mBookShelfListAdapter.setData(mBookShelfItems);
            mBookShelfListAdapter.setIsFromWholeManager(true);
            mBookShelfListAdapter.setIsGroup(false);

            mBookShelfListAdapter.notifyDataSetChanged();
        } else if (mBookShelfGridViewAdapter != null) {
            mBookShelfGridViewAdapter.setData(mBookShelfItems);
            mBookShelfGridViewAdapter.setIsGroup(false);
            mBookShelfGridViewAdapter.setFromWholeManager(true);
            mBookShelfGridViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True when the reloaded list has at least one item.
     */
    private boolean checkIfNotEmptyGroup() {
        return (mBookShelfItems != null && mBookShelfItems.size() > 0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2001: {
                dismissDialog();
                setDeleteEnable(true);
                // Any arg1 other than 1 counts as a failure.
                int delete_ret = msg.arg1 == 1 ? 1 : 0;
                boolean isSelectAll = (msg.arg2 == 1);/*1为全选*/
                if (delete_ret == 1) {
                    QDToast.show(BookShelfActivity.this, getResources().getString(R.string.aca), true);
                    long[] deleteIds = (long[]) msg.obj;
                    // When everything was selected and deleted, the screen returns result 1017
                    // with the deleted qd ids and closes. After a partial delete it reloads and
                    // checks auto-buy instead.
                    if (isSelectAll) {
                        Intent data = new Intent();
                        data.putExtra("delete_books", deleteIds);//用于全选删除时刷新主列表
                        BookShelfActivity.this.setResult(1017, data);
                        BookShelfActivity.this.finish();
                    } else {
                        mCallBack.onAction();
                        showCancelAutoBuyTipDialog(deleteIds);
                    }
                } else {
                    QDToast.show(BookShelfActivity.this, getResources().getString(R.string.ac6), false);
                }
            }
            break;
            case 2002: {
                QDToast.show(BookShelfActivity.this, getResources().getString(R.string.cyk), true);//移除成功
                mCallBack.onAction();
            }
            break;
            case 2003: {
                BookShelfActivity.this.setResult(1017);
                BookShelfActivity.this.finish();
            }
            break;
        }
        // Returning false leaves the message marked as not consumed by this callback.
        return false;
    }

    /**
     * Runs on the IO pool and posts 2003; handleMessage finishes the screen with 1017 whatever
     * arg1 holds.
     */
    private void deleteCategory(int categoryId) {
        int ret = 0;
        if (CategoryManager.getInstance().deleteCategory(categoryId)) {
            ret = 1;
        }
        Message msg = new Message();
        msg.what = 2003;
        msg.arg1 = ret;
        mReferenceHandler.sendMessage(msg);
    }

    /**
     * Flattens groups into their books and asks for category 0 asynchronously; message 2002 is
     * posted right away with success, without waiting for the update.
     */
    private void moveBooksOutOfGroup(ArrayList<BookShelfItem> selectItems) {
        ArrayList<BookItem> list = new ArrayList<BookItem>();
        for (int i = 0; i < selectItems.size(); i++) {
            BookShelfItem item = selectItems.get(i);
            if (item.isSingleBook())
                list.add(item.getBookItem());
            else
                list.addAll(item.getBookItems());
        }
        QDBookManager.getInstance().updateCategoryAsync(list, 0);
        Message msg = new Message();
        msg.what = 2002;
        msg.arg1 = 1;
        mReferenceHandler.sendMessage(msg);

    }

    /**
     * The single option shown for a normal delete, so the position does not matter.
     */
    private void handleDeleteOption(int where) {
        doDeleteBook();
    }

    /**
     * The positions match the two items built in deleteBook for a type 2 category.
     */
    private void handleGroupDeleteOption(int where) {
        if (where == 0) {
            doMoveOutFromGroup();
        } else if (where == 1) {
            doDeleteBook();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unregisters the download events, detaches the presenter and drops queued handler messages,
     * so no late message can update a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (qdBookDownloadCallback != null) {
            qdBookDownloadCallback.unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        if (mReferenceHandler != null) {
            mReferenceHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Handles the back key like the back button, so the result code reaches the caller; other keys
     * fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {//自定义返回键，触发主列表刷新
            if (resultCode != RESULT_OK) {
                resultCode = 0;
            }
            setResult(resultCode);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * After a reload, an empty list closes the screen with result 1017; otherwise the existing
     * adapter is refreshed and the counts and pending scroll are re-applied.
     */
    @Override
    public void notifyDataSetChanged(ArrayList<BookShelfItem> items) {
        if (mBookShelfItems.size() > 0) {
            mBookShelfItems.clear();
        }
        mBookShelfItems.addAll(items);
        if (checkIfNotEmptyGroup()) {
            notifyDataSetChanged();
            bindCount();
            bindCheckPosition();
        } else {
            setResult(1017);
            finish();
        }
    }

    /**
     * Stores the index only; the scroll happens on the next bindCheckPosition.
     */
    @Override
    public void onChecked(int i) {
        checkIndex = i;
    }
}
