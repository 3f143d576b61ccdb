/*
 * Lists weekly book entries in two row layouts, chosen per item. Entries with a picture URL use
 * the large head layout and holder; entries whose URL is null or empty use the plain book list
 * layout. The same URL test is applied twice: in getContentItemViewType and again in
 * onBindContentItemViewHolder to pick the holder cast, so the two must stay in agreement. There
 * are no header rows. setList and setIsShowSubTag change state without redrawing; refresh triggers
 * the full redraw.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.MissBookWeekItem;
import com.jaltelio.QDReader.ui.viewholder.BookWeekViewHolder;
import com.jaltelio.QDReader.ui.viewholder.MissBookWeekViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MissBookWeekAdapter extends QDRecyclerViewAdapter {
    public static final int ITEM_TYPE_BIG_ICON = 0;
    public static final int ITEM_TYPE_SMALL_ICON = 1;
    private List<MissBookWeekItem> list;

    /**
     * Passed to each small-icon holder when it is created, so a change affects only holders
     * created afterwards.
     */
    private boolean isShowSubTag = true;


    public MissBookWeekAdapter(Context ctx) {
        super(ctx);
        // Starts empty so counts work before setList; setList may still replace it with null,
        // which the count and type checks handle.
        list = new ArrayList<>();
    }

    @Override
    public int getHeaderItemCount() {
        return 0;
    }


    @Override
    protected int getContentItemCount() {
        return list == null ? 0 : list.size();
    }


    @Override
    protected int getContentItemViewType(int position) {
        // Out-of-range positions and a null list fall through to the big-icon type.
        if (list != null && position >= 0 && position < list.size()) {
            MissBookWeekItem item = list.get(position);
            if ("".equals(item.PicUrl) || item.PicUrl == null) {
                return ITEM_TYPE_SMALL_ICON;
            }
        }

        return ITEM_TYPE_BIG_ICON;


    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // 0 and 1 are the values of ITEM_TYPE_BIG_ICON and ITEM_TYPE_SMALL_ICON; any other type
        // yields no holder.
        if (viewType == 0) {
            View view = mInflater.inflate(R.layout.missbook_week_head_view, parent, false);
            MissBookWeekViewHolder missBookWeekViewHolder = new MissBookWeekViewHolder(view);
            return missBookWeekViewHolder;
        } else if (viewType == 1) {
            View view = mInflater.inflate(R.layout.book_list_item, parent, false);
            BookWeekViewHolder bookWeekViewHolder = new BookWeekViewHolder(view, isShowSubTag);
            return bookWeekViewHolder;
        } else {
            return null;
        }
    }


    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItem does not check bounds, so the position must lie within the list here.
        MissBookWeekItem item = getItem(position);
        if (item.PicUrl != null && !"".equals(item.PicUrl)) {
            final MissBookWeekViewHolder bigHolder = (MissBookWeekViewHolder) holder;
            bigHolder.bindItem(item);
        } else {
            BookWeekViewHolder bookWeekViewHolder = (BookWeekViewHolder) holder;
            bookWeekViewHolder.bindBook(item);
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }



    public void setIsShowSubTag(boolean isShowSubTag) {
        this.isShowSubTag = isShowSubTag;
    }

    /**
     * Stores the reference without redrawing; call refresh afterwards to show it.
     */
    public void setList(List<MissBookWeekItem> list) {
        this.list = list;
    }


    @Override
    public MissBookWeekItem getItem(int position) {
        return list == null ? null : list.get(position);
    }
}
