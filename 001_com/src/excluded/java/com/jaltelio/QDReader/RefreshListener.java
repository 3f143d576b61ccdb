package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RefreshListener
        implements android.support.v4.widget.bd
{
    final DailyReadingActivity activity;

    RefreshListener(DailyReadingActivity activity) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
    }



    /**
     * i_ reloads the whole daily reading list through the activity each time it is called.
     */
    public void i_()
    {
        this.activity.loadDailyReadings();
    }
}
