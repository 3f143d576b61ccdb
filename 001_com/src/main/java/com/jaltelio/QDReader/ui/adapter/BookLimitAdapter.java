/*
 * Builds a mixed list from BookLimitItem entries, where each item's ViewType picks its row. Type 2
 * is a period row showing a start-to-end time range, and type 1 is a book row bound from the
 * item's BookStoreItem. getContentItemViewType reads the type from the list, and both creation and
 * binding branch on the same two values, so the holder built for a type is the one cast when
 * binding. setData only swaps the list reference and does not notify.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookLimitItem;
import com.jaltelio.QDReader.ui.viewholder.StoreBookViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class BookLimitAdapter extends QDRecyclerViewAdapter {
    private List<BookLimitItem> mBookLimitItems;
    /**
     * A separate inflater made from the constructor context, used for both row layouts.
     */
    private LayoutInflater mLayoutInflater;

    public BookLimitAdapter(Context context) {
        super(context);
        AppMethodBeat.i(13476);
        this.mLayoutInflater = LayoutInflater.from(context);
        AppMethodBeat.o(13476);
    }

    @Override
    public BookLimitItem getItem(int position) {
        AppMethodBeat.i(13526);
        // A null list yields null; a non-null list throws for an out-of-range position.
        BookLimitItem bookLimitItem = null;
        if (this.mBookLimitItems != null) {
            //return the book item at position
            bookLimitItem = mBookLimitItems.get(position);
        }
        AppMethodBeat.o(13526);
        return bookLimitItem;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13484);
        int count = this.mBookLimitItems == null ? 0 : this.mBookLimitItems.size();
        AppMethodBeat.o(13484);
        return count;
    }

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(13493);
        // A null entry maps to type 0, which neither the create nor the bind branches handle.
        BookLimitItem holder = mBookLimitItems.get(position);
        int viewType = holder != null ? holder.ViewType : 0;
        AppMethodBeat.o(13493);
        return viewType;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13523);
        TimeViewHolder timeViewHolder;

        // The type is read again from the item so the cast below matches the holder built for that
        // type.
        int viewType = getContentItemViewType(position);
        BookLimitItem item = this.mBookLimitItems.get(position);

        if (viewType == 2) {
            //time type view holder
            timeViewHolder = (TimeViewHolder) holder;
            // Joins the two dates with " - ", so StartData a and EndData b give "a - b".
            StringBuffer stringBuffer = new StringBuffer().append(item.StartData).append(" - ").append(item.EndData);
            //append the start and end time of the period
            timeViewHolder.timeTextView.setText(stringBuffer.toString());

            if (position == 0) {
                //first position don't show divider
                timeViewHolder.dividerView.setVisibility(8);
            } else {
                // Restored because a recycled holder may last have been the first row.
                timeViewHolder.dividerView.setVisibility(0);
            }
        } else if (viewType == 1) {
            ((StoreBookViewHolder) holder).bindView(item.BookStoreItem);
        }
        AppMethodBeat.o(13523);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13507);
        // Type 2 inflates the time-row layout; type 1 inflates the book layout and builds a
        // StoreBookViewHolder that also receives the context.
        if (viewType == 2) {
            View view = this.mLayoutInflater.inflate(R.layout.item_sanjiang_time, parent, false);
            TimeViewHolder holder = new TimeViewHolder(view);
            AppMethodBeat.o(13507);
            return holder;
        }else if (viewType == 1) {
            //view is book
            View view = this.mLayoutInflater.inflate(R.layout.book_limit_list_item, parent, false);
            StoreBookViewHolder holder = new StoreBookViewHolder(this.ctx, view);
            AppMethodBeat.o(13507);
            return holder;
        }

        // Any other type returns null.
        AppMethodBeat.o(13507);
        return null;
    }

    public void setData(List<BookLimitItem> bookLimitItems) {
        this.mBookLimitItems = bookLimitItems;
    }

    /**
     * Keeps the period text view and the divider that is hidden on the first row.
     */
    static class TimeViewHolder extends RecyclerView.ViewHolder {
        private View dividerView;
        private TextView timeTextView;

        public TimeViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14972);
            this.timeTextView = (TextView) itemView.findViewById(R.id.tvTime);
            this.dividerView = itemView.findViewById(R.id.view_divide);
            AppMethodBeat.o(14972);
        }
    }
}
