/*
 * Lays out one RecyclerView list as three back-to-back sections (headers, then content, then
 * footers) and lets subclasses fill each section through hooks that take section-relative indexes.
 * Positions and view types are mapped both ways: an adapter position becomes a section plus an
 * index, and each section's view type is shifted by a fixed offset so onCreateViewHolder can route
 * it back to the right creator. Section counts are cached in fields that getItemCount and the
 * notify methods refresh, while getItemViewType, onBindViewHolder, isHeader and isFooter read only
 * the cache. By default the footer section is one load-more row. It is counted when loading more
 * is switched on, content is non-empty and showFootView(true) has not hidden it, and its
 * visibility follows the loading and complete flags.
 */
package com.jaltelio.QDReader.framework.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.qd.ui.component.listener.IDataAdapter;
import com.qd.ui.component.util.ComponentLog;

import app.resources.LayoutRes2;

public abstract class QDRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<T> {
    /**
     * Each section may use view types 0 to 999, and its offset is added on top, so one int carries
     * both the section and the subclass type. For example, content type 3 is reported as 2003,
     * footer type 0 as 1000 and header type 5 as 5.
     */
    private static final int VIEW_TYPE_MAX_COUNT = 1000;
    private static final int HEADER_VIEW_TYPE_OFFSET = 0;
    private static final int FOOTER_VIEW_TYPE_OFFSET = VIEW_TYPE_MAX_COUNT;
    private static final int CONTENT_VIEW_TYPE_OFFSET = VIEW_TYPE_MAX_COUNT * 2;

    /**
     * These cached counts are only as fresh as the last getItemCount or notify call. The
     * position-mapping methods read them without recomputing.
     */
    private int headerItemCount;
    private int contentItemCount;
    private int footerItemCount;
    /**
     * When true, the footer count is forced to 0 on every refresh, whatever getFooterItemCount
     * returns.
     */
    private boolean mIsShowFootView;
    public static final int NORMAL = 0;         //普通模式
    public static final int SINGLE_ITEM_CLICK = 1;  //单项点击模式
    /**
     * Passed to the load-more view on bind. It also makes that view visible even when no load is
     * running.
     */
    protected boolean mLoadMoreComplete = false;
    //用户控制不要waitLoadMore的时候，就没必要显示出来
    protected boolean mLoadMoreEnable = false;
    /**
     * Only stored and returned here. The adapter itself never reads it to decide anything.
     */
    protected boolean itemClicked = false;

    /**
     * Holds NORMAL or SINGLE_ITEM_CLICK as set by callers. The adapter only stores and returns it.
     */
    private int clickType = NORMAL;
    protected LayoutInflater mInflater;
    public Context ctx;

    /**
     * These three getters call the subclass counts directly rather than the cache. The footer one
     * therefore ignores mIsShowFootView.
     */
    public int getContentViewCount() {
        return getContentItemCount();
    }

    public int getHeaderViewCount() {
        return getHeaderItemCount();
    }

    public int getFooterViewCount() {
        return getFooterItemCount();
    }

