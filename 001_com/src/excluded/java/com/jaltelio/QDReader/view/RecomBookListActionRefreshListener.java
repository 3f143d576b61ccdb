package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RecomBookListActionRefreshListener implements android.support.v4.widget.bd {

    final QDRecomBookListActionView owner;

    RecomBookListActionRefreshListener(QDRecomBookListActionView param) {
        owner = param;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Resets to page 1 and reloads as a fresh request, not as load-more.
     */
    @Override
    public void i_() {
        owner.pageIndex = 1;
        owner.loadData(false);
    }
}
