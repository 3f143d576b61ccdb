package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayoutOld;

/**
 * The end of a RecomBookListWholeView's list loads its next page of book lists.
 */
class RecomLoadMoreListener implements QDRefreshLayoutOld.LoadMoreListener {

    private final RecomBookListWholeView view;

    RecomLoadMoreListener(RecomBookListWholeView view) {
        this.view = view;
    }

    @Override
    public void onLoadMore() {
        view.loadData(false);
    }
}
