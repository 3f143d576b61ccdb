/*
 * Shows an EPUB book's chapter list with a chapter count, a buy button and a fast scroller, and
 * scrolls to the chapter saved as the book's position. The constructor builds the views and starts
 * loading: loadEpubChapters runs on the IO pool, replaces the chapters list and posts code 1102 to
 * mHandler. handleMessage sends codes 1102, 1107 and 1105 into onLoadFinished, and code 3 into an
 * adapter refresh. refreshChapters then pushes the list into the adapter, shows or hides the count
 * and buy button, and posts a delayed scroll. In descending mode adapter positions are mirrored
 * into list indices by getReverseIndex.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.DefaultViewProvider;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.FastScroller;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.manager.EpubChapterManager2;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.repository.entity.qdepub.EpubChapterItem;
import com.jaltelio.QDReader.ui.adapter.QDReaderDirectoryViewAdapter;
import com.jaltelio.QDReader.ui.widget.BaseWidgetLayout;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ChapterDirectoryView2 extends BaseWidgetLayout implements QDSuperRefreshLayout.OnQDScrollListener, Handler.Callback, QDReaderDirectoryViewAdapter.OnItemClickListener, QDReaderDirectoryViewAdapter.OnItemLongClickListener {
    /**
     * Height of one row in pixels, 30dp converted in initViews (60 px at density 2.0), multiplied
     * by getHeaderOffset in scrollToPosition.
     */
    int itemHeightPx;
    /**
     * True while the user drags the list; while it is set, code 3 in handleMessage skips
     * notifyDataSetChanged.
     */
    private boolean isScrolling;
    /**
     * Replaced as a whole by loadEpubChapters and not changed in place; every index lookup and
     * count reads it.
     */
    private List<ChapterItem> chapters = new ArrayList<>();
    private QDSuperRefreshLayout listLayout;
    private TextView countText;
    private RelativeLayout countLayout;
    private QDReaderDirectoryViewAdapter adapter;
    /**
     * When true, the adapter shows the list reversed, and every adapter position goes through
     * getReverseIndex before indexing chapters.
     */
    private boolean descending;
    private QDUIButton buyButton;

    private BuyButtonClickListener buyListener;
    private ChapterItemClickListener chapterListener;
    /**
     * Taken from BookItem.Position in initViews and handed to the adapter, which marks that
     * chapter as current.
     */
    private long currentChapterId;
    /**
     * Index of currentChapterId in the EPUB chapter list, used as the scroll target by
     * refreshChapters.
     */
    private int currentPosition;
    private FastScroller fastScroller;
    /**
     * refreshChapters schedules its delayed scroll only while this is false.
     */
    private boolean scrollPending = false;
    /**
     * Set when scrollToPosition jumps past the visible rows and cleared by the next onScrolled.
     */
    private boolean scrollAdjustPending = false;

    /**
     * Registered in initViews and unregistered in onDestroy; cancellation is the only event it
     * acts on.
     */
    private QDBookDownloadCallback downloadCallback = new QDBookDownloadCallback() {
        @Override
        protected void onDownloadProgress(long bookId, int downloadCount) {
        }

        @Override
        protected void onDownloadFinished(long bookId) {
        }

        @Override
        protected void onDownloadCancelled(long bookId) {
            AppMethodBeat.i(10645);
            // Code 1107 with arg1 1: handleMessage marks the adapter as holding the whole book and
            // ends loading without a full refresh.
            Message message = mHandler.obtainMessage();
            message.what = 1107;
            message.arg1 = 1;
            mHandler.sendMessage(message);
            AppMethodBeat.o(10645);
        }

        @Override
        protected void onChapterUpdated(long chapterId, int index) {
        }

        @Override
        protected void onDownloadError(long bookId, int err, String message) {

        }
    };

    /**
     * Everything, including the background chapter load, starts from initViews; mProgressBar is
     * not read here.
     */
    public ChapterDirectoryView2(Context context, long bookId, final ProgressBar mProgressBar) {
        super(context, bookId);
        AppMethodBeat.i(11165);
        isScrolling = false;
        initViews();
        AppMethodBeat.o(11165);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // SCROLL_STATE_SETTLING has no case, so a fling after a drag keeps isScrolling true until
        // the list stops.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE: // 停止滚动
                isScrolling = false;
                break;

            case RecyclerView.SCROLL_STATE_DRAGGING: // 手指拖动
                isScrolling = true;
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (scrollAdjustPending) {
            scrollAdjustPending = false;
        }
    }

    /**
     * The saved index is mirrored first when descending: with 10 chapters and currentPosition 2
     * the target row is 10 - 1 - 2 = 7. A non-empty list shows the buy button and count, an empty
     * one hides them. The count text is updated even without an adapter.
     */
    private void refreshChapters() {
        AppMethodBeat.i(11315);
        int index = descending ? getReverseIndex(currentPosition) : currentPosition; // getReverseIndex 依赖 this.chapters
        if (adapter != null) {
            adapter.setChapters(chapters);
            adapter.setCurrentChapterId(currentChapterId);

            if (chapters.size() > 0) {
                updateBuyButton();
                buyButton.setVisibility(View.VISIBLE);
                countLayout.setVisibility(View.VISIBLE);
            } else {
                buyButton.setVisibility(View.GONE);
                countLayout.setVisibility(View.GONE);
                listLayout.setEmptyLayoutPaddingTop(0);
            }
            // Queues code 3 so the adapter redraws, unless the user is dragging at that moment.
            mHandler.sendEmptyMessage(3);
        }

        countText.setText(String.format(getString(R.string.uo), chapters.size()));

        BookItem book = QDBookManager.getInstance().getBookByQdId(mQDBookId);
        // No scroll happens when the book is unknown or its Position is 0.
        if (book != null && book.Position > 0 && !scrollPending) {
            final int finalIndex = index; // lambda 表达式中使用的局部变量必须是 final 或 effectively final
            // The delayed post runs after code 3, which was queued immediately above, so the list
            // refresh comes before the scroll.
            mHandler.postDelayed(() -> scrollToIndex(finalIndex), 100);
            scrollPending = false;
        }
        AppMethodBeat.o(11315);
    }

    /**
     * With chapters loaded only the count row is shown; with none the count is hidden, and the
     * list shows an error message only when err is non-null.
     */
    private void showLoadError(Integer err) {
        AppMethodBeat.i(11221);
        if (hasChapters()) {
            countLayout.setVisibility(View.VISIBLE);
        } else {
            countLayout.setVisibility(View.GONE);
            if (err != null) {
                listLayout.setLoadingError(ErrorCode.getResultMessage(err));
            }
        }
        AppMethodBeat.o(11221);
    }

    /**
     * Mirrors an index within chapters: with 10 chapters, 0 becomes 9 and 9 becomes 0. An empty
     * list gives -1 - index, which scrollToIndex clamps to 0.
     */
    private int getReverseIndex(int index) {
        AppMethodBeat.i(11321);
        if (chapters == null) {
            AppMethodBeat.o(11321);
            return 0;
        }
        index = chapters.size() - 1 - index;
        AppMethodBeat.o(11321);
        return index;
    }

    private void showLoading2() {
        AppMethodBeat.i(11177);
        listLayout.showLoading();
        loadChaptersInBackground();
        AppMethodBeat.o(11177);
    }

    /**
     * Returns 0 for every input, so the offset in scrollToPosition is just the child's top.
     */
    private int getHeaderOffset(int position) {
        AppMethodBeat.i(11278);
        if (chapters.size() == 0) {
            AppMethodBeat.o(11278);
            return 0;
        }
        AppMethodBeat.o(11278);
        return 0;
    }

    /**
     * Asks the book's QDChapterManager whether a limited-free period applies; updateBuyButton uses
     * the answer.
     */
    private boolean isLimitedFree() {
        AppMethodBeat.i(11345);
        QDChapterManager.getInstance(mQDBookId, true).getFreeLimitMsg();
        boolean isLimited = QDChapterManager.getInstance(mQDBookId, true).isFreeLimit();
        AppMethodBeat.o(11345);
        return isLimited;
    }

    /**
     * The saved position is read before any view exists, and showLoading2 runs last because the
     * background load posts back into these views.
     */
    private void initViews() {
        AppMethodBeat.i(11176);
        BookItem book = QDBookManager.getInstance().getBookByQdId(mQDBookId);
        if (book != null) {
            currentChapterId = book.Position;
            currentPosition = EpubChapterManager2.getInstance(mQDBookId).getChapterIndex(currentChapterId);
        }
        downloadCallback.register(mContext);
        // 30dp in pixels for this screen, e.g. 30 × 3.0 = 90 on a density 3.0 display.
        itemHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mContext.getResources().getDisplayMetrics());
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.qdreader_directory_view_layout, null);
        buyButton = (QDUIButton) mRootView.findViewById(R.id.buyChapterButton);
        buyButton.setOnClickListener(view -> onBuyButtonClick(view));

        listLayout = (QDSuperRefreshLayout) mRootView.findViewById(R.id.listDirectory);
        countText = (TextView) mRootView.findViewById(R.id.chapterCounts);
        countLayout = (RelativeLayout) mRootView.findViewById(R.id.all_count);
        adapter = new QDReaderDirectoryViewAdapter(mContext);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        adapter.setIsLocal(true);
        adapter.setIsEpub(true);
        listLayout.setAdapter(adapter);
        listLayout.setEmptyLayoutPaddingTop(0);
        listLayout.setRefreshEnable(true);

        fastScroller = (FastScroller) mRootView.findViewById(R.id.fastScrollBar);
        DefaultViewProvider viewProvider = new DefaultViewProvider();
        fastScroller.setViewProvider(viewProvider);
        fastScroller.setRecyclerView(listLayout.getQDRecycleView());
        listLayout.removeDivider();
        listLayout.setOnQDScrollListener(this);
        listLayout.setRefreshEnable(false);
        String buildChapters = getString(R.string.dab);
        SpannableString buildSpan = new SpannableString(buildChapters);
        buildSpan.setSpan(new TextAppearanceSpan(mContext, R.style.wc), 0, buildChapters.length(), 0x21);
        // Placeholder count shown until refreshChapters writes the real size.
        countText.setText(String.format(getString(R.string.uo), " -- "));
        addView(mRootView);
        showLoading2();
        AppMethodBeat.o(11176);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(11191);
        // Pairs with register in initViews, so no cancellation message arrives after teardown.
        downloadCallback.unregister(mContext);
        super.onDestroy();
        AppMethodBeat.o(11191);
    }

    @Override
    public void onItemClick(View view, int position) {
        AppMethodBeat.i(11241);
        // Positions outside 0..size-1 after mapping are dropped by the bounds check below.
        int index = descending ? getReverseIndex(position) : position;
        if (index >= 0 && index <= chapters.size() - 1) {
            long chapterId = chapters.get(index).ChapterId;
            // setChapterItemClickListener must have been called before any item is tapped, as
            // chapterListener is used without a null check; the value passed is a chapter id, not
            // a position.
            chapterListener.onChapterItemClick(chapterId);
        }
        AppMethodBeat.o(11241);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }


    /**
     * Visible range first..last decides the path: with first 10 and last 20, target 5 jumps
     * directly, target 15 scrolls by the top of child 15 - 3 - 10 = 2, and target 25 jumps to 26
     * and sets scrollAdjustPending.
     */
    public void scrollToPosition(int position) {
        AppMethodBeat.i(11272);
        int first = listLayout.getLayoutManager().findFirstVisibleItemPosition();
        int last = listLayout.getLayoutManager().findLastVisibleItemPosition();

        if (position <= first) {
            // 若目标在可视区域之上，直接滚动到位置
            listLayout.getQDRecycleView().scrollToPosition(position);
        } else if (position <= last) {
            // 若目标在可视区域内，按子视图位置滚动
            int firstChildIndex = position - 3 - first;
            // A target near the top of the range, e.g. 11 with first 10, gives -2 and is clamped
            // to child 0.
            if (firstChildIndex < 0) {
                firstChildIndex = 0;
            }
            // 计算目标位置距离顶部的偏移量
            int offset = listLayout.getQDRecycleView().getChildAt(firstChildIndex).getTop() -
                    ((getHeaderOffset(position) * itemHeightPx));
            listLayout.getQDRecycleView().scrollBy(0, offset);
        } else {
            // 若目标在可视区域之下，先滚动到下一个位置，再标记需要调整
            listLayout.getQDRecycleView().scrollToPosition(position + 1);
            scrollAdjustPending = true;
        }
        AppMethodBeat.o(11272);
    }


    public void setBuyButtonClickListener(BuyButtonClickListener listener) {
        buyListener = listener;
    }

    public void setChapterItemClickListener(ChapterItemClickListener listener) {
        chapterListener = listener;
    }

    /**
     * Also re-runs refreshChapters, so the list and the saved scroll target follow the new order.
     */
    public void setDescending(boolean descending) {
        AppMethodBeat.i(11188);
        this.descending = descending;
        if (adapter != null) {
            adapter.setIsDesc(descending);
        }
        refreshChapters();
        AppMethodBeat.o(11188);
    }


    /**
     * Unknown codes fall through, and true is returned for every message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        AppMethodBeat.i(11199);
        switch (msg.what) {
            case 1107:
                if (adapter != null)
                    adapter.setIsEpubAllBook(true);
                // Download cancelled: the error check runs, then only the list is redrawn.
                onLoadFinished(false, false, null);
                break;

            case 1102:
                // 章节加载完成
                onLoadFinished(true, true, null);
                break;

            case 3:
                // 刷新列表
                if ((adapter != null) && !isScrolling && chapters.size() > 0) {
                    adapter.notifyDataSetChanged();
                }
                break;

            case 1105:
                // 加载出错
                onLoadFinished(false, false, msg.arg1);
                QDToast.show(mContext, msg.obj.toString(), 0);
                break;
        }
        AppMethodBeat.o(11199);
        return true;
    }


    /**
     * isSearching false runs the error check; fromServer true runs a full refreshChapters,
     * otherwise only code 3 is queued.
     */
    private void onLoadFinished(boolean isSearching, boolean fromServer, Integer err) {
        AppMethodBeat.i(11209);
        listLayout.setRefreshing(false);
        if (!isSearching) {
            showLoadError(err);
        }
        if (fromServer) {
            refreshChapters();
        } else {
            mHandler.sendEmptyMessage(3);
        }
        AppMethodBeat.o(11209);
    }

    private void loadChaptersInBackground() {
        AppMethodBeat.i(11182);
        // The chapter read runs on the IO pool, off the UI thread.
        ThreadPools.getIoPool().submit(() -> {
            // 在后台线程执行耗时操作
            loadEpubChapters();
        });
        AppMethodBeat.o(11182);
    }

    private boolean hasChapters() {
        AppMethodBeat.i(11227);
        if (chapters == null) {
            AppMethodBeat.o(11227);
            return false;
        }
        if (chapters.size() == 0) {
            AppMethodBeat.o(11227);
            return false;
        }
        AppMethodBeat.o(11227);
        return true;
    }


    /**
     * Negative indices, such as -1 from getReverseIndex on an empty list, become 0.
     */
    private void scrollToIndex(int index) {
        AppMethodBeat.i(11350);
        if (index < 0) {
            index = 0;
        }
        scrollToPosition(index);
        AppMethodBeat.o(11350);
    }

    private void onBuyButtonClick(View view) {
        AppMethodBeat.i(11368);
        // setBuyButtonClickListener must be called before the button is tapped; buyListener has no
        // null check.
        buyListener.onBuyClick();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(11368);
    }

    /**
     * The manager's Vector is copied into a new ArrayList; a null or empty Vector gives an empty
     * list, which still posts 1102.
     */
    private void loadEpubChapters() {
        AppMethodBeat.i(11366);
        List<ChapterItem> epubChapters = new ArrayList<ChapterItem>();
        // 获取全部epub章节数据
        Vector<EpubChapterItem> chapterList = EpubChapterManager2.getInstance(mQDBookId).getChapters();

        if (chapterList != null && chapterList.size() > 0) {
            for (EpubChapterItem item : chapterList) {
                epubChapters.add(item);
            }
        }

        // Assigned before the message is sent, so the refresh that 1102 triggers reads the new
        // list.
        chapters = epubChapters;
        Message message = mHandler.obtainMessage();
        message.what = 1102;
        mHandler.sendMessage(message);
        AppMethodBeat.o(11366);
    }

    /**
     * The label is always the same string; state 1 is applied only while the book is limited-free.
     */
    private void updateBuyButton() {
        AppMethodBeat.i(11342);
        buyButton.setText(getString(R.string.dab));
        boolean showFreeStatus = isLimitedFree();
        if (showFreeStatus)
            buyButton.setButtonState(1);
        AppMethodBeat.o(11342);
    }

    /**
     * Starts the book's download thread; a cancelled download reaches downloadCallback.
     */
    public void updateDirectory() {
        AppMethodBeat.i(11335);
        QDBookDownloadManager.getInstance().startDownloadThread(mQDBookId, false);
        AppMethodBeat.o(11335);
    }

    public interface BuyButtonClickListener {
        void onBuyClick();
    }

    /**
     * onItemClick passes a chapter id as dataPosition.
     */
    public interface ChapterItemClickListener {
        void onChapterItemClick(long dataPosition);
    }
}
