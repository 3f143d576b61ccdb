/*
 * Shows the chapter directory of one book inside a reader view: a pull-to-refresh list of chapters
 * grouped under volume headers, a bulk-purchase button, and a strip that scrolls to the first
 * chapter still needing purchase. Volumes and chapters are read from the local database on a
 * background executor. Each result comes back as a message to handleMessage, which chains the next
 * steps: start the book download thread, fetch the bought VIP chapter ids over HTTP, scan the book
 * directory for downloaded chapter files, and redraw the adapter. The refresh spinner stops only
 * after both chaptersLoaded and downloadScanned are set. While descending order is on, list
 * positions are turned into chapterList indexes through reverseIndex.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.bll.callback.ChapterDownloadCallback;
import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.report.ReportManager;
import com.jaltelio.QDReader.component.report.ReportParam;
import com.jaltelio.QDReader.component.retrofit.ApiClient;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitLifecycleHelper;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.BookPathConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ExecutorHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.SharedPrefsUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.FastScroller;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.ScrollBubbleViewProvider;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.model.loader.VolumeListLoader;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.VolumeItem;
import com.jaltelio.QDReader.repository.entity.midpage.ChapterBean;
import com.jaltelio.QDReader.repository.entity.midpage.ChaptersWhichHasMidPageBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDDirectoryActivity;
import com.jaltelio.QDReader.ui.adapter.QDReaderDirectoryViewAdapter;
import com.jaltelio.QDReader.ui.widget.ChapterItemDecoration;
import com.jaltelio.QDReader.ui.widget.QDBaseReaderView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;
import com.qq.reader.monitor.QAPMHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDReaderDirectoryView extends QDBaseReaderView implements Handler.Callback, QDReaderDirectoryViewAdapter.OnItemClickListener, QDReaderDirectoryViewAdapter.OnItemLongClickListener, QDReaderDirectoryViewAdapter.OnItemDownloadClickListener, SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnQDScrollListener, View.OnClickListener {
    /**
     * Prefix of a per-user preference key; the user id is appended. updateBuyAllVisibility reads
     * it with a default of true, and the first chapter tap or scroll stop writes false, which
     * keeps the purchase strip hidden from then on.
     */
    private static final String FIRST_SHOW_ALL_BUY_WELFARE = "FIRST_SHOW_ALL_BUY_WELFARE_";

    // 消息类型
    private static final int STATUS_UPDATE_UI = 3;
    /**
     * Message codes dispatched by handleMessage. Each one is sent by a background task or a
     * callback and names the step that just finished.
     */
    private static final int STATUS_GET_CHAPTERS_SUCCESS = 1102;
    private static final int STATUS_GET_BOOK_SUCCESS = 1103;
    private static final int STATUS_GET_CHAPTERS_FROM_LOCAL_COMPLETE = 1104;
    private static final int STATUS_GET_BOOK_ERROR = 1105;
    private static final int STATUS_GET_DOWNLOAD_COMPLETE = 1107;

    /**
     * Always kept in ascending chapter order; descending order only changes how list positions map
     * to it. loadChaptersFromDb replaces the whole list, after the placeholder chapter with id
     * -10000 has been removed.
     */
    private List<ChapterItem> chapterList = new ArrayList<>();
    /**
     * Volumes in the order they are returned; getVolumePosition derives header counts from this
     * order. If the loader returns nothing, this holds a single entry with an empty VolumeCode.
     */
    private ArrayList<VolumeItem> volumeList = new ArrayList<>();
    /**
     * Height in pixels of 30dp, used as the height of one volume header when scrollToChapterPos
     * corrects an offset.
     */
    private int itemHeight;

    private QDUIButton buyChapterButton;

    private QDReaderDirectoryViewAdapter directoryAdapter;
    private FastScroller fastScroller;
    private QDSuperRefreshLayout refreshLayout;
    private ChapterItemDecoration chapterDecoration;
    private TextView chapterCountsView;

    /**
     * Copied from BookItem.Position in initView; it stays 0 when the book is not found. It marks
     * the highlighted chapter and is used to look up currentChapterIndex.
     */
    private long lastReadChapterId;
    /**
     * Ascending index of the last-read chapter, set only by the non-cache branch of
     * loadChaptersFromDb; refreshView mirrors it when the list is descending.
     */
    private int currentChapterIndex;

    /**
     * When true, list position p shows chapterList index size - p - 1; every click, scroll and
     * visibility method converts positions through reverseIndex.
     */
    private boolean isDescending;

    /**
     * Filled by scanDownloadedFiles on an executor thread while UI callbacks read and add to it;
     * Vector's methods are synchronized, which allows that cross-thread access. Each scan clears
     * it first.
     */
    private Vector<Long> downloadedChapterIds = new Vector<>();

    /**
     * Null until getVipChapterList succeeds, then replaced as a whole array. isBoughtChapter
     * treats null as nothing bought, so VIP chapters cannot be downloaded from the list before the
     * request returns.
     */
    private long[] buyChapterIds;

    private ChapterItemClickListener chapterItemClickListener;
    private BuyButtonClickListener buyButtonClickListener;

    // 章节总数部分
    private RelativeLayout allCountLayout;

    // 一键购买
    private FrameLayout buyChapterLayout;
    private LinearLayout allBuyLayout;

    // 会员类型
    private int memberType;

    /**
     * Written as a side effect of checkVipStatus and shown in the toast when a purchase is
     * refused; it is read only after that call.
     */
    private String checkMessage;

    /**
     * Starts false. When true, STATUS_UPDATE_UI skips the adapter refresh and toggleOrder does
     * nothing.
     */
    private boolean isSuspended = false;

    // 章节列表是否已加载完毕（用于判断何时结束刷新状态）
    private boolean chaptersLoaded = false;
    // 已下载章节是否扫描完成（用于判断何时结束刷新状态）
    private boolean downloadScanned = false;
    // 是否是用户主动刷新（为 true 时不自动滚动到当前章节）
    private boolean isUserRefresh = false;
    // 是否需要滚动检查
    private boolean needsScrollCheck = false;
    // 装饰器是否已添加
    private boolean decorationAdded = false;

    /**
     * Set once in initView from the cached BookItem to choose the button text; updateBuyButton
     * queries QDBookManager again into a local variable of the same name.
     */
    private boolean seriesBook = false;
    /**
     * Once a chapter is tapped or a scroll comes to rest, this becomes true, and from then on
     * every updateBuyAllVisibility call hides the purchase strip.
     */
    private boolean userInteracted = false;

    /**
     * Receives book-level download results; it is registered in initView and unregistered in
     * onDestroy. Results are forwarded as messages rather than handled here directly.
     */
    private QDBookDownloadCallback downloadCallback = new QDBookDownloadCallback() {

        @Override
        protected void onResult(long bookId, int result) {
            // Broadcasts for other books are ignored, because the callback is registered on the
            // shared context.
            if (bookId != QDReaderDirectoryView.this.bookId) {
                return;
            }

            // Result 0 becomes STATUS_GET_BOOK_SUCCESS, and result -20020 sends no message at all.
            // Any other code becomes an error whose text comes from ErrorCode; when that is empty,
            // the fallback string has the code appended, so code 7 would read "<text>(7)".
            if (result == 0) {// 成功
                handler.sendEmptyMessage(STATUS_GET_BOOK_SUCCESS);
            } else if (result != -20020) {
                String message = ErrorCode.getResultMessage(result);

                if (TextUtils.isEmpty(message)) {
                    message = QDReaderDirectoryView.this.getString(R.string.qidian_xinxikong) + "(" + result + ")";
                }

                // arg1 carries the raw code so that showLoadError can look up a message for the
                // empty-list layout.
                Message msg = new Message();
                msg.what = STATUS_GET_BOOK_ERROR;
                msg.obj = message;
                msg.arg1 = result;
                handler.sendMessage(msg);
            }
        }

        @Override
        protected void onStart(long j) {

        }

        @Override
        protected void onProgress(long j, int i) {

        }

        @Override
        protected void onStop(long j) {

        }

        // Sends only the text: arg1 stays at the Message default of 0, so an empty list shows the
        // ErrorCode message for code 0.
        @Override
        protected void onError(long j, int i, String str) {
            if (j != QDReaderDirectoryView.this.bookId) {
                return;
            }
            Message msg = handler.obtainMessage();
            msg.what = STATUS_GET_BOOK_ERROR;
            msg.obj = str;
            handler.sendMessage(msg);
        }
    };

    /**
     * initView runs at once, so chapter loading begins as soon as the view is constructed.
     */
    public QDReaderDirectoryView(Context context, long bookId, final ProgressBar progressBar) {
        super(context, bookId);

        initView();
    }

    /**
     * Runs each step of the load chain on the handler's thread and returns true for every message,
     * marking it as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Arrives from the non-cache database load. A non-empty local list is drawn first;
            // then the non-forced download thread starts (its result comes back through
            // downloadCallback), the bought ids are requested and the download folder is scanned.
            case STATUS_GET_CHAPTERS_SUCCESS:
                if (chapterList.size() > 0) {
                    // 来自本地章节列表
                    updateListUi(true, true, null);
                }

                QDBookDownloadManager.getInstance().startDownloadThread(bookId, false);

                getVipChapterList();
                loadDownloadedChapters();
                break;
            // Sent after the book download finishes. If the chapter manager reports any update,
            // the list is reloaded with fromCache true; that path ends in
            // STATUS_GET_CHAPTERS_FROM_LOCAL_COMPLETE, so it does not start the download thread
            // again.
            case STATUS_GET_BOOK_SUCCESS:// 检查章节列表是否更新了
                boolean likeUpdate = QDChapterManager.getInstance(bookId, true).hasChapterUpdate();
                boolean canDiscountUpdate = QDChapterManager.getInstance(bookId, true).hasDiscountUpdate();
                boolean bookDebris = QDChapterManager.getInstance(bookId, true).hasDebrisUpdate();
                if (likeUpdate || canDiscountUpdate || bookDebris) {// 章节有更新
                    // The argument is always true inside this branch, which selects the cache
                    // path.
                    loadChaptersFromDb(likeUpdate || canDiscountUpdate || bookDebris);
                } else {
                    // 本地章节列表
                    chaptersLoaded = true;
                    // Nothing changed: fromLocal false runs showLoadError with no payload (which
                    // only hides the count layout), and bookGot false just queues
                    // STATUS_UPDATE_UI.
                    updateListUi(false, false, null);
                }
                break;
            // The list is marked loaded so the spinner can stop; arg1 lets an empty list show the
            // error text in the refresh layout.
            case STATUS_GET_BOOK_ERROR:// 章节列表出错
                chaptersLoaded = true;
                updateListUi(false, false, msg.arg1);

                QDToast.show(context, msg.obj.toString(), Toast.LENGTH_SHORT);
                break;

            // The list was reloaded after an update; it is redrawn through refreshView without
            // running the download chain again.
            case STATUS_GET_CHAPTERS_FROM_LOCAL_COMPLETE:// 章节列表加载完成
                chaptersLoaded = true;
                updateListUi(false, true, null);
                break;

            // Sent at the end of scanDownloadedFiles. The spinner stops here only if the chapters
            // are already loaded; if the order is reversed, updateListUi stops it instead.
            case STATUS_GET_DOWNLOAD_COMPLETE:// 已经下载章节加载完成
                downloadScanned = true;
                // 章节列表已加载完毕时结束刷新状态
                if (chaptersLoaded) {
                    refreshLayout.setRefreshing(false);
                }
                handler.sendEmptyMessage(STATUS_UPDATE_UI);
                break;

            // Pushes the download and bought lists into the adapter and redraws it; every such
            // update also sends a new mid-page request through loadMidPageInfo.
            case STATUS_UPDATE_UI:// 更新界面
                if (directoryAdapter != null && !isSuspended) {
                    if (chapterList.size() > 0) {
                        directoryAdapter.setDownLoadList(downloadedChapterIds);
                        directoryAdapter.setBuyList(buyChapterIds);
                        directoryAdapter.notifyDataSetChanged();
                        loadMidPageInfo();
                    }
                }
                // Runs even when the list is empty, so the strip is hidden whenever checkMultiBuy
                // finds nothing.
                updateBuyAllVisibility(false);
                break;
        }
        return true;
    }

    /**
     * result true adds the chapter once and redraws, and a duplicate id causes no redraw; result
     * false rescans the whole book directory.
     */
    public void addDownloadedChapter(boolean result, long chapterId) {
        if (result) {
            if (!downloadedChapterIds.contains(chapterId)) {
                downloadedChapterIds.add(chapterId);
                handler.sendEmptyMessage(STATUS_UPDATE_UI);
            }
        } else {
            loadDownloadedChapters();
        }
    }

    /**
     * Posts the book id with login required. On success, buyChapterIds is replaced by the numbers
     * in the response's "Data" array, and optLong turns any non-numeric entry into 0. Errors are
     * ignored, so the previous array stays in place.
     */
    public void getVipChapterList() {
        String url = com.jaltelio.QDReader.component.api.Urls.getVipChapterListUrl();

        ContentValues values = new ContentValues();
        values.put("bookid", String.valueOf(bookId));

        QDHttpClient.RequestBuilder2 builder = new QDHttpClient.RequestBuilder2();
        builder.setNeedLogin(true);
        QDHttpClient client = builder.build();

        client.post(getContext().toString(), url, values, new QDHttpCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject jsonObject = result.getJson();
                JSONArray array;
                // When the JSON or its "Data" array is missing, buyChapterIds keeps its old value,
                // but the UI update is still sent.
                if (jsonObject != null && (array = jsonObject.optJSONArray("Data")) != null) {
                    int length;
                    buyChapterIds = new long[length = array.length()];
                    for (int i = 0; i < length; i++) {
                        buyChapterIds[i] = array.optLong(i);
                    }
                }

                handler.sendEmptyMessage(STATUS_UPDATE_UI);
            }

            @Override
            public void onError(QDHttpResp error) {
            }
        });
    }

    /**
     * fromLocal true skips the error display. bookGot true rebuilds the view through refreshView;
     * otherwise only STATUS_UPDATE_UI is queued. The spinner stops here only when both loading
     * flags are set.
     */
    private void updateListUi(boolean fromLocal, boolean bookGot, Integer payload) {
        if (chaptersLoaded && downloadScanned) {
            refreshLayout.setRefreshing(false);
        }
        if (!fromLocal) {
            showLoadError(payload);
        }
        if (bookGot) {
            // The decoration is added only once, because adding another instance would draw every
            // volume header again. Later calls only hand it the new lists, which is needed because
            // loadChaptersFromDb replaces chapterList with a new object.
            if (!decorationAdded) {
                chapterDecoration = new ChapterItemDecoration(context, chapterList, volumeList);
                refreshLayout.getQDRecycleView().addItemDecoration(chapterDecoration);
                decorationAdded = true;
            }

            if (chapterDecoration != null) {
                chapterDecoration.setChapters(chapterList);
                chapterDecoration.setVolumes(volumeList);
            }

            refreshView();
        } else {
            handler.sendEmptyMessage(STATUS_UPDATE_UI);
        }
    }

    /**
     * Both branches hide the count layout. Only an empty list with an error code replaces the list
     * area with an error message.
     */
    private void showLoadError(Integer payload) {
        if (hasChapters()) {
            //操作错误
            allCountLayout.setVisibility(View.GONE);

        } else {
            //章节列表加载错误
            allCountLayout.setVisibility(View.GONE);
            if (payload != null) {
                refreshLayout.setLoadingError(ErrorCode.getResultMessage(payload));
            }
        }
    }

    /**
     * Linear search of the bought ids; returns false when none have been fetched.
     */
    private boolean isBoughtChapter(long chapterId) {
        if (this.buyChapterIds == null) {
            return false;
        }
        for (long id : buyChapterIds) {
            if (chapterId == id) {
                return true;
            }
        }
        return false;
    }


    /**
     * Rebuilds the adapter state and queues a redraw, then schedules a scroll to the last-read
     * chapter. For example, with 100 chapters and currentChapterIndex 9, descending order scrolls
     * to position 90.
     */
    private void refreshView() {
        int index = currentChapterIndex;
        if (isDescending) {
            index = reverseIndex(currentChapterIndex);
        }

        if (directoryAdapter != null) {
            directoryAdapter.setChapters(chapterList);
            directoryAdapter.setCurrentChapterId(lastReadChapterId);

            // With chapters present, the purchase area is shown and the button's enabled state is
            // recomputed; with none, both areas are hidden.
            if (chapterList.size() > 0) {

                // 更新一键购买按钮状态
                updateBuyButton();

                buyChapterLayout.setVisibility(View.VISIBLE);
                allCountLayout.setVisibility(View.GONE);
            } else{
                buyChapterLayout.setVisibility(View.GONE);
                allCountLayout.setVisibility(View.GONE);
                refreshLayout.setEmptyLayoutPaddingTop(0);
            }

            handler.sendEmptyMessage(STATUS_UPDATE_UI);
        }

        //当前总章节数
        chapterCountsView.setText(String.format(getString(R.string.qidian_zizhun30969), chapterList.size()));

        BookItem bookItem = QDBookManager.getInstance().getBookByQdId(bookId);
        // The scroll is skipped when the book has no saved position or the refresh came from a
        // user pull. It is posted 100 ms later so that it runs after the adapter update queued
        // above.
        if (bookItem != null && bookItem.Position > 0 && !isUserRefresh) {
            final int targetIndex = index;
            handler.postDelayed(() -> scrollToIndex(targetIndex), 100);
        }
        // The flag is cleared so that only the refresh right after a pull skips the auto-scroll.
        isUserRefresh = false;
    }

    /**
     * Returns whether buying is disabled, and as a side effect stores the manager's explanation in
     * checkMessage for the toast.
     */
    private boolean checkVipStatus() {
        checkMessage = QDChapterManager.getInstance(bookId, true).getBuyDisabledMessage();
        return QDChapterManager.getInstance(bookId, true).isBuyDisabled();
    }

    private boolean hasChapters() {
        if (chapterList == null) {
            return false;
        }

        return chapterList.size() != 0;
    }

    /**
     * Negative indexes become 0. For example, getChapterIndex returning -1 for an unknown chapter
     * scrolls to the top.
     */
    private void scrollToIndex(int index) {
        if (index < 0) {
            index = 0;
        }
        scrollToChapterPos(index);
    }

    /**
     * 扫描当前书籍已下载完成的章节
     */
    private void loadDownloadedChapters() {
        if (chapterList != null && chapterList.size() > 0) {
            ExecutorHolder.getExecutor().submit(() -> scanDownloadedFiles());
        } else {
            // 没有章节，直接标记为完成
            downloadScanned = true;
        }
    }

    /**
     * Only positive book ids are loaded. fromCache false makes the load end in
     * STATUS_GET_CHAPTERS_SUCCESS, which starts the whole download and scan chain.
     */
    private void refreshChapters() {
        if (bookId > 0) {
            refreshLayout.showLoading();
            // 先加载并展示本地章节，同时筛除假章节
            loadChaptersFromDb(false);
        }
    }

    /**
     * 加载本地卷和章节列表，并筛除假章节
     */
    private void loadChaptersFromDb(boolean fromCache) {
        ExecutorHolder.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // 卷列表
                VolumeListLoader v = new VolumeListLoader(bookId, QDUserManager.getInstance().getUserId());
                QDReaderDirectoryView.this.volumeList = v.getVolumes();

                // A missing volume list is replaced by one unnamed volume with an empty code, so
                // the decoration and getVolumePosition always have at least one volume to work
                // with.
                if (QDReaderDirectoryView.this.volumeList == null || QDReaderDirectoryView.this.volumeList.size() == 0) {
                    QDReaderDirectoryView.this.volumeList = new ArrayList<>();
                    VolumeItem volumeItem = new VolumeItem();
                    volumeItem.VolumeCode = "";
                    volumeItem.VolumeName = getString(R.string.quanwenxiazai);
                    QDReaderDirectoryView.this.volumeList.add(volumeItem);
                }

                List<ChapterItem> dbChapters = QDChapterManager.getInstance(bookId, true).getChapterListCopy();
                removeFakeChapter(dbChapters);
                if (fromCache) {
                    chapterList = dbChapters;
                    Message msg = handler.obtainMessage();
                    msg.what = STATUS_GET_CHAPTERS_FROM_LOCAL_COMPLETE;
                    handler.sendMessage(msg);
                } else {
                    chapterList = dbChapters;
                    // Looked up from lastReadChapterId, so refreshView can scroll to the last-read
                    // chapter after this load.
                    currentChapterIndex = QDChapterManager.getInstance(bookId, true).getChapterIndex(lastReadChapterId);
                    Message msg = handler.obtainMessage();
                    msg.what = STATUS_GET_CHAPTERS_SUCCESS;
                    handler.sendMessage(msg);
                }

                // 章节加载完成后合并 mid 信息
                loadMidPageInfo();
            }
        });
    }

    /**
     * Asks the manager where the chapter with id -10000 sits, then removes it only if that index
     * is in range and the item there really has that id; otherwise the list is left unchanged.
     */
    private void removeFakeChapter(List<ChapterItem> dbChapters) {
        int i = QDChapterManager.getInstance(bookId, true).getChapterIndex(-10000);
        if (i >= 0 && i < dbChapters.size()) {
            ChapterItem item = dbChapters.get(i);
            if (item.ChapterId == -10000) {
                dbChapters.remove(i);
            }
        }
    }

    /**
     * Reads the last-read position, registers the download callback, inflates and wires every view
     * and listener, and calls refreshChapters last, so all views exist before any load message can
     * arrive.
     */
    private void initView() {
        BookItem item = QDBookManager.getInstance().getBookByQdId(bookId);
        if (item != null) {
            lastReadChapterId = item.Position;
        }

        downloadCallback.register(context);
        // Converts 30dp to pixels; on a display with density 3.0 this gives 90.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        AnimationUtils.loadAnimation(context, R.anim.pull_up_enter);
        AnimationUtils.loadAnimation(context, R.anim.pull_up_exit);

        rootView = LayoutInflater.from(context).inflate(R.layout.qdreader_directory_view_layout, null);
        //章节列表部分
        buyChapterButton = (QDUIButton) rootView.findViewById(R.id.buyChapterButton);
        buyChapterLayout = (FrameLayout) rootView.findViewById(R.id.buyChapterLayout);

        refreshLayout = (QDSuperRefreshLayout) rootView.findViewById(R.id.listDirectory);
        chapterCountsView = (TextView) rootView.findViewById(R.id.chapterCounts);

        allCountLayout = (RelativeLayout) rootView.findViewById(R.id.all_count);
        allBuyLayout = (LinearLayout) rootView.findViewById(R.id.layoutAllBuy);
        allBuyLayout.setOnClickListener(this);

        // 按钮点击事件监视
        buyChapterButton.setOnClickListener(this);

        //Adapter
        directoryAdapter = new QDReaderDirectoryViewAdapter(context, bookId);
        // 章节点击事件监视
        directoryAdapter.setOnItemClickListener(this);
        directoryAdapter.setOnItemLongClickListener(this);
        directoryAdapter.setOnItemDownloadClickListener(this);
        refreshLayout.setAdapter(directoryAdapter);
        refreshLayout.setEmptyLayoutPaddingTop(0);
        refreshLayout.setRefreshEnable(true);

        fastScroller = rootView.findViewById(R.id.fastScrollBar);
        // When the fast-scroll bubble finishes, the purchase strip is re-evaluated for the rows
        // now visible.
        ScrollBubbleViewProvider viewProvider = new ScrollBubbleViewProvider() {
            @Override
            public void onScrollEnd() {
                super.onScrollEnd();
                updateBuyAllVisibility(false);
            }
        };
        fastScroller.setViewProvider(viewProvider);
        fastScroller.setRecyclerView(refreshLayout.getQDRecycleView());

        refreshLayout.setOnQDScrollListener(this);

        // Series books and other books get different labels on the purchase button.
        seriesBook = item != null && item.isSeriesBook();
        String str = getString(seriesBook ? R.string.yijianyugou : R.string.yijianyugou_lastlong);
        buyChapterButton.setText(str);

        chapterCountsView.setText(String.format(getString(R.string.qidian_zizhun30969), " -- "));
        refreshLayout.setOnRefreshListener(this);

        addView(rootView);

        refreshChapters();
    }

    /**
     * Converts the tapped position to a chapter index, checks its range and passes the chapter id
     * on. chapterItemClickListener has to be set before the first tap, because it is called
     * without a null check.
     */
    @Override
    public void onItemClick(View view, int position) {

        if (isDescending) {
            position = reverseIndex(position);
        }

        if (position >= 0 && position <= this.chapterList.size() - 1) {
            chapterItemClickListener.onChapterItemClick(this.chapterList.get(position).ChapterId);

            // 去除一键多购小条状引导条
            SharedPrefsUtil.putBoolean(context, FIRST_SHOW_ALL_BUY_WELFARE + QDUserManager.getInstance().getUserId(), false);
            userInteracted = true;
        }
    }

    /**
     * Offers to re-download a chapter after confirmation. Positions past the list are ignored, and
     * so are VIP chapters whose ids are not among the bought ids.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        if (this.chapterList.size() <= 0) {
            return;
        }
        ChapterItem item;

        if (isDescending) {
            if (position < this.chapterList.size()) {
                position = reverseIndex(position);
            } else {
                return;
            }
            item = this.chapterList.get(position);
        } else {
            if (position < this.chapterList.size()) {
                item = this.chapterList.get(position);
            } else {
                return;
            }
        }

        // Chapters with IsVip other than 1 pass straight through; a VIP chapter continues only
        // when isBoughtChapter finds it.
        if (item.IsVip == 1) {
            if (isBoughtChapter(item.ChapterId)) {
            } else {
                return;
            }
        }

        ConfirmDialog.show(context, getResources().getString(R.string.shifouzhongxinxiazai),
                getString(R.string.xiazai_) + item.ChapterName,
                getResources().getString(com.jaltelio.QDReader.live.R.string.queding),
                getResources().getString(com.jaltelio.QDReader.live.R.string.quxiao),
                (dialog, which) -> onRedownloadConfirmed(item, dialog, which), null);
    }

    /**
     * Applies the same range and VIP purchase checks as the long click, but downloads at once
     * without a dialog.
     */
    @Override
    public void onItemDownloadClick(View v, int position) {
        if (this.chapterList.size() <= 0) {
            return;
        }
        ChapterItem item;

        if (isDescending) {
            if (position < this.chapterList.size()) {
                position = reverseIndex(position);
            } else {
                return;
            }
            item = this.chapterList.get(position);
        } else {
            if (position < this.chapterList.size()) {
                item = this.chapterList.get(position);
            } else {
                return;
            }
        }

        if (item.IsVip == 1) {
            if (isBoughtChapter(item.ChapterId)) {
            } else {
                return;
            }
        }

        downloadChapter(item);
    }

    /**
     * Forwards the confirmed chapter to downloadChapter.
     */
    private void onRedownloadConfirmed(final ChapterItem chapterItem, final DialogInterface dialog, final int which) {
        downloadChapter(chapterItem);
    }

    /**
     * Asks the chapter manager to download one chapter. Every outcome stops the spinner. Success
     * also flags the directory activity, sets result code 1008 with the chapter id, shows a toast,
     * and records the id so the row redraws as downloaded.
     */
    private void downloadChapter(final ChapterItem chapterItem) {
        QDChapterManager.getInstance(bookId, true).downloadChapter(chapterItem,
                new ChapterDownloadCallback() {

                    @Override
                    public void onCancel(String str, long chapterId) {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(boolean ignoreDiscount, long chapterId) {
                        if (context instanceof QDDirectoryActivity) {
                            ((QDDirectoryActivity) context).setIsReDownloadChapter(true);

                            Intent intent = new Intent();
                            intent.putExtra("ChapterId", chapterItem.ChapterId);
                            ((QDDirectoryActivity) context).setResult(1008, intent);
                        }

                        refreshLayout.setRefreshing(false);

                        QDToast.show(context, R.string.gengxinchenggong, true);
                        if (downloadedChapterIds == null) {
                            return;
                        }
                        // Duplicate ids are not added, and in that case no redraw is queued.
                        if (!downloadedChapterIds.contains(chapterItem.ChapterId)) {
                            downloadedChapterIds.add(chapterItem.ChapterId);
                            handler.sendEmptyMessage(STATUS_UPDATE_UI);
                        }

                    }

                    @Override
                    public void onLoaded(ChapterContentItem item, long chapterId) {
                    }

                    // Errors also flag the directory activity and show the manager's message as a
                    // toast.
                    @Override
                    public void onError(String str, int i, long chapterId) {
                        if (context instanceof QDDirectoryActivity) {
                            ((QDDirectoryActivity) context).setIsReDownloadChapter(true);
                        }

                        refreshLayout.setRefreshing(false);
                        QDToast.show(context, str, false);
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    /**
     * Unregisters the broadcast callback and drops every pending message and posted scroll
     * runnable, so that none of them touch views after the view is destroyed.
     */
    @Override
    public void onDestroy() {
        downloadCallback.unregister(context);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 倒序时将列表位置转换为章节索引
     */
    private int reverseIndex(int centre) {
        if (this.chapterList == null) {
            return 0;
        }
        return this.chapterList.size() - centre - 1;
    }

    /**
     * Flips the order for both the adapter and the header decoration, rebuilds through refreshView
     * so the scroll target is remapped, then reports the event and stores "1" or "0" under
     * IsDirectoryDesc.
     */
    public void toggleOrder() {
        if (directoryAdapter != null && !isSuspended) {
            isDescending = !isDescending;
            directoryAdapter.setIsDesc(isDescending);
            if (chapterDecoration != null) {
                chapterDecoration.setIsDesc(isDescending);
            }
            refreshView();
            ReportManager.report("qd_M02", false, new ReportParam(20161017, String.valueOf(bookId)));
            QDConfig.getInstance().SetSetting("IsDirectoryDesc", isDescending ? "1" : "0");
        }
    }

    /**
     * The buy button is refused with a message when buying is disabled, unless the member type is
     * 1 and member buying is enabled; the click is reported either way. The strip click scrolls to
     * the first chapter that needs purchase.
     */
    @Override
    public void onClick(View v) {
        ReportParam reportParam;
        switch (v.getId()) {
            case R.id.buyChapterButton:
                if (checkVipStatus() && (memberType != 1 || !QDAppConfigHelper.isMemberBuyEnabled())) {
                    QDToast.show(context, StringUtil.isBlank(checkMessage) ? getString(R.string.vip_error_tip) : checkMessage, Toast.LENGTH_LONG);
                } else {
                    buyButtonClickListener.onBuyClick();
                }

                reportParam = new ReportParam(20161017, String.valueOf(bookId));
                ReportManager.report("qd_M05", false, reportParam);
                break;
            // Searches in display order: i is the list position and pos is the chapter index. With
            // descending order the last chapter is checked first, and position i is what gets
            // scrolled to.
            case R.id.layoutAllBuy:
                // 自动滚动到第一个需要购买的章节
                int position = -1;
                for (int i = 0; i < chapterList.size(); i++) {
                    int pos = i;
                    ChapterItem item;

                    if (isDescending) {
                        pos = reverseIndex(i);
                    }

                    item = chapterList.get(pos);
                    if (item != null
                            && QDChapterManager.getInstance(bookId, true).isNeedBuy(item.ChapterId)) {
                        position = i;
                        break;
                    }
                }
                // The strip is hidden only when a chapter needing purchase was found.
                if (position >= 0) {
                    scrollToChapterPos(position);

                    updateBuyAllVisibility(true);
                }

                AutoTracker.trackClick(new AutoTrackerItem.Builder()
                        .setPn("QDDirectoryActivity")
                        .setBtn("layoutAllBuy")
                        .setDt("1")
                        .setDid(String.valueOf(bookId))
                        .buildClick());
                break;
            default:
                break;
        }
    }

    /**
     * Binds the request to the lifecycle of the hosting activity, so the context has to be a
     * BaseActivity. On success, each chapter's isHasMidPage is set by searching the returned ids,
     * and the list is redrawn.
     */
    public void loadMidPageInfo() {
        ApiClient.getApi().getChaptersWhichHasMidPage(bookId)
                .compose(RetrofitLifecycleHelper.bindLifecycle(((BaseActivity) context).bindToLifecycle()))
                .subscribe(new QDBaseObserver<ChaptersWhichHasMidPageBean>() {
                    @Override
                    protected void onHandleSuccess(ChaptersWhichHasMidPageBean qdHttpResp) {
                        for (ChapterItem chapterItem : chapterList) {
                            chapterItem.isHasMidPage = containsChapter(chapterItem.ChapterId, qdHttpResp.getChapters());
                        }
                        if (directoryAdapter != null) {
                            directoryAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Linear search of the returned chapter ids; loadMidPageInfo runs it once per chapter.
     */
    private boolean containsChapter(long id, List<ChapterBean> chapterBeans) {
        for (ChapterBean chapter : chapterBeans) {
            if (chapter.getChapterId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * When scrolling stops, the strip is re-evaluated before userInteracted is set. The first stop
     * can therefore still show it; every later call hides it.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        QAPMHelper.monitorRecyclerViewDropFrame("QDReaderDirectoryView", newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            updateBuyAllVisibility(false);

            // 去除一键多购小条状引导条
            SharedPrefsUtil.putBoolean(context, FIRST_SHOW_ALL_BUY_WELFARE + QDUserManager.getInstance().getUserId(), false);
            userInteracted = true;
        }
    }

    /**
     * Clears the flag that scrollToChapterPos sets after a jump to an off-screen position.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (needsScrollCheck) {
            needsScrollCheck = false;
        }
    }

    /**
     * A user pull: isUserRefresh stops refreshView from jumping back to the last-read chapter, and
     * the forced download thread reports back through downloadCallback.
     */
    @Override
    public void onRefresh() {
        isUserRefresh = true;
        refreshLayout.setRefreshing(true);
        // 强制刷新
        QDBookDownloadManager.getInstance().startDownloadThread(bookId, true);
    }


    /**
     * 滚动到指定位置的章节，并为卷标题留出空间
     *
     * @param index 章节位置
     */
    public void scrollToChapterPos(int index) {
        int visibleTop = this.refreshLayout.getLayoutManager().findFirstVisibleItemPosition();
        int visibleBottom = this.refreshLayout.getLayoutManager().findLastVisibleItemPosition();

        if (index <= visibleTop) {
            this.refreshLayout.getQDRecycleView().scrollToPosition(index);
        } else if (index <= visibleBottom) {
            // 当前章节可见，按卷标题高度修正偏移后滚动
            int child = index - 3 - visibleTop;
            if (child < 0) {
                child = 0;
            }
            View view = this.refreshLayout.getQDRecycleView().getChildAt(child);
            int top = view.getTop() - getVolumePosition(index) * itemHeight;

            int indexVoldelta = top;
            this.refreshLayout.getQDRecycleView().scrollBy(0, indexVoldelta);
        } else {
            // 当前章节不可见，直接滚动到该位置
            this.refreshLayout.getQDRecycleView().scrollToPosition(index);
            needsScrollCheck = true;

        }
    }


    /**
     * 获取指定位置的章节所在卷的序号
     *
     * @param index 章节位置
     * @return 卷序号，未找到时为 0
     */
    private int getVolumePosition(int index) {
        if (this.chapterList.size() == 0) {
            return 0;
        }
        if (index < 0) {
            index = 0;
        }
        if (index >= this.chapterList.size()) {
            index = this.chapterList.size() - 1;
        }
        ChapterItem chapter = this.chapterList.get(this.isDescending ? reverseIndex(index) : index);
        for (int i = 0; i < this.volumeList.size(); i++) {
            if (chapter.VolumeCode.equals(this.volumeList.get(i).VolumeCode)) {
                return this.isDescending ? this.volumeList.size() - i - 1 : i + 1;
            }
        }
        return 0;
    }

    /**
     * 更新一键购买引导条的显示
     *
     * @param immediately 为 true 时直接隐藏
     */
    private void updateBuyAllVisibility(boolean immediately) {
        // 直接隐藏或用户已操作过时隐藏，否则更新
        if (!immediately && !userInteracted) {
            boolean hasMultiBuy = checkMultiBuy();

            if (hasMultiBuy) {
                if (QDChapterManager.getInstance(bookId, true).hasAllBuyWelfare()) {
                    if (SharedPrefsUtil.getBoolean(context, FIRST_SHOW_ALL_BUY_WELFARE + QDUserManager.getInstance().getUserId(), true)) {
                        allBuyLayout.setVisibility(View.VISIBLE);
                    } else {
                        allBuyLayout.setVisibility(View.GONE);
                    }
                } else {
                    int visibleTop = this.refreshLayout.getLayoutManager().findFirstVisibleItemPosition();
                    int visibleBottom = this.refreshLayout.getLayoutManager().findLastVisibleItemPosition();

                    boolean existInVip = false;
                    // Checks visible positions from the first up to, but not including, the last
                    // visible one, converting each to a chapter index first.
                    for (int i = visibleTop; i < visibleBottom && i < chapterList.size(); i++) {
                        ChapterItem chapter = chapterList.get(isDescending ? reverseIndex(i) : i);
                        if (QDChapterManager.getInstance(bookId, true).isNeedBuy(chapter.ChapterId)) {
                            existInVip = true;
                        }
                    }

                    if (existInVip) {
                        allBuyLayout.setVisibility(View.GONE);
                    } else {
                        // Fades in over 500 ms only when the strip was not already visible, so
                        // that repeated updates do not restart the animation.
                        boolean goneVis = (allBuyLayout.getVisibility() != View.VISIBLE);
                        allBuyLayout.setVisibility(View.VISIBLE);
                        if (goneVis) {
                            Animation anim = new AlphaAnimation(0, 1);
                            anim.setDuration(500);
                            allBuyLayout.startAnimation(anim);
                        }
                    }
                }
            } else {
                allBuyLayout.setVisibility(View.GONE);
            }
        } else {
            allBuyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 检查是否有需要购买的章节
     */
    private boolean checkMultiBuy() {
        if (chapterList == null || chapterList.size() <= 0) {
            return false;
        }

        for (ChapterItem item : chapterList) {
            if (item != null && QDChapterManager.getInstance(bookId, true).isNeedBuy(item.ChapterId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Enables the purchase button under the same rule that onClick applies to a tap.
     */
    private void updateBuyButton() {
        String str = getString(R.string.yijianyugou_lastlong);

        boolean seriesBook = QDBookManager.getInstance().isSeriesBook(this.bookId);
        if (seriesBook) {
            //章节页面的按钮变更
            str = getString(R.string.yijianyugou);
        }
        SpannableString span = new SpannableString(str);
        // 不支持一键购买时禁用按钮
        if (checkVipStatus() && (memberType != 1 || !QDAppConfigHelper.isMemberBuyEnabled())) {
            buyChapterButton.setEnabled(false);
        } else {
            buyChapterButton.setEnabled(true);
        }
    }

    /**
     * Calls the non-forced startDownloadThread, the same call used when chapters first load.
     */
    public void cancelBookDownload() {
        QDBookDownloadManager.getInstance().startDownloadThread(bookId, false);
    }


    /**
     * Called when a purchase tap passes the check in onClick; it must be set before the button can
     * be tapped.
     */
    public interface BuyButtonClickListener {
        void onBuyClick();
    }

    public void setBuyButtonClickListener(BuyButtonClickListener listener) {
        buyButtonClickListener = listener;
    }

    /**
     * Receives the id of a tapped chapter; set through setChapterItemClickListener.
     */
    public interface ChapterItemClickListener {
        void onChapterItemClick(long chapterId);
    }

    public void setChapterItemClickListener(ChapterItemClickListener listener) {
        chapterItemClickListener = listener;
    }

    /**
     * Type 1, together with isMemberBuyEnabled, keeps purchasing allowed even when checkVipStatus
     * reports that buying is disabled.
     */
    public void setIsMemberBook(int type) {
        memberType = type;
    }

    /**
     * Runs on the executor. It rebuilds the downloaded ids from file names such as "12345.qd" (id
     * 12345) and always ends by sending STATUS_GET_DOWNLOAD_COMPLETE, even when the folder is
     * missing or empty.
     */
    private void scanDownloadedFiles() {
        downloadedChapterIds.clear();

        String readDirectory = BookPathConfig.getBookDirectory(this.bookId, QDUserManager.getInstance().getUserId());
        File dirFile = new File(readDirectory);

        if (dirFile.exists()) {
            String[] files = dirFile.list();
            if (files != null && files.length > 0) {
                boolean book = QDBookManager.getInstance().isEncryptBook(bookId);
                for (String fileName : files) {
                    // Encrypted books accept .qdf, .ccf, .qd and .cc files. A chapter whose Fl is
                    // 1 counts with any of them; other chapters count only with a plain .qd or .cc
                    // file.
                    if (book) {
                        boolean isReadEncryptFile = fileName.endsWith(".qdf") || fileName.endsWith(".ccf");
                        boolean isReadNormalFile = fileName.endsWith(".qd") || fileName.endsWith(".cc");

                        if (!isReadEncryptFile && !isReadNormalFile) {
                            continue;
                        }

                        // A name whose part before the first dot is not a number is logged and
                        // skipped, and the scan goes on.
                        try {
                            String[] arrayString = fileName.split("\\.");
                            if (arrayString.length > 1) {
                                long chapterId = Long.parseLong(arrayString[0]);
                                ChapterItem chapter = QDChapterManager.getInstance(bookId, true).getChapter(chapterId);
                                if (chapter != null && chapter.Fl == 1) {
                                    if (book) {
                                        downloadedChapterIds.add(chapterId);
                                    }
                                } else if (isReadNormalFile) {
                                    downloadedChapterIds.add(chapterId);
                                }
                            }
                        } catch (Exception e) {
                            Logger.exception(e);
                        }
                    } else {
                        // For other books only .qd and .cc files count, and every parsable id is
                        // added without checking the chapter manager.
                        if (!fileName.endsWith(".qd") && !fileName.endsWith(".cc")) {
                            continue;
                        }

                        try {
                            String[] arrayString = fileName.split("\\.");
                            if (arrayString.length > 1) {
                                long chapterId = Long.parseLong(arrayString[0]);
                                downloadedChapterIds.add(chapterId);
                            }
                        } catch (Exception e) {
                            Logger.exception(e);
                        }
                    }
                }
            }
        }

        handler.sendEmptyMessage(STATUS_GET_DOWNLOAD_COMPLETE);
    }
}
