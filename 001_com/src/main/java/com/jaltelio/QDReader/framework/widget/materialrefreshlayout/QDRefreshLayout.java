package com.jaltelio.QDReader.framework.widget.materialrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;

/**
 * The pull-to-refresh list of the screens (see QDRefreshLayoutOld), with the names they use for
 * its empty view, its loading state and its error state.
 */
public class QDRefreshLayout extends QDRefreshLayoutOld {

    public QDRefreshLayout(Context context) {
        this(context, null);
    }

    public QDRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmptyView(String text, int iconRes, boolean showSettings) {
        setEmptyContent(text, iconRes, showSettings);
    }

    public void setEmptyLayout(String text, int iconRes, boolean showSettings) {
        setEmptyContent(text, iconRes, showSettings);
    }

    public void setEmptyData(String text, int iconRes, boolean showSettings) {
        setEmptyContent(text, iconRes, showSettings);
    }

    /** Whether data changes show and hide the empty view (see setIsEmpty). */
    public void setCheckEmpty(boolean checkEmpty) {
        setIsEmpty(checkEmpty);
    }

    /** Shows the refreshing spinner while the first page loads. */
    public void showLoading() {
        setRefreshing(true);
    }

    /** Whether the list holds content items (headers and footers of a QDRecyclerViewAdapter aside). */
    public boolean hasContent() {
        RecyclerView recyclerView = getQDRecycleView();
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }
        int count = adapter instanceof QDRecyclerViewAdapter
                ? ((QDRecyclerViewAdapter) adapter).getContentViewCount() : adapter.getItemCount();
        return count > 0;
    }

    /** Whether the error view is shown in place of the list. */
    public boolean isLoadingError() {
        return getVisibilityOfResetView() == View.VISIBLE;
    }
}
