/*
 * Receives the result of a daily reading list load and updates DailyReadingActivity. Both outcomes
 * stop the refresh spinner first; then either the error message is shown or the loaded list is
 * handed to setReadingList.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.components.api.ItemListListener;
import com.jaltelio.QDReader.components.entity.DailyReadingItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;

class DailyReadingCallback
        implements ItemListListener
{
    final DailyReadingActivity activity;

    DailyReadingCallback(DailyReadingActivity activity) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.activity = activity;
    }

    public void onError(int errorCode, String message)
    {
        this.activity.recyclerView.setRefreshing(false);
        this.activity.recyclerView.setLoadingError(message);
    }

    public void onLoaded(ArrayList<DailyReadingItem> list)
    {
        this.activity.recyclerView.setRefreshing(false);
        this.activity.setReadingList(list);
    }

    /**
     * A broken local cache is ignored, and no UI change is made.
     */
    public void onLocalCacheBroken() {}
}
