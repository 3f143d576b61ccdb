/*
 * Shows the teenager-mode bookshelf as a pull-to-refresh list that binds shelf items into either a
 * grid adapter or a list adapter, chosen by the stored SettingListType value. Items come from the
 * BookShelfLoader presenter into updateListUI or notifyDataSetChanged(list), which refill the
 * shared mBookShelfItems and then rebind or notify whichever adapter exists. Cloud sync results,
 * download callbacks, bus events and activity results all end in refresh. refresh either replays a
 * book returned from reading or asks the presenter to reload. The more-menu toggles stored sort
 * and view settings, then drops both adapters so the next load rebuilds them.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.manager.QDTeenagerManager;
import com.jaltelio.QDReader.bus.EmptyParam;
import com.jaltelio.QDReader.bus.PlainMessageEvent;
import com.jaltelio.QDReader.bus.TagParam;
import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback;
import com.jaltelio.QDReader.component.bll.manager.BookShelfManager;
import com.jaltelio.QDReader.component.bll.manager.BookShelfSyncManager;
import com.jaltelio.QDReader.component.bll.manager.CategoryManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.report.ChannelReporter;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.event.BookStoreTabIconEvent;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.other.QDPageBenchmark;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.repository.entity.BookStatistics;
import com.jaltelio.QDReader.repository.entity.CommonOpListItem;
import com.jaltelio.QDReader.repository.entity.MenuItemEntry;
import com.jaltelio.QDReader.ui.activity.BookShelfActivity;
import com.jaltelio.QDReader.ui.activity.BookShelfCategoryEditActivity;
import com.jaltelio.QDReader.ui.activity.BrowserHistoryActivity;
import com.jaltelio.QDReader.ui.activity.QDLocalBookManageActivity;
import com.jaltelio.QDReader.ui.adapter.BookShelfBaseAdapter;
import com.jaltelio.QDReader.ui.adapter.BookShelfGridAdapter;
import com.jaltelio.QDReader.ui.adapter.BookShelfListAdapter;
import com.jaltelio.QDReader.ui.contract.IBookShelfContract;
import com.jaltelio.QDReader.ui.contract.BookShelfLoader;
import com.jaltelio.QDReader.ui.dialog.BookShelfEditDialog;
import com.jaltelio.QDReader.ui.dialog.CommonOpListDialog;
import com.jaltelio.QDReader.ui.presenter.BookShelfPresenter;
import com.jaltelio.QDReader.ui.widget.PopupMenu;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.ReadingSettingText;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Serves three roles: it is the view the presenter pushes shelf data into, the long-click listener
 * both adapters report to, and the callback object handed to mReferenceHandler. Bus registration
 * in onCreate is paired with unregistration in onDestroy, and the download callback is registered
 * in onResume and unregistered in onPause.
 */
public class QDTeenagerBookShelfPagerFragment extends BasePagerFragment implements Handler.Callback, IBookShelfContract.View, BookShelfBaseAdapter.OnItemLongClickListener {

