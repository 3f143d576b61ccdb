/*
 * Load-more listener for QDRecomBookListActionView that forwards each load-more event to the
 * view's static access$900 with true.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RecomBookListActionLoadMoreListener implements LoadMoreListener {

    final QDRecomBookListActionView owner;

    RecomBookListActionLoadMoreListener(QDRecomBookListActionView param) {
        owner = param;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onLoadMore() {
        QDRecomBookListActionView.access$900(owner, true);
    }
}
