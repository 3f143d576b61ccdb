/*
 * Shows a flat list of HourHongBaoSentItem rows by filling in the content hooks of
 * QDRecyclerViewAdapter. setData stores the list, getContentItemCount sizes the content section
 * from it, and each row is inflated from one layout into a SentHongBaoHolder that binds the item
 * at its position.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoSentItem;
import com.jaltelio.QDReader.ui.viewholder.redpacket.SentHongBaoHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class HourHongBaoSentViewAdapter extends QDRecyclerViewAdapter {

    /**
     * Held by reference exactly as passed to setData; null stands for "no rows".
     */
    private ArrayList<HourHongBaoSentItem> hongbaoList;

    public HourHongBaoSentViewAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14465);
        // A null list counts as zero rows, so nothing is created or bound before setData runs.
        int size = hongbaoList == null ? 0 : hongbaoList.size();
        AppMethodBeat.o(14465);
        return size;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14508);
        HourHongBaoSentItem item = getSentItem(position);
        AppMethodBeat.o(14508);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14485);
        // Only positions from 0 to count-1 are bound; any other position leaves the holder as it
        // was.
        if (position > -1 && position < getContentItemCount()) {
            ((SentHongBaoHolder)holder).bindSentItem(getSentItem(position));
        }
        AppMethodBeat.o(14485);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14476);
        // Inflating against parent with attachToRoot false applies the parent's layout params
        // without adding the view yet.
        final View view = LayoutInflater.from(ctx).inflate(R.layout.item_hourhongbao_my_sent_content, parent, false);
        SentHongBaoHolder holder = new SentHongBaoHolder(view);
        AppMethodBeat.o(14476);
        return holder;
    }

    /**
     * No change notification is sent here, so the list redraws only after one of the adapter's
     * notify methods runs.
     */
    public void setData(ArrayList<HourHongBaoSentItem> list) {
        hongbaoList = list;
    }

    public HourHongBaoSentItem getSentItem(int index) {
        AppMethodBeat.i(14496);
        // Returns null for a null list; an out-of-range index on a non-null list throws from
        // ArrayList.get.
        HourHongBaoSentItem item = hongbaoList == null ? null : hongbaoList.get(index);
        AppMethodBeat.o(14496);
        return item;
    }
}