    public QDRecyclerViewAdapter(Context context) {
        ctx = context;
        // The inflater is built once from the constructor's context and reused for the load-more
        // row.
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Content is counted before the footer, though getFooterItemCount reaches the subclass content
     * count through isLoadMoreEnable anyway.
     */
    private void updateAllItemCount() {
        updateHeaderItemCount();
        updateContentItemCount();
        updateFooterItemCount();
    }

    private void updateContentItemCount() {
        contentItemCount = getContentItemCount();
    }

    private void updateFooterItemCount() {
        // A true flag hides the footer by giving it zero rows.
        if (mIsShowFootView) {
            footerItemCount = 0;
        } else {
            footerItemCount = getFooterItemCount();
        }
    }

    private void updateHeaderItemCount() {
        headerItemCount = getHeaderItemCount();
    }

    /**
     * Rejects any subclass type outside 0..999 with IllegalStateException, so one section's
     * shifted types can never spill into another's range.
     */
    private int validateViewType(int viewType) {
        if (viewType < 0 || viewType >= VIEW_TYPE_MAX_COUNT) {
            throw new IllegalStateException("viewType must be between 0 and " + VIEW_TYPE_MAX_COUNT);
        }
        return viewType;
    }

   public int getClickType() {
        return clickType;
    }

    /**
     * The default puts every content row under type 0. Subclasses needing several layouts override
     * this and must keep each value within 0..999.
     */
    protected int getContentItemViewType(int contentItemPosition) {
        return 0;
    }

    /**
     * Yields exactly one footer row when isLoadMoreEnable is true, otherwise none. An override
     * that adds footers also needs a matching onCreateFooterItemViewHolder.
     */
    protected int getFooterItemCount() {
        if (isLoadMoreEnable()) {
            return 1;
        }
        return 0;
    }

    protected int getFooterItemViewType(int footerItemPosition) {
        return 0;
    }

    /**
     * Public with a default of zero, so by default the list has no header section.
     */
    public int getHeaderItemCount() {
        return 0;
    }

    protected int getHeaderItemViewType(int headerItemPosition) {
        return 0;
    }

    public boolean getItemClicked() {
        return itemClicked;
    }

    /**
     * RecyclerView calls this before asking for view types or binding, so refreshing every cache
     * here keeps those later lookups consistent with the subclass data.
     */
    @Override
    public final int getItemCount() {
        updateAllItemCount();
        return headerItemCount + contentItemCount + footerItemCount;
    }

    /**
     * Sections are tested in order against the cached counts. With 2 headers and 5 content items,
     * position 1 is header index 1 (type plus 0), position 4 is content index 2 (type plus 2000),
     * and position 7 is footer index 0 (type plus 1000). With no content, every position past the
     * headers falls to the footer branch.
     */
    @Override
    public final int getItemViewType(int position) {
        if (headerItemCount > 0 && position < headerItemCount) {
            return validateViewType(getHeaderItemViewType(position)) + HEADER_VIEW_TYPE_OFFSET;
        }
        if (contentItemCount > 0 && (position - headerItemCount) < contentItemCount) {
            return validateViewType(getContentItemViewType(position - headerItemCount)) + CONTENT_VIEW_TYPE_OFFSET;
        }
        return validateViewType(getFooterItemViewType(position - headerItemCount - contentItemCount)) + FOOTER_VIEW_TYPE_OFFSET;
    }

    public boolean isFooter(int position) {
        // The footer index is the position minus the header and content counts, and it must fall
        // in [0, footerItemCount). With 2 headers and 5 content items and one footer, only
        // position 7 passes.
        if (footerItemCount > 0 && (position - headerItemCount - contentItemCount) >= 0 && (position - headerItemCount - contentItemCount) < footerItemCount) {
            return true;
        }
        return false;
    }

    public boolean isHeader(int position) {
        if (headerItemCount > 0 && position < headerItemCount) {
            return true;
        }
        return false;
    }

    public boolean isLoadMoreComplete() {
        return mLoadMoreComplete;
    }

    /**
     * Needs both the switch and at least one content item. An exception thrown by the subclass
     * count is logged and treated as disabled, so counting never fails here.
     */
    public boolean isLoadMoreEnable() {
        try {
            return mLoadMoreEnable && getContentItemCount() > 0;
        } catch (Exception ex) {
            ComponentLog.logException(ex);
            return false;
        }
    }

    /**
     * Content notifications refresh the header and content counts, then shift the content index by
     * the header count. With 2 headers, content index 3 becomes adapter position 5. Call these
     * after the data has changed. An index outside [0, count) throws IndexOutOfBoundsException,
     * where for removals count is the count before the removed items were taken out.
     */
    public final void notifyContentItemChanged(int contentItemPosition) {
        updateHeaderItemCount();
        updateContentItemCount();
        if (contentItemPosition < 0 || contentItemPosition >= contentItemCount) {
            throw new IndexOutOfBoundsException("The given position " + contentItemPosition + " is not within the position bounds for content items [0 - " + (contentItemCount - 1) + "].");
        }
        notifyItemChanged(contentItemPosition + headerItemCount);
    }

    public final void notifyContentItemInserted(int contentItemPosition) {
        updateHeaderItemCount();
        updateContentItemCount();
        if (contentItemPosition < 0 || contentItemPosition >= contentItemCount) {
            throw new IndexOutOfBoundsException("The given position " + contentItemPosition + " is not within the position bounds for content items [0 - " + (contentItemCount - 1) + "].");
        }
        notifyItemInserted(contentItemPosition + headerItemCount);
    }

    /**
     * Both indexes are checked against the current content count, and each gets the same header
     * shift before RecyclerView is notified.
     */
    public final void notifyContentItemMoved(int fromContentItemPosition, int toContentItemPosition) {
        updateHeaderItemCount();
        updateContentItemCount();
        if (fromContentItemPosition < 0 || toContentItemPosition < 0 || fromContentItemPosition >= contentItemCount || toContentItemPosition >= contentItemCount) {
            throw new IndexOutOfBoundsException("The given fromPosition " + fromContentItemPosition + " or toPosition " + toContentItemPosition + " is not within the position bounds for content items [0 - " + (contentItemCount - 1) + "].");
        }
        notifyItemMoved(fromContentItemPosition + headerItemCount, toContentItemPosition + headerItemCount);
    }

    /**
     * Range variants require start + itemCount <= content count (for removals, the count before
     * them). An itemCount of 0 is accepted.
     */
    public final void notifyContentItemRangeChanged(int contentItemPositionStart, int itemCount) {
        updateHeaderItemCount();
        updateContentItemCount();
        if (contentItemPositionStart < 0 || itemCount < 0 || (contentItemPositionStart + itemCount) > contentItemCount) {
            throw new IndexOutOfBoundsException("The given range [" + contentItemPositionStart + " - " + (contentItemPositionStart + itemCount - 1) + "] is not within the position bounds for content items [0 - " + (contentItemCount - 1) + "].");
        }
        notifyItemRangeChanged(contentItemPositionStart + headerItemCount, itemCount);
    }

    public final void notifyContentItemRangeInserted(int contentItemPositionStart, int itemCount) {
        updateHeaderItemCount();
        updateContentItemCount();
        if (contentItemPositionStart < 0 || itemCount < 0 || (contentItemPositionStart + itemCount) > contentItemCount) {
            throw new IndexOutOfBoundsException("The given range [" + contentItemPositionStart + " - " + (contentItemPositionStart + itemCount - 1) + "] is not within the position bounds for content items [0 - " + (contentItemCount - 1) + "].");
        }
        notifyItemRangeInserted(contentItemPositionStart + headerItemCount, itemCount);
    }

    /**
     * Only the start is bounded here: any start from 0 up to the current content count passes,
     * whatever itemCount is.
     */
    public final void notifyContentItemRangeRemoved(int contentItemPositionStart, int itemCount) {
        updateHeaderItemCount();
        updateContentItemCount();
        if (contentItemPositionStart < 0 || itemCount < 0 || contentItemPositionStart > contentItemCount) {
            throw new IndexOutOfBoundsException("The given range [" + contentItemPositionStart + " - " + (contentItemPositionStart + itemCount - 1) + "] is not within the position bounds for content items [0 - " + (contentItemCount + itemCount - 1) + "].");
        }
        notifyItemRangeRemoved(contentItemPositionStart + headerItemCount, itemCount);
    }

    public final void notifyContentItemRemoved(int contentItemPosition) {
        updateHeaderItemCount();
        updateContentItemCount();
        // The index may equal the current count. For example, removing the last of 4 items leaves
        // a count of 3, and index 3 passes.
        if (contentItemPosition < 0 || contentItemPosition > contentItemCount) {
            throw new IndexOutOfBoundsException("The given position " + contentItemPosition + " is not within the position bounds for content items [0 - " + contentItemCount + "].");
        }
        notifyItemRemoved(contentItemPosition + headerItemCount);
    }

    public final void notifyFooterItemChanged(int footerItemPosition) {
        // Footer notifies refresh all three counts, because a footer's adapter position sits after
        // headers and content, and the footer count itself depends on the content count. With 2
        // headers and 10 content items, footer index 0 is position 12.
        updateAllItemCount();
        if (footerItemPosition < 0 || footerItemPosition >= footerItemCount) {
            throw new IndexOutOfBoundsException("The given position " + footerItemPosition + " is not within the position bounds for footer items [0 - " + (footerItemCount - 1) + "].");
        }
        notifyItemChanged(footerItemPosition + headerItemCount + contentItemCount);
    }

    public final void notifyFooterItemInserted(int footerItemPosition) {
        updateAllItemCount();
        if (footerItemPosition < 0 || footerItemPosition >= footerItemCount) {
            throw new IndexOutOfBoundsException("The given position " + footerItemPosition + " is not within the position bounds for footer items [0 - " + (footerItemCount - 1) + "].");
        }
        notifyItemInserted(footerItemPosition + headerItemCount + contentItemCount);
    }

    public final void notifyFooterItemMoved(int fromFooterItemPosition, int toFooterItemPosition) {
        updateAllItemCount();
        if (fromFooterItemPosition < 0 || toFooterItemPosition < 0 || fromFooterItemPosition >= footerItemCount || toFooterItemPosition >= footerItemCount) {
            throw new IndexOutOfBoundsException("The given fromPosition " + fromFooterItemPosition + " or toPosition " + toFooterItemPosition + " is not within the position bounds for footer items [0 - " + (footerItemCount - 1) + "].");
        }
        notifyItemMoved(fromFooterItemPosition + headerItemCount + contentItemCount, toFooterItemPosition + headerItemCount + contentItemCount);
    }

    public final void notifyFooterItemRangeChanged(int footerItemPositionStart, int itemCount) {
        updateAllItemCount();
        if (footerItemPositionStart < 0 || itemCount < 0 || (footerItemPositionStart + itemCount) > footerItemCount) {
            throw new IndexOutOfBoundsException("The given range [" + footerItemPositionStart + " - " + (footerItemPositionStart + itemCount - 1) + "] is not within the position bounds for footer items [0 - " + (footerItemCount - 1) + "].");
        }
        notifyItemRangeChanged(footerItemPositionStart + headerItemCount + contentItemCount, itemCount);
    }

    public final void notifyFooterItemRangeInserted(int footerItemPositionStart, int itemCount) {
        updateAllItemCount();
        if (footerItemPositionStart < 0 || itemCount < 0 || (footerItemPositionStart + itemCount) > footerItemCount) {
            throw new IndexOutOfBoundsException("The given range [" + footerItemPositionStart + " - " + (footerItemPositionStart + itemCount - 1) + "] is not within the position bounds for footer items [0 - " + (footerItemCount - 1) + "].");
        }
        notifyItemRangeInserted(footerItemPositionStart + headerItemCount + contentItemCount, itemCount);
    }

    public final void notifyFooterItemRangeRemoved(int footerItemPositionStart, int itemCount) {
        updateAllItemCount();
        // As with content removals, only the start is bounded, by the refreshed footer count.
        if (footerItemPositionStart < 0 || itemCount < 0 || footerItemPositionStart > footerItemCount) {
            throw new IndexOutOfBoundsException("The given range [" + footerItemPositionStart + " - " + (footerItemPositionStart + itemCount - 1) + "] is not within the position bounds for footer items [0 - " + (footerItemCount + itemCount - 1) + "].");
        }
        notifyItemRangeRemoved(footerItemPositionStart + headerItemCount + contentItemCount, itemCount);
    }

    public final void notifyFooterItemRemoved(int footerItemPosition) {
        updateAllItemCount();
        if (footerItemPosition < 0 || footerItemPosition > footerItemCount) {
            throw new IndexOutOfBoundsException("The given position " + footerItemPosition + " is not within the position bounds for footer items [0 - " + footerItemCount + "].");
        }
        notifyItemRemoved(footerItemPosition + headerItemCount + contentItemCount);
    }

    public final void notifyHeaderItemChanged(int headerItemPosition) {
        // Header positions start at 0 and need no shift, so only the header count is refreshed and
        // checked.
        updateHeaderItemCount();
        if (headerItemPosition < 0 || headerItemPosition >= headerItemCount) {
            throw new IndexOutOfBoundsException("The given position " + headerItemPosition + " is not within the position bounds for header items [0 - " + (headerItemCount - 1) + "].");
        }
        notifyItemChanged(headerItemPosition);
    }

    public final void notifyHeaderItemInserted(int headerItemPosition) {
        updateHeaderItemCount();
        if (headerItemPosition < 0 || headerItemPosition >= headerItemCount) {
            throw new IndexOutOfBoundsException("The given position " + headerItemPosition + " is not within the position bounds for header items [0 - " + (headerItemCount - 1) + "].");
        }
        notifyItemInserted(headerItemPosition);
    }

    /**
     * Unlike most notify methods this one is not final, as are the two header removal methods
     * below, so subclasses may override them.
     */
    public void notifyHeaderItemMoved(int fromHeaderItemPosition, int toHeaderItemPosition) {
        updateHeaderItemCount();
        if (fromHeaderItemPosition < 0 || toHeaderItemPosition < 0 || fromHeaderItemPosition >= headerItemCount || toHeaderItemPosition >= headerItemCount) {
            throw new IndexOutOfBoundsException("The given fromPosition " + fromHeaderItemPosition + " or toPosition " + toHeaderItemPosition + " is not within the position bounds for header items [0 - " + (headerItemCount - 1) + "].");
        }
        notifyItemMoved(fromHeaderItemPosition, toHeaderItemPosition);
    }

    public final void notifyHeaderItemRangeChanged(int headerItemPositionStart, int itemCount) {
        updateHeaderItemCount();
        if (headerItemPositionStart < 0 || itemCount < 0 || (headerItemPositionStart + itemCount) > headerItemCount) {
            throw new IndexOutOfBoundsException("The given range [" + headerItemPositionStart + " - " + (headerItemPositionStart + itemCount - 1) + "] is not within the position bounds for header items [0 - " + (headerItemCount - 1) + "].");
        }
        notifyItemRangeChanged(headerItemPositionStart, itemCount);
    }

    public final void notifyHeaderItemRangeInserted(int headerItemPositionStart, int itemCount) {
        updateHeaderItemCount();
        if (headerItemPositionStart < 0 || itemCount < 0 || (headerItemPositionStart + itemCount) > headerItemCount) {
            throw new IndexOutOfBoundsException("The given range [" + headerItemPositionStart + " - " + (headerItemPositionStart + itemCount - 1) + "] is not within the position bounds for header items [0 - " + (headerItemCount - 1) + "].");
        }
        notifyItemRangeInserted(headerItemPositionStart, itemCount);
    }

    public void notifyHeaderItemRangeRemoved(int headerItemPositionStart, int itemCount) {
        updateHeaderItemCount();
        if (headerItemPositionStart < 0 || itemCount < 0 || headerItemPositionStart > headerItemCount) {
            throw new IndexOutOfBoundsException("The given range [" + headerItemPositionStart + " - " + (headerItemPositionStart + itemCount - 1) + "] is not within the position bounds for header items [0 - " + (headerItemCount + itemCount - 1) + "].");
        }
        notifyItemRangeRemoved(headerItemPositionStart, itemCount);
    }

    public void notifyHeaderItemRemoved(int headerItemPosition) {
        updateHeaderItemCount();
        // The index may equal the refreshed header count, the same allowance the content removal
        // makes.
        if (headerItemPosition < 0 || headerItemPosition > headerItemCount) {
            throw new IndexOutOfBoundsException("The given position " + headerItemPosition + " is not within the position bounds for header items [0 - " + headerItemCount + "].");
        }
        notifyItemRemoved(headerItemPosition);
    }

    /**
     * The footer index is ignored, because only the single load-more row is handled. The view
     * shows while a load is running or after completion and is GONE otherwise; any holder that is
     * not a LoadMoreViewHolder is left untouched.
     */
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder viewHolder, int footerItemPosition) {
        if (!mLoadMoreEnable) {
            return;
        }
        if (viewHolder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder vh = (LoadMoreViewHolder) viewHolder;
            vh.getLoadMoreView().setVisibility(mLoadMoreComplete || mLoadMoreIng ? View.VISIBLE : View.GONE);
            vh.getLoadMoreView().setLoadMoreComplete(mLoadMoreComplete);
        }

    }

