/*
 * Supplies RecyclerView rows for a list of special-topic book items through the
 * QDRecyclerViewAdapter content hooks. setData installs the list and getContentItemCount sizes the
 * rows from it. Each row is inflated into a holder that receives the current addform string. On
 * bind, the row position is written onto the item before the holder binds it. addform is read only
 * when a holder is created, so it has to be set before rows are built.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookStoreSpecialTopicItem;
import com.jaltelio.QDReader.ui.viewholder.bookstore.BookStoreSpecialTopicViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class BookStoreSpecialTopicAdapter extends QDRecyclerViewAdapter {

    private List<BookStoreSpecialTopicItem> bookList;


    /**
     * Defaults to an empty string and is handed to each holder when it is created. A later
     * setAddform affects only holders created after that call.
     */
    private String addform = "";

    public String getAddform() {
        return addform;
    }

    public BookStoreSpecialTopicAdapter(Context ctx) {
        super(ctx);
    }

    public void setAddform(String addform) {
        this.addform = addform;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13669);
        // Before setData runs, the list is null and zero rows are reported.
        if (bookList != null) {
            int size = bookList.size();
            AppMethodBeat.o(13669);
            return size;
        }
        AppMethodBeat.o(13669);
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13675);
        View view = mInflater.inflate(R.layout.item_book_special, parent, false);
        // The holder captures addform at creation, and a recycled holder keeps the value it was
        // built with.
        BookStoreSpecialTopicViewHolder viewholder = new BookStoreSpecialTopicViewHolder(view,addform);
        AppMethodBeat.o(13675);
        return viewholder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13686);
        BookStoreSpecialTopicViewHolder viewholder = (BookStoreSpecialTopicViewHolder) holder;
        // Binding does nothing while there is no data, so the row keeps whatever the holder last
        // showed.
        if (bookList != null && bookList.size() > 0){
            BookStoreSpecialTopicItem item = getItem(position);
            if (item != null) {
                // Pos is overwritten on every bind, so the item records the position it was last
                // bound at.
                item.Pos = position;
                viewholder.bind(item,position);
            }
        }
        AppMethodBeat.o(13686);
    }

    public void setData(ArrayList<BookStoreSpecialTopicItem> list){
        AppMethodBeat.i(13661);
        // With a null argument the adapter holds a fresh empty list. Otherwise the caller's list
        // object itself is stored, so the caller's later edits change what the adapter reports.
        bookList = new ArrayList<BookStoreSpecialTopicItem>();
        if (list != null){
            bookList = list;
        }
        AppMethodBeat.o(13661);
    }

    @Override
    public BookStoreSpecialTopicItem getItem(int index) {
        AppMethodBeat.i(13691);
        BookStoreSpecialTopicItem item = null;
        // Null is returned only when no list is set; an index outside the list still throws from
        // List.get.
        if (bookList == null){
            item = null;
        } else {
            item = bookList.get(index);
        }
        AppMethodBeat.o(13691);
        return item;
    }

}
