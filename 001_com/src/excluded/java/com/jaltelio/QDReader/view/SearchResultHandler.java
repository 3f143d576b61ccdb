/*
 * Receives the merged suggestion list that SearchRequestTask posts as message 701 and, when arg1
 * is 0, replaces the view's mergedList with it and refreshes the adapter. Other codes and arg1
 * values are ignored.
 */
package com.jaltelio.QDReader.view;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.components.entity.ReadingHistoryItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.List;

class SearchResultHandler extends Handler {
    final SearchItemView view;

    SearchResultHandler(SearchItemView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 701:
                if (msg.arg1 == 0) {
                    if (view.mergedList.size() > 0) {
                        view.mergedList.clear();
                    }
                    // msg.obj must be a List or the cast throws; the types of its elements are not
                    // checked here.
                    view.mergedList.addAll((List<ReadingHistoryItem>) msg.obj);
                    view.reportSearchPage();
                    view.updateAdapter();
                }
                break;
            default:
                break;
        }
    }
}
