/*
 * Refreshes whichever page view is DiscussAreaActivity's currentView at the moment it runs, not
 * when it is created, so a page switch in between changes the target.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RefreshRunnable
        implements Runnable
{
    final DiscussAreaActivity activity;

    RefreshRunnable(DiscussAreaActivity activity) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
    }



    public void run()
    {
        this.activity.currentView.refresh();
    }
}
