package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.RecomBookItem;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;

import java.util.ArrayList;

/**
 * The books a book list recommends (QDMoreListActivity): cover, name, author and the list's
 * recommend words for each book; tapping a row opens the book's detail page.
 */
public class RecommendBookListAdapter extends QDRecyclerViewAdapter<RecomBookItem> {

    private ArrayList<RecomBookItem> mBooks;

    public RecommendBookListAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps the caller's list, which the screen grows page by page; the caller notifies.
     */
    public void setData(ArrayList<RecomBookItem> books) {
        mBooks = books;
    }

    @Override
    protected int getContentItemCount() {
        return mBooks == null ? 0 : mBooks.size();
    }

    @Override
    public RecomBookItem getItem(int position) {
        if (mBooks == null || position < 0 || position >= mBooks.size()) {
            return null;
        }
        return mBooks.get(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return new BookViewHolder(mInflater.inflate(R.layout.item_booklibrary, parent, false));
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RecomBookItem book = getItem(position);
        if (book == null) {
            return;
        }
        BookViewHolder bookHolder = (BookViewHolder) holder;
        bookHolder.coverView.updateBookInfo(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getScreenCoverUrl(book.getBookId()), 1, DensityUtil.dpToPx(4.0f), 1), new ArrayList<>());
        bookHolder.nameView.setText(book.getName());
        bookHolder.authorView.setText(book.getAuthor());
        bookHolder.briefView.setText(book.getRecomWord());
        bookHolder.itemView.setOnClickListener(view -> {
            QDBookDetailActivity.start(ctx, book.getBookId());
            AppClickTracker.trackView(view);
        });
    }

    static class BookViewHolder extends RecyclerView.ViewHolder {
        final QDUIBookCoverView coverView;
        final TextView nameView;
        final TextView authorView;
        final TextView briefView;

        BookViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.ivBookCover);
            nameView = itemView.findViewById(R.id.tvBookName);
            authorView = itemView.findViewById(R.id.tvAuthor);
            briefView = itemView.findViewById(R.id.tvBookBrief);
        }
    }
}
