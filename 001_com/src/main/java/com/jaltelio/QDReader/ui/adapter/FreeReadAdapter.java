/*
 * Shows a free-read book list as RecyclerView rows, with one ticket header row only while a
 * FreeReadBookList is set and the hosting activity reports a login. setData(FreeReadBookList)
 * keeps the whole list for the holders and takes its FreeReadList as the row data. Each content
 * holder gets the shared onFreeReadTicketChanged listener. A ticket change then refreshes the
 * whole adapter when the ticket count is zero, or just the header otherwise.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.FreeReadBookList;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.viewholder.FreeReadTicketViewHolder;
import com.jaltelio.QDReader.ui.viewholder.FreeReadViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FreeReadAdapter extends QDRecyclerViewAdapter {
    private BaseActivity mBaseActivity;
    private FreeReadBookList freeReadBookList;
    private int column;

    private List<BookStoreItem> mData = new ArrayList<>();
    public FreeReadAdapter(Context context, int col) {
        super(context);
        // The context must be a BaseActivity or this cast throws ClassCastException;
        // getHeaderItemCount later asks this activity for the login state.
        mBaseActivity = (BaseActivity) context;
        column = col;
    }

    private TicketChangedListener onFreeReadTicketChanged = new TicketChangedListener() {
        @Override
        public void onTicketChanged() {
            // A count of zero refreshes every row, so content holders rebind against the same
            // FreeReadBookList; any other count redraws only the header.
            if (freeReadBookList != null && freeReadBookList.FreeReadTicketNum == 0){
                notifyDataSetChanged();
            } else {
                notifyHeaderItemChanged(0);
            }
        }
    };

    @Override
    protected int getContentItemCount() {
        // A null mData, which can come from setData with a null FreeReadList or a null list, gives
        // zero rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getHeaderItemCount() {
        // Both conditions are needed, so a logged-out user sees only the content rows even when
        // ticket data is present.
        return freeReadBookList != null && mBaseActivity.isLogin() ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return getBookStoreItem(position);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookStoreItem item = getBookStoreItem(position);
        if (item == null) {
            return;
        }
        // Writes the bind position into the shared entity, so the item's Pos tracks where it was
        // last drawn.
        item.Pos = position;
        ((FreeReadViewHolder)holder).bindItem(freeReadBookList, item, onFreeReadTicketChanged);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FreeReadTicketViewHolder)holder).bindData(freeReadBookList, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View oParent = mInflater.inflate(R.layout.view_free_book_get_ticket, parent, false);
        FreeReadViewHolder viewHolder = new FreeReadViewHolder(oParent, column);
        return viewHolder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View oParent = mInflater.inflate(R.layout.item_free_read_header_view, parent, false);
        FreeReadTicketViewHolder viewHolder = new FreeReadTicketViewHolder(oParent);
        return viewHolder;
    }

    public void setData(FreeReadBookList freeReadBookList) {
        this.freeReadBookList = freeReadBookList;
        if (this.freeReadBookList != null) {
            // When a null list is passed, mData keeps the previous rows, but freeReadBookList
            // becomes null and the header disappears.
            mData = this.freeReadBookList.FreeReadList;
        }
        notifyDataSetChanged();
    }

    public BookStoreItem getBookStoreItem(int pos) {
        // Returns null only for a null mData; a position outside the list throws
        // IndexOutOfBoundsException.
        return mData == null ? null : mData.get(pos);
    }

    public void setData(List<BookStoreItem> mData) {
        // Replaces only the rows; freeReadBookList, and so the header and the list given to each
        // holder, stay as before.
        this.mData = mData;
        notifyDataSetChanged();
    }

    public interface TicketChangedListener {
        void onTicketChanged();
    }
}
