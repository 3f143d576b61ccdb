/*
 * Creates and exposes the two public sparse arrays, of the type PageScrollAdapter takes, and fills
 * them through setPageView, which keys each view by chapter index and then notifies the adapter.
 * Each touch event is handled by RecyclerView first and then offered to the parent ScrollPageView.
 * Downward scrolling stops once the last visible position lies beyond the last chapter's extra
 * page, with the adapter's ignore region taken into account. Vertical fling speed is halved.
 * Several setters have empty bodies and only accept their arguments.
 */
package com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.callback.ReaderCallback;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.view.interaction.QDInteractionBarView;
import com.jaltelio.QDReader.readerengine.view.pager.BasePageView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Vector;

/**
 * 滚动翻页模式下承载章节页面的RecyclerView
 */
public class ScrollPageRecyclerView extends RecyclerView {

    /**
     * This stays 0 until setQDBookId is called. isAtLastPage uses it to look up the chapter count.
     */
    private long qdBookId;
    private QDRichPageType pageType;
    /**
     * The default is false. The flag only sets what onTouchEvent returns when the parent does not
     * handle the event; it does not stop RecyclerView from scrolling.
     */
    private boolean canScroll;
    public SparseArray<View> realDataList;
    public SparseArray<View> extraDataList;
    private ReaderCallback pageCallback;
    /**
     * This is the page passed to the latest setPageView call. isPageReady and setHeight read it.
     */
    private BasePageView pageView;

    public ScrollPageRecyclerView(Context context, int width, int height) {
        super(context);
        AppMethodBeat.i(100138);
        realDataList = new SparseArray<>();
        extraDataList = new SparseArray<>();
        setVerticalScrollBarEnabled(true);
        AppMethodBeat.o(100138);
    }

    /**
     * 判断页面是否准备好显示了
     */
    private boolean isPageReady(QDRichPageItem pageItem) {
        AppMethodBeat.i(100183);
        boolean readSuccess = true;
        // A page counts as ready when no type has been recorded yet or its type differs from the
        // recorded one. Only for a matching type does readiness depend on pageView.isContentFit(),
        // and it is false if pageView is null.
        if (pageType == null || pageType != pageItem.getPageType()) {
            AppMethodBeat.o(100183);
            return readSuccess;
        }
        readSuccess = pageView != null ? pageView.isContentFit() : false;
        AppMethodBeat.o(100183);
        return readSuccess;
    }


    public BasePageView getPageView() {
        return pageView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AppMethodBeat.i(100142);
        super.onScrollChanged(l, t, oldl, oldt);
        AppMethodBeat.o(100142);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(100145);
        super.onTouchEvent(ev);
        // The parent must be a ScrollPageView. super.onTouchEvent has already processed the event
        // before the parent sees it.
        ScrollPageView scrollPageView = (ScrollPageView) getParent();
        if (scrollPageView.handleTouch(ev, false)) {
            AppMethodBeat.o(100145);
            return true;
        }
        AppMethodBeat.o(100145);
        return canScroll;
    }

    protected void refreshLayout() {
    }

    public void refreshAdapter(Rect rect) {
        AppMethodBeat.i(100155);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        AppMethodBeat.o(100155);
    }


    /**
     * The page argument is the chapter-index key the adapter reads. A null nextView leaves any
     * earlier extra view for that chapter in place. An adapter must be set before this is called,
     * because getAdapter() is dereferenced without a check.
     */
    public void setPageView(int page, BasePageView pageView, View nextView) {
        AppMethodBeat.i(100151);
        realDataList.put(page, pageView);
        this.pageView = pageView;
        if (nextView != null) {
            extraDataList.put(page, nextView);
        }
        getAdapter().notifyDataSetChanged();
        AppMethodBeat.o(100151);
    }

    public void setPageItem(QDRichPageItem pageItem) {
        AppMethodBeat.i(100158);
        if (pageItem == null) {
            AppMethodBeat.o(100158);
            return;
        }

        isPageReady(pageItem);
        // The type is recorded after the readiness check, so the check compares against the
        // previous page's type.
        pageType = pageItem.getPageType();

        refreshLayout();
        AppMethodBeat.o(100158);
    }

    public void setPageItems(Vector<QDRichPageItem> pageItmes) {
    }

    public void setGestureDetector(GestureDetectorCompat gestureDetector) {
    }

    public void reset() {
    }

    public void setHeight(int height) {
        AppMethodBeat.i(100194);
        if (pageView != null) {
            pageView.setHeight(height);
        }
        AppMethodBeat.o(100194);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        AppMethodBeat.i(100206);
        // A positive direction is downward; upward scrolling is always left to RecyclerView.
        if (direction > 0 && isAtLastPage()) {
            AppMethodBeat.o(100206);
            return false;
        }
        boolean canScrollVertically = super.canScrollVertically(direction);
        AppMethodBeat.o(100206);
        return canScrollVertically;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        AppMethodBeat.i(100204);
        // The compound assignment casts back to int, so a velocity of 3001 becomes 1500.
        velocityY *= 0.5;
        boolean isFling = super.fling(velocityX, velocityY);
        AppMethodBeat.o(100204);
        return isFling;
    }

    public boolean isAtLastPage() {
        AppMethodBeat.i(100215);
        PageScrollAdapter adapter = (PageScrollAdapter) getAdapter();
        // The adapter must be a PageScrollAdapter and the layout manager a LinearLayoutManager, or
        // the casts throw.
        if (adapter == null || getLayoutManager() == null) {
            AppMethodBeat.o(100215);
            return false;
        }
        int index = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();

        int chapterCount = QDChapterManager.getInstance(qdBookId, true).getChapterCount();
        // Each shown chapter takes two positions. With 10 chapters and a region from 3 to 7, 10 -
        // 3 = 7 chapters are shown, so the end is reached when the index is above 13. Without a
        // region, it is reached above 19. An empty list yields -1, which never counts as last.
        boolean isLast = index > 2 * (adapter.hasIgnoreRegion() ? Math.max(0, chapterCount - (adapter.getIgnoreRegionEnd() - adapter.getIgnoreRegionStart() - 1)) : chapterCount) - 1;
        AppMethodBeat.o(100215);
        return isLast;
    }

    public void setPageViewCallBack(ReaderCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    public void setQDBookId(long qdBookId) {
        this.qdBookId = qdBookId;
    }

    public void setBookName(String bookName) {
    }

    public void setChapterContent(QDSpannableStringBuilder pageSpan) {
    }

    public void setPageFooterView(QDInteractionBarView pageFooterView) {
    }

    public void setPagePercent(float pagePercent) {
    }

    public void setBatterPercent(float batterPercent) {
    }

    public void setCurrentPageIndex(int chapterCount) {
    }

    public void setAlgInfo(String algInfo) {
    }

    public void setIsShowHongBaoMsgView(boolean isOn) {
    }

    public void setPageCount(int pageCount) {
    }

}
