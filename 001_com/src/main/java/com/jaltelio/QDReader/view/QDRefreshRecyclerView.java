package com.jaltelio.QDReader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayoutOld;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;

/**
 * The pull-to-refresh list of the older screens: QDRefreshLayoutOld under the names those screens
 * and their layouts use. Listener types are written in full: the nested ones of QDRefreshLayoutOld
 * would hide this package's LoadMoreListener and QDScrollListener.
 */
public class QDRefreshRecyclerView extends QDRefreshLayoutOld {
    /** The list inside, as getQDRecycleView() gives it. */
    public final QDRecyclerView innerRecyclerView;
    /** The context the list was made with, under the name the older list views read. */
    protected final Context mContext;

    public QDRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public QDRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerRecyclerView = getQDRecycleView();
        mContext = context;
    }

    public QDRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        innerRecyclerView = getQDRecycleView();
        mContext = context;
    }

    public void setLoadMoreListener(QDRefreshLayoutOld.LoadMoreListener listener) {
        setOnLoadMoreListener(listener);
    }

    public void enableLoadMore() {
        setLoadMoreEnable(true);
    }

    public void setLoadMoreComplete() {
        setLoadMoreComplete(true);
    }

    public void setOnQDScrollListener(final com.jaltelio.QDReader.view.QDScrollListener listener) {
        setQDOnScrollListener(listener == null ? null : new QDRefreshLayoutOld.QDScrollListener() {
            @Override
            public void onScrolled2(RecyclerView recyclerView, int dx, int dy) {
                listener.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged2(RecyclerView recyclerView, int newState) {
                listener.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /** Shows the refresh spinner while the first page loads. */
    public void showLoading() {
        setRefreshing(true);
    }

    /** Ends a pull-to-refresh; the code says which load ended and is not needed here. */
    public void stopRefreshing(int code) {
        setRefreshing(false);
    }

    public void setRefreshComplete() {
        setRefreshing(false);
    }

    /** Whether the empty view (shown by data changes on an empty list) is on screen. */
    public boolean isEmptyViewShown() {
        View emptyLayout = findViewById(R.id.empty_layout);
        return emptyLayout != null && emptyLayout.isShown();
    }

    /** True while the error view shows a loading error. */
    public boolean hasLoadingError() {
        return getVisibilityOfResetView() == View.VISIBLE;
    }

    /** Whether data changes show or hide the empty view by themselves. */
    public void setmIsEmpty(boolean isEmpty) {
        setIsEmpty(isEmpty);
    }

    /** Shows the empty view (when the list is empty) with the text and icon set before. */
    public void showEmptyView() {
        RecyclerView.Adapter adapter = getQDRecycleView().getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void showEmptyView(String text, int iconRes, boolean showSettings) {
        setEmptyContent(text, iconRes, showSettings);
        showEmptyView();
    }

    public void setEmptyData(String text, int iconRes, boolean showSettings) {
        setEmptyContent(text, iconRes, showSettings);
    }

    public void setEmptyLayout(String text, int iconRes, boolean showSettings) {
        setEmptyContent(text, iconRes, showSettings);
    }

    public void setEmptyTip(String text, int iconRes, boolean showSettings) {
        setEmptyContent(text, iconRes, showSettings);
    }

    public void scrollToPosition(int position) {
        getQDRecycleView().scrollToPosition(position);
    }

    public void scrollToItem(int position) {
        scrollToPosition(position);
    }

    public int getLastVisiblePosition() {
        return getLastVisibleItemPosition();
    }

    public RecyclerView.ViewHolder getChildViewHolder(View child) {
        return getQDRecycleView().getChildViewHolder(child);
    }

    /** The first row of the list when it is a header, else null. */
    public View getHeaderView() {
        RecyclerView.Adapter adapter = getQDRecycleView().getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || getAdapter() == null
                || getAdapter().getHeaderItemCount() == 0) {
            return null;
        }
        RecyclerView.ViewHolder holder = getQDRecycleView().findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }
}
