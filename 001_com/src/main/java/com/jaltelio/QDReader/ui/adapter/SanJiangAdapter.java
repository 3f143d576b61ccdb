/*
 * Lays out SanJiangStoreItem rows where each item's ViewType picks a time header (2), a book row
 * (1) or an empty row (3 or anything else), and the constructor's mType picks which book holder
 * and bind path are used. For mType 1 and 2 book rows inflate item_sanjiang_book_item and bind
 * through BookItemViewHolder.bindView; for mType 3 and 4 QDBookItemComponent both creates and
 * binds them. Time headers join Week with a StartData-EndData range and overlap the row above by 8
 * dp, except at position 0. setData only stores the list, so the caller refreshes the adapter
 * afterwards.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.SanJiangStoreItem;
import com.jaltelio.QDReader.ui.viewholder.QDBookItemComponent;
import com.jaltelio.QDReader.ui.viewholder.bookstore.BookItemViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class SanJiangAdapter extends QDRecyclerViewAdapter {
    private LayoutInflater mLayoutInflater;
    private List<SanJiangStoreItem> mStoreItems;
    private int mType;
    /**
     * Eight dp converted to pixels once in the constructor; used as a negative top margin on time
     * headers after the first.
     */
    private int dp8;

    public SanJiangAdapter(Context context, int type) {
        super(context);
        AppMethodBeat.i(15109);
        mLayoutInflater = LayoutInflater.from(context);
        mType = type;
        dp8 = DensityUtil.dpToPx(8F);
        AppMethodBeat.o(15109);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(15119);
        int count = mStoreItems != null ? mStoreItems.size() : 0;
        AppMethodBeat.o(15119);
        return count;
    }

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(15124);
        // Assumes setData has been called; a null item maps to type 0, which gets the empty
        // holder.
        SanJiangStoreItem item = mStoreItems.get(position);
        int viewType = item != null ? item.ViewType : 0;
        AppMethodBeat.o(15124);
        return viewType;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(15146);
        // Book rows (type 1) exist only for mType 1–4. Any other type or mType gets an empty
        // holder here.
        if (viewType == 2) {
            View itemView = mLayoutInflater.inflate(R.layout.item_sanjiang_time, parent, false);
            TimeViewHolder holder = new TimeViewHolder(itemView);
            AppMethodBeat.o(15146);
            return holder;
        } else if (viewType == 1) {
            if (mType == 1 || mType == 2) {
                View itemView = mLayoutInflater.inflate(R.layout.item_sanjiang_book_item, parent, false);
                BookItemViewHolder holder = new BookItemViewHolder(ctx, itemView);
                AppMethodBeat.o(15146);
                return holder;
            } else if (mType == 3 || mType == 4) {
                QDBookItemComponent.BookItemViewHolder bookItemViewHolder =
                         QDBookItemComponent.createViewHolder(ctx, parent, 3, null);
                AppMethodBeat.o(15146);
                return bookItemViewHolder;
            }
        }
        AppMethodBeat.o(15146);
        // An anonymous holder over a bare View is returned for unsupported combinations so
        // RecyclerView always gets a holder; it shows nothing.
        return new RecyclerView.ViewHolder(new View(ctx)) {
        };
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(15211);
        // Returns the nested BookStoreItem rather than the SanJiangStoreItem, so header rows give
        // back whatever their BookStoreItem field holds.
        BookStoreItem bookStoreItem = getBookStoreItem(position);
        AppMethodBeat.o(15211);
        return bookStoreItem;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(15192);
        int type = getContentItemViewType(position);
        // Read before the type 3 early return, though only types 1 and 2 use it.
        SanJiangStoreItem item = mStoreItems.get(position);
        // view type 3 has nothing to bind
        if (type == 3) {
            AppMethodBeat.o(15192);
            return;
        }
        if (type == 2) {
            TimeViewHolder viewHolder = (TimeViewHolder) holder;

            // Example: Week "A", StartData "B", EndData "C" gives "A (B-C)"; if either date is
            // empty only Week is shown, and if all are empty the text is cleared.
            StringBuilder builder = new StringBuilder();
            if (item != null) {
                if (!TextUtils.isEmpty(item.Week)) {
                    builder.append(item.Week);
                }
                if (!TextUtils.isEmpty(item.StartData) && !TextUtils.isEmpty(item.EndData)) {
                    builder.append(" (")
                            .append(item.StartData)
                            .append("-")
                            .append(item.EndData)
                            .append(")");
                }
                viewHolder.timeText.setText(builder.toString());
                // Both branches set margins and divider visibility, so a recycled header never
                // keeps the values of the other case.
                if (position == 0) {
                    RecyclerView.LayoutParams firstParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                    firstParams.setMargins(0, 0, 0, 0);
                    viewHolder.divider.setVisibility(View.GONE);
                } else {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                    // The negative top margin pulls each later header up by dp8 over the row above
                    // it.
                    params.setMargins(0, -dp8, 0, 0);
                    viewHolder.divider.setVisibility(View.VISIBLE);
                }
            }
        } else if (type == 1) {
            // mType is fixed at construction, so it matches the choice made when the holder was
            // created; other mType values bind nothing.
            if (mType == 1 || mType == 2) {
                onBindSanJiang((BookItemViewHolder) holder, position);
            } else if (mType == 3 || mType == 4) {
                // Passes the nested BookStoreItem of this row with the position and a fixed last
                // argument of 0.
                QDBookItemComponent.bindBookItem(holder, item.BookStoreItem, position, 0);
            }
        }
        AppMethodBeat.o(15192);
    }

    private void onBindSanJiang(BookItemViewHolder bookViewHolder, int position) {
        AppMethodBeat.i(15206);
        // Reads the item again by position; a null item leaves the holder unbound.
        SanJiangStoreItem item = mStoreItems.get(position);
        if (item != null) {
            bookViewHolder.bindView(item.BookStoreItem);
        }
        AppMethodBeat.o(15206);
    }

    public void setData(List<SanJiangStoreItem> data) {
        mStoreItems = data;
    }

    public BookStoreItem getBookStoreItem(int position) {
        AppMethodBeat.i(15200);
        BookStoreItem item = null;
        if (mStoreItems != null) {
            // Only a null list yields null; a null item or an out-of-range position throws here.
            item = mStoreItems.get(position).BookStoreItem;
        }
        AppMethodBeat.o(15200);
        return item;
    }
    static class TimeViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private View divider;
        public TimeViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(13718);
            timeText = itemView.findViewById(R.id.tvTime);
            // Divider shown above every header except the first, as set in
            // onBindContentItemViewHolder.
            divider = itemView.findViewById(R.id.view_divide);
            AppMethodBeat.o(13718);
        }
    }


}
