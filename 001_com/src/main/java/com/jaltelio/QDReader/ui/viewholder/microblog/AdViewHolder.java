/*
 * Binds an ad card inside a microblog feed row. initViewStub inflates the event layout into the
 * stub and keeps the AdView, and bindData fills that view from the feed item's event entry and
 * records an exposure through AutoTracker. The ad view is shown only when the event image string
 * is non-empty.
 */
package com.jaltelio.QDReader.ui.viewholder.microblog;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedEventItem;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedItem;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.ui.view.AdView;

public class AdViewHolder extends MicroBlogFeedBaseViewHolder {

    private AdView adView;

    public AdViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
    }

    @Override
    public void bindData(int pos, MicroBlogFeedItem item) {
        super.bindData(pos, item);
        MicroBlogFeedEventItem feedEventItem = item.getEventItem();
        // A null event item skips both branches, so the ad view keeps the visibility that the last
        // bind set.
        if (feedEventItem != null) {
            if (feedEventItem.getEventImg().length() > 0) {
                QDADItem qdadItem = feedEventItem.getAdItem();
                // The column tag is set on the ad item itself before binding, so the same value
                // goes into the tracking record below.
                qdadItem.Col = "aditem";
                adView.bindView(feedEventItem.getAdItem());
                adView.setVisibility(View.VISIBLE);
                AutoTracker.track(new AutoTrackerItem.Builder()
                        .setPn("QDFeedListPagerFragment")
                        .setDt("5")
                        .setDid(qdadItem.ActionUrl)
                        .setCol(qdadItem.Col)
                        .setEx2(qdadItem.PositionMark)
                        .buildCol());
            } else {
                adView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initViewStub() {
        viewStub.setLayoutResource(R.layout.microblog_item_event_layout);
        viewStubInflated = viewStub.inflate();

        adView = (AdView) viewStubInflated.findViewById(R.id.ivAd);
    }
}
