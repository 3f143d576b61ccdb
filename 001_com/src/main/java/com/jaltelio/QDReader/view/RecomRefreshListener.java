package com.jaltelio.QDReader.view;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull down on a RecomBookListWholeView loads its book lists again from the first page.
 */
class RecomRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final RecomBookListWholeView view;

    RecomRefreshListener(RecomBookListWholeView view) {
        this.view = view;
    }

    @Override
    public void onRefresh() {
        view.loadData(true);
    }
}
