/*
 * Lists library books of one type, each shown through a BookLibraryViewHolder. setData stores the
 * list and the type together. Each bind passes that type and the VIP filter flag to the holder,
 * and stamps the item with its position. Both lookups return null for any position outside
 * 0..size-1 instead of throwing.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookLibraryItem;
import com.jaltelio.QDReader.ui.viewholder.booklist.BookLibraryViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class BookLibraryViewAdapter extends QDRecyclerViewAdapter {
    private ArrayList<BookLibraryItem> bookList;
    /**
     * Stored by setData and handed unchanged to every bindItem call.
     */
    private int bookType;
    private boolean mFilterVip;

    public BookLibraryViewAdapter(Context context) {
        super(context);
    }

    @Override
    public BookLibraryItem getItem(int position) {
        AppMethodBeat.i(15049);
        // getContentItemCount() is 0 for a null list, so this check also covers a null bookList;
        // with size 5 it accepts 0..4 and returns null for -1 or 5.
        if (position <= -1 || position >= getContentItemCount()) {
            AppMethodBeat.o(15049);
            return null;
        }
        BookLibraryItem item = this.bookList.get(position);
        AppMethodBeat.o(15049);
        return item;
    }

    /**
     * Follows the same bounds rule as getItem and is used while binding.
     */
    private BookLibraryItem getContentItemByPosition(int position) {
        AppMethodBeat.i(15043);
        if (position <= -1 || position >= getContentItemCount()) {
            AppMethodBeat.o(15043);
            return null;
        }
        BookLibraryItem item = this.bookList.get(position);
        AppMethodBeat.o(15043);
        return item;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(15012);
        int i = this.bookList == null ? 0 : this.bookList.size();
        AppMethodBeat.o(15012);
        return i;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(15030);
        BookLibraryViewHolder bookLibraryViewHolder = (BookLibraryViewHolder) holder;
        // The flag is pushed on every bind because a holder is reused across rows.
        bookLibraryViewHolder.setShowVip(mFilterVip);
        BookLibraryItem item = getContentItemByPosition(position);
        if (item != null) {
            // Writes the adapter position into the item itself; a null item is skipped, but
            // bindItem still receives null.
            item.setPosition(position);
        }
        bookLibraryViewHolder.bindItem(item, bookType);
        AppMethodBeat.o(15030);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(15019);
        View view = this.mInflater.inflate(R.layout.item_booklibrary, parent, false);
        BookLibraryViewHolder holder = new BookLibraryViewHolder(view);
        AppMethodBeat.o(15019);
        return holder;
    }

    public void setData(ArrayList<BookLibraryItem> list, int type) {
        this.bookList = list;
        this.bookType = type;
    }

    public void setFilterVip(boolean filterVip) {
        this.mFilterVip = filterVip;
    }
}
