/*
 * Lists smart-line book store items as a RecyclerView where every row uses one layout and one
 * holder class. The public mPosition is passed to each BookListSectionViewHolder when it is
 * created, so it should be set before rows are built, and binding hands each row its item and
 * position.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookStoreSmartLineItem;
import com.jaltelio.QDReader.ui.viewholder.bookstore.BookListSectionViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookstore.SmartLineViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class NewBookZoneAdapter extends QDRecyclerViewAdapter {
    /**
     * Read only when a holder is created; holders made earlier keep the value they received.
     */
    public String mPosition;
    private ArrayList<BookStoreSmartLineItem> mData;

    public NewBookZoneAdapter(Context context) {
        super(context);
        AppMethodBeat.i(13510);
        mPosition = null;
        mData = new ArrayList<>();
        AppMethodBeat.o(13510);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13521);
        int size = mData.size();
        AppMethodBeat.o(13521);
        return size;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(13544);
        BookStoreSmartLineItem ret = getItem_2(position);
        AppMethodBeat.o(13544);
        return ret;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13533);
        BookStoreSmartLineItem bookItem = getItem_2(position);
        if (bookItem == null) {
            AppMethodBeat.o(13533);
            return;
        }
        SmartLineViewHolder viewHolder = (SmartLineViewHolder) holder;
        // bindSmartLine receives the item and its position before bindView draws the row.
        viewHolder.bindSmartLine(bookItem, position);
        viewHolder.bindView();
        AppMethodBeat.o(13533);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13525);
        View itemView = mInflater.inflate(R.layout.bookstore_smart_book_item, parent, false);
        BookListSectionViewHolder viewHolder = new BookListSectionViewHolder(itemView, mPosition);
        AppMethodBeat.o(13525);
        return viewHolder;

    }

    public void setData(ArrayList<BookStoreSmartLineItem> list) {
        // A null list is ignored; a non-null one is kept by reference and no notify call is made
        // here.
        if (list != null) {
            mData = list;
        }
    }

    public BookStoreSmartLineItem getItem_2(int position) {
        AppMethodBeat.i(13541);
        // mData is not null in this class, since the constructor and setData only assign non-null
        // lists; ArrayList.get throws for an out-of-range position.
        BookStoreSmartLineItem availablePartInfo = mData == null ? null : mData.get(position);
        AppMethodBeat.o(13541);
        return availablePartInfo;
    }
}
