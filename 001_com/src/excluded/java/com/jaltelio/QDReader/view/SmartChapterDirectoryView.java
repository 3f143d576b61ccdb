/*
 * Shows a local book's chapter directory in a QDRefreshRecyclerView with a fast-scroll bar.
 * Callers set the chapter index, the text flag and, when that flag is true, bookItem through the
 * setters before calling loadChapters. loadChapters either builds one Chapter per name from the
 * constructor list or, for a text book whose splitFlag is 0, starts ChapterSplitThread and lets
 * ChapterSplitHandler fill the list. Row taps go to the OnChapterItemClickListener.
 * scrollToChapter works with onScrolled to bring a chosen row to the top, finishing after a scroll
 * when the row was not yet laid out.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.DirectoryAdapter;
import com.jaltelio.QDReader.adapter.ItemClickCallback;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.readerengine.util.SplitProgressCallback;
import com.jaltelio.QDReader.readerengine.view.dialog.LoadingDialog;
import com.jaltelio.QDReader.widget.recyclerviewfastscroll.FastScroller;
import com.jaltelio.QDReader.widget.recyclerviewfastscroll.ScrollBubbleProvider;

import java.util.ArrayList;

public class SmartChapterDirectoryView extends BaseLinearView
    implements ItemClickCallback, QDScrollListener
{
	
    QDRefreshRecyclerView recyclerView;
    LoadingDialog loadingDialog;
    DirectoryAdapter adapter;

    /**
     * The constructor assigns the caller's list itself, so names the split handler appends also
     * appear in the caller's list.
     */
    ArrayList<String> chapterNames = new ArrayList<String>();
    /**
     * Rows handed to the adapter: rebuilt by fillChapterList, or appended to by the split handler.
     */
    ArrayList<Chapter> chapters = new ArrayList<Chapter>();
    BookInfo bookItem;
    /**
     * The current chapter; both load paths scroll so that it lands three rows below the scroll
     * target.
     */
    int chapterIndex;
    private boolean isTxt;
    private FastScroller fastScroller;
    private OnChapterItemClickListener chapterItemListener;
    
    /**
     * Set by scrollToChapter when the target row lies below the visible range, and consumed once
     * by onScrolled together with scrollTargetIndex.
     */
    boolean needScrollAfterLayout = false;
    private int scrollTargetIndex;
    
    public SmartChapterDirectoryView(Context context, ArrayList<String> arraylist)
    {
        super(context);
        chapterNames = arraylist;
        initViews();
    }

    private void initViews()
    {
        // The dialog can be cancelled, so the user can close it while a split runs; cancelPending
        // also dismisses it.
        loadingDialog = new LoadingDialog(context, R.style.loadingDialog, false);
        loadingDialog.setCancelEnabled(true);
        headerView = LayoutInflater.from(context).inflate(R.layout.qdreader_local_directory_view_layout, null);
        recyclerView = (QDRefreshRecyclerView)headerView.findViewById(R.id.listDirectory);
        adapter = new DirectoryAdapter(context);
        adapter.setLocalBook(true);
        adapter.setChapters(chapters);
        adapter.setClickListener(this);
        recyclerView.setEmptyLayoutPadingTop(0);
        
        fastScroller = (FastScroller) headerView.findViewById(R.id.fastScrollBar);
    	ScrollBubbleProvider bubbleProvider = new ScrollBubbleProvider();
    	fastScroller.setViewProvider(bubbleProvider);
    	// The fast scroller is attached to innerRecyclerView, the same view that scrollToChapter
    	// and onScrolled scroll.
    	fastScroller.setRecyclerView(recyclerView.innerRecyclerView);
        
         recyclerView.setRefreshEnable(false);
         recyclerView.setOnQDScrollListener(this);
         addView(headerView);
    }

    /**
     * interrupt only sets the thread's interrupt flag, so the split stops early only if the
     * splitter checks it. The reference is dropped only while the thread is alive, and the dialog
     * is dismissed either way.
     */
    @Override
    public void cancelPending()
    {
        if (splitThread != null && splitThread.isAlive())
        {
            splitThread.interrupt();
            splitThread = null;
        }
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    public void loadChapters()
    {
        // 未断章的 txt 书先在后台智能断章，完成后再刷新目录
        if (isTxt && bookItem.splitFlag == 0)
        {
            loadingDialog.showLoading(getStringById(R.string.zhengzai_zhineng_duanzhang_shaohou));
            splitThread = new ChapterSplitThread(this);
            splitThread.start();
        } else
        {
            // fillChapterList clears chapters before rebuilding them from chapterNames, so
            // repeated loadChapters calls do not duplicate rows.
            fillChapterList();
            recyclerView.setAdapter(adapter);
            adapter.setChapters(chapters);
            adapter.refreshData();
            adapter.checkViewType(chapterIndex);

            // Uses the same offset as the split handler: chapterIndex 1 gives 1-3=-2, which is
            // clamped to row 0.
            scrollToChapter(chapterIndex - 3 < 0 ? 0 : chapterIndex - 3);
        }
    }

    private ChapterSplitThread splitThread;
    /**
     * Field initializers run before the constructor body, so handler2 is bound to the Looper of
     * the thread that creates this view; the split thread and progressCallback send to it.
     */
    Handler handler2 = new ChapterSplitHandler(this);
    SplitProgressCallback progressCallback = new ChapterSplitProgressCallback(this);

    private void fillChapterList()
    {
    	chapters.clear();
        for (int i = 0; i < chapterNames.size(); i++)
        {
            Chapter chapter = new Chapter();
            chapter.name = chapterNames.get(i);
            chapters.add(chapter);
        }
    }

    @Override
    public void onItemClick(View view, int i)
    {
        if (chapterItemListener != null)
            chapterItemListener.onChapterItemClick(i);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerview, int i)
    {
    }

    @Override
    public void onScrolled(RecyclerView recyclerview, int i, int j)
    {
    	// 目标章节在滚动后才进入布局，需再对齐一次顶部
    	if(needScrollAfterLayout)
    	{
    		// The flag is cleared before scrolling, so a further onScrolled caused by the scrollBy
    		// below finds it false and does not realign again.
    		needScrollAfterLayout = false;
    		// Maps the chapter to a child by subtracting findFirstVisibleItemPosition(). If it is still
    		// out of range, nothing happens; the flag is already cleared, so there is no retry.
    		int indexInLayout = scrollTargetIndex - recyclerView.layoutManager.findFirstVisibleItemPosition();
    		if (indexInLayout >= 0 && indexInLayout < recyclerView.innerRecyclerView.getChildCount())
    		{
    			// getTop is the row's distance from the list's top edge, so scrolling by it moves
    			// the row to the top; a row 120px down scrolls by 120.
    			int scrollOffset = recyclerView.innerRecyclerView.getChildAt(indexInLayout).getTop();
                recyclerView.innerRecyclerView.scrollBy(0, scrollOffset);
    		}
    	}
    }

    public void setBookItem(BookInfo bookinfo)
    {
        bookItem = bookinfo;
    }

    public void setChapterIndex(int i)
    {
        chapterIndex = i;
    }

    public void setIsTxt(boolean flag)
    {
        isTxt = flag;
    }

    public void setChapterItemClickListener(OnChapterItemClickListener onchapteritemclicklistener)
    {
        chapterItemListener = onchapteritemclicklistener;
    }
    
    /**
     * Picks one of three cases from the visible range. A row at or above the first visible row is
     * jumped to with scrollToPosition. A visible row is aligned by scrolling by its top. A row
     * below the range is first brought into view with scrollToPosition, and onScrolled then aligns
     * it. With nothing laid out, both visible positions are -1 (RecyclerView.NO_POSITION), so any
     * i of 0 or more takes the last branch. Example, with rows 5..12 visible: i=3 jumps, i=8
     * scrolls, and i=20 jumps and sets the flag.
     */
    public void scrollToChapter(int i)
    {
    	int firstIndex = recyclerView.layoutManager.findFirstVisibleItemPosition();
        int lastIndex = recyclerView.layoutManager.findLastVisibleItemPosition();
        if (i <= firstIndex)
        { 
        	recyclerView.innerRecyclerView.scrollToPosition(i);
        } else if (i <= lastIndex) 
        {
            // For example, findFirstVisibleItemPosition()=5 and i=8 use child 3, then scroll by its top so that row reaches
            // the top.
            View child = recyclerView.innerRecyclerView.getChildAt(i - firstIndex);
            int scrollOffset = child.getTop();
            recyclerView.innerRecyclerView.scrollBy(0, scrollOffset);
        } else 
        {
        	recyclerView.innerRecyclerView.scrollToPosition(i);
        	scrollTargetIndex = i;
        	needScrollAfterLayout = true;
        }
    }
}
