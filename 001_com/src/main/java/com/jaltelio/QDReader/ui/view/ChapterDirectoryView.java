/*
 * Shows a book's chapter list in a fast-scrolling recycler list and reports taps on a chapter to a
 * listener. The caller sets the book, the txt flag and the current chapter index, then calls
 * showChapters. For a txt book whose chapters were never generated, a worker thread runs
 * ChapterParser. Each chapter it finds travels through progressListener into messageHandler as
 * message 625 and is appended to both lists. Message 624 (success) or 626 (failure) then shows the
 * list. Otherwise the list is built straight from the supplied names. scrollToPosition and
 * onScrolled share scrollPending so a target row far below the screen is aligned once it comes
 * into view.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.DefaultViewProvider;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.FastScroller;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.utils.ChapterParser;
import com.jaltelio.QDReader.readerengine.view.dialog.LoadingDialog;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.ui.adapter.QDReaderDirectoryViewAdapter;
import com.jaltelio.QDReader.ui.widget.BaseWidgetLayout;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ChapterDirectoryView extends BaseWidgetLayout implements QDReaderDirectoryViewAdapter.OnItemClickListener, QDSuperRefreshLayout.OnQDScrollListener {
    private QDSuperRefreshLayout listView;
    private QDReaderDirectoryViewAdapter chapterAdapter;
    private OnChapterItemClickListener clickListener;
    private ArrayList<String> chapterNames=new ArrayList<String>();
    private List<ChapterItem> chapters=new ArrayList<ChapterItem>();
    private BookItem bookItem;
    private LoadingDialog loadingDialog;
    private boolean txtBook;
    private int chapterIndex;

    private ChapterGenerateThread generateThread;
    private FastScroller scroller;
    boolean scrollPending = false;

    // 624: generation done, 625: progress, 626: generation failed
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that created the view, so the chapter lists and the
            // dialog are only touched there and never by the parser thread.
            switch (msg.what) {
                case 624: {
                    Logger.e("智能断章完成");
                    loadingDialog.dismiss();
                    // Aims three rows above the current chapter so it is not pinned to the top
                    // edge: chapterIndex 10 gives position 7, and chapterIndex 1 gives -2, which
                    // is clamped to 0.
                    int index = chapterIndex - 3;
                    scrollToPosition(index < 0 ? 0 : index);
                    listView.setAdapter(chapterAdapter);
                    chapterAdapter.setChapters(chapters);
                    chapterAdapter.notifyDataSetChanged();
                    break;
                }
                case 625: {
                    Logger.e(msg.arg1 + "%");
                    String title = String.valueOf(msg.obj);
                    // A title already in chapterNames is dropped, so a repeated heading produces a
                    // single row. Because chapterNames is the list passed to the constructor, new
                    // titles are also added to the caller's list.
                    if (!chapterNames.contains(title)) {
                        chapterNames.add(title);

                        ChapterItem item=new ChapterItem();
                        item.ChapterName=title;
                        chapters.add(item);
                    }
                    loadingDialog.setMessage(getString(R.string.dav) + " " + msg.arg1 + "%");
                    break;
                }
                case 626: {
                    Logger.e("智能断章失败");
                    listView.setAdapter(chapterAdapter);
                    chapterAdapter.notifyDataSetChanged();
                    loadingDialog.dismiss();
                    break;
                }
            }
        }
    };

    private ChapterParser.ChapterParseListener progressListener = new ChapterParser.ChapterParseListener() {
        @Override
        public void onChapterFound(String chapterName, int progress) {
            // Called on the generating thread; the title and percentage ride in obj and arg1 so
            // the handler can update the lists and the dialog on its own thread.
            Message msg = messageHandler.obtainMessage();
            msg.what = 625;
            msg.obj = chapterName;
            msg.arg1 = progress;
            messageHandler.sendMessage(msg);

        }
    };

    private class ChapterGenerateThread extends Thread {
        @Override
        public void run() {
            ChapterParser Helper = new ChapterParser(bookItem.FilePath, bookItem._Id, progressListener);
            try {
                boolean success = Helper.parseChapters();
                if (success) {
                    // The flag is stored through QDBookManager and also on the in-memory bookItem,
                    // so a later showChapters call on this view takes the build branch instead of
                    // parsing again.
                    QDBookManager.getInstance().setGeneratedChapter(bookItem._Id, 1);
                    bookItem.IsGeneratedChapter = 1;

                    messageHandler.sendEmptyMessage(624);
                } else {
                    messageHandler.sendEmptyMessage(626);
                }
            } catch (Exception e) {
                Logger.exception(e);
                QDToast.show(mContext,R.string.z1,false);
                messageHandler.sendEmptyMessage(626);
            }
        }
    }

    /**
     * The given list becomes chapterNames by reference; it is the source for buildChapters and
     * receives titles found during generation.
     */
    public ChapterDirectoryView(Context context, ArrayList<String> chapters) {
        super(context);
        this.chapterNames = chapters;
        initViews();
    }

    private void initViews() {

        loadingDialog = new LoadingDialog(mContext, R.style.wv,false);
        loadingDialog.setToastStyle(true);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_qdreader_local_directoryt, null);
        listView = (QDSuperRefreshLayout) mRootView.findViewById(R.id.listDirectory);
        chapterAdapter = new QDReaderDirectoryViewAdapter(mContext);
        chapterAdapter.setIsLocal(true);
        chapterAdapter.setChapters(chapters);
        chapterAdapter.setOnItemClickListener(this);
        listView.setEmptyLayoutPaddingTop(0);

        scroller = (FastScroller) mRootView.findViewById(R.id.fastScrollBar);
        DefaultViewProvider mVerticalProvider = new DefaultViewProvider();
        scroller.setViewProvider(mVerticalProvider);
        // The fast scroller drives the inner recycler view, not the refresh layout that wraps it.
        scroller.setRecyclerView(listView.getQDRecycleView());

        // Pull-to-refresh is off because the list only changes through showChapters or generation.
        listView.setRefreshEnable(false);
        listView.setOnQDScrollListener(this);
        addView(mRootView);
    }

    private void buildChapters() {
        // Clearing first means repeated calls rebuild the list instead of appending duplicate
        // rows.
        chapters.clear();
        for(int i=0;i<chapterNames.size();i++) {
            ChapterItem item = new ChapterItem();
            item.ChapterName = chapterNames.get(i);
            chapters.add(item);
        }
    }

    public void showChapters() {
        // bookItem must be set before this call whenever the txt flag is on, because its
        // IsGeneratedChapter field is read here.
        if (txtBook && bookItem.IsGeneratedChapter == 0) {
            loadingDialog.showWithMessage(getString(R.string.dav));
            generateThread = new ChapterGenerateThread();
            generateThread.start();
        } else {
            buildChapters();
            listView.setAdapter(chapterAdapter);
            chapterAdapter.setChapters(chapters);
            chapterAdapter.notifyDataSetChanged();
            // Only this branch passes the current index to the adapter; the generation branch
            // never does.
            chapterAdapter.setChapterIndex(chapterIndex);
            int index = chapterIndex - 3;
            scrollToPosition(index < 0 ? 0 : index);
        }
    }

    @Override
    public void onDestroy() {
        if (generateThread != null) {
            // Interrupting only asks the thread to stop; dropping the reference keeps it from
            // being interrupted twice.
            if (generateThread != null && generateThread.isAlive()) {
                generateThread.interrupt();
                generateThread = null;
            }
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (clickListener != null) {
            clickListener.onChapterItemClick(position);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only the third branch of scrollToPosition sets the flag, so this runs once after that
        // jump. It finds chapterIndex among the attached children: first visible 40 and
        // chapterIndex 45 give child 5, and scrolling by that child's top moves it to the top
        // edge. If the chapter is not among the attached children, nothing happens.
        if (scrollPending) {
            scrollPending = false;
            int index = chapterIndex - listView.getLayoutManager().findFirstVisibleItemPosition();
            if (index < 0 || index >= listView.getQDRecycleView().getChildCount()) {
                return;
            }
            int top = listView.getQDRecycleView().getChildAt(index).getTop();
            listView.getQDRecycleView().scrollBy(0, top);
        }
    }

    /**
     * Picks one of three cases from the visible range. With rows 0 to 9 on screen, position 4 is
     * child 4, and scrolling by its top brings it to the top. Position 30 lies below the screen,
     * and scrollToPosition only brings it into view, usually at the bottom, so onScrolled finishes
     * the alignment.
     */
    public void scrollToPosition(int position) {
        int first = listView.getLayoutManager().findFirstVisibleItemPosition();
        int last = listView.getLayoutManager().findLastVisibleItemPosition();

        if (position <= first) {                // Item is before first item
            listView.getQDRecycleView().scrollToPosition(position);
        } else if (position <= last) {          // Item is already onscreen
            int top = listView.getQDRecycleView().getChildAt(position - first).getTop();
            listView.getQDRecycleView().scrollBy(0, top);
        } else {                                // Item is way down there
            listView.getQDRecycleView().scrollToPosition(position);
            scrollPending = true;
        }
    }


    public void setBookItem(BookItem bookItem) {
        this.bookItem = bookItem;
    }

    public void setChapterItemClickListener(OnChapterItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setIsTxt(boolean isTxt) {
        this.txtBook = isTxt;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex=chapterIndex;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnChapterItemClickListener {
        void onChapterItemClick(int position);
    }
}