    /**
     * what code on the message sendReferenceMessage posts after deleting a category; arg1 carries
     * 1 when the deletion succeeded and 0 otherwise.
     */
    public static final int MSG_WHAT_GO_TO_ALL = 1;
    /**
     * Single list handed to whichever adapter is bound; it is only assigned here and is otherwise
     * cleared and refilled in place by updateListUI and notifyDataSetChanged(list).
     */
    private ArrayList<BookShelfItem> mBookShelfItems = new ArrayList();
    public FrameLayout mFlMsg;
    public TextView mTvMsg;
    /**
     * Refresh layout wrapping the recycler; it stays null until onViewInject, which is why
     * notifyDataSetChanged and canAdapterNotify check it first.
     */
    public QDSuperRefreshLayout mBookShelfList;
    /**
     * Both adapters are set to null whenever the view type or sort order changes, so bindView
     * builds the one matching viewType on the next presenter result.
     */
    public BookShelfListAdapter mBookShelfListAdapter;
    private BookShelfGridAdapter mBookShelfGridViewAdapter;
    /**
     * Shelf grouping that is passed to the adapters, the edit dialog and every presenter load; it
     * is set only through refresh(int, BookStatistics), and the menu code treats null the same as
     * type 1.
     */
    private BookStatistics bookStatistics;
    /**
     * 1 or 0 as reported by the activity in onAttach on API 24 and above; on older versions it
     * stays 0.
     */
    private int isInMultiWindowMode;
    private BookShelfLoader mPresenter;
    private BookShelfEditDialog dialog;
    private PopupMenu popupWindow;
    /**
     * Update type used for the refresh after a sync result; it is 0 at first and becomes 1 after
     * syncBookShelf or updateListUI, so later sync-triggered refreshes skip the loading view.
     */
    private int mUpdateType = 0;
    /**
     * True only for a sync started by the pull-down gesture; it gates the result toasts and is
     * cleared after every sync result.
     */
    private boolean isRefresh;
    /**
     * Vertical scroll accumulated since the view was injected or scrolled back to position 0; it
     * is compared against three screen heights to choose the tab icon event.
     */
    private int totalDy = 0;
    private QDPageBenchmark pageBench = new QDPageBenchmark("teenager_bookshelf", this);
    private int viewType;
    /**
     * Created in onCreate with this fragment as its target; it receives the category-deletion
     * result from the IO pool, and its pending messages are removed in onDestroy.
     */
    private ActivityHandler mReferenceHandler;
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = this::onPullRefresh;
    /**
     * Handles the outcome of syncAsync, whether it was started silently by onViewInject or the
     * bus, or by a user pull through syncBookShelf.
     */
    private BookShelfSyncManager.ResultCallback bookShelfAsyncCallBack = new BookShelfSyncManager.ResultCallback() {
        @Override
        public void onResult(int result, int addNum, String resultMsg) {
            AppMethodBeat.i(26400);
            switch (result) {
                case 0:
                // For 0 and -20029, a success toast appears only when the user pulled to refresh
                // or at least one book was added, and only while the fragment is attached.
                // Example: an automatic sync with addNum 0 stays silent, and one with addNum 2
                // shows the toast.
                case -20029: {
                    String noticeMsg = "";
                    if (isRefresh || addNum >= 1) {
                        if (isAdded()) {
                            noticeMsg = activity.getResources().getString(R.string.cei);
                        }
                    }
                    if (noticeMsg.length() > 0) {
                        QDToast.show(activity, noticeMsg, true, TextMeasureUtil.getToastTag(activity));
                    }
                    break;
                }
                // 401 shows nothing here, but the reload after the switch still runs.
                case 401:
                    break;
                // Shows the mapped error, stores a login-failed marker in settings, and asks the
                // sync manager to refresh the login. A refreshed login reloads the shelf with the
                // current update type, and a finished sync rebuilds the rich page cache.
                case -20030:
                    QDToast.show(activity, ErrorCode.getResultMessage(result), false, TextMeasureUtil.getToastTag(activity));
                    QDConfig.getInstance().SetSetting("SettingLoginFailed", "LoginFailed");
                    BookShelfSyncManager.getInstance().refreshLogin(activity, new BookShelfSyncManager.SyncCallback() {
                        @Override
                        public void onSyncDone() {
                            AppMethodBeat.i(25348);
                            QDRichPageCache.getInstance().createCache();
                            AppMethodBeat.o(25348);
                        }

                        @Override
                        public void onLoginRefreshed() {
                            AppMethodBeat.i(25344);
                            refresh(mUpdateType);
                            AppMethodBeat.o(25344);
                        }
                    });
                    break;
                // Any other code shows the server message only when the user started the sync.
                default:
                    if (isRefresh) {
                        QDToast.show(activity, resultMsg, false,
                                TextMeasureUtil.getToastTag(activity));
                    }
                    break;
            }
            // Runs for every result code, so the shelf reloads from local data even after a failed
            // sync. isRefresh is then cleared so that a later automatic sync stays silent.
            QDTeenagerBookShelfPagerFragment.this.refresh(mUpdateType);
            isRefresh = false;
            AppMethodBeat.o(26400);
        }
    };
    /**
     * Of the adapter callbacks, only a cleared download and a cleared selection do anything;
     * checks, item actions and stopDownload are ignored by this page.
     */
    private BookShelfBaseAdapter.BookShelfBaseAdapterCallBack mBookShelfBaseAdapterCallBack = new BookShelfBaseAdapter.BookShelfBaseAdapterCallBack() {
        @Override
        public void onBookChecked(long bookId, boolean isChecked) {

        }

        @Override
        public void onBookDownloadCleared(long bookId) {
            AppMethodBeat.i(26373);
            if (mPresenter != null) {
                // Uses update type 1, the same type refresh passes when it skips the loading view.
                mPresenter.loadData(1, bookStatistics);
            }
            AppMethodBeat.o(26373);
        }

        @Override
        public void onItemAction(BookShelfItem bookShelfItem, int actionType) {

        }

        @Override
        public void onSelectionCleared() {
            AppMethodBeat.i(26377);
            // refresh(1) resumes the adapters and reloads without the loading spinner.
            refresh(1);
            AppMethodBeat.o(26377);
        }

        @Override
        public void stopDownload() {

        }
    };
    /**
     * Events arrive only between onResume and onPause, because the callback is registered and
     * unregistered there. Progress, finish and chapter events only redraw the state of that one
     * book.
     */
    private QDBookDownloadCallback qdBookDownloadCallback = new QDBookDownloadCallback() {
        @Override
        protected void onDownloadFinished(long bookId) {
            AppMethodBeat.i(25208);
            refreshDownloadState(bookId);
            AppMethodBeat.o(25208);
        }

        @Override
        protected void onDownloadProgress(long bookId, int progress) {
            AppMethodBeat.i(25192);
            refreshDownloadState(bookId);
            AppMethodBeat.o(25192);
        }

        @Override
        protected void onDownloadCancelled(long bookId) {
            AppMethodBeat.i(25206);
            refreshDownloadState(bookId);
            // A full reload waits until no download task remains active, so cancelling several
            // books reloads once the last task is gone instead of after each one.
            if (!QDBookDownloadManager.getInstance().hasActiveTasks()) {
                if (mPresenter != null) {
                    mPresenter.loadData(1, bookStatistics);
                }
            }
            AppMethodBeat.o(25206);
        }

        @Override
        protected void onDownloadError(long bookId, int error, String errorMsg) {
            AppMethodBeat.i(25222);
            // Only error -10004 is surfaced and followed by a reload; every other error code is
            // ignored by this page.
            if (error == -10004) {
                QDToast.show(activity, errorMsg, false, TextMeasureUtil.getToastTag(activity));
                if (mPresenter != null) {
                    mPresenter.loadData(1, bookStatistics);
                }
            }
            AppMethodBeat.o(25222);
        }

        @Override
        protected void onChapterUpdated(long bookId, int chapterIndex) {
            AppMethodBeat.i(25186);
            refreshDownloadState(bookId);
            AppMethodBeat.o(25186);
        }
    };

    /**
     * 异步删除标签
     * @param categoryId
     */
    private void checkReferenceAsync(int categoryId, int flag) {
        AppMethodBeat.i(26603);
        ThreadPools.getIoPool().submit(() -> {
            sendReferenceMessage(categoryId);
        });
        AppMethodBeat.o(26603);
    }

