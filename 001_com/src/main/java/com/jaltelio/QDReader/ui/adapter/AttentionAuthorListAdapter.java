/*
 * Backs a recycler list of AttentionAuthorItem rows. setData swaps in a list and refreshes the
 * view, and getContentItemCount reports its size. Each row is inflated from item_attention_auther
 * and filled by an AttentionAuthorViewHolder. The presenter is handed to each holder only when
 * that holder is created, so setPresenter must run before rows are created. Holders made earlier
 * keep whatever presenter was set at the time, possibly null.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.AttentionAuthorItem;
import com.jaltelio.QDReader.ui.contract.AttentionPresenter;
import com.jaltelio.QDReader.ui.viewholder.specialcolumn.AttentionAuthorViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class AttentionAuthorListAdapter extends QDRecyclerViewAdapter {
    private List<AttentionAuthorItem> mData;
    private AttentionPresenter presenter;

    public AttentionAuthorListAdapter(Context ctx) {
        super(ctx);
        AppMethodBeat.i(14774);
        this.mData = new ArrayList<>();
        AppMethodBeat.o(14774);
    }


    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14732);
        // A null list counts as 0 rows, so setData(null) shows an empty list instead of failing.
        int contentItemCount = this.mData == null ? 0 : this.mData.size();
        AppMethodBeat.o(14732);
        return contentItemCount;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14779);
        AttentionAuthorItem author = this.getAuthorItem(position);
        AppMethodBeat.o(14779);
        return (Object) author;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppMethodBeat.i(14748);
        final AttentionAuthorItem author = AttentionAuthorListAdapter.this.getAuthorItem(position);
        // A null entry leaves the recycled holder showing whatever it was last bound to.
        if (author == null) {
            // o is called before the early return so each i has a matching o.
            AppMethodBeat.o(14748);
            return;
        }
        ((AttentionAuthorViewHolder) holder).bindAuthor(author, position);
        AppMethodBeat.o(14748);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14737);
        final View view = mInflater.inflate(R.layout.item_attention_auther, parent, false);
        AttentionAuthorViewHolder holder = new AttentionAuthorViewHolder(view, presenter);
        AppMethodBeat.o(14737);
        return holder;
    }

    public void setData(List<AttentionAuthorItem> data) {
        AppMethodBeat.i(14768);
        // The caller's list is kept by reference. Later changes to it reach the screen only after
        // another notify.
        this.mData = data;
        this.notifyDataSetChanged();
        AppMethodBeat.o(14768);
    }

    public void setPresenter(AttentionPresenter presenter) {
        this.presenter = presenter;
    }

    public AttentionAuthorItem getAuthorItem(int position) {
        AppMethodBeat.i(14756);
        // Only a null list is guarded. A position outside 0..size-1 still throws
        // IndexOutOfBoundsException from List.get.
        final AttentionAuthorItem author = (this.mData == null) ? null : this.mData.get(position);
        AppMethodBeat.o(14756);
        return author;
    }
}