    /** The number of content items, headers and footers aside. */
    protected abstract int getContentItemCount();

    /**
     * Receives the index within the content section, with headers already subtracted.
     */
    protected abstract void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int contentItemPosition);

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (headerItemCount > 0 && position < headerItemCount) {
            onBindHeaderItemViewHolder(viewHolder, position);
        } else if (contentItemCount > 0 && (position - headerItemCount) < contentItemCount) {
            onBindContentItemViewHolder(viewHolder, position - headerItemCount);
        } else {
            onBindFooterItemViewHolder(viewHolder, position - headerItemCount - contentItemCount);
        }
    }

    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder viewHolder, int headerItemPosition) {
    }

    /**
     * The view type arrives with the content offset already removed, so it is the value
     * getContentItemViewType returned.
     */
    protected abstract RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType);

    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {

        // A null here makes onCreateViewHolder throw. With load-more off the default footer count
        // is already 0, so this branch is reached only if a subclass reports footers without
        // overriding creation.
        if (!mLoadMoreEnable) {
            return null;
        }
        // The inflated layout's root must be a QDLoadingMoreView, or the cast throws
        // ClassCastException.
        QDLoadingMoreView loadingMoreView = (QDLoadingMoreView) mInflater.inflate(LayoutRes2.qd_list_loading_more_view, parent, false);
        return new LoadMoreViewHolder(loadingMoreView);

    }

    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType >= FOOTER_VIEW_TYPE_OFFSET && viewType < CONTENT_VIEW_TYPE_OFFSET) {
            vh = onCreateFooterItemViewHolder(parent, viewType - FOOTER_VIEW_TYPE_OFFSET);
        } else if (viewType >= CONTENT_VIEW_TYPE_OFFSET && viewType < CONTENT_VIEW_TYPE_OFFSET + VIEW_TYPE_MAX_COUNT) {
            vh = onCreateContentItemViewHolder(parent, viewType - CONTENT_VIEW_TYPE_OFFSET);
        } else if (viewType >= HEADER_VIEW_TYPE_OFFSET && viewType < HEADER_VIEW_TYPE_OFFSET + VIEW_TYPE_MAX_COUNT) {
            vh = onCreateHeaderItemViewHolder(parent, viewType + HEADER_VIEW_TYPE_OFFSET);
        } else {
            throw new IllegalStateException("no method to create ViewHolder!!!");
        }
        if (vh == null) {
            throw new IllegalStateException("you created ViewHolder is null ,RecyclerView can't draw item!");
        }
        return vh;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid, header and footer rows are made to span every column. This uses the
        // holder's layout position against the cached counts.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            int position = holder.getLayoutPosition();
            if (isFooter(position) || isHeader(position)) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                p.setFullSpan(true);
            }
        }
    }

    public void openLoadMoreFeature(boolean feature) {
        // Does not refresh counts or notify. The change is seen at the next getItemCount and bind.
        mLoadMoreEnable = feature;
    }

    public void setClickType(int type) {
        clickType = type;
    }

    public synchronized void setItemClicked(boolean ItemClck) {
        itemClicked = ItemClck;
    }

    /**
     * Recomputes the footer count without checking mIsShowFootView. The full refresh that follows
     * leads RecyclerView to call getItemCount again, which applies that flag.
     */
    public void setLoadMoreComplete(boolean loadMoreComplete) {
        mLoadMoreComplete = loadMoreComplete;
        footerItemCount = getFooterItemCount();
        notifyDataSetChanged();
    }

    public void setLoadMoreIng(boolean loadMoreIng) {
        // Sets the flag and footer count but does not notify, so the row's visibility changes only
        // when it is next bound.
        mLoadMoreIng = loadMoreIng;
        if (mIsShowFootView) {
            footerItemCount = 0;
        } else {
            footerItemCount = getFooterItemCount();
        }
    }

    /**
     * 为 true 时不显示底部加载更多
     */
    public void showFootView(boolean showFoot) {
        // Takes effect at the next count refresh. Nothing is notified here.
        mIsShowFootView = showFoot;
    }

    /**
     * Sets the complete flag and the hide-footer flag together, recomputes the footer count with
     * the hide flag applied, and redraws the whole list.
     */
    public void setLoadMoreComplete(boolean loadMoreComplete, boolean foot) {

        mLoadMoreComplete = loadMoreComplete;

        mIsShowFootView = foot;

        if (mIsShowFootView) {
            footerItemCount = 0;
        } else {
            footerItemCount = getFooterItemCount();
        }

        notifyDataSetChanged();
    }

    protected String mCurrentTab;
    protected boolean mLoadMoreIng = false;  //用于显示loading...是否显示。

}