    /**
     * 绑定GRID适配器
     */
    private void bindGridAdapter() {
        // Builds the grid adapter once and reuses it on later binds until a view-type or sort
        // change sets it back to null.
        AppMethodBeat.i(26197);
        boolean isEmpty = false;

        // Horizontal inset in pixels; the grid is shifted right by this amount at the end of the
        // bind, and the width formula subtracts it from both sides.
        int translationX = DensityUtil.dpToPx(16f);

        if (mBookShelfGridViewAdapter == null) {
            mBookShelfGridViewAdapter = new BookShelfGridAdapter(activity, false, true);
            mBookShelfGridViewAdapter.setFragmentName(TAG);
            mBookShelfGridViewAdapter.setBookShelfBaseAdapterCallBack(mBookShelfBaseAdapterCallBack);

            int spanCount = mBookShelfGridViewAdapter.getSpanCount();
            // Spreads the leftover width evenly between columns, so the span count must be at
            // least 2. Example at 3 px per dp on a 1080 px screen with 3 spans: (1080 - 96 - 792)
            // / 2 = 96, giving an item width of 264 + 96 = 360.
            int marginWidth = (ScreenUtil.getScreenWidth() - translationX * 2 - DensityUtil.dpToPx(88f) * spanCount) / (spanCount - 1);
            int itemWidth = DensityUtil.dpToPx(88f) + marginWidth;
            mBookShelfGridViewAdapter.setItemWidth(itemWidth);
        }
        // These setters run on every bind, not only on creation, so a reused adapter still gets
        // the current data, statistics and view type.
        mBookShelfGridViewAdapter.setIsGroup(false);
        mBookShelfGridViewAdapter.setData(mBookShelfItems);
        mBookShelfGridViewAdapter.setBookStatistics(bookStatistics);
        mBookShelfGridViewAdapter.setViewType(viewType);
        mBookShelfGridViewAdapter.setOnItemLongClickListener(this);
        // Tells the refresh layout how many items share a row, matching the adapter's span count.
        mBookShelfList.setRowCount(mBookShelfGridViewAdapter.getSpanCount());
        mBookShelfList.setAdapter(mBookShelfGridViewAdapter);
        if (mBookShelfItems.size() == 0) {
            isEmpty = true;
        }
        mBookShelfList.setIsEmpty(isEmpty);
        // Skipped while the recycler is computing a layout, because RecyclerView rejects change
        // notifications during layout.
        if (canAdapterNotify()) {
            mBookShelfGridViewAdapter.notifyDataSetChanged();
        }
        // The list binding resets this shift to 0, so switching styles does not leave the list
        // offset.
        mBookShelfList.setTranslationX(translationX);
        AppMethodBeat.o(26197);
    }

    /**
     * 绑定数据
     */
    private void bindListAdapter() {
        AppMethodBeat.i(26229);
        boolean isEmpty = false;
        // Created once and reused, like the grid adapter; the list shows one item per row.
        if (mBookShelfListAdapter == null) {
            mBookShelfListAdapter = new BookShelfListAdapter(activity, false, true, true);
            mBookShelfListAdapter.setFragmentName(TAG);
            mBookShelfListAdapter.setBookShelfBaseAdapterCallBack(mBookShelfBaseAdapterCallBack);
        }
        mBookShelfListAdapter.setIsGroup(false);
        mBookShelfListAdapter.setData(mBookShelfItems);
        mBookShelfListAdapter.setBookStatistics(bookStatistics);
        mBookShelfListAdapter.setViewType(viewType);
        mBookShelfListAdapter.setOnItemLongClickListener(this);
        mBookShelfList.setRowCount(1);
        mBookShelfList.setAdapter(mBookShelfListAdapter);
        if (mBookShelfItems.size() == 0) {
            isEmpty = true;
        }
        mBookShelfList.setIsEmpty(isEmpty);
        if (canAdapterNotify()) {
            mBookShelfListAdapter.notifyDataSetChanged();
            // The list path refreshes the empty view right after notifying; the grid path relies
            // on setIsEmpty alone.
            mBookShelfList.showEmptyData();
        }
        mBookShelfList.setTranslationX(0.0F);
        AppMethodBeat.o(26229);
    }

    /**
     * 绑定view
     */
    private void bindView() {
        AppMethodBeat.i(25657);
        // The empty view is reconfigured on every bind; its third argument is true only while
        // teenager mode is off.
        mBookShelfList.setEmptyLayoutPaddingTop(0);
        mBookShelfList.setErrorLayoutPaddingTop(0);
        mBookShelfList.setEmptyViewContent(getResources().getString(R.string.d9j), R.drawable.v7_ic_empty_book_or_booklist,
                !QDAppConfigHelper.isTeenagerModeOn(), "", "", getResources().getString(R.string.am_));
        // Cleared first, then the grid or list bind sets the real empty state from
        // mBookShelfItems.
        mBookShelfList.setIsEmpty(false);
        if (viewType == 0) {//GRID样式
            bindGridAdapter();
        } else {//LIST样式
            bindListAdapter();
        }
        AppMethodBeat.o(25657);
    }

    /**
     * 下拉刷新监听处理
     */
    private void onPullRefresh() {
        AppMethodBeat.i(26658);
        syncBookShelf(true);
        AppMethodBeat.o(26658);
    }

    /**
     * 是否可以刷新列表数据
     *
     * @return
     */
    private boolean canAdapterNotify() {
        AppMethodBeat.i(26295);
        // True when the list exists and its recycler is either idle or not computing a layout. A
        // recycler that is scrolling but not in a layout pass still allows notification.
        boolean update = mBookShelfList != null && (mBookShelfList.isRecyclerIdle() ||
                !mBookShelfList.isRecyclerComputingLayout());
        AppMethodBeat.o(26295);
        return update;
    }

    /**
     * 修改展示分类
     *
     * @param typeCallback
     */
    private void changeDisplayType(QDBookShelfPagerFragment.BookShelfTypeCallback typeCallback) {
        AppMethodBeat.i(26443);
        // Toggles SettingDisplayType between 0 and 1, and any non-zero value becomes 0. Leaving 0
        // is refused with a toast when the shelf has no categories. Integer.valueOf throws
        // NumberFormatException if the stored text is not a number.
        int type = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingDisplayType", "0"));
        if (hasCategory() == false && type == 0) {
            QDToast.show(activity, getResources().getString(R.string.d95),
                    Toast.LENGTH_LONG, TextMeasureUtil.getToastTag(activity));
            AppMethodBeat.o(26443);
            return;
        }
        if (type == 0) {
            type = 1;
        } else {
            type = 0;
        }
        QDConfig.getInstance().SetSetting("SettingDisplayType", String.valueOf(type));
        if (typeCallback != null) {
            typeCallback.onDisplayTypeChanged();
        }
        AppMethodBeat.o(26443);
    }

    /**
     * 转换显示格式
     */
    private void changeShowBookType(QDBookShelfPagerFragment.BookShelfTypeCallback typeCallback) {
        AppMethodBeat.i(26434);
        // Flips the stored list type (0 becomes 1, anything else becomes 0). It also assigns
        // viewType before the callback, so the rebuild it triggers already uses the new style.
        viewType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingListType", "1"));
        if (viewType == 0)
            viewType = 1;
        else
            viewType = 0;
        QDConfig.getInstance().SetSetting("SettingListType", String.valueOf(viewType));
        if (typeCallback != null) {
            typeCallback.onShowBookTypeChanged();
        }
        AppMethodBeat.o(26434);
    }

