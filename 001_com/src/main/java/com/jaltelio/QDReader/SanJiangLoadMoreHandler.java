package com.jaltelio.QDReader;

import com.jaltelio.QDReader.view.LoadMoreListener;

/**
 * The SanJiang list reached its end: loads the next page.
 */
class SanJiangLoadMoreHandler implements LoadMoreListener {
    final BookStoreSanJiangActivity activity;

    SanJiangLoadMoreHandler(BookStoreSanJiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.pageIndex++;
        activity.loadData(false);
    }
}
