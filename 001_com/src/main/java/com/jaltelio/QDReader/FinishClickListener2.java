/*
 * Closes DailyReadingActivity on click by calling finish; the clicked view is not consulted.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.DailyReadingActivity;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class FinishClickListener2
        implements View.OnClickListener
{
    final DailyReadingActivity activity;

    FinishClickListener2(DailyReadingActivity activity) {
        // The print runs only when DO_VERIFY_CLASSES is true; the activity field is assigned
        // either way.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
    }



    public void onClick(View view)
    {
        this.activity.finish();
    }
}
