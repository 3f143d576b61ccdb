/*
 * Handles taps on a recommendation row by routing the bound banner's action URL through UrlRouter,
 * then recording a statistics event that carries the same URL. Item and context are read from the
 * owning holder at click time, so it always acts on whatever banner was bound last.
 */
package com.jaltelio.QDReader.bookstore;

import android.net.Uri;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.other.UrlRouter;

class RecommendItemClickHandler implements View.OnClickListener {
    final RecommendItemViewHolder owner;

    RecommendItemClickHandler(RecommendItemViewHolder paramRecommendItemViewHolder) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.owner = paramRecommendItemViewHolder;
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            // Only the row layout gets past this switch; any other id returns before tracking.
            default:
                return;
            case R.id.list_item_layout:
                try {
                    UrlRouter.route(this.owner.itemView.getContext(), Uri.parse(this.owner.item.actionUrl));
                } catch (Exception localException) {
                    // A failure to parse or route is logged and swallowed, so the event below is
                    // still recorded.
                    QDLog.exception(localException);
                }
        }
        StatTracker.trackEvent("qd_K_01", false, new EventParam(20161022, this.owner.item.actionUrl));
    }
}
