/*
 * Handles taps on a RankedBookListHolder row: it skips rapid repeat taps and unbound rows, records
 * a statistics event chosen by the holder's rank value, then opens the book detail screen for the
 * bound book.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;

import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;

class RankedBookListClickListener implements View.OnClickListener {
    final RankedBookListHolder holder;

    RankedBookListClickListener(RankedBookListHolder holder) {
        this.holder = holder;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        if (DensityUtil.isFastClick())
            return;
        // The bound item is needed to build the detail request, so an unbound row ignores the tap.
        if (holder.item == null)
            return;
        // Ranks 1 to 4 each map to their own event; any other value opens the detail without
        // tracking.
        switch (holder.rank) {
            case 1:
                StatTracker.trackEvent("qd_Q70", false);
                break;
            case 2:
                StatTracker.trackEvent("qd_Q69", false);
                break;
            case 3:
                StatTracker.trackEvent("qd_Q68", false);
                break;
            case 4:
                StatTracker.trackEvent("qd_Q67", false);
                break;
            default:
                break;
        }
        // The detail screen receives a ShowBookDetailItem built from the bound book entry.
        ShowBookDetailItem detailItem = new ShowBookDetailItem(holder.item);
        QDBookDetailActivity.start(v.getContext(), detailItem);
    }
}