    /**
     * 转换排序方法
     *
     * @param typeCallback
     */
    private void changeSortType(QDBookShelfPagerFragment.BookShelfTypeCallback typeCallback) {
        AppMethodBeat.i(26455);
        // Same 0/1 toggle as the other settings; the callback decides how the shelf reloads.
        int sortType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSortType", "0"));
        if (sortType == 0) {
            sortType = 1;
        } else {
            sortType = 0;
        }
        QDConfig.getInstance().SetSetting("SettingSortType", String.valueOf(sortType));
        if (typeCallback != null) {
            typeCallback.onSortTypeChanged();
        }
        AppMethodBeat.o(26455);
    }

    /**
     * 删除标签
     *
     * @param categoryId
     */
    private void doDeleteCategory(int categoryId) {
        AppMethodBeat.i(26420);
        // One-item confirmation dialog; a click on any item starts the asynchronous deletion,
        // passing the item position along.
        List<CommonOpListItem> deleteCategoryOpItems = new ArrayList();
        deleteCategoryOpItems.add(new CommonOpListItem(getResources().getString(R.string.yk), ContextCompat.getColor(getContext(),
                R.color.zm)));
        CommonOpListDialog dialog = new CommonOpListDialog(activity);
        dialog.setTitle(getResources().getString(R.string.bzl));
        dialog.setItems(deleteCategoryOpItems);
        dialog.setOnItemClickListener(position -> checkReferenceAsync(categoryId, position));
        dialog.show();
        AppMethodBeat.o(26420);
    }

    /**
     * 删除标签并发送结果消息
     *
     * @param categoryId
     */
    private void sendReferenceMessage(int categoryId) {
        AppMethodBeat.i(26613);
        // Runs on the IO pool thread; the outcome travels to mReferenceHandler as a message rather
        // than being applied here.
        boolean result = CategoryManager.getInstance().deleteCategory(categoryId);
        Message msg = new Message();
        msg.what = MSG_WHAT_GO_TO_ALL;
        msg.arg1 = result ? 1 : 0;
        mReferenceHandler.sendMessage(msg);
        AppMethodBeat.o(26613);
    }

    /**
     * 查找第一本起点书籍
     */
    private void findFistQDBookInShelf() {
        AppMethodBeat.i(26464);
        BookItem book = null;
        // Cleared first so that a shelf with no matching book leaves no current book set.
        QDBookManager.getInstance().setCurrentBook(null);

        if (mBookShelfItems != null && mBookShelfItems.size() > 0) {

            for (int i = 0; i < mBookShelfItems.size(); i++) {
                BookShelfItem bookShelfItem = mBookShelfItems.get(i);
                // Only items of type 0 are considered; null entries and other types are skipped.
                if (bookShelfItem == null || bookShelfItem.getType() != 0) {
                    continue;
                }
                // The first type-0 item whose book Type equals "qd" becomes the current book, and
                // the loop stops there.
                if (bookShelfItem.getBookItem().Type != null && "qd".equals(bookShelfItem.getBookItem().Type)) {
                    book = bookShelfItem.getBookItem();
                } else {
                    book = null;
                }

                if (book != null) {
                    QDBookManager.getInstance().setCurrentBook(book);
                    break;
                }
            }
        }

        AppMethodBeat.o(26464);
    }

