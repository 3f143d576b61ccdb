/*
 * Shows the flower entries of a book list, one BookListFlowerViewHolder per row. Unlike the other
 * adapters here, setData calls notifyDataSetChanged() itself. The isSelfCreated flag is read only
 * when a holder is created, so it must be set before rows are first built; holders made earlier
 * keep the old value.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.recombooklist.FlowerBean;
import com.jaltelio.QDReader.ui.viewholder.booklist.BookListFlowerViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class BookListFlowersAdapter extends QDRecyclerViewAdapter {
    private boolean isSelfCreated;
    private List<FlowerBean> list;

    public BookListFlowersAdapter(Context context) {
        super(context);
    }

    @Override
    public FlowerBean getItem(int position) {
        AppMethodBeat.i(13455);
        // A null list yields null; otherwise List.get throws for an out-of-range position.
        FlowerBean bean = null;
        if (this.list != null) {
            bean = list.get(position);
        }
        AppMethodBeat.o(13455);
        return bean;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13433);
        int size = this.list == null ? 0 : list.size();
        AppMethodBeat.o(13433);
        return size;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13450);
        BookListFlowerViewHolder booklistFlowersViewHolder = (BookListFlowerViewHolder) holder;
        // Binding goes through getItem, so a null list hands null to bind along with the position.
        booklistFlowersViewHolder.bind(getItem(position), position);
        AppMethodBeat.o(13450);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13443);
        View view = this.mInflater.inflate(R.layout.booklist_flowers_itemview, parent, false);
        // isSelfCreated is captured here, when the holder is created, not when it is bound.
        BookListFlowerViewHolder holder = new BookListFlowerViewHolder(this.ctx, view, this.isSelfCreated);
        AppMethodBeat.o(13443);
        return holder;
    }

    public void setData(List<FlowerBean> ordinaryFlowerList) {
        AppMethodBeat.i(13428);
        this.list = ordinaryFlowerList;
        notifyDataSetChanged();
        AppMethodBeat.o(13428);
    }

    public void setSelfCreated(boolean isSelfCreated) {
        this.isSelfCreated = isSelfCreated;
    }
}
