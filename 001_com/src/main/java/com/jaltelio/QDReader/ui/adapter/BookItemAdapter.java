/*
 * Shows bookstore items as content rows plus at most one header row, which exists only while a
 * head item is set. Item rows are created and bound through QDBookItemComponent, which receives
 * the site id on each bind, and the header is bound through BookStoreHeadViewHolder. The setters
 * only store values, so refresh() must run afterwards for the list to redraw.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookStoreHeadItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.ui.viewholder.QDBookItemComponent;
import com.jaltelio.QDReader.ui.viewholder.bookstore.BookStoreHeadViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class BookItemAdapter extends QDRecyclerViewAdapter {
    private String addFrom = "";
    private BookStoreHeadItem headItem;
    private boolean isShowSubTag = true;
    private List<BookStoreItem> list;
    /**
     * Passed to every bound book row; it stays 0 until setSiteId is called.
     */
    private int siteId;

    public BookItemAdapter(Context context) {
        super(context);
    }

    public BookItemAdapter(Context context, String addFrom) {
        super(context);
        this.addFrom = addFrom;
    }

    @Override
    public BookStoreItem getItem(int i) {
        AppMethodBeat.i(15115);
        // A null list yields null; otherwise List.get throws for an index outside 0..size-1.
        if (this.list == null) {
            AppMethodBeat.o(15115);
            return null;
        }
        BookStoreItem item = this.list.get(i);
        AppMethodBeat.o(15115);
        return item;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(15121);
        int count = this.list == null ? 0 : this.list.size();
        AppMethodBeat.o(15121);
        return count;
    }

    @Override
    public int getHeaderItemCount() {
        // A set head item gives exactly one header row, otherwise none.
        return this.headItem != null ? 1 : 0;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(15107);
        // Hands the raw list index and the site id to the shared book-row binder.
        QDBookItemComponent.bindBookItem(holder, this.list.get(position), position, this.siteId);
        AppMethodBeat.o(15107);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds the single head item; position is not read because there is at most one header
        // row.
        AppMethodBeat.i(15101);
        ((BookStoreHeadViewHolder) holder).bind(this.headItem);
        AppMethodBeat.o(15101);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(15094);
        // Row holders are built by QDBookItemComponent, the same class that binds them in
        // onBindContentItemViewHolder.
        RecyclerView.ViewHolder holder = QDBookItemComponent.createViewHolder(this.ctx, parent, 2, null);
        AppMethodBeat.o(15094);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(15090);
        // The header uses the category-detail head layout, inflated unattached.
        BookStoreHeadViewHolder headViewHolder = new BookStoreHeadViewHolder(this.mInflater.inflate(R.layout.book_store_category_detail_head, parent, false));
        AppMethodBeat.o(15090);
        return headViewHolder;
    }

    public void refresh() {
        AppMethodBeat.i(15136);
        notifyDataSetChanged();
        AppMethodBeat.o(15136);
    }

    public void setHeadItem(BookStoreHeadItem item) {
        this.headItem = item;
    }

    public void setIsShowSubTag(boolean value) {
        this.isShowSubTag = value;
    }

    public void setList(List<BookStoreItem> list) {
        this.list = list;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }
}
