/*
 * Lists MissBookItem entries with no header, choosing between two row layouts for each item.
 * getDataViewType returns 0 for items with non-empty tags and 1 for the others.
 * createDataViewHolder builds a BookItemHolder2 or a BookListItemHolder2 from that type.
 * bindDataViewHolder repeats the same tag test to pick the cast, so the two tests must stay
 * identical or the cast fails.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.BaseItemViewHolder;
import com.jaltelio.QDReader.bookstore.BookItemHolder2;
import com.jaltelio.QDReader.bookstore.BookListItemHolder2;
import com.jaltelio.QDReader.components.entity.MissBookItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.List;

public class MissBookWeekAdapter extends BaseRecyclerAdapter {
    private List<MissBookItem> items;
    /**
     * Always true in this class; every BookListItemHolder2 receives it.
     */
    private boolean showTags = true;

    public MissBookWeekAdapter(Context context) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Stored by reference; null gives zero rows.
     */
    public void setBookList(List<MissBookItem> items) {
        this.items = items;
    }

    @Override
    protected int getHeaderCount() {
        return 0;
    }

    @Override
    protected int getDataCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int headerType) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int dataType) {
        // Any dataType other than 0 or 1 yields null. Both layouts are inflated without a parent,
        // so the root's layout_ attributes are not applied from a parent.
        BaseItemViewHolder holder = null;
        if (dataType == 0) {
            View head = layoutInflater.inflate(R.layout.missbook_week_head_view, null);
            holder = new BookItemHolder2(head);
        } else if (dataType == 1) {
            View view = layoutInflater.inflate(R.layout.book_list_item, null);
            holder = new BookListItemHolder2(view, showTags);
        }
        return holder;
    }

    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        MissBookItem item = items.get(position);
        // The empty-string check runs first and is safe on null. For example, tags "x" binds as
        // BookItemHolder2, while "" or null binds as BookListItemHolder2.
        if (!"".equals(item.tags) && item.tags != null) {
            ((BookItemHolder2)holder).bind(item);

        } else {
            ((BookListItemHolder2)holder).bind(item);
        }
    }

    @Override
    protected int getDataViewType(int position) {
        int dataType = 0;
        // A null list or an out-of-range position falls back to type 0.
        if (items != null && position >= 0 && position < items.size()) {
            MissBookItem item = items.get(position);
            if (!"".equals(item.tags) && item.tags != null) {
                dataType = 0;
            } else {
                dataType = 1;
            }
        }
        return dataType;
    }

}
