/*
 * Renders a book-list entry in the microblog feed. initViewStub swaps the stub for the list layout
 * and caches its name, creator, info and cover views. bindData copies the list's fields into those
 * views after the parent class binds its own part. The cover widget shows three book covers, taken
 * from the left, middle and right book IDs.
 */
package com.jaltelio.QDReader.ui.viewholder.microblog;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedItem;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedRBLItem;
import com.jaltelio.QDReader.ui.widget.QDTripleOverlappedImageView;

public class BookListViewHolder extends MicroBlogFeedBookViewHolder {

    protected QDTripleOverlappedImageView bookCoverView2;
    protected TextView nameView;
    protected TextView creatorView;
    protected TextView infoView;

    public BookListViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
    }

    @Override
    public void bindData(int pos, MicroBlogFeedItem item) {
        super.bindData(pos, item);
        MicroBlogFeedRBLItem bookListItem = item.getRblItem();
        // Without a list item, the text and cover views keep the values from the previous bind.
        if (bookListItem != null) {
            nameView.setText(bookListItem.getName());
            creatorView.setText(bookListItem.getCreatorName());
            infoView.setText(bookListItem.getOtherInfo());
            bookCoverView2.setBookIds(bookListItem.getLeftBookId(), bookListItem.getMiddleBookId(), bookListItem.getRightBookId());
        }
    }

    @Override
    protected void initViewStub() {
        viewStub.setLayoutResource(R.layout.microblog_item_rbl_layout);
        viewStubInflated = viewStub.inflate();

        bookCoverView2 = viewStubInflated.findViewById(R.id.ivBookCover);
        // Each cover is sized to 42 by 56 dp, converted to pixels for the current screen density.
        bookCoverView2.setImageSize(DensityUtil.dpToPx(42.0F), DensityUtil.dpToPx(56.0F));
        bookCoverView2.resetOverlapFactor();

        nameView = viewStubInflated.findViewById(R.id.tvName);
        creatorView = viewStubInflated.findViewById(R.id.tvCreator);
        infoView = viewStubInflated.findViewById(R.id.tvInfo);
    }
}
