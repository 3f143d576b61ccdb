/*
 * Forwards the list's load-more event to InteractionBookActivity.loadNextPage, which does the
 * actual paging.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.LoadMoreListener;

/**
 * 评论列表加载下一页
 */
class InteractionBookLoadListener implements LoadMoreListener {
    final InteractionBookActivity activity;

    InteractionBookLoadListener(InteractionBookActivity interactionbookactivity) {
        this.activity = interactionbookactivity;
        if(NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onLoadMore() {
        this.activity.loadNextPage();
    }
}
