/*
 * Binds a list of QDRecomBookListItem entries to BookListItemViewHolder rows, each inflated from
 * recom_book_list_simple_layout. setDatas stores the list, while the row count and getItemAt both
 * treat a missing list as empty. Each bind passes the item together with its position to the
 * holder.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.QDRecomBookListItem;
import com.jaltelio.QDReader.ui.viewholder.booklist.BookListItemViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class QDRecomBookTopActionAdapter extends QDRecyclerViewAdapter {
    private List<QDRecomBookListItem> dataItems;

    public QDRecomBookTopActionAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14712);
        // A null list counts as zero rows, so the adapter can be attached before setDatas is
        // called.
        int size = dataItems == null ? 0 : dataItems.size();
        AppMethodBeat.o(14712);
        return size;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14722);
        View view = mInflater.inflate(R.layout.recom_book_list_simple_layout, parent, false);
        BookListItemViewHolder viewHolder = new BookListItemViewHolder(view, ctx);
        AppMethodBeat.o(14722);
        return viewHolder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14731);
        QDRecomBookListItem item = getItemAt(position);
        // Binding is skipped when no list is set. The AppMethodBeat.o call is repeated on this
        // early return so each i call still has its matching o.
        if (item == null) {
            AppMethodBeat.o(14731);
            return;
        }
        // Unchecked cast: onCreateContentItemViewHolder only ever creates BookListItemViewHolder
        // instances.
        BookListItemViewHolder viewHolder = (BookListItemViewHolder) holder;
        viewHolder.bindItem(item, position);
        AppMethodBeat.o(14731);
    }

    @Override
    public Object getItem(int index) {
        AppMethodBeat.i(14734);
        QDRecomBookListItem item = getItemAt(index);
        AppMethodBeat.o(14734);
        return item;
    }

    public void setDatas(List<QDRecomBookListItem> items) {
        // Stores the reference as given, null included. Nothing here notifies the RecyclerView of
        // the change.
        dataItems = items;
    }

    public QDRecomBookListItem getItemAt(int index) {
        AppMethodBeat.i(14703);
        // Returns null only when no list is set; the index is not range-checked.
        QDRecomBookListItem a = dataItems != null ? dataItems.get(index) : null;
        AppMethodBeat.o(14703);
        return a;
    }
}
