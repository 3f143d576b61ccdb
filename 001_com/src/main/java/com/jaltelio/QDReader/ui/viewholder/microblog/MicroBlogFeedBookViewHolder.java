/*
 * Shows a feed entry that may carry a book card. The base holder binds the shared feed parts
 * first, then this class fills the card's cover, title, author and extra info from the item's book
 * entry, or hides the card when there is none. The card's views come from a layout inflated into
 * the base class's stub in initViewStub, so they can only be used after that call.
 */
package com.jaltelio.QDReader.ui.viewholder.microblog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.util.BookCoverUtil;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedBookItem;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class MicroBlogFeedBookViewHolder extends MicroBlogFeedBaseViewHolder {
    private ImageView bookCoverView;
    private TextView bookNameView;
    private TextView bookAuthorView;
    private TextView bookInfoView;

    public MicroBlogFeedBookViewHolder(View convertView) {
        super(convertView);
    }

    @Override
    public void bindData(int position, Object item) {
        AppMethodBeat.i(16484);
        // Casts to MicroBlogFeedItem, so any other type throws ClassCastException.
        bindData(position, (MicroBlogFeedItem) item);
        AppMethodBeat.o(16484);
    }

    @Override
    protected void initViewStub() {
        AppMethodBeat.i(16464);
        viewStub.setLayoutResource(R.layout.microblog_item_book_layout);
        // A ViewStub can be inflated only once; this call also removes the stub from its parent.
        viewStubInflated = viewStub.inflate();
        bookCoverView = viewStubInflated.findViewById(R.id.ivBookCover);
        bookNameView = viewStubInflated.findViewById(R.id.tvBookName);
        bookAuthorView = viewStubInflated.findViewById(R.id.tvBookAuthor);
        bookInfoView = viewStubInflated.findViewById(R.id.tvBookInfo);
        AppMethodBeat.o(16464);
    }

    public MicroBlogFeedBookViewHolder(View convertView, View.OnClickListener listener) {
        super(convertView, listener);
    }

    @Override
    public void bindData(int position, MicroBlogFeedItem item) {
        AppMethodBeat.i(16479);
        // The shared feed fields are bound before the card.
        super.bindData(position, item);
        MicroBlogFeedBookItem bookItem = item.getBookItem();
        if (bookItem != null) {
            // After inflation, setting the stub's visibility applies to the inflated card, which
            // lets a recycled holder hide a card left over from an earlier item.
            viewStub.setVisibility(View.VISIBLE);
            BookCoverUtil.loadCover(bookItem.getBookId(), bookItem.getBookType(), bookCoverView);
            bookNameView.setText(bookItem.getBookName());
            bookAuthorView.setText(bookItem.getAuthorName());
            bookInfoView.setText(bookItem.getBookOtherInfo());
        } else {
            viewStub.setVisibility(View.GONE);
        }
        AppMethodBeat.o(16479);
    }
}
