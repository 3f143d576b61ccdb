/*
 * Fills a grid of ranked books from a list of BookStoreItem, one cell per item, with the cover,
 * level badge, numbered title and author. getView reuses cells through a view holder kept in the
 * view's tag. While binding, it writes the row's position and the adapter's site id back into each
 * item, so code that later reads an item through getItem or getBookAt sees where it was shown. The
 * constructor keeps the list it is given by reference.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.util.LevelImageHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class BookRankAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BookStoreItem> items;
    /**
     * Written into the SiteId of every bound item; setSiteId does not refresh the grid, so the
     * value reaches only cells bound afterwards.
     */
    private int siteId;

    static class BookRankViewHolder {
        private TextView authorView;
        private QDUIBookCoverView coverView;
        private TextView nameView;
        private ImageView levelView;

        public BookRankViewHolder(View view) {
            AppMethodBeat.i(13881);
            this.authorView = (TextView) view.findViewById(R.id.tv_author);
            this.coverView = (QDUIBookCoverView) view.findViewById(R.id.iv_pic);
            this.nameView = (TextView) view.findViewById(R.id.tv_book_name);
            this.levelView = (ImageView) view.findViewById(R.id.iv_book_lvl);
            AppMethodBeat.o(13881);
        }
    }

    public BookRankAdapter(Context context, ArrayList<BookStoreItem> arrayList) {
        this.context = context;
        this.items = arrayList;
    }

    public BookStoreItem getBookAt(int i) {
        AppMethodBeat.i(14339);
        // Returns null only when no list was given; an index outside the list throws from
        // ArrayList.get.
        BookStoreItem bookStoreItem = this.items == null ? null : this.items.get(i);
        AppMethodBeat.o(14339);
        return bookStoreItem;
    }

    public void setSiteId(int i) {
        this.siteId = i;
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(14344);
        int size = this.items.size();
        AppMethodBeat.o(14344);
        return size;
    }

    @Override
    public Object getItem(int i) {
        AppMethodBeat.i(14354);
        BookStoreItem bookAt = getBookAt(i);
        AppMethodBeat.o(14354);
        return bookAt;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids move when the list changes.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AppMethodBeat.i(14328);
        BookRankViewHolder bookRankViewHolder;
        // A null convertView means no cell is available for reuse, so one is inflated and its
        // holder is stored in the tag so that later reuses skip the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.bookstore_rank_gridview, viewGroup, false);
            bookRankViewHolder = new BookRankViewHolder(view);
            view.setTag(bookRankViewHolder);
        } else {
            bookRankViewHolder = (BookRankViewHolder) view.getTag();
        }
        BookStoreItem bookAt = getBookAt(i);
        if (bookAt != null) {
            // Changes the shared item so its position and site follow the cell it was last drawn
            // in.
            bookAt.Pos = i;
            bookAt.SiteId = this.siteId;
            LevelImageHelper.setLevelImage(bookRankViewHolder.levelView, bookAt.BookLevel);
            bookRankViewHolder.coverView.setWidget(
                new QDUIBookCoverView.BookInfo2(BookCoverUrls.getScreenCoverUrl(bookAt.BookId), 1,
                    DensityUtil.dpToPx(4.0f), 1));
            // An empty name or author clears the text, so a recycled cell does not keep the
            // previous row's text.
            if (!TextUtils.isEmpty(bookAt.BookName)) {
                bookRankViewHolder.nameView.setLineSpacing(0.0f, 1.0f);
                // Ranks count from 1: position 0 with name "X" shows "1. X".
                bookRankViewHolder.nameView.setText((i + 1) + ". " + bookAt.BookName);
            } else {
                bookRankViewHolder.nameView.setText("");
            }
            if (!TextUtils.isEmpty(bookAt.AuthorName)) {
                bookRankViewHolder.authorView.setText(bookAt.AuthorName);
            } else {
                bookRankViewHolder.authorView.setText("");
            }
        }
        AppMethodBeat.o(14328);
        return view;
    }
}
