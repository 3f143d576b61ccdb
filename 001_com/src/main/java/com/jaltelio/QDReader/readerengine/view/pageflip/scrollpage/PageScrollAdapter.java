/*
 * Feeds a RecyclerView an effectively endless list in which even positions show chapter pages and
 * odd positions show extra pages. Both kinds come from sparse arrays keyed by chapter index. A
 * position becomes a chapter index by halving it and, when an ignore region is set, skipping the
 * chapters inside that region. If a chapter page is not in its array, a placeholder header named
 * after the chapter is built through PageViewBuilder and QDChapterManager. A missing extra page is
 * replaced by a zero-height view. The arrays are held by reference, so views that callers put into
 * them appear after the next notify.
 */
package com.jaltelio.QDReader.readerengine.view.pageflip.scrollpage;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.ViewIds;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PageScrollAdapter extends RecyclerView.Adapter<PageScrollAdapter.ItemViewHolder> {
    /**
     * Both arrays are stored as given, not copied. A key is a chapter index after the
     * ignore-region mapping, not a layout position.
     */
    private SparseArray<View> mRealDataList, mExtraDataList;
    private long mQdBookID;
    private int mChapterMaxSize;
    private int mIgnoreRegionStart;
    private int mIgnoreRegionEnd;
    /**
     * The region fields only affect the mapping while this flag is true. Clearing resets both
     * bounds to 0.
     */
    private boolean hasIgnoreRegion;
    /**
     * These stay 0 until setPlaceholderWidthHeight is called. They size only the placeholder
     * chapter page.
     */
    private int mWidth, mHeight;

    private PageViewBuilder mPageBuilder = new PageViewBuilder();

    public PageScrollAdapter(SparseArray<View> realDataList, SparseArray<View> extraDataList, long qdBookId, int chapterMaxSize) {
        AppMethodBeat.i(75078);
        mRealDataList = realDataList;
        mExtraDataList = extraDataList;
        mQdBookID = qdBookId;
        mChapterMaxSize = chapterMaxSize;
        AppMethodBeat.o(75078);
    }

    public PageScrollAdapter(SparseArray<View> realDataList, long qdBookId, int chapterMaxSize) {
        AppMethodBeat.i(75075);
        mRealDataList = realDataList;
        mExtraDataList = new SparseArray<>();
        mQdBookID = qdBookId;
        mChapterMaxSize = chapterMaxSize;
        AppMethodBeat.o(75075);
    }

    public void setPlaceholderWidthHeight(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * Neither bound is validated. Every bound item is rebound through notifyDataSetChanged, so the
     * new mapping takes effect at once.
     */
    public void setIgnoreChapterRegion(int start, int end) {
        AppMethodBeat.i(75080);
        hasIgnoreRegion = true;
        mIgnoreRegionStart = start;
        mIgnoreRegionEnd = end;
        notifyDataSetChanged();
        AppMethodBeat.o(75080);
    }
    
    public int getIgnoreRegionStart() {
        return mIgnoreRegionStart;
    }

    public int getIgnoreRegionEnd() {
        return mIgnoreRegionEnd;
    }

    public boolean hasIgnoreRegion() {
        return hasIgnoreRegion;
    }

    public void clearIgnoreChapterRegion() {
        AppMethodBeat.i(75082);
        hasIgnoreRegion = false;
        mIgnoreRegionStart = 0;
        mIgnoreRegionEnd = 0;
        notifyDataSetChanged();
        AppMethodBeat.o(75082);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppMethodBeat.i(75093);
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.item_layout, parent, false);
        ItemViewHolder vh = new ItemViewHolder(view);
        AppMethodBeat.o(75093);
        return vh;
    }

    @Override
    public int getItemCount() {
        // The list has no real end. Downward scrolling is stopped instead by
        // ScrollPageRecyclerView.isAtLastPage and canScrollVertically.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        AppMethodBeat.i(75111);
        // 偶数位置显示章节页面，奇数位置显示附加页面
        boolean isRealPage = position % 2 == 0;
        // Each chapter owns two positions: positions 4 and 5 both map to chapter 2, as its page
        // and its extra page.
        int chapterIndex = convertLayoutIndexToChapterIndex(position);

        View pageView = isRealPage ? mRealDataList.get(chapterIndex) : mExtraDataList.get(chapterIndex);
        // Holders are recycled, so whatever the previous binding added must be removed first.
        holder.container.removeAllViews();
        if (pageView != null) {
            //如果pageView有父容器，先移除
            ViewGroup vg = (ViewGroup) pageView.getParent();
            // A View can have only one parent, and addView throws if one is still attached. All
            // children of the old parent are removed, not only this view.
            if (vg != null) {
                vg.removeAllViews();
            }
            holder.container.addView(pageView);
        } else {
            //没加载到时显示占位页面
            if (isRealPage) {
                // The placeholder is titled with the name of the chapter at the mapped index, and
                // its book name is empty.
                long chapterId = QDChapterManager.getInstance(mQdBookID, true).getChapterIdAt(convertLayoutIndexToChapterIndex(position));
                String chapterName = QDChapterManager.getInstance(mQdBookID, true).getChapterName(chapterId);
                pageView = mPageBuilder.createChapterPage(holder.container.getContext(), mWidth, mHeight, "", mQdBookID, chapterName);
                holder.container.addView(pageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
            } else {
                TextView textView = new TextView(holder.container.getContext());
                int color = 0xff666666;
                textView.setBackgroundColor(color);
                textView.setGravity(Gravity.CENTER);
                View view = new View(holder.container.getContext());
                // A missing extra page is replaced by a blank view of zero height, so it takes no
                // space in the scroll.
                holder.container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(0.0F)));

            }
        }
        AppMethodBeat.o(75111);
    }

    /**
     * Example with the region start at 3 and the end at 7: position 8 gives 4, which is greater
     * than 3, so 4 + (7 - 3 - 1) = 7. Chapter 3 is therefore followed directly by chapter 7, and
     * chapters 4 to 6 are skipped. Indexes up to and including the start are unchanged.
     */
    public int convertLayoutIndexToChapterIndex(int layoutIndex) {
        int chapterIndex = layoutIndex / 2;
        if (hasIgnoreRegion) {
            if (chapterIndex > mIgnoreRegionStart) {
                chapterIndex = chapterIndex +
                        (mIgnoreRegionEnd - mIgnoreRegionStart - 1);
            }
        }
        return chapterIndex;
    }

    /**
     * Holds the FrameLayout with id container from item_layout. Every page view is added into it.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(85874);
            container = itemView.findViewById(ViewIds.container);
            AppMethodBeat.o(85874);
        }
    }
}
