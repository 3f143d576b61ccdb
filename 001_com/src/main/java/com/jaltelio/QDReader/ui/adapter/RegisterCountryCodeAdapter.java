/*
 * Lists country names for choosing a dialing code, grouped under sticky letter headers. An item's
 * section is the character code of the first char of its sort letters. That code is also its
 * sticky header id, so neighbouring items with the same first letter share one header.
 * getPositionForSection scans for the first item whose uppercased first letter matches, so a
 * letter index can jump to that group. A row click passes its adapter position to the optional
 * listener, then to the click tracker. updateListView notifies the view; setList does not.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.listener.IDataAdapter;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.stickyheader.IStickyRecyclerHeadersAdapter;
import com.jaltelio.QDReader.repository.entity.CountryCodeItem;
import com.jaltelio.QDReader.ui.viewholder.CategoryTitleViewHolder;
import com.jaltelio.QDReader.ui.viewholder.SimpleNameViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class RegisterCountryCodeAdapter extends RecyclerView.Adapter implements SectionIndexer, IStickyRecyclerHeadersAdapter, IDataAdapter {
    private Context mContext;
    private ItemClickListener mItemClickListener;
    /**
     * Expected to be ordered by sort letters, since sections are found by a front-to-back scan and
     * headers group neighbouring rows.
     */
    private List<CountryCodeItem> mList;

    /**
     * Receives the adapter position of the clicked row, which indexes mList.
     */
    public interface ItemClickListener {
        void onItemClick(int i);
    }

    public RegisterCountryCodeAdapter(Context context) {
        this.mContext = context;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Use this to replace the data on screen; setList only swaps the reference and leaves the
     * refresh to the caller.
     */
    public void updateListView(List<CountryCodeItem> list) {
        AppMethodBeat.i(13950);
        this.mList = list;
        notifyDataSetChanged();
        AppMethodBeat.o(13950);
    }

    public void setList(List<CountryCodeItem> list) {
        this.mList = list;
    }

    private void onViewHolderClick(@NonNull SimpleNameViewHolder viewHolder, View view) {
        AppMethodBeat.i(14064);
        if (this.mItemClickListener != null) {
            // The position is read at click time, so it reflects any moves since binding;
            // RecyclerView reports -1 for a row no longer in the adapter.
            this.mItemClickListener.onItemClick(viewHolder.getAdapterPosition());
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(14064);
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(14005);
        int size = this.mList == null ? 0 : this.mList.size();
        AppMethodBeat.o(14005);
        return size;
    }

    @Override
    public Object getItem(int i) {
        AppMethodBeat.i(14054);
        Object countryCodeItem = getCountryCodeItem(i);
        AppMethodBeat.o(14054);
        return countryCodeItem;
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so the same id points to a different country after the list
        // changes.
        return (long) i;
    }

    public CountryCodeItem getCountryCodeItem(int i) {
        AppMethodBeat.i(13962);
        // With 5 items, indexes -1, 5 or any index while no list is set return null rather than
        // throwing.
        if (i < 0 || this.mList == null || i >= this.mList.size()) {
            AppMethodBeat.o(13962);
            return null;
        }
        CountryCodeItem countryCodeItem = (CountryCodeItem) this.mList.get(i);
        AppMethodBeat.o(13962);
        return countryCodeItem;
    }

    @Override
    public long getStickyHeaderId(int i) {
        AppMethodBeat.i(13990);
        // For example, sort letters starting with C give 67, and every item starting with C shares
        // header id 67.
        long sectionForPosition = (long) getSectionForPosition(i);
        AppMethodBeat.o(13990);
        return sectionForPosition;
    }

    @Override
    public CategoryTitleViewHolder onCreateStickyHeaderViewHolder(ViewGroup viewGroup) {
        AppMethodBeat.i(13995);
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.countrycode_category, viewGroup, false);
        CategoryTitleViewHolder categoryTitleViewHolder = new CategoryTitleViewHolder(inflate);
        AppMethodBeat.o(13995);
        return categoryTitleViewHolder;
    }

    @Override
    public void onBindStickyHeaderViewHolder(RecyclerView.ViewHolder holder, int i) {
        AppMethodBeat.i(14047);
        onBindStickyHeaderViewHolder((CategoryTitleViewHolder) holder, i);
        AppMethodBeat.o(14047);
    }

    public void onBindStickyHeaderViewHolder(CategoryTitleViewHolder categoryTitleViewHolder, int i) {
        AppMethodBeat.i(14001);
        // The header label is the full sort-letters string of the item at position i.
        categoryTitleViewHolder.categoryTileView.setLeftTitle(((CountryCodeItem) this.mList.get(i)).getSortLetters());
        AppMethodBeat.o(14001);
    }

    @Override
    public Object[] getSections() {
        // No section objects are offered; sections are identified only by character codes.
        return null;
    }

    @Override
    public int getPositionForSection(int i) {
        AppMethodBeat.i(14022);
        for (int i2 = 0; i2 < getItemCount(); i2++) {
            // For i = 66 this returns the index of the first item whose sort letters start with b
            // or B; with no match the loop ends and -1 is returned.
            if (((CountryCodeItem) this.mList.get(i2)).getSortLetters().toUpperCase().charAt(0) == i) {
                AppMethodBeat.o(14022);
                return i2;
            }
        }
        AppMethodBeat.o(14022);
        return -1;
    }

    @Override
    @NonNull
    public SimpleNameViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        AppMethodBeat.i(13971);
        // Inflates with the context given to the constructor rather than the parent's.
        View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.countrycode_listview_item, viewGroup, false);
        SimpleNameViewHolder simpleNameViewHolder = new SimpleNameViewHolder(inflate);
        AppMethodBeat.o(13971);
        return simpleNameViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        AppMethodBeat.i(14033);
        onBindViewHolder((SimpleNameViewHolder) holder, i);
        AppMethodBeat.o(14033);
    }

    public void onBindViewHolder(@NonNull SimpleNameViewHolder simpleNameViewHolder, int i) {
        AppMethodBeat.i(13982);
        simpleNameViewHolder.nameView.setText(((CountryCodeItem) this.mList.get(i)).getCountryName());
        // The click listener is set again on every bind and reads the position when clicked, so
        // recycled rows report their current position.
        simpleNameViewHolder.itemView.setOnClickListener(view -> onViewHolderClick(simpleNameViewHolder, view));
        AppMethodBeat.o(13982);
    }

    @Override
    public int getSectionForPosition(int i) {
        AppMethodBeat.i(14027);
        // The char is widened to its int code without changing case.
        int charAt = ((CountryCodeItem) this.mList.get(i)).getSortLetters().charAt(0);
        AppMethodBeat.o(14027);
        return charAt;
    }
}
