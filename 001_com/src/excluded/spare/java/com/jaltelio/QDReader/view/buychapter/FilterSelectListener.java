/*
 * Applies a choice from the filter popup. The index goes to lastDownloadIndex, which
 * BuyButtonClickListener uses to preselect the popup next time. selectByFilter is called with the
 * same index and the filter button is relabelled.
 */
package com.jaltelio.QDReader.view.buychapter;

import android.text.TextUtils;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.MoreMenuItemListener;

/**
 * 筛选项被选中回调
 */
class FilterSelectListener implements MoreMenuItemListener
{
    final BuyChapterView buyView;

    FilterSelectListener(BuyChapterView buyView)
    {
        this.buyView = buyView;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onItemSelected(int position)
    {
        // Stored before the switch, so a position outside 0 to 3 is still remembered, though no
        // filter or label is applied.
        buyView.lastDownloadIndex = position;
        // Stays empty for position 0, so choosing the first filter logs no event.
        String eventKey = "";
        switch (position) {
            case 0:
                buyView.selectByFilter(0);
                buyView.filterButton.setText(buyView.context.getString(R.string.batch_filter_none));
                break;
            case 1:
                buyView.selectByFilter(1);
                buyView.filterButton.setText(buyView.context.getString(R.string.batch_filter_all));
                eventKey = "qd_M15";
                break;
            case 2:
                buyView.selectByFilter(2);
                buyView.filterButton.setText(buyView.context.getString(R.string.batch_filter_free));
                eventKey = "qd_M16";
                break;
            case 3:
                buyView.selectByFilter(3);
                buyView.filterButton.setText(buyView.context.getString(R.string.batch_filter_order));
                eventKey = "qd_M17";
                break;
        }

        // Without an adapter, neither the event nor the refresh happens, although selectByFilter
        // and the label change have already run. The event is tagged with eventBookId.
        if (buyView.adapter != null) {
            if (!TextUtils.isEmpty(eventKey))
                StatTracker.trackEvent(eventKey, false, new EventParam(20161017, String.valueOf(buyView.eventBookId)));
            buyView.handler.sendEmptyMessage(0);
            buyView.updatePriceInfo();
        }
    }
}
