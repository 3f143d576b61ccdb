/*
 * Splits a RecyclerView list into three consecutive sections, headers then data then footers, so
 * that subclasses only supply counts, holders and binding for each section. getItemCount
 * recomputes and caches the three counts. onBindViewHolder, getItemViewType, isHeader and isFooter
 * use these cached counts to turn a list position into an index within its section. The section is
 * carried in the thousands of the view type: headers 0-999, footers 1000-1999, data 2000-2999. One
 * load-more footer appears when load-more is enabled and there are at least ten data items.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.LoadingMoreHolder;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDLoadingMoreView;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater layoutInflater;

    /**
     * Cached copies of the section counts. They are 0 until getItemCount first runs, and
     * setLoading and setLoadComplete also refresh footerCount.
     */
    private int headerCount;
    private int dataCount;
    private int footerCount;

    /**
     * Together these decide whether the load-more footer view is shown and which of its states it
     * displays.
     */
    protected boolean loading = false;
    protected boolean loadComplete = false;

    private boolean loadMoreEnabled = false;

    // 点击的索引
    private int clickedPosition = 0;
    //当前点击的是否是item
    private boolean itemClicked = false;

    protected BaseRecyclerAdapter(Context context) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 设置点击索引
     */
    public void setClickedPosition(int position) {
        clickedPosition = position;
    }

    /**
     * 获取点击索引
     */
    public int getClickedPosition() {
        return clickedPosition;
    }

    public synchronized void setItemClicked(boolean isItemClicked) {
        // Logs each new value through QDLog.e before storing it.
        QDLog.e("setItemClicked",String.valueOf(isItemClicked));
        itemClicked = isItemClicked;
    }

    public boolean isItemClicked() {
        QDLog.e("getItemClicked",String.valueOf(itemClicked));
        return itemClicked;
    }

    protected abstract int getDataCount();

    protected int getHeaderCount() {
        return 0;
    }

    protected int getFooterCount() {
        // Example: with load-more enabled, 12 data items give one footer row and 9 give none.
        if (canLoadMore()) {
            return 1;
        }

        return 0;
    }

    protected abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType);

    // 视图类型区间：头部 0-999，尾部 1000-1999，数据 2000-2999
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each range is shifted back to 0-999 before the subclass factory is called. Example: a
        // data type of 3 arrives as 2003 and reaches createDataViewHolder as 3.
        if (viewType >= 0 && viewType < 1000) {
            holder = createHeaderViewHolder(parent, viewType - 0);
        } else if (viewType >= 1000 && viewType < 2000) {
            holder = createFooterViewHolder(parent, viewType - 1000);
        } else if (viewType >= 2000 && viewType < 3000) {
            holder = createDataViewHolder(parent, viewType - 2000);
        } else {
            throw new IllegalStateException("no method to create viewholder!!!");
        }

        // A factory that returns null ends in IllegalStateException rather than giving
        // RecyclerView a null holder. This includes the default header factory.
        if (holder == null) {
            throw new IllegalStateException("you created viewholder is null ,recyclerview can't draw item!");
        } else {
            return holder;
        }
    }

    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // With load-more off this returns null, but getFooterCount also reports 0 footers in that
        // case, so no footer row is requested.
        if (loadMoreEnabled) {
            QDLoadingMoreView view = (QDLoadingMoreView) layoutInflater.inflate(R.layout.qd_list_loading_more_view, parent, false);
            holder = new LoadingMoreHolder(view);
        }

        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the counts cached by the last getItemCount. Example: with 1 header and 5 data
        // items, position 0 is the header, positions 1-5 are data indexes 0-4, and position 6 is
        // footer index 0.
        if (headerCount > 0 && position < headerCount) {
            bindHeaderViewHolder(holder, position);
        } else if (dataCount > 0 && position - headerCount < dataCount) {
            bindDataViewHolder(holder, position - headerCount);
        } else {
            bindFooterViewHolder(holder, position - headerCount - dataCount);
        }
    }

    protected abstract void bindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    protected void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds nothing unless load-more is on and the holder is a LoadingMoreHolder.
        if (!loadMoreEnabled || (!(holder instanceof LoadingMoreHolder))) {
            return;
        }

        LoadingMoreHolder loadingMoreHolder = (LoadingMoreHolder) holder;
        // The footer is visible while loading or once loading is complete, and hidden otherwise.
        // setLoadMoreComplete chooses which of those two states it shows.
        loadingMoreHolder.loadingView.setVisibility(loadComplete || loading ? View.VISIBLE : View.GONE);
        loadingMoreHolder.loadingView.setLoadMoreComplete(loadComplete);
    }

    public boolean canLoadMore() {
        boolean result = false;
        // An exception from a subclass's getDataCount is logged and counted as false, so the
        // footer is simply left out.
        try {
            result = loadMoreEnabled && getDataCount() >= 10;
        } catch (Exception e) {
            QDLog.exception(e);
        }
        return result;
    }

    public void setLoadMoreEnabled(boolean enable) {
        this.loadMoreEnabled = enable;
    }

    public void setLoadComplete(boolean complete) {
        loadComplete = complete;

        // Recomputing footerCount and notifying makes the footer appear or disappear right away.
        footerCount = getFooterCount();
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;

        // Unlike setLoadComplete, this does not notify, so the footer only changes appearance on
        // its next bind.
        footerCount = getFooterCount();
    }

    public boolean isHeader(int position) {
        boolean isHeader = headerCount > 0 && position < headerCount;
        return isHeader;
    }

    public boolean isFooter(int position) {
        // Example: with 1 header, 5 data items and 1 footer, position 6 gives 6-1-5=0, which lies
        // in [0,1), so it is a footer.
        boolean isFooter = footerCount > 0 && (position - headerCount - dataCount) >= 0 && (position - headerCount - dataCount) < footerCount;
        return isFooter;
    }

    @Override
    public final int getItemViewType(int position) {
        int viewType;

        if (headerCount > 0 && position < headerCount) {
            // checkViewType rejects ids outside 0-999 before the offset is added, so the three
            // sections' type ranges never overlap.
            viewType = checkViewType(getHeaderViewType(position)) + 0;
        } else if (dataCount > 0 && position - headerCount < dataCount) {
            viewType = checkViewType(getDataViewType(position - headerCount)) + 2000;
        } else {
            viewType = checkViewType(getFooterViewType(position - headerCount - dataCount)) + 1000;
        }

        return viewType;
    }

    @Override
    public final int getItemCount() {
        // Refreshes the cached counts that all of the position mapping depends on.
        headerCount = getHeaderCount();
        dataCount = getDataCount();
        footerCount = getFooterCount();
        return headerCount + dataCount + footerCount;
    }

    protected int getFooterViewType(int position) {
        return 0;
    }

    protected int getDataViewType(int position) {
        return 0;
    }

    protected int getHeaderViewType(int position) {
        return 0;
    }

    private int checkViewType(int viewTypeID) {
        if (viewTypeID < 0 || viewTypeID >= 1000) {
            throw new IllegalStateException("viewType must be between 0 and 1000");
        }
        return viewTypeID;
    }

    public final void notifyFooterItemChanged(int footerIndex) {
        if (footerIndex >= 0 && footerIndex < footerCount) {
            // Footers come after every header and data row. Example: with 1 header and 5 data
            // items, footer index 0 is position 6.
            int itemPosition = headerCount + footerIndex + dataCount;
            notifyItemChanged(itemPosition);
        } else {
            throw new IndexOutOfBoundsException("The given position " + footerIndex + " is not within the position bounds for footer items [0 - " + (footerCount - 1) + "].");
        }
    }

    public int getDataSize() {
        return getDataCount();
    }

    public int getHeaderSize() {
        return getHeaderCount();
    }
}
