/*
 * Lists SpecialColumnAutherItem entries with one SpecialColumnAuthorViewHolder row each, and
 * setData replaces the list and refreshes every row at once. A view type of 104 inflates the
 * common empty-list layout in a SquareEntryViewHolder, and that holder is left unbound. getItem
 * and getAutherItem both read the stored list by position.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.SpecialColumnAutherItem;
import com.jaltelio.QDReader.ui.viewholder.SquareEntryViewHolder;
import com.jaltelio.QDReader.ui.viewholder.specialcolumn.SpecialColumnAuthorViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class SpecialColumnAutherListAdapter extends QDRecyclerViewAdapter {

    private List<SpecialColumnAutherItem> mData;

    public SpecialColumnAutherListAdapter(Context context) {
        super(context);
    }

    public void setData(List<SpecialColumnAutherItem> mData) {
        AppMethodBeat.i(14467);
        this.mData = mData;
        // Stores the reference as given and refreshes all rows at once.
        notifyDataSetChanged();
        AppMethodBeat.o(14467);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14475);
        // A null list, before setData, counts as zero content rows.
        int size = mData != null ? mData.size() : 0;
        AppMethodBeat.o(14475);
        return size;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14491);
        // Any other view type inflates an author row.
        if (viewType == 104) {
            View view = mInflater.inflate(R.layout.qd_common_list_empty_layout, parent, false);
            SquareEntryViewHolder errorHolder = new SquareEntryViewHolder(view, 5);
            AppMethodBeat.o(14491);
            return errorHolder;
        } else {
            View autherView = mInflater.inflate(R.layout.item_special_column_all_authers, parent, false);
            SpecialColumnAuthorViewHolder autherViewHolder = new SpecialColumnAuthorViewHolder(autherView);
            AppMethodBeat.o(14491);
            return autherViewHolder;
        }
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14504);
        SpecialColumnAutherItem item = getAutherItem(position);
        // Only author rows are bound; the empty-state holder keeps its inflated layout.
        if (holder instanceof SpecialColumnAuthorViewHolder) {
            ((SpecialColumnAuthorViewHolder) holder).bindAuthor(item);
        }
        AppMethodBeat.o(14504);
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14516);
        SpecialColumnAutherItem autherItem = getAutherItem(position);
        AppMethodBeat.o(14516);
        return autherItem;
    }

    public SpecialColumnAutherItem getAutherItem(int position) {
        AppMethodBeat.i(14510);
        SpecialColumnAutherItem item = null;
        if (mData != null) {
            // There is no range check; only a null list returns null, and an out-of-range position
            // throws.
            item = mData.get(position);
        }
        AppMethodBeat.o(14510);
        return item;
    }
}
