/*
 * Connects the swipe-to-refresh gesture to DailyReadingActivity.loadDailyReadings.
 * DailyReadingCallback later stops the spinner whether the load succeeds or fails.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RefreshListener
        implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
{
    final DailyReadingActivity activity;

    RefreshListener(DailyReadingActivity activity) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
    }



    public void onRefresh()
    {
        this.activity.loadDailyReadings();
    }
}
