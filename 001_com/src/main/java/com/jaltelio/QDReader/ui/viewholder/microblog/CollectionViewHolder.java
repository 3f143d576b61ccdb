/*
 * Binds a collection entry in the microblog feed. initViewStub inflates the collection layout into
 * the stub and caches its cover, title and info views. bindData fills those views from the item's
 * collection data after the parent class binds the shared parts.
 */
package com.jaltelio.QDReader.ui.viewholder.microblog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.util.BookCoverUtil;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedItem;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedSCItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;

public class CollectionViewHolder extends MicroBlogFeedBaseViewHolder {

    protected ImageView coverView;
    protected TextView titleView;
    protected TextView infoView;

    public CollectionViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
    }

    @Override
    public void bindData(int pos, MicroBlogFeedItem item) {
        super.bindData(pos, item);
        MicroBlogFeedSCItem feedSCItem = item.getScItem();
        // A missing collection entry leaves the three views unchanged from the previous bind.
        if (feedSCItem != null) {
            // The cover is loaded from the collection's book ID, always with the text book type.
            BookCoverUtil.loadCover(feedSCItem.getBookId(), QDBookType.TEXT.getValue(), coverView);
            titleView.setText(feedSCItem.getScName());
            infoView.setText(feedSCItem.getScIntro());
        }
    }

    @Override
    protected void initViewStub() {
        viewStub.setLayoutResource(R.layout.microblog_item_sc_layout);
        viewStubInflated = viewStub.inflate();

        coverView = viewStubInflated.findViewById(R.id.iv_cover);
        titleView = viewStubInflated.findViewById(R.id.tv_title);
        infoView = viewStubInflated.findViewById(R.id.tv_info);
    }
}
