/*
 * Opens DailyReadingActivity when the daily recommendation is tapped. A "qd_A07" statistics event
 * is then recorded, but only if the view currently holds a recommendation item.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.DailyReadingActivity;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class DailyReadingClickListener
        implements android.view.View.OnClickListener
{

    final DailyReadingView dailyReadingView;

    DailyReadingClickListener(DailyReadingView view)
    {
        super();
        dailyReadingView = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(dailyReadingView.context, DailyReadingActivity.class);
        dailyReadingView.context.startActivity(intent);
        // The activity starts even when there is no item. The event carries the item's statId and
        // the fixed value "recommend" under two numeric parameter keys.
        if (dailyReadingView.readingInfo != null)
        {
            EventParam params[] = new EventParam[2];
            params[0] = new EventParam(20161024, dailyReadingView.readingInfo.statId);
            params[1] = new EventParam(20162009, "recommend");
            StatTracker.trackEvent("qd_A07", false, params);
        }
    }
}
