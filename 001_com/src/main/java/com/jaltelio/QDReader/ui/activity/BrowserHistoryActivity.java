/*
 * Shows the locally stored browsing history as a list the user can pull to refresh. onCreate
 * registers with the event bus and builds the view, and checkTeenagerMode then either shows an
 * error view or runs bindData followed by bindView. bindData reads every row from
 * BrowserHistoryDao, deletes rows older than 30 days, wraps the rest as list items and requests
 * chat covers for "newDialog" entries. bindView adds an empty-state placeholder when nothing is
 * left and hands the list to the adapter. The toolbar's right button asks for confirmation,
 * deletes every row from the last read, then calls refresh to rerun both binding steps.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.database.dao.BrowserHistoryDao;
import com.jaltelio.QDReader.bus.NullParam;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.ui.adapter.BrowserHistoryAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.ChatCoversCache;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrowserHistoryActivity extends BaseActivity implements Handler.Callback {
    private QDSuperRefreshLayout mBrowseHistoryBookList;
    private BrowserHistoryAdapter adapter;
    private ActivityHandler handler;
    /**
     * Adapter rows, cleared and rebuilt by each bindData so the same list instance is reused
     * across refreshes.
     */
    private List<BookShelfItem> mBrowserHistoryItems = new ArrayList();
    /**
     * Raw DAO result from the last bindData, kept so deleteBooks removes exactly those ids.
     */
    private ArrayList<BookItem> bookItems = new ArrayList();
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        public void onRefresh() {
            AppMethodBeat.i(22344);
            // When offline only a toast is shown; the reload below still runs because the history
            // comes from the local database.
            if (!NetworkUtils2.isNetworkConnected() && !NetworkUtils2.isNetworkAvailable()) {
                QDToast.show(BrowserHistoryActivity.this, ErrorCode.getResultMessage(-10004), false, TextMeasureUtil.getPageName(BrowserHistoryActivity.this));
            }
            // The spinner is stopped right away since bindData reads the DAO result directly.
            BrowserHistoryActivity.this.mBrowseHistoryBookList.setRefreshing(false);
            BrowserHistoryActivity.this.refresh();
            AppMethodBeat.o(22344);
        }
    };

    @Override
    public void checkTeenagerMode() {
        AppMethodBeat.i(20573);
        // In teenager mode nothing is loaded and no adapter is attached.
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(getString(R.string.b9b));
        } else {
            bindData();
            bindView();
        }
        AppMethodBeat.o(20573);
    }

    @Subscribe
    public void handleUpdateChatCover(NullParam nullParam) {
        AppMethodBeat.i(20612);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(20612);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(20567);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        // Registered before loading so events posted during bindData reach this screen; onDestroy
        // unregisters.
        BusHolder.getBus().register(this);
        setContentView(R.layout.activity_browser_history);
        // The handler must exist before checkTeenagerMode, because bindView posts a delayed task
        // to it.
        this.handler = new ActivityHandler(this);
        // initView must run first, since bindView attaches the adapter to the list view it finds.
        initView();
        checkTeenagerMode();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(20567);
    }

    private void initView() {
        AppMethodBeat.i(20587);
        setTitle(getString(R.string.b9b));
        setRightButton(getString(R.string.bq1), v -> onRightButtonClick(v));
        this.mBrowseHistoryBookList = findViewById(R.id.browser_history_booklist);
        this.mBrowseHistoryBookList.setOnRefreshListener(this.onRefreshListener);
        AppMethodBeat.o(20587);
    }

    private void bindData() {
        AppMethodBeat.i(20606);
        // Clearing prevents a refresh from appending duplicate rows.
        if (this.mBrowserHistoryItems.size() > 0) {
            this.mBrowserHistoryItems.clear();
        }
        this.bookItems = BrowserHistoryDao.getAll();
        for (int i = 0; i < this.bookItems.size(); i++) {
            long QDBookId = this.bookItems.get(i).QDBookId;
            // entries older than 30 days are removed from the history table
            if ((System.currentTimeMillis() - this.bookItems.get(i).LastReadTime) / 2592000000L >= 1) {
                BrowserHistoryDao.remove(QDBookId);
                continue;
            }
            BookItem bookItem = this.bookItems.get(i);
            if (bookItem.Type == null) {
                // Defaulting a null type lets the equals check below run without a
                // NullPointerException; this also changes the object held in bookItems.
                bookItem.Type = "qd";
            }
            BookShelfItem bookShelfItem = new BookShelfItem(bookItem);
            bookShelfItem.setViewType(BookShelfItem.BookViewType.ITEM);
            this.mBrowserHistoryItems.add(bookShelfItem);
            if (bookItem.Type.equals("newDialog")) {
                ChatCoversCache chatCoversCache = ChatCoversCache.INSTANCE;
                // A cover is requested only for ids the cache does not have yet.
                if (!chatCoversCache.hasCover(QDBookId)) {
                    chatCoversCache.requestCoversByIds(this, String.valueOf(QDBookId));
                }
            }
        }
        // Runs before bindView adds the placeholder, so an empty history hides the clear button.
        isShowClearBtn();
        AppMethodBeat.o(20606);
    }

    private void bindView() {
        AppMethodBeat.i(20628);
        if (this.mBrowserHistoryItems.size() <= 0) {
            BookShelfItem bookShelfItem = new BookShelfItem(1);
            bookShelfItem.setViewType(BookShelfItem.BookViewType.EMPTY);
            this.mBrowserHistoryItems.add(bookShelfItem);
        }
        if (this.adapter == null) {
            // Created once and reused by later refreshes; only its data is replaced.
            this.adapter = new BrowserHistoryAdapter(this, this.mBrowseHistoryBookList);
        }
        this.adapter.setData(this.mBrowserHistoryItems);
        this.mBrowseHistoryBookList.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        // Delayed by 500 ms; onDestroy removes pending callbacks so this never runs after
        // destruction.
        this.handler.postDelayed(() -> resetLoadMoreState(), 500);
        AppMethodBeat.o(20628);
    }

    private void isShowClearBtn() {
        AppMethodBeat.i(20635);
        if (this.mBrowserHistoryItems.size() > 0) {
            isShowRightTextButton(true);
        } else {
            isShowRightTextButton(false);
        }
        AppMethodBeat.o(20635);
    }

    public void refresh() {
        AppMethodBeat.i(20641);
        bindData();
        bindView();
        AppMethodBeat.o(20641);
    }

    private void showChooseBookDeleteDialog() {
        AppMethodBeat.i(20651);
        // The confirm button leads to onDeleteConfirmed; the other button only dismisses and
        // records the click.
        TipDialogHelper2.showTipDialog(this, getResources().getString(R.string.cqr), getResources().getString(R.string.bsq), getResources().getString(R.string.bsi), getResources().getString(R.string.btf), (dialogInterface, i) -> onDeleteConfirmed(dialogInterface, i), (dialog, which) -> {
            AppMethodBeat.i(20691);
            if (dialog != null) {
                dialog.dismiss();
            }
            AppClickTracker.onDialogClick(dialog, which);
            AppMethodBeat.o(20691);
        });
        AppMethodBeat.o(20651);
    }

    private void resetLoadMoreState() {
        AppMethodBeat.i(20698);
        this.adapter.setLoadMoreComplete(false);
        AppMethodBeat.o(20698);
    }

    private void deleteBooks() {
        AppMethodBeat.i(20667);
        // Removes by id every row read in the last bindData, including rows already expired there;
        // refresh then reads the now empty table, shows the placeholder and hides the clear
        // button.
        for (int i = 0; i < this.bookItems.size(); i++) {
            BrowserHistoryDao.remove(this.bookItems.get(i).QDBookId);
        }
        QDToast.show(this, getString(R.string.a6c), true, TextMeasureUtil.getPageName(this));
        refresh();
        AppMethodBeat.o(20667);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(20678);
        // Drops the pending resetLoadMoreState task before the activity goes away.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        BusHolder.getBus().unregister(this);
        AppMethodBeat.o(20678);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message unhandled here.
        return false;
    }

    public void onSkinChange() {
        AppMethodBeat.i(20684);
        super.onSkinChange();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(20684);
    }

    private void onRightButtonClick(View v) {
        AppMethodBeat.i(20703);
        showChooseBookDeleteDialog();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(20703);
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        AppMethodBeat.i(20695);
        // Deletion and the list refresh happen before the dialog is dismissed.
        deleteBooks();
        if (dialog != null) {
            dialog.dismiss();
        }
        AppClickTracker.onDialogClick(dialog, which);
        AppMethodBeat.o(20695);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        com.tencent.matrix.trace.core.AppMethodBeat.at(this, hasFocus);
    }
}
