/*
 * Feeds a RecyclerView with an optional header row for handpicked items, followed by one row per
 * feed item. setData swaps in both lists and triggers a full refresh. The header count is 0 or 1,
 * and each feed item's getType value becomes its view type, which onCreateContentItemViewHolder
 * maps to a holder class. Binding fetches the item through getFeedItem, whose range check also
 * covers a null list, and passes the item with its position to MicroBlogFeedBaseViewHolder
 * instances.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedHandpickedItem;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedItem;
import com.jaltelio.QDReader.ui.viewholder.microblog.AdViewHolder;
import com.jaltelio.QDReader.ui.viewholder.microblog.BookListViewHolder;
import com.jaltelio.QDReader.ui.viewholder.microblog.CircleViewHolder;
import com.jaltelio.QDReader.ui.viewholder.microblog.CollectionViewHolder;
import com.jaltelio.QDReader.ui.viewholder.microblog.MicroBlogFeedBaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.microblog.MicroBlogFeedBookViewHolder;
import com.jaltelio.QDReader.ui.viewholder.microblog.MicroBlogFeedHandpickedViewHolder;
import com.jaltelio.QDReader.ui.viewholder.microblog.MicroBlogFeedTrendViewHolder;
import com.jaltelio.QDReader.ui.viewholder.microblog.RecommendUserViewHolder;
import com.jaltelio.QDReader.ui.viewholder.microblog.UnsupportedViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class FeedListAdapter extends QDRecyclerViewAdapter {
    /**
     * Null until setData runs, which makes the header count 0.
     */
    private ArrayList<MicroBlogFeedHandpickedItem> mHeaderData;
    /**
     * Starts empty. setData may replace it with null, which getContentItemCount and getFeedItem
     * treat as zero items.
     */
    private List<MicroBlogFeedItem> mData;
    /**
     * Given to every content holder created here except CircleViewHolder and the fallback base
     * holder.
     */
    private View.OnClickListener mOnClickListener;

    public FeedListAdapter(Context ctx, View.OnClickListener onClickListener) {
        super(ctx);
        AppMethodBeat.i(15061);
        mData = new ArrayList<>();
        mOnClickListener = onClickListener;
        AppMethodBeat.o(15061);
    }

    /**
     * Stores the passed lists themselves, not copies. notifyDataSetChanged then redraws every row,
     * the header included.
     */
    public void setData(ArrayList<MicroBlogFeedHandpickedItem> headers, List<MicroBlogFeedItem> feedItems) {
        AppMethodBeat.i(15069);
        mHeaderData = headers;
        mData = feedItems;
        notifyDataSetChanged();
        AppMethodBeat.o(15069);
    }

    @Override
    public int getHeaderItemCount() {
        AppMethodBeat.i(15074);
        // All handpicked items share a single header row
        int items = (mHeaderData == null || mHeaderData.size() < 1) ? 0 : 1;
        AppMethodBeat.o(15074);
        return items;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(15092);
        int items = mData != null ? mData.size() : 0;
        AppMethodBeat.o(15092);
        return items;
    }

    /**
     * Casts without checking, so it relies on header holders always coming from
     * onCreateHeaderItemViewHolder. The whole handpicked list goes to that one holder.
     */
    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppMethodBeat.i(15085);
        MicroBlogFeedHandpickedViewHolder handpickedViewHolder = (MicroBlogFeedHandpickedViewHolder) viewHolder;
        handpickedViewHolder.bindData(mHeaderData);
        AppMethodBeat.o(15085);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(15080);
        View baseView = mInflater.inflate(R.layout.microblog_feed_header_layout, parent, false);
        MicroBlogFeedHandpickedViewHolder holder = new MicroBlogFeedHandpickedViewHolder(baseView);
        AppMethodBeat.o(15080);
        return holder;
    }

    /**
     * Types 1 and 7 share the book holder, 3 and 6 the collection holder, and 5 and 11 the
     * book-list holder. Types 9 and 12 inflate their own layouts. Any unlisted type, including -1
     * for a missing item, gets a plain MicroBlogFeedBaseViewHolder.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int viewType) {
        AppMethodBeat.i(15134);
        // Inflated up front for every type, though the branches for types 9 and 12 ignore it and
        // inflate a different layout.
        View baseView = mInflater.inflate(R.layout.microblog_item_base_layout, viewGroup, false);

        if (viewType == 0) {
            MicroBlogFeedTrendViewHolder holder = new MicroBlogFeedTrendViewHolder(baseView, mOnClickListener);
            AppMethodBeat.o(15134);
            return holder;
        } else if (viewType == 1) {
            MicroBlogFeedBookViewHolder holder = new MicroBlogFeedBookViewHolder(baseView, mOnClickListener);
            AppMethodBeat.o(15134);
            return holder;
        } else if (viewType == 11) {
            BookListViewHolder holder = new BookListViewHolder(baseView, mOnClickListener);
            AppMethodBeat.o(15134);
            return holder;
        } else if (viewType == 3) {
            CollectionViewHolder holder = new CollectionViewHolder(baseView, mOnClickListener);
            AppMethodBeat.o(15134);
            return holder;
        } else if (viewType == 7) {
            MicroBlogFeedBookViewHolder holder = new MicroBlogFeedBookViewHolder(baseView, mOnClickListener);
            AppMethodBeat.o(15134);
            return holder;
        } else if (viewType == 6) {
            CollectionViewHolder holder = new CollectionViewHolder(baseView, mOnClickListener);
            AppMethodBeat.o(15134);
            return holder;
        } else if (viewType == 5) {
            BookListViewHolder holder = new BookListViewHolder(baseView, mOnClickListener);
            AppMethodBeat.o(15134);
            return holder;
        } else if (viewType == 8) {
            AdViewHolder holder = new AdViewHolder(baseView, mOnClickListener);
            AppMethodBeat.o(15134);
            return holder;
        } else if (viewType == 9) {
            View recommendUserView = mInflater.inflate(R.layout.item_special_column_sq_authers, viewGroup, false);
            RecommendUserViewHolder holder = new RecommendUserViewHolder(recommendUserView, mOnClickListener);
            AppMethodBeat.o(15134);
            return holder;
        } else if (viewType == 12) {
            View recommendUserView = mInflater.inflate(R.layout.item_feed_my_circle, viewGroup, false);
            CircleViewHolder holder = new CircleViewHolder(recommendUserView);
            AppMethodBeat.o(15134);
            return holder;
        } else if (viewType == 999) {
            UnsupportedViewHolder holder = new UnsupportedViewHolder(baseView, mOnClickListener);
            AppMethodBeat.o(15134);
            return holder;
        } else {
            MicroBlogFeedBaseViewHolder baseViewHolder = new MicroBlogFeedBaseViewHolder(baseView);
            AppMethodBeat.o(15134);
            return baseViewHolder;
        }
    }

    /**
     * Out-of-range items come back null and are skipped. Holders that aren't
     * MicroBlogFeedBaseViewHolder instances get no data here.
     */
    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppMethodBeat.i(15144);
        MicroBlogFeedItem item = getFeedItem(position);
        if (item != null) {
            if (viewHolder instanceof MicroBlogFeedBaseViewHolder) {
                MicroBlogFeedBaseViewHolder baseViewHolder = (MicroBlogFeedBaseViewHolder) viewHolder;
                baseViewHolder.bindData(position, item);
            }
        }
        AppMethodBeat.o(15144);
    }

    /**
     * Returns -1 for an out-of-range position, which onCreateContentItemViewHolder sends to its
     * fallback branch.
     */
    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(15166);
        MicroBlogFeedItem item = getFeedItem(position);
        int itemType;
        if (item == null) {
            itemType = -1;
        } else {
            itemType = item.getType();
        }
        AppMethodBeat.o(15166);
        return itemType;
    }

    /**
     * Trend holders run their own recycle hook before the default handling in super.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        AppMethodBeat.i(15148);
        if (holder instanceof MicroBlogFeedTrendViewHolder) {
            ((MicroBlogFeedTrendViewHolder) holder).onViewRecycled();
        }
        super.onViewRecycled(holder);
        AppMethodBeat.o(15148);
    }

    public MicroBlogFeedItem getFeedItem(int index) {
        AppMethodBeat.i(15159);
        // getContentItemCount returns 0 for a null mData, so this check also keeps mData.get from
        // running on null. With three items, indices 0 to 2 return items, while 3 or -1 return
        // null.
        if (index > -1 && index < getContentItemCount()) {
            MicroBlogFeedItem microBlogFeedItem = mData.get(index);
            AppMethodBeat.o(15159);
            return microBlogFeedItem;
        }
        AppMethodBeat.o(15159);
        return null;
    }

    /**
     * Same range-checked lookup as getFeedItem, returned as Object.
     */
    @Override
    public Object getItem(int i) {
        AppMethodBeat.i(15170);
        MicroBlogFeedItem item = getFeedItem(i);
        AppMethodBeat.o(15170);
        return item;
    }
}
