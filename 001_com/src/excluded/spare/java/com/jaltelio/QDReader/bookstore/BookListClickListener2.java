/*
 * Handles taps on a BookListHolder2 row: it drops rapid repeat taps, records a statistics event
 * chosen by the holder's list type, then asks the holder to open the detail screen for its bound
 * item.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;

import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.log.QDLog;

class BookListClickListener2 implements View.OnClickListener {

    final BookListHolder2 holder;

    BookListClickListener2(BookListHolder2 holder) {
        this.holder = holder;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        QDLog.e("onClick");
        if (DensityUtil.isFastClick())
            return;
        // openDetail reads the bound item's list id, so a tap on a holder that was never bound is
        // ignored.
        if (holder.item == null)
            return;
        // Types 1 to 4 each map to their own event; any other type still opens the detail but
        // records nothing.
        switch (holder.type) {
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
        holder.openDetail();
    }
}
