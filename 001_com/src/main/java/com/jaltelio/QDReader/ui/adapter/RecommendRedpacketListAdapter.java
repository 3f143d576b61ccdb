/*
 * Shows a flat list of red-packet ad items, one row per item, each built from a square book-info
 * layout and filled by SquareAdHolder.bind. setData replaces the list and calls
 * notifyDataSetChanged, so the view refreshes at once. Both binding and getItem go through
 * getSquareAdItem, which yields null when the list is null or empty.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoSquareAdItem;
import com.jaltelio.QDReader.ui.viewholder.redpacket.SquareAdHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class RecommendRedpacketListAdapter extends QDRecyclerViewAdapter {
    private List<HourHongBaoSquareAdItem> list;

    public RecommendRedpacketListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int i) {
        AppMethodBeat.i(14383);
        View view = mInflater.inflate(R.layout.item_hourhongbao_square_bookinfo, viewGroup, false);
        SquareAdHolder holder = new SquareAdHolder(view);
        AppMethodBeat.o(14383);
        return holder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppMethodBeat.i(14392);
        HourHongBaoSquareAdItem item = getSquareAdItem(i);
        // Rows with no item are left as inflated, without binding.
        if (item == null) {
            AppMethodBeat.o(14392);
            return;
        }
        SquareAdHolder holder = (SquareAdHolder) viewHolder;
        holder.bind(item);
        AppMethodBeat.o(14392);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14356);
        // A list that was never set counts as zero rows, so nothing is created or bound.
        int count = list == null ? 0 : list.size();
        AppMethodBeat.o(14356);
        return count;
    }

    public void setData(List<HourHongBaoSquareAdItem> list) {
        AppMethodBeat.i(14363);
        this.list = list;
        // Refreshing here means callers need no separate notify after swapping the list.
        notifyDataSetChanged();
        AppMethodBeat.o(14363);
    }

    public HourHongBaoSquareAdItem getSquareAdItem(int i) {
        AppMethodBeat.i(14374);
        // Only null and empty lists are screened; with a non-empty list the index is used as
        // given, so i must be within range.
        if (list != null && list.size() > 0) {
            HourHongBaoSquareAdItem item = list.get(i);
            AppMethodBeat.o(14374);
            return item;
        }
        AppMethodBeat.o(14374);
        return null;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14394);
        HourHongBaoSquareAdItem item = getSquareAdItem(position);
        AppMethodBeat.o(14394);
        return item;
    }
}