    /**
     * Runs after the TextView has laid out, since getLayout is null before then. If the last line
     * is ellipsized by count characters, count + 3 characters are cut from the end, and an
     * ellipsis, the link label and ">" are appended. Example: a 60-character text with count 10
     * keeps its first 47 characters.
     */
    private void appendEllipsisLink(AtomicReference<String> text) {
        AppMethodBeat.i(26682);

        try {
            Layout layout = mTvMsg.getLayout();
            int count = layout.getEllipsisCount(mTvMsg.getLineCount() - 1);
            if (count > 0) {
                text.set(text.get().substring(0, text.get().length() - count - 3) + "…" + getString(R.string.csx) + ">");
            }

            SpannableString spannableString = new SpannableString(text.get());
            // Colors the last three characters of the final text with the link color.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.a2a)), text.get().length() - 3, text.get().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            mTvMsg.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(26682);
    }

    /**
     * 书架是否有标签
     *
     * @return
     */
    private boolean hasCategory() {
        AppMethodBeat.i(26467);
        boolean hasCategory = false;
        // True only when BookShelfManager returns a non-empty list of category items.
        ArrayList<BookShelfItem> categoryShelfItems = BookShelfManager.getCategoryShelfItems();
        if (categoryShelfItems != null && categoryShelfItems.size() > 0) {
            hasCategory = true;
        }
        AppMethodBeat.o(26467);
        return hasCategory;
    }


    private void onNoticeClick(View view) {
        AppMethodBeat.i(26663);
        // Opens the notice URL held by QDTeenagerManager through the app's action-URL handling,
        // then records the click.
        ActionUrlProcess.process(activity, Uri.parse(QDTeenagerManager.INSTANCE.getNoticeUrl()));
        AppClickTracker.trackView(view);
        AppMethodBeat.o(26663);
    }

    /**
     * The index comes from the item order in showMoreSetDialog: 0 arrange, 1 sort, 2 view type.
     * Later indices depend on bookStatistics. For null or type 1, index 3 is the local import and
     * 4 is the extra item. For type 2, 3 is edit, 4 is delete and 5 is the extra item. For other
     * types, the extra item is index 3. The extra item opens browser history in each case.
     */
    private void handleMoreMenuSelection(int type) {
        AppMethodBeat.i(26655);
        // Assumes the parent is a BookShelfFragment or null; any other parent type makes this cast
        // throw.
        BookShelfFragment fragment = ((BookShelfFragment) this.getParentFragment());

        switch (type) {
            case 0:
                // 这是整理书架界面 （排序）
                Intent intent = new Intent();
                intent.setClass(activity, BookShelfActivity.class);

                intent.putExtra("selected_statistics", bookStatistics);
                intent.putExtra(getResources().getString(R.string.d2), true);
                if (fragment != null) {
                    // Request code 5002 matches the case in onActivityResult, which reloads with
                    // the loading view when the result is RESULT_OK.
                    activity.startActivityForResult(intent, 5002);
                }
                break;
            case 1:
                changeSortType(new QDBookShelfPagerFragment.BookShelfTypeCallback() {
                    @Override
                    public void onDisplayTypeChanged() {

                    }

                    @Override
                    public void onShowBookTypeChanged() {

                    }

                    @Override
                    public void onSortTypeChanged() {
                        AppMethodBeat.i(24999);
                        // Dropping both adapters makes the next updateListUI build a fresh adapter
                        // for the new sort order.
                        mBookShelfGridViewAdapter = null;
                        mBookShelfListAdapter = null;
                        if (mPresenter != null) {
                            mPresenter.loadData(0, bookStatistics);
                        }
                        AppMethodBeat.o(24999);
                    }
                });
                break;
            case 2:
                switchViewType();
                // 列表显示方式的切换
                break;
            case 3:
                // 导入或者编辑
                if (bookStatistics != null) {
                    switch (bookStatistics.type) {
                        case 1:
                            // 导入本地书籍
                            QDLocalBookManageActivity.start(activity);
                            break;
                        case 2:
                            // 编辑分组书籍（标签）
                            Intent intent1 = new Intent(activity, BookShelfCategoryEditActivity.class);
                            intent1.putExtra("categoryId", (int) bookStatistics.refId);
                            intent1.putExtra("categoryName", bookStatistics.label);

                            if (fragment != null) {
                                // Started from the parent fragment, so request 1034 is delivered
                                // there and not to this fragment's onActivityResult.
                                fragment.startActivityForResult(intent1, 1034);
                                activity.overridePendingTransition(R.anim.bx, R.anim.an);
                            }
                            break;
                        default:
                            // 浏览记录
                            openBrowserHistory();
                            break;
                    }
                } else {
                    QDLocalBookManageActivity.start(activity);
                }

                break;
            case 4:
                if (bookStatistics != null) {
                    switch (bookStatistics.type) {
                        case 1:
                            // 浏览记录
                            openBrowserHistory();
                            break;
                        case 2:
                            // 删除标签
                            doDeleteCategory((int) bookStatistics.refId);
                            break;
                        default:
                            break;
                    }
                } else {
                    openBrowserHistory();
                }
                break;
            case 5:
                if (bookStatistics != null) {
                    switch (bookStatistics.type) {
                        case 2:
                            // 浏览记录
                            openBrowserHistory();
                            break;
                        default:
                            break;
                    }
                }
                break;


        }
        AppMethodBeat.o(26655);
    }

    /**
     * 打开浏览记录界面
     */
    private void openBrowserHistory() {
        AppMethodBeat.i(26412);
        // Reports channel event "A37" before opening the history screen.
        ChannelReporter.reportEvent(true, -1L, -1L, null, "A37");
        Intent intent = new Intent();
        intent.setClass(activity, BrowserHistoryActivity.class);//浏览记录列表Activity
        activity.startActivity(intent);
        AppMethodBeat.o(26412);
    }

    /**
     * 刷新阅读后的记录
     *
     * @param bookId
     */
    private void processReadingReturnData(long bookId) {
        AppMethodBeat.i(26535);
        // Does nothing on an empty shelf.
        if (mBookShelfItems.size() <= 0) {
            AppMethodBeat.o(26535);
            return;
        }
        // Saves the current items, then clears the preload flag on the first item whose book id
        // matches the returned id.
        BookShelfManager.saveShelfItems(mBookShelfItems);
        for (BookShelfItem item : mBookShelfItems) {
            if (item.getBookItem() == null || item.getBookItem().QDBookId != bookId) {
                continue;
            } else {
                item.setIsPreloadBook(false);
                break;
            }
        }
        AppMethodBeat.o(26535);
    }

    /**
     * 刷新下载状态
     *
     * @param bookId
     */
    private void refreshDownloadState(long bookId) {
        AppMethodBeat.i(26345);
        // The list adapter takes priority; the grid adapter is updated only when no list adapter
        // exists.
        if (mBookShelfListAdapter != null) {
            mBookShelfListAdapter.refreshDownloadState(bookId);
        } else if (mBookShelfGridViewAdapter != null) {
            mBookShelfGridViewAdapter.refreshDownloadState(bookId);
        }
        AppMethodBeat.o(26345);
    }

    private void setHead() {
        AppMethodBeat.i(25625);
        // Held in an AtomicReference so the lambda posted below can read and replace the text.
        // AtomicReference.toString yields the held string, so the concatenation appends to the
        // description.
        AtomicReference<String> text = new AtomicReference<>(QDTeenagerManager.INSTANCE.getDescription());
        // A null or empty description hides the whole message frame.
        if (!TextUtils.isEmpty(text.get())) {
            text.set(text + getString(R.string.csx) + ">");
            mFlMsg.setVisibility(View.VISIBLE);
            mTvMsg.setText(text.get());
            // Deferred with post so appendEllipsisLink sees a measured layout.
            mTvMsg.post(() -> appendEllipsisLink(text));
            mTvMsg.setOnClickListener(v -> onNoticeClick(v));
        } else {
            mFlMsg.setVisibility(View.GONE);
        }

        AppMethodBeat.o(25625);
    }

    /**
     * 显示编辑框
     *
     * @param bookItem
     */
    private void showMoreDialog(BookShelfItem bookItem) {
        AppMethodBeat.i(26360);
        // Returns without a dialog if the item has neither a book group nor a single book, or if
        // an edit dialog is already showing, so repeated taps do not stack dialogs.
        if (bookItem.getBookItems() == null && bookItem.getBookItem() == null) {
            AppMethodBeat.o(26360);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            AppMethodBeat.o(26360);
            return;
        }
        dialog = new BookShelfEditDialog(activity, bookItem, TAG);
        dialog.setStatistics(bookStatistics);
        // Takes the operate listener from the adapter matching viewType, so that adapter must
        // already have been built by bindView.
        if (viewType == 0) {
            dialog.setListener(mBookShelfGridViewAdapter.mBookShelfOperateListener);
        } else {
            dialog.setListener(mBookShelfListAdapter.mBookShelfOperateListener);
        }
        dialog.showEditPanel();
        AppMethodBeat.o(26360);
    }

    private void switchViewType() {
        AppMethodBeat.i(26405);
        changeShowBookType(new QDBookShelfPagerFragment.BookShelfTypeCallback() {
            @Override
            public void onDisplayTypeChanged() {

            }

            @Override
            public void onShowBookTypeChanged() {
                AppMethodBeat.i(26300);
                // Both adapters are discarded so the next load binds the newly chosen style from
                // scratch.
                mBookShelfGridViewAdapter = null;
                mBookShelfListAdapter = null;
                if (mPresenter != null) {
                    mPresenter.loadData(0, bookStatistics);
                }
                AppMethodBeat.o(26300);
            }

            @Override
            public void onSortTypeChanged() {

            }
        });
        AppMethodBeat.o(26405);
    }

    /**
     * 同步书架
     *
     * @param isRefresh
     */
    private void syncBookShelf(boolean isRefresh) {
        AppMethodBeat.i(25636);
        // Setting the update type to 1 first makes the refresh after the sync result skip the
        // loading view.
        mUpdateType = 1;
        this.isRefresh = isRefresh;
        BookShelfSyncManager.getInstance().syncAsync(bookShelfAsyncCallBack);
        AppMethodBeat.o(25636);
    }

    /**
     * 跳转书籍编辑
     */
    private void toBookEdit(BookShelfFragment fragment, BookShelfItem item) {
        AppMethodBeat.i(26590);
        Intent intent = new Intent();
        intent.setClass(activity, BookShelfActivity.class);
        // The arrange screen gets the book id pre-checked only when the item holds a single book;
        // a group item passes just the statistics.
        if (item != null && item.getBookItem() != null) {
            intent.putExtra("checkedBookId", item.getBookItem().QDBookId);
        }
        intent.putExtra("selected_statistics", bookStatistics);
        intent.putExtra(getResources().getString(R.string.d2), true);

        if (fragment != null) {
            activity.startActivityForResult(intent, 5002);
        }
        AppMethodBeat.o(26590);
    }

    /**
     * 订阅刷新更新状态
     *
     * @param plainMessageEvent
     */
    @Subscribe
    public void handleBookShelfEvent(PlainMessageEvent plainMessageEvent) {
        AppMethodBeat.i(26545);
        // A null event keeps the default -1, which matches nothing; only event 11100 starts a
        // silent sync.
        int eventType = -1;
        if (plainMessageEvent != null) {
            eventType = plainMessageEvent.getEventId();
        }
        if (eventType == 11100) {
            syncBookShelf(false);
        }
        AppMethodBeat.o(26545);
    }

    @Subscribe
    public void handleMenuEvent(TagParam tagParam) {
        AppMethodBeat.i(26572);
        // Event 90003 rebuilds the header message from the current description.
        if (tagParam != null && tagParam.getEventId() == 90003) {
            setHead();
        }
        AppMethodBeat.o(26572);
    }

    @Subscribe
    public void handleUpdateBookCover(EmptyParam param) {
        AppMethodBeat.i(26568);
        String tag = "removeBookCoverCache";
        Logger.d(tag, "handleUpdateBookCover");
        // Returns early when the event carries no parameters.
        if (param == null || param.getParams() == null || param.getParams().length == 0) {
            AppMethodBeat.o(26568);
            return;
        }
        // The first parameter must be a Long book id; anything else makes the cast throw.
        long id = (Long) param.getParams()[0];
        // Only the adapter matching the current view type clears that cover and redraws.
        if (viewType == 0) {
            if (mBookShelfGridViewAdapter != null) {
                mBookShelfGridViewAdapter.setClearCoverBookId(id);
                mBookShelfGridViewAdapter.notifyDataSetChanged();
            }
        } else {
            if (mBookShelfListAdapter != null) {
                mBookShelfListAdapter.setClearCoverBookId(id);
                mBookShelfListAdapter.notifyDataSetChanged();
            }
        }
        AppMethodBeat.o(26568);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_store;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports the message as not handled here.
        return false;
    }

    @Override
    public void notifyDataSetChanged(ArrayList<BookShelfItem> bookItems) {
        AppMethodBeat.i(26249);
        // Replaces the contents of the shared list in place and pushes them to the existing
        // adapter without asking the presenter again; bookItems must not be null, since addAll
        // throws on null.
        if (mBookShelfItems.size() > 0) {
            mBookShelfItems.clear();
        }
        mBookShelfItems.addAll(bookItems);
        notifyDataSetChanged();
        AppMethodBeat.o(26249);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(26517);
        switch (requestCode) {
            // 1039 and 1040 reload without the loading view; 5002 reloads with it only when the
            // result is RESULT_OK (-1); other request codes are ignored.
            case 1039:
            case 1040:
                refresh(1);
                break;
            case 5002:
                if (resultCode == -1) {
                    refresh(0);
                }
                break;
        }
        AppMethodBeat.o(26517);
    }

    @Override
    public void onAttach(Context context) {
        AppMethodBeat.i(25588);
        super.onAttach(context);
        // isInMultiWindowMode exists from API 24 (N); the check is skipped if the activity is
        // still null after super.onAttach.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (activity != null) {
                isInMultiWindowMode = activity.isInMultiWindowMode() ? 1 : 0;
            }
        }
        AppMethodBeat.o(25588);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(25581);
        super.onCreate(savedInstanceState);
        // Registers the @Subscribe handlers below on the event bus; onDestroy unregisters them.
        BusHolder.getBus().register(this);
        mReferenceHandler = new ActivityHandler(this);
        mPresenter = new BookShelfPresenter(this);
        // "-1" marks an unset list type, so the first run stores the app-config default before it
        // is read.
        if ("-1".equals(QDConfig.getInstance().GetSetting("SettingListType", "-1"))) {
            QDConfig.getInstance().SetSetting("SettingListType", QDAppConfigHelper.showShelfMode());
        }
        // Parsed with Integer.valueOf, which throws NumberFormatException if the stored text is
        // not a number.
        viewType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingListType", QDAppConfigHelper.showShelfMode()));
        AppMethodBeat.o(25581);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(26479);
        super.onDestroy();
        BusHolder.getBus().unregister(this);
        // Releases both adapters and detaches the presenter. Pending handler messages are removed
        // so a late deletion result is not delivered after destruction.
        if (mBookShelfListAdapter != null) {
            mBookShelfListAdapter.onDestroy();
        }
        if (mBookShelfGridViewAdapter != null) {
            mBookShelfGridViewAdapter.onDestroy();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mReferenceHandler != null) {
            mReferenceHandler.removeCallbacksAndMessages(null);
        }
        AppMethodBeat.o(26479);
    }

    @Override
    public void onLongClick(View view, BookShelfItem bookShelfItem, int position) {
        AppMethodBeat.i(26594);
        // Any long press opens the arrange screen with that book pre-checked.
        toBookEdit(((BookShelfFragment) this.getParentFragment()), bookShelfItem);
        AppMethodBeat.o(26594);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(26501);
        super.onPause();
        if (mBookShelfGridViewAdapter != null) {
            mBookShelfGridViewAdapter.onPause();
        }
        if (mBookShelfListAdapter != null) {
            mBookShelfListAdapter.onPause();
        }

        // Paired with the registration in onResume, so download events stop while the page is
        // paused.
        if (qdBookDownloadCallback != null) {
            qdBookDownloadCallback.unregister(activity);
        }
        AppMethodBeat.o(26501);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(26490);
        super.onResume();
        if (qdBookDownloadCallback != null) {
            qdBookDownloadCallback.register(activity);
        }
        // The default "1" only applies if the setting is missing, since onCreate has already
        // stored a value.
        int type = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingListType", "1"));//获取保存的类型
        // The stored type is adopted as is, and the shelf reloads with fresh adapters.
        if (this.viewType != type) {//二者类型不一致，则切换
            this.viewType = type;
            mBookShelfGridViewAdapter = null;
            mBookShelfListAdapter = null;
            if (mPresenter != null) {
                mPresenter.loadData(0, bookStatistics);
            }
        }
        AppMethodBeat.o(26490);
    }

    @Override
    public void onViewInject(View parent) {
        AppMethodBeat.i(25607);
        // Starts the load benchmark, which updateListUI later reports with whether the shelf is
        // non-empty.
        pageBench.start();
        mBookShelfList = parent.findViewById(R.id.recyclerView);
        mFlMsg = parent.findViewById(R.id.flMsg);
        mTvMsg = parent.findViewById(R.id.tvMsg);
        // Runs after the message views are found, because setHead writes to them.
        setHead();
        mBookShelfList.setOnRefreshListener(onRefreshListener);
        mBookShelfList.setRefreshEnable(true);
        mBookShelfList.setEmptyIconAndText(getString(R.string.vr), R.drawable.aol, false);
        mBookShelfList.getQDRecycleView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                AppMethodBeat.i(25734);
                super.onScrollStateChanged(recyclerView, newState);
                AppMethodBeat.o(25734);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                AppMethodBeat.i(25745);
                // Once the scroll-to-top preference is set, this listener posts no tab icon
                // events.
                if (PreferenceUtils.getBoolean(activity, "NEW_USE_SCROLL_TOP")) {
                    AppMethodBeat.o(25745);
                    return;
                }
                // dy is negative when scrolling up, so scrolling back toward the top lowers
                // totalDy.
                totalDy += dy;
                if (totalDy >= ScreenUtil.getScreenHeight() * 3) {//滑动大于三屏
                    // Example: with a 2000 px screen the threshold is 6000, so totalDy 6100 posts
                    // (0, 1), and scrolling back to 5900 posts (0, 0). An event is posted on every
                    // scroll step, not only when the threshold is crossed.
                    BookStoreTabIconEvent event = new BookStoreTabIconEvent(0, 1);
                    BusHolder.getBus().post(event);
                } else //滑动小于三屏
                if (totalDy < ScreenUtil.getScreenHeight() * 3) {
                    BookStoreTabIconEvent event = new BookStoreTabIconEvent(0, 0);
                    BusHolder.getBus().post(event);
                }
                AppMethodBeat.o(25745);
            }
        });
        // Resets the scroll total. The shelf is then loaded from local data with the loading view,
        // and a silent cloud sync starts, whose result triggers another refresh.
        totalDy = 0;
        refresh(0);
        BookShelfSyncManager.getInstance().syncAsync(bookShelfAsyncCallBack);
        AppMethodBeat.o(25607);
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        AppMethodBeat.i(25630);
        if (isVisibleToUser) {
            // When the page becomes visible, this fragment and an empty map are passed to
            // configActivityData before the base class handles the change.
            configActivityData(this, new HashMap());
        }
        super.onVisibilityChangedToUser(isVisibleToUser);
        AppMethodBeat.o(25630);
    }

    public void refresh(int updateType) {
        AppMethodBeat.i(26329);
        // Type 0 shows the loading view; any other type resumes the existing adapters instead.
        if (updateType == 0) {
            if (mBookShelfList != null) {
                mBookShelfList.showLoading();
            }
        } else {
            if (mBookShelfListAdapter != null) {
                mBookShelfListAdapter.onResume();
            }
            if (mBookShelfGridViewAdapter != null) {
                mBookShelfGridViewAdapter.onResume();
            }
        }
        // && binds tighter than ||, so this asks whether either adapter recorded a book id
        // returned from reading. If so, the shelf is patched locally and redrawn, and the
        // presenter is not called.
        if (mBookShelfListAdapter != null && mBookShelfListAdapter.readingReturnBookId > 0 ||
                mBookShelfGridViewAdapter != null && mBookShelfGridViewAdapter.readingReturnBookId > 0) {
            long readingReturnBookId = 0;
            if (mBookShelfListAdapter != null && mBookShelfListAdapter.readingReturnBookId > 0) {
                readingReturnBookId = mBookShelfListAdapter.readingReturnBookId;
                // Both recorded ids are reset to 0 so each return is handled once; if both
                // adapters held one, the grid's id is used. Example: a list id of 123 becomes 0,
                // book 123 loses its preload flag, and the adapters are notified.
                mBookShelfListAdapter.readingReturnBookId = 0;
            }
            if (mBookShelfGridViewAdapter != null && mBookShelfGridViewAdapter.readingReturnBookId > 0) {
                readingReturnBookId = mBookShelfGridViewAdapter.readingReturnBookId;
                mBookShelfGridViewAdapter.readingReturnBookId = 0;
            }
            processReadingReturnData(readingReturnBookId);
            notifyDataSetChanged();

        } else if (mPresenter != null) {
            // With no returned book, the presenter reloads using the given update type and current
            // statistics.
            mPresenter.loadData(updateType, bookStatistics);
        }
        AppMethodBeat.o(26329);
    }

    public void scrollToPosition(int pos) {
        AppMethodBeat.i(26507);
        if (mBookShelfList != null) {
            mBookShelfList.scrollLayoutToPosition(pos);
            // Only a jump to position 0 restarts the scroll total, so the tab icon threshold is
            // measured from the top again.
            if (pos == 0) {
                totalDy = 0;
            }
        }
        AppMethodBeat.o(26507);
    }


    public void showMoreSetDialog(View view) {
        AppMethodBeat.i(26397);
        // The popup is built once and emptied on each open, so items do not pile up across
        // openings.
        if (popupWindow == null) {
            popupWindow = new PopupMenu(activity, TAG);
        } else {
            popupWindow.clearItems();
        }

        // The order of these additions defines the indices handleMoreMenuSelection receives.
        popupWindow.addItemWithIcon(ApplicationContext.getInstance().getResources().getString(R.string.q2),
                R.drawable.as2);
        popupWindow.addItemWithIcon(ReadingSettingText.getSortTypeText(ApplicationContext.getInstance()),
                popupWindow.getArrowIcon());
        popupWindow.addItemWithIcon(ReadingSettingText.getListTypeText(ApplicationContext.getInstance()),
                popupWindow.getListTypeIcon());

        // null or type 1 adds the local-import entry, whose flag is true while
        // LocalBookManageNotice is still "0". Type 2 adds edit and delete entries, and any other
        // type adds neither.
        if (bookStatistics == null || bookStatistics.type == 1) {
            // 导入本地书籍
            MenuItemEntry menuItemEntry = new MenuItemEntry(getStr(R.string.rn), R.drawable.vector_shangchuan,
                    "0".equals(QDConfig.getInstance().GetSetting("LocalBookManageNotice", "0")));
            popupWindow.addEntry(menuItemEntry);
        } else if (bookStatistics.type == 2) {
            // 编辑和删除标签
            popupWindow.addItemWithIcon(ApplicationContext.getInstance().getResources().getString(R.string.bzw),
                    R.drawable.ar4);
            popupWindow.addItemWithIcon(ApplicationContext.getInstance().getResources().getString(R.string.yk),
                    R.drawable.v7_icon_delete);
        }
        // The extra item is added only when the new shelf style is off; in every grouping it maps
        // to browser history.
        if (!QDAppConfigHelper.getBookShelfNewStyle()) {
            popupWindow.addItemWithIcon(ApplicationContext.getInstance().getResources().getString(R.string.b9b),
                    R.drawable.abk);
        }


        popupWindow.setItemSelectListener(index -> {
            handleMoreMenuSelection(index);
        });
        popupWindow.showAtTop(view, false);

        AppMethodBeat.o(26397);
    }

    @Override
    public void updateListUI(ArrayList<BookShelfItem> bookShelfItems) {
        AppMethodBeat.i(26243);
        // Presenter result: stops the refresh spinner, replaces the items and reports the
        // benchmark. It then picks the current book and rebinds. It requires mBookShelfList, so it
        // must arrive after onViewInject.
        if (mBookShelfItems.size() > 0) {
            mBookShelfItems.clear();
        }
        mBookShelfList.setRefreshing(false);
        mBookShelfItems.addAll(bookShelfItems);
        pageBench.reportLoad(mBookShelfItems.size() > 0);
        findFistQDBookInShelf();
        bindView();
        // Later sync-triggered refreshes use type 1 from here on and skip the loading view.
        mUpdateType = 1;
        AppMethodBeat.o(26243);
    }

    public void setPresenter(BookShelfLoader presenter) {
        // A null presenter is ignored, and the existing one is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    public void notifyDataSetChanged() {
        AppMethodBeat.i(26281);
        // Before the views are injected there is nothing to update.
        if (mBookShelfList == null) {
            AppMethodBeat.o(26281);
            return;
        }
        boolean isEmpty = false;

        mBookShelfList.setRefreshing(false);

        // Only feeds the adapter that already exists, with the list adapter first. If neither has
        // been built yet, nothing is bound until the next updateListUI.
        if (mBookShelfListAdapter != null) {
            mBookShelfListAdapter.setIsGroup(false);
            mBookShelfListAdapter.setData(mBookShelfItems);
            mBookShelfListAdapter.setBookStatistics(bookStatistics);
            // The empty state and notification are both skipped while the recycler is computing a
            // layout; the data is still handed to the adapter.
            if (canAdapterNotify()) {
                if (mBookShelfItems.size() == 0) {
                    isEmpty = true;
                }
                mBookShelfList.setIsEmpty(isEmpty);
                mBookShelfListAdapter.notifyDataSetChanged();
                mBookShelfList.showEmptyData();
            }
        } else if (mBookShelfGridViewAdapter != null) {
            mBookShelfGridViewAdapter.setIsGroup(false);
            mBookShelfGridViewAdapter.setData(mBookShelfItems);
            mBookShelfGridViewAdapter.setBookStatistics(bookStatistics);
            if (canAdapterNotify()) {
                if (mBookShelfItems.size() == 0) {
                    isEmpty = true;
                }
                mBookShelfList.setIsEmpty(isEmpty);
                mBookShelfGridViewAdapter.notifyDataSetChanged();
                mBookShelfList.showEmptyData();
            }
        }
        AppMethodBeat.o(26281);
    }

    public void refresh(int updateType, BookStatistics bookStatistics) {
        AppMethodBeat.i(26336);
        // Stores the grouping before reloading, so the presenter load and adapters use it; null
        // falls back to the default grouping in the menu code.
        this.bookStatistics = bookStatistics;
        refresh(updateType);
        AppMethodBeat.o(26336);
    }

}
